package com.sendbird.uikit.interfaces;

import android.view.View;

/**
 * Stand-in for the Sendbird UIKit item click listener (see com.sendbird.uikit.SendBirdUIKit).
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
