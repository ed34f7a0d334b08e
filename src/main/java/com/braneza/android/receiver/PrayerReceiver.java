/*
 * Posts the prayer-time notification for a scheduled prayer broadcast, choosing an azan recording
 * from the user's sect, the prayer type and a per-prayer sound preference. On Android 8 and later,
 * onReceive first makes sure four channels exist: three tied to one azan recording each and one
 * with no sound set. It then rebuilds the message from the saved city, reads the other extras and
 * preferences into fields, and skips broadcasts more than a minute late.
 * showNotificationBasedOnSound sets soundUri and picks the channel, and showNotification builds
 * from those shared fields, so this call order matters. A broadcast flagged isItLast makes it call
 * the prayer helper with true.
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
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.azan.types.PrayersType;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.helper.PrayerHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;

public class PrayerReceiver extends BroadcastReceiver {

    private static final String TAG = "PrayerReceiver";
    /**
     * Per-broadcast state filled by onReceive and read by the helper methods. soundUri is
     * overwritten by each channel setup method and again by showNotificationBasedOnSound, so it
     * holds whatever the last of these set.
     */
    Context context;
    String msg, title, type;
    boolean isItLast, sound;
    int id;
    long time;
    Uri soundUri;
    /**
     * Channel IDs. Each of the first three is tied to one recording through its channel sound;
     * channelIdNoSound gets no setSound call.
     */
    private String channelIdShiaAzan = "SHIA_PRAYER";
    private String channelIdSunniAzan = "SUNNI_PRAYER";
    private String channelIdSunniAzanFAJR = "SUNNI_PRAYER_FAJR";
    private String channelIdNoSound = "NO_SOUND_PRAYER";
    String userSect;
    String name;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        msg = intent.getStringExtra("msg");
        title = intent.getStringExtra("title");
        // type is only used to pick the Fajr recording for a non-Shia user with sound on.
        type = intent.getStringExtra("type");

        // Channels are set up before this broadcast's sound is chosen. Each setup method assigns
        // soundUri first because createPrayerNotificationChannel reads it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelForSunniAzan();
            createChannelForSunniAzanFAJR();
            createChannelForShiaAzan();
            createSoundOffChannel();
        }
        // Both branches of prepareMessage assign msg, so the msg extra read above never reaches
        // the notification.
        prepareMessage();

        Log.d(TAG, "onReceive() called with: title = [" + title + "], msg = [" + msg + "], type = [" + type + "]");

        isItLast = intent.getBooleanExtra("isItLast", false);
        sound = intent.getBooleanExtra("sound", false);
        // id selects the per-prayer preference in isSoundOn; a missing id reads as 0, which means
        // no sound.
        id = intent.getIntExtra("id", 0);
        // A missing time reads as 0, making the age check below false, so no notification is
        // shown.
        time = intent.getLongExtra("time", 0);

        name = PreferencesManager.getInstance().getString("PName", "");
        // Compared with equalsIgnoreCase below, so "Shia" and "shia" both select the Shia
        // recording; an empty value counts as not Shia.
        userSect = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_SECT, "");

        Log.d(TAG, "onReceive() Time Diff is : " + (System.currentTimeMillis() - time));
        // only show prayers that fire within a minute of their scheduled time
        if (System.currentTimeMillis() - time < 60 * 1000) {
            // Example: delivered 30s after its scheduled time gives 30000 < 60000 and is shown; 2
            // minutes late goes to the else branch and is only logged.
            showNotificationBasedOnSound();
        } else {
            Log.d(TAG, "onReceive() Time Diff is ELSE : " + (System.currentTimeMillis() - time));
        }

        // Runs even when the notification was skipped as late, so the helper call does not depend
        // on lateness.
        if (isItLast) {
            PrayerHelper.setPrayerPushNotifications(context, true);
        }
    }

    /**
     * Tapping opens the main tabs screen with From set to notifyFrag. On Android 8 and later the
     * channel's sound governs; the sound given to the builder applies on older versions.
     */
    private void showNotification(String channelId) {
        Log.d(TAG, "showNotification() called with: channelId = [" + channelId + "]");
        Intent intent = new Intent(context, MainTabsActivity.class);
        intent.putExtra("From", "notifyFrag");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on every post.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_small_c)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.qibla_notification_c))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(msg)
                .setContentTitle(title)
                .setContentIntent(pi);
        // soundUri is null only when sound is off, so the no-sound case adds no sound to the
        // builder.
        if (soundUri != null) {
            builder.setSound(soundUri);
        }

        Notification notificationBuilder = builder.build();
        notificationBuilder.flags |= Notification.FLAG_AUTO_CANCEL; // dismiss on clicking the notification itself
        notificationBuilder.flags |= Notification.FLAG_SHOW_LIGHTS; // flash the notification light
        // Fixed ID 0: a new prayer notification replaces the previous one, and also replaces a
        // reminder posted under 0.
        mNotificationManager.notify(0, notificationBuilder);
    }

    /**
     * Reuses the existing channel or builds a high-importance one without setSound, then logs
     * every channel with braces and commas turned into line breaks for reading in logcat.
     */
    private void createSoundOffChannel() {
        NotificationChannel notificationChannel = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager.getNotificationChannel(channelIdNoSound) != null) {
                notificationChannel = notificationManager.getNotificationChannel(channelIdNoSound);
            } else {
                notificationChannel = new NotificationChannel(channelIdNoSound, "Default Prayer", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            }

            notificationManager.createNotificationChannel(notificationChannel);
            Log.d(TAG, "createSoundOffChannel() called : \n" + notificationManager.getNotificationChannels().toString().replace("{", "\n").replace(",", "\n"));
        }
    }


    /**
     * Uses the prayer_msg format with the saved city when Utils.validateString accepts it,
     * otherwise a fixed text. For example, no saved city reads as the empty default and takes the
     * fixed text.
     */
    private void prepareMessage() {
        String CITY = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_CITY, "");

        if (Utils.validateString(CITY)) {
            msg = String.format(context.getString(R.string.prayer_msg), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_CITY, ""));
        } else {
            msg = "It's time for Salah.";
        }
    }

    /**
     * Maps 1 to 5 onto the per-prayer preference keys, each defaulting to false but Maghrib's,
     * which defaults to true as every other reader of it does. Any other id means no sound.
     */
    private boolean isSoundOn(int id) {

        switch (id) {
            case 1:
                return PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false);
            case 2:
                return PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false);
            case 3:
                return PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false);
            case 4:
                return PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true);
            case 5:
                return PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false);
            default:
                return false;
        }
    }

    /**
     * Example: id 1 with FAJR_NOTIF on, a non-Shia sect and type FAJR gives the Fajr recording on
     * SUNNI_PRAYER_FAJR. A Shia sect takes priority over type, so Shia Fajr uses the Shia
     * recording. With sound off, soundUri is cleared and the no-sound channel is used.
     */
    private void showNotificationBasedOnSound() {
        if (isSoundOn(id)) {
            if (userSect != null && userSect.equalsIgnoreCase("shia")) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.noor_shia_2);
                showNotification(channelIdShiaAzan);
            } else if (type.equalsIgnoreCase(PrayersType.FAJR.toString())) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.noor_sunni_2_fajr);
                showNotification(channelIdSunniAzanFAJR);
            } else {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.noor_sunni_2);
                showNotification(channelIdSunniAzan);
            }
        } else {
            soundUri = null;
            showNotification(channelIdNoSound);
        }
    }


    /**
     * Sets soundUri before calling the shared helper because the helper reads that field as the
     * channel sound.
     */
    private void createChannelForShiaAzan() {

        soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.noor_shia_2);

        createPrayerNotificationChannel(channelIdShiaAzan, "Shia Prayer");
    }

    /**
     * Same pattern as the Shia channel, with the general Sunni recording.
     */
    private void createChannelForSunniAzan() {

        soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.noor_sunni_2);

        createPrayerNotificationChannel(channelIdSunniAzan, "Sunni Prayer");
    }

    /**
     * Same pattern, with the Fajr-specific Sunni recording on its own channel.
     */
    private void createChannelForSunniAzanFAJR() {

        soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.noor_sunni_2_fajr);

        createPrayerNotificationChannel(channelIdSunniAzanFAJR, "Sunni Fajr Prayer");
    }


    // Recreates the channel when its sound no longer matches soundUri, since a channel's sound can't be changed once created
    private void createPrayerNotificationChannel(String channelId, String channelName) {
        NotificationChannel notificationChannel = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager.getNotificationChannel(channelId) != null) {
                notificationChannel = notificationManager.getNotificationChannel(channelId);
                // Compares the stored sound and soundUri as strings, ignoring case. On a match the
                // existing channel is kept along with any settings the user changed.
                if (notificationChannel.getSound().toString().equalsIgnoreCase(soundUri.toString())) {
                    notificationChannel = notificationManager.getNotificationChannel(channelId);
                } else {
                    notificationManager.deleteNotificationChannel(channelId);

                    // Notification usage and sonification content type on the notification stream,
                    // so the azan plays at notification volume.
                    AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                    // Same ID and name as before, rebuilt with the current soundUri after the old
                    // channel was deleted.
                    notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setSound(soundUri, attributes);
                }
            } else {

                // First-time creation uses the same audio attributes and settings as the rebuild
                // branch.
                AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(soundUri, attributes);
            }
            // Reached for both a kept channel and a new one. For an already existing ID, creating
            // it again does not reset its stored settings.
            notificationManager.createNotificationChannel(notificationChannel);
            Log.d(TAG, "showNotification() called : notificationChannel : " + notificationChannel.toString());
        }

    }

}
