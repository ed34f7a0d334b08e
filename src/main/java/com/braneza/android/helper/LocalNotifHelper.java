/*
 * Schedules a single local "share" notification, delivered as a broadcast to LocalNotifReceiver at
 * a date kept in preferences. PrepareLocalTimings fills SHARE from a delay in days and a stored
 * date string. setLocalPushNotifications then cancels any earlier alarm and sets a new wake-up
 * alarm for SHARE. The static alarm manager and pending intent persist between calls, so a repeat
 * call in the same process replaces the previous alarm instead of adding another.
 */
package com.braneza.android.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.braneza.android.model.ReferralModel;
import com.braneza.android.receiver.LocalNotifReceiver;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LocalNotifHelper {
    private static final String TAG = "LocalNotifHelper";
    /**
     * Fetched on the first call and reused afterwards, so later calls can cancel the pending
     * intent stored below.
     */
    private static AlarmManager shareAlarmManager;
    private static PendingIntent sharePendingIntent;
    /**
     * Time at which the notification fires. It is set by PrepareLocalTimings, which must run
     * before any read of this field.
     */
    private static Date SHARE;
    private static ReferralModel referralModel;

    /**
     * When dynamic is true, a user whom Utils.isUserComingAfterfewDays() flags gets a fresh date
     * of now plus the configured delay.
     */
    public static void setLocalPushNotifications(Context context, boolean dynamic) {
        PrepareLocalTimings(dynamic);
        initAlarmManager(context);

        Intent broadCastIntent = new Intent(context, LocalNotifReceiver.class);
        broadCastIntent.putExtra("type", "SHARE_BRANEZA");
        broadCastIntent.putExtra("time", SHARE.getTime());
        broadCastIntent.putExtra("isItLast", true);
        broadCastIntent.putExtra("msg", "Share this with your friends to get 12 months Premium App\n");
        broadCastIntent.putExtra("title", "Unlock Premium for Free");
        broadCastIntent.putExtra("id", 1);
        // Uses a fixed request code and FLAG_UPDATE_CURRENT, so each call gets the same
        // PendingIntent with its extras refreshed.
        sharePendingIntent = PendingIntent.getBroadcast(context, 101, broadCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On M and later the alarm can fire during Doze. On KitKat and later setExact keeps the
        // time exact. Older versions use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, SHARE.getTime(), sharePendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                shareAlarmManager.setExact(AlarmManager.RTC_WAKEUP, SHARE.getTime(), sharePendingIntent);
            } else {
                shareAlarmManager.set(AlarmManager.RTC_WAKEUP, SHARE.getTime(), sharePendingIntent);
            }
        }
    }

    /* Privates methods */

    private static void initAlarmManager(Context context) {
        if (shareAlarmManager == null) {
            shareAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } else {
            // Cancels the alarm from the previous call in this process before a new one is set.
            shareAlarmManager.cancel(sharePendingIntent);
        }
    }

    private static void PrepareLocalTimings(boolean dynamic) {
        // The default delay is 3 days. The referral config below can override it.
        int day = 3;
        // An empty stored string makes Gson return null, so the loop below is skipped and the
        // delay stays 3.
        referralModel = new Gson().fromJson(PreferencesManager.getInstance().getString("cd_rederral_screen", ""), ReferralModel.class);
        // Stops at the first "screen-1" entry. Inside that entry the last "en" content wins.
        for (int list = 0; referralModel != null && list < referralModel.referralsList.size(); list++) {
            if (referralModel.referralsList.get(list).id.equalsIgnoreCase("screen-1")) {
                for (int c = 0; c < referralModel.referralsList.get(list).content.size(); c++) {
                    if (referralModel.referralsList.get(list).content.get(c).lang.equalsIgnoreCase("en")) {
                        day = referralModel.referralsList.get(list).content.get(c).displayTime;
                    }
                }
                break;
            }
        }

        if (dynamic && Utils.isUserComingAfterfewDays()) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, day);
            Date date = calendar.getTime();
            // For example, with day = 3 and a current time of Monday 10:00, the stored text reads
            // Thursday 10:00 in this pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
            String dateInString = dateFormat.format(date);
            PreferencesManager.getInstance().put("cd_referral_dialog_show", dateInString);
        }

        // A stored date is reused as is. If it can't be parsed, now plus the delay is stored and
        // used instead.
        if (Utils.validateString(PreferencesManager.getInstance().getString("cd_referral_dialog_show"))) {
            SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
            try {
                SHARE = format.parse(PreferencesManager.getInstance().getString("cd_referral_dialog_show"));
            } catch (Exception e) {
                e.printStackTrace();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, day);
                SHARE = calendar.getTime();
                PreferencesManager.getInstance().put("cd_referral_dialog_show", format.format(SHARE));
            }
        } else {
            // With no stored date, the code saves now plus the delay and then parses it back. The
            // text format drops milliseconds, so SHARE is truncated to the second.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, day);
            Date date = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
            String dateInString = format.format(date);
            PreferencesManager.getInstance().put("cd_referral_dialog_show", dateInString);

            try {
                SHARE = format.parse(PreferencesManager.getInstance().getString("cd_referral_dialog_show"));
            } catch (Exception e) {
                // If this parse fails, SHARE keeps whatever value it already had.
                e.printStackTrace();
            }
        }
    }

}
