package com.sendbird.uikit.log;

import android.util.Log;

/**
 * Stand-in for the Sendbird UIKit logger (see com.sendbird.uikit.SendBirdUIKit): writes to logcat.
 */
public final class Logger {
    private static final String TAG = "SBUIKIT";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
