package com.sendbird.uikit;

import android.content.Context;

import com.sendbird.android.SendBird;
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter;
import com.sendbird.uikit.interfaces.UserInfo;

/**
 * Stand-in for the Sendbird UIKit (no registry serves it): keeps the app's adapter and theme, and
 * connects the adapter's user to the chat stand-in (com.sendbird.android.SendBird).
 */
public final class SendBirdUIKit {

    public enum ThemeMode { Light, Dark }

    private static SendBirdUIKitAdapter adapter;
    private static ThemeMode themeMode = ThemeMode.Light;

    private SendBirdUIKit() {
    }

    public static void init(SendBirdUIKitAdapter uiKitAdapter, Context context) {
        adapter = uiKitAdapter;
    }

    public static void setDefaultThemeMode(ThemeMode mode) {
        themeMode = mode;
    }

    /** Connects as the user the adapter names now. */
    public static void connect(SendBird.ConnectHandler handler) {
        UserInfo info = adapter.getUserInfo();
        SendBird.connect(info.getUserId(), info.getNickname(), info.getProfileUrl(), handler);
    }

    public static void disconnect(SendBird.DisconnectHandler handler) {
        SendBird.disconnect(handler);
    }
}
