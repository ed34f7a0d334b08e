package com.braneza.android.listener;

/**
 * Told which text item the user picked.
 */
public interface ItemListener {
    void onItemClick(String item);
}
