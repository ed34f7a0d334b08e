/*
 * Posts a reminder notification when a scheduled broadcast arrives, using the msg, title and time
 * extras. onReceive copies the extras into fields and, on Android 8 and later, makes sure the
 * Reminders channel exists before posting. It drops reminders delivered more than a minute late.
 * When the broadcast is flagged isItLast, it calls the local reminder helper with true. Tapping
 * the notification opens the main tabs screen with a From extra, and posting stores a preference
 * flag for the referral dialog.
 */
package com.braneza.android.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.helper.LocalNotifHelper;
import com.braneza.android.utils.PreferencesManager;

public class LocalNotifReceiver extends BroadcastReceiver {


    /**
     * Per-broadcast state. onReceive must fill context, msg and title before showNotification
     * reads them.
     */
    Context context;
    String msg, title, type;
    boolean isItLast;
    long time;

    private String channelIdReminder = "Reminders";

    @Override
    public void onReceive(Context context, Intent intent) {


        this.context = context;
        msg = intent.getStringExtra("msg");
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        // A missing time extra reads as 0, so the age check below is false and such a reminder is
        // never shown.
        time = intent.getLongExtra("time", 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelForReminder();
        }

        // only show reminders that fire within a minute of their scheduled time
        if (System.currentTimeMillis() - time < 60 * 1000) {
            // Example: scheduled at T and delivered at T+45s gives 45000 < 60000, so it is shown;
            // delivered at T+90s it is skipped. A future time gives a negative difference and is
            // also shown.
            showNotification(channelIdReminder);
        }

        // Read after the age check but acted on either way, so a late last reminder still triggers
        // the helper call.
        isItLast = intent.getBooleanExtra("isItLast", false);

        if (isItLast) {
            LocalNotifHelper.setLocalPushNotifications(context, true);
        }

    }

    /**
     * Reuses the channel if it already exists, otherwise builds a high-importance one with lights,
     * vibration and public lock-screen visibility.
     */
    private void createChannelForReminder() {
        NotificationChannel notificationChannel = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager.getNotificationChannel(channelIdReminder) != null) {
                notificationChannel = notificationManager.getNotificationChannel(channelIdReminder);
            } else {

                notificationChannel = new NotificationChannel(channelIdReminder, "Reminders", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void showNotification(String channelId) {
        Intent intent = new Intent(context, MainTabsActivity.class);
        intent.putExtra("From", "openReferralDialog");

        // The flag is stored when the notification is posted, not when it is tapped.
        PreferencesManager.getInstance().put("show_referral_dialog", true);

        // Request code 0 with FLAG_UPDATE_CURRENT means each new reminder refreshes the extras of
        // one shared pending intent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_small_c)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.qibla_notification_c))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(msg)
                .setContentTitle(title)
                .setContentIntent(pi)
                .build();

        notificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL; // dismiss on clicking the notification itself
        notificationBuilder.flags |= Notification.FLAG_SHOW_LIGHTS; // flash the notification light

        // The fixed ID 0 makes each reminder replace any notification still showing under that ID;
        // PrayerReceiver also posts under 0.
        mNotificationManager.notify(0, notificationBuilder);
    }
}
