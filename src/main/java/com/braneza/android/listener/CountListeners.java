package com.braneza.android.listener;

/**
 * Told the number of items selected in an invite list whenever the selection changes.
 */
public interface CountListeners {
    void countData(int count);
}
