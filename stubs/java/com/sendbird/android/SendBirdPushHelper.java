package com.sendbird.android;

import java.util.UUID;

/**
 * Stand-in for the Sendbird Chat SDK v3 push helper (see SendBird): keeps the registered push
 * handler and this device's push token, made once on this machine instead of by FCM.
 */
public final class SendBirdPushHelper {

    private static SendBirdPushHandler handler;
    private static String token;

    private SendBirdPushHelper() {
    }

    public interface OnPushRequestCompleteListener {
        void onComplete(boolean isActive, String token);

        void onError(SendBirdException e);
    }

    public interface OnPushTokenReceiveListener {
        void onReceived(String token, SendBirdException e);
    }

    private static synchronized String token() {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }

    public static void registerPushHandler(SendBirdPushHandler pushHandler) {
        handler = pushHandler;
        pushHandler.onNewToken(token());
    }

    public static void unregisterPushHandler(boolean unregisterAll, final OnPushRequestCompleteListener listener) {
        handler = null;
        final String current = token();
        if (listener != null) SendBird.post(() -> listener.onComplete(false, current));
    }

    public static void getPushToken(final OnPushTokenReceiveListener listener) {
        final String current = token();
        SendBird.post(() -> listener.onReceived(current, null));
    }
}
