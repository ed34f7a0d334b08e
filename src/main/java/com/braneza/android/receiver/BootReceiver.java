/*
 * Reacts to any broadcast it receives by calling the prayer helper and the local reminder helper
 * to set their push notifications, each passed false.
 */
package com.braneza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braneza.android.helper.LocalNotifHelper;
import com.braneza.android.helper.PrayerHelper;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PrayerHelper.setPrayerPushNotifications(context, false);
        LocalNotifHelper.setLocalPushNotifications(context, false);
    }
}
