package com.sendbird.uikit.utils;

/**
 * Stand-in for the Sendbird UIKit text utilities (see com.sendbird.uikit.SendBirdUIKit).
 */
public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
