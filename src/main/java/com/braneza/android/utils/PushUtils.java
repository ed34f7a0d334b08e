package com.braneza.android.utils;

import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.sendbird.android.SendBirdPushHelper;

/**
 * Registers the app's chat push handler with SendBird, and unregisters this device's push token.
 */
public class PushUtils {

    public static void registerPushHandler(MyFirebaseMessagingService handler) {
        SendBirdPushHelper.registerPushHandler(handler);
    }

    public static void unregisterPushHandler(SendBirdPushHelper.OnPushRequestCompleteListener listener) {
        SendBirdPushHelper.unregisterPushHandler(false, listener);
    }
}
