/*
 * A Service that works out today's prayer times with the azan library each time it is started or
 * bound. It compares each prayer time to the current minute in the location's time zone and posts
 * a notification for any that match. onCreate loads the calculation method name, the sect and the
 * coordinates from PreferencesManager into fields that the TimerTask reads. onStartCommand and
 * onBind call the task's run directly, on the thread that delivers them. notifyWaktu uses a
 * prayer's own preference to choose between an azan sound and a plain notification. Both paths
 * post under id 0, so a newer notification replaces an older one.
 */
package com.braneza.android.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.azan.PrayerTimes;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.TimezoneMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TimerTask;

public class NotificationService extends Service {
    /**
     * Returned by onBind so that clients in the same process can reach this instance through
     * LocalBinder.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Loaded in onCreate only when a method name is stored; otherwise they stay 0.
     */
    float selectedLat;
    float selectedLng;
    String MpStop;
    /**
     * Loaded only alongside a stored method name; notifyWaktu compares it with "shia" ignoring
     * case.
     */
    String userSect;
    private NotificationManager mNotificationManager;
    boolean mAzanNotification;
    /**
     * After onCreate this holds either the stored PName value or "MWL", and it is passed to
     * AngleCalculationType.valueOf.
     */
    String name;
    /**
     * Never scheduled in this class: run is called directly, so each start or bind makes one check
     * of the current minute.
     */
    private TimerTask notifyTasker = new TimerTask() {
        @Override
        public void run() {
            // The zone found from the coordinates is used only to format times for the minute
            // comparison below.
            String timezone = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
            GregorianCalendar date = new GregorianCalendar();
            System.out.println(date.getTimeInMillis());
            TimeAdjustment timeAdjustment = new TimeAdjustment();
            // Manual offsets are stored as strings and "0" means no shift; a non-numeric stored
            // value throws NumberFormatException here, outside the try below.
            double fajr_manual = Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual", "0"));
            double sunrise_manual = Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual", "0"));
            double dhuhr_manual = Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual", "0"));
            double asr_manual = Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual", "0"));
            double magrib_manual = Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual", "0"));
            double isha_manual = Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual", "0"));
            timeAdjustment.setFajr(fajr_manual);
            timeAdjustment.setSunrise(sunrise_manual);
            timeAdjustment.setZuhr(dhuhr_manual);
            timeAdjustment.setAsr(asr_manual);
            timeAdjustment.setMaghrib(magrib_manual);
            timeAdjustment.setIsha(isha_manual);

            PrayerTimes prayerTimes;
            if (name != null) {
                // valueOf throws IllegalArgumentException for a name that is not a constant of the
                // enum, which is also outside the try.
                AngleCalculationType methodCalculation = AngleCalculationType.valueOf(name);
                prayerTimes = new TimeCalculator().date(date)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(methodCalculation, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), timeAdjustment).calculateTimes();
                prayerTimes.setUseSecond(true);
            } else {
                prayerTimes = new TimeCalculator().date(date)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(AngleCalculationType.MWL, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), timeAdjustment).calculateTimes();

            }
            prayerTimes.setUseSecond(true);

            System.out.println("----------------------------------------");
            System.out.println("Fajr ---> " + prayerTimes.getPrayTime(PrayersType.FAJR));


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date now;
            try {
                simpleDateFormat = new SimpleDateFormat("HH:mm");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
                // Each prayer time is an instant, so it formats as the location's clock shows it.
                Date fajrTime = prayerTimes.getPrayTime(PrayersType.FAJR);
                Date thuthTime = prayerTimes.getPrayTime(PrayersType.ZUHR);
                Date asrTIme = prayerTimes.getPrayTime(PrayersType.ASR);
                Date magribTime = prayerTimes.getPrayTime(PrayersType.MAGHRIB);
                Date ishaTime = prayerTimes.getPrayTime(PrayersType.ISHA);
                now = new Date(System.currentTimeMillis());

                // Times match to the minute: with Fajr at 05:12:40 in the location's zone, any run
                // from 05:12:00 to 05:12:59 there notifies, and runs at other minutes post
                // nothing. Each prayer is checked on its own, so two prayers falling in the same
                // minute would both notify, the second replacing the first under id 0.
                if (simpleDateFormat.format(now).equals(simpleDateFormat.format(fajrTime))) {
                    // The preference does not decide whether a notification is posted, only
                    // whether it carries the azan sound.
                    notifyWaktu("FAJR", PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false));
                }
                if (simpleDateFormat.format(now).equals(simpleDateFormat.format(thuthTime))) {

                    notifyWaktu("DHUHR", PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false));
                }
                if (simpleDateFormat.format(now).equals(simpleDateFormat.format(asrTIme))) {
                    notifyWaktu("ASR", PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false));
                }
                if (simpleDateFormat.format(now).equals(simpleDateFormat.format(magribTime))) {
                    // Maghrib's preference defaults to true, unlike the others, so it gets the
                    // azan sound when the preference has never been set.
                    notifyWaktu("MAGRIB", PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true));
                }

                if (simpleDateFormat.format(now).equals(simpleDateFormat.format(ishaTime))) {
                    notifyWaktu("ISHA", PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public NotificationService() {
    }

    @Override                                       // called only when the service is first created
    public void onCreate() {
        super.onCreate();
        // An empty PName means MWL with coordinates left at 0 and no sect loaded.
        name = PreferencesManager.getInstance().getString("PName", "");
        if (!TextUtils.isEmpty(name)) {
            userSect = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_SECT, "");
            Log.i("azanstatus", "nservice" + userSect);
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
            // 0,0 is treated as unset, and the profile coordinates stored as strings are used
            // instead. If either is missing, the "0" default leaves that coordinate at 0.
            if (selectedLat == 0.0f && selectedLng == 0.0f) {
                selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "0"));
                selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "0"));
            }
            if (name.isEmpty()) {
                name = "MWL";
            }
        } else {
            name = "MWL";
        }
        // notifyWaktu uses this manager, and the system runs onCreate before it calls
        // onStartCommand or onBind.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On a START_STICKY restart the system may pass a null intent; MpStop is then null.
        MpStop = (intent != null && intent.getExtras() != null) ? intent.getExtras().getString("Stop") : null;
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // another run with a null intent.
        notifyTasker.run();
        return START_STICKY;
    }

    // Shifts the given time from the device's time zone offset to the required time zone offset
    private Date getTime(Date timeToChange, String requiredTimezone) throws ParseException {
        TimeZone timeZone = TimeZone.getDefault();
        TimeZone convertTimeZone = TimeZone.getTimeZone(requiredTimezone);

        long time = timeToChange.getTime();
        int deviceTimezoneOffset = timeZone.getOffset(time);
        int requiredTimezoneOffset = convertTimeZone.getOffset(time);

        // Example: device at UTC+5 (18,000,000 ms) and required zone at UTC+1 (3,600,000 ms) give
        // a diff of 14,400,000, so the result is four hours earlier. Both offsets are taken at the
        // original instant.
        int diff = deviceTimezoneOffset - requiredTimezoneOffset;
        long newTimeMs = time - diff;
        return new Date(newTimeMs);
    }

    public void notifyWaktu(String text, boolean isEnabled) {

        String CHANNEL_ID = "CH_ID_DEFAULT";
        // Shadows the field name and serves only as the channel's display name.
        CharSequence name = "Testing_Audio";
        String smallInfo = "Time to pray " + text + " namaz ";

        Intent azanIntent = new Intent(this, MainTabsActivity.class);
        azanIntent.putExtra("From", "notifyFrag");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every prayer notification share one
        // PendingIntent, whose extras are refreshed each time.
        PendingIntent contentAzanIntent = PendingIntent.getActivity(this, 0, azanIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri azan;

        if (isEnabled) {
            // The Shia sound takes precedence over the prayer; otherwise "FAJR" matches "Fajr"
            // ignoring case and gets its own sound, and the other prayers share the azan sound.
            if (userSect != null && userSect.equalsIgnoreCase("shia")) {
                azan = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.shiaazan);
                NotificationSound(azan, contentAzanIntent, smallInfo, text);
            } else {
                if (text.equalsIgnoreCase("Fajr")) {
                    azan = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.fajr);
                    NotificationSound(azan, contentAzanIntent, smallInfo, text);
                } else {
                    azan = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.azan);
                    NotificationSound(azan, contentAzanIntent, smallInfo, text);
                }
            }
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.collab_deen_icon_beta);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.collab_deen_icon_beta));
            // The later setContentTitle(text) replaces this one, so the title shown is the prayer
            // name.
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(smallInfo);
            builder.setContentTitle(text);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentAzanIntent);

            // Once a channel exists, its sound cannot be changed by creating it again, so this
            // path keeps a channel of its own, apart from each azan sound's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This channel is created with high importance and no sound of its own set.
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            Notification notification = builder.build();

            // Flags and LED timing are written straight onto the built Notification: 300 ms on and
            // 3000 ms off.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.ledOnMS = 300; //Set led blink
            notification.ledOffMS = 3000; //Set led blink

            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            mNotificationManager.notify(0, notification);
        }
    }

    /**
     * Posts the prayer notification with the given azan sound on a channel of that sound's own.
     */
    private void NotificationSound(Uri sound, PendingIntent contentIntent, CharSequence smallInfo, String msgHead) {
        // For an android.resource URI the last path segment is the raw resource id, so each sound
        // gets a distinct id "CH_ID" plus those digits.
        String CHANNEL_ID = "CH_ID" + sound.getLastPathSegment();
        CharSequence name = "Testing_Audio";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.collab_deen_icon_beta);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.collab_deen_icon_beta));
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(smallInfo);
        builder.setContentTitle(msgHead);
        builder.setAutoCancel(true);
        builder.setSound(sound);
        builder.setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

            // The attributes mark the channel's sound as alarm usage with sonification content.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            // On O and later the channel supplies the sound; setSound on the builder above covers
            // earlier versions.
            notificationChannel.setSound(sound, audioAttributes);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = builder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.ledOnMS = 300; //Set led blink
        notification.ledOffMS = 3000; //Set led blink

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        mNotificationManager.notify(0, notification);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding also runs one check of the current minute before the binder is returned.
        notifyTasker.run();
        return mBinder;
    }

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only code in this package can get the service through the binder.
         */
        NotificationService getService() {
            return NotificationService.this;
        }
    }
}
