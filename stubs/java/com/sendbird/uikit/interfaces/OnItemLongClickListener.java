package com.sendbird.uikit.interfaces;

import android.view.View;

/**
 * Stand-in for the Sendbird UIKit item long-click listener (see com.sendbird.uikit.SendBirdUIKit).
 */
public interface OnItemLongClickListener<T> {
    void onItemLongClick(View view, int position, T data);
}
