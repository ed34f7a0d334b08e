package com.braneza.android.listener;

/**
 * Called by a list adapter when the user has scrolled to its end and the next page is wanted.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
