/*
 * Works out one day's five prayer times from stored preferences and schedules a wake-up broadcast
 * to PrayerReceiver for each. setPrayerPushNotifications is the entry point. It first runs
 * PreparePrayerTimings, which fills the static coordinate, method and FAJR to ISHA fields. It then
 * runs initAlarmManager, which cancels the alarms from the previous call through the
 * PendingIntents kept in static fields. Finally it builds and registers five new alarms. Because
 * all state is static, each call replaces the previous call's times and alarms.
 */
package com.braneza.android.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.azan.PrayerTimes;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.R;
import com.braneza.android.receiver.PrayerReceiver;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PreferencesManager.PrefKey;
import com.braneza.android.views.TimezoneMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PrayerHelper {

    private static final String TAG = "PrayerHelper";
    /**
     * Absolute instants written by PreparePrayerTimings and read when intents and alarms are
     * built. They stay null until the first calculation.
     */
    private static Date FAJR;
    private static Date ZUHR;
    private static Date ASR;
    private static Date MAGHRIB;
    private static Date ISHA;
    /**
     * Calculation method name. It comes from the "PName" preference, or from the sect when that is
     * empty, and must end up matching an AngleCalculationType constant.
     */
    static String name;
    static String userSect;
    private static Date currentTime;

    private static AlarmManager fajrAlarmManager;
    /**
     * Kept so the next initAlarmManager call can cancel this exact alarm before it is rescheduled;
     * the same holds for the other four PendingIntent fields.
     */
    private static PendingIntent fajrPendingIntent;

    private static AlarmManager zuhrAlarmManager;
    private static PendingIntent zuhrPendingIntent;

    private static AlarmManager asrAlarmManager;
    private static PendingIntent asrPendingIntent;

    private static AlarmManager maghribAlarmManager;
    private static PendingIntent maghribPendingIntent;

    private static AlarmManager ishaAlarmManager;
    private static PendingIntent ishaPendingIntent;
    /**
     * Coordinates used for both the calculation and the display time zone. A value of 0 is treated
     * as "not set".
     */
    static float selectedLat;
    static float selectedLng;

    /**
     * Fills the static FAJR to ISHA fields for today, or for the next date when addDay is set. It
     * uses stored coordinates, the calculation method and manual adjustments; the results are
     * instants, shown in the coordinates' time zone.
     */
    private static void PreparePrayerTimings(boolean addDay) {
        Log.d(TAG, "PreparePrayerTimings() called");
        name = PreferencesManager.getInstance().getString("PName","");
        userSect=PreferencesManager.getInstance().getString(PrefKey.USER_SECT,"");
        if (!TextUtils.isEmpty(name)) {
            Log.i("azanstatus", "nservice" + userSect);
            try {
                if (PreferencesManager.getInstance().contains("latPrayer")) {
                    selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0.0f);
                }else{
                    selectedLat = 0.0f;
                }
                if (PreferencesManager.getInstance().contains("lngPrayer")) {
                    selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0.0f);
                }else{
                    selectedLng = 0.0f;
                }

                // A zero in either axis counts as missing, so a real latitude or longitude of
                // exactly 0 also falls back to the user location. Float.valueOf("") throws when
                // that is absent, and the catch leaves the earlier values in place. Example:
                // latPrayer 24.7 with no lngPrayer, and an empty USER_LATITUDE, ends as 24.7, 0.
                if (selectedLat == 0.0f || selectedLng == 0.0f) {
                    selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PrefKey.USER_LATITUDE, ""));
                    selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PrefKey.USER_LONGITUDE, ""));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (name.isEmpty()) {
                if (Utils.validateString(userSect)) {
                    if (userSect.equalsIgnoreCase("shia")) {
                        name = "JAFARI";
                    } else {
                        name = "MWL";
                    }
                } else {
                    name = "MWL";
                }
            }
        }else {
            try {

                // With no stored method, the sect decides: "shia" in any letter case gives JAFARI,
                // and any other or blank sect gives MWL.
                if (Utils.validateString(userSect)) {
                    if (userSect.equalsIgnoreCase("shia")) {
                        name = "JAFARI";
                    } else {
                        name = "MWL";
                    }
                } else {
                    name = "MWL";
                }

                if (PreferencesManager.getInstance().contains("latPrayer")) {
                    selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0.0f);
                }else{
                    selectedLat = 0.0f;
                }
                if (PreferencesManager.getInstance().contains("lngPrayer")) {
                    selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0.0f);
                }else{
                    selectedLng = 0.0f;
                }

                if (selectedLat == 0.0f || selectedLng == 0.0f) {
                    // Unlike the branch above, this branch parses the user coordinates only when
                    // both strings pass Utils.validateString. Otherwise it uses 0, 0 rather than
                    // reaching the catch.
                    if(Utils.validateString(PreferencesManager.getInstance().getString(PrefKey.USER_LATITUDE, ""))&& Utils.validateString(PreferencesManager.getInstance().getString(PrefKey.USER_LONGITUDE, ""))) {
                        selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PrefKey.USER_LATITUDE, ""));
                        selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PrefKey.USER_LONGITUDE, ""));
                    }else{
                        selectedLat =0.0f;
                        selectedLng =0.0f;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The zone is used only to format times for display. The computed Dates are instants and
        // do not depend on it.
        String zoneId = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        // The calendar holds the current moment; date() and nextDate() below choose which day the
        // times are for.
        GregorianCalendar calendar = new GregorianCalendar();
        TimeAdjustment timeAdjustment=new TimeAdjustment();
        // Manual per-prayer adjustments are stored as strings with a default of "0". These parses
        // sit outside any try, so stored text that is not numeric ends the method with a
        // NumberFormatException.
        timeAdjustment.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual","0")));
        timeAdjustment.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual","0")));
        timeAdjustment.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual","0")));
        timeAdjustment.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual","0")));
        timeAdjustment.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual","0")));
        timeAdjustment.setIsha(Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual","0")));

        PrayerTimes prayerTimes=null;
        if (name != null) {
            // Any letter case of "ITHNA_ASHARI" is mapped to the JAFARI constant before valueOf,
            // which needs an exact, case-sensitive constant name. Any other unknown name throws
            // IllegalArgumentException here.
            if (name.equalsIgnoreCase("ITHNA_ASHARI")) {
                name = "JAFARI";
            }
            AngleCalculationType calculationType = AngleCalculationType.valueOf(name);

            // Both branches pass the same location, method, Asr preference and adjustments; the
            // only difference is nextDate versus date.
            if(addDay){
                prayerTimes = new TimeCalculator()
                        .nextDate(calendar)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(calculationType, PreferencesManager.getInstance().getBoolean(PrefKey.ASR_CALCULATION,false),timeAdjustment)
                        .calculateTimes();
            }else {
                prayerTimes = new TimeCalculator()
                        .date(calendar)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(calculationType, PreferencesManager.getInstance().getBoolean(PrefKey.ASR_CALCULATION,false),timeAdjustment)
                        .calculateTimes();
            }
        } else {
            // This branch falls back to MWL with the same inputs when no method name is available.
            if(addDay){
                prayerTimes = new TimeCalculator()
                        .nextDate(calendar)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(AngleCalculationType.MWL, PreferencesManager.getInstance().getBoolean(PrefKey.ASR_CALCULATION,false), timeAdjustment)
                        .calculateTimes();
            }else {
                prayerTimes = new TimeCalculator()
                        .date(calendar)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(AngleCalculationType.MWL, PreferencesManager.getInstance().getBoolean(PrefKey.ASR_CALCULATION,false), timeAdjustment)
                        .calculateTimes();
            }

        }

        prayerTimes.setUseSecond(true);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
            // The five Dates are read only after the calculation succeeds. If a lookup fails, the
            // catch leaves the fields that have not yet been read holding the previous call's
            // values.
            FAJR = prayerTimes.getPrayTime(PrayersType.FAJR);
            ZUHR = prayerTimes.getPrayTime(PrayersType.ZUHR);
            ASR = prayerTimes.getPrayTime(PrayersType.ASR);
            MAGHRIB = prayerTimes.getPrayTime(PrayersType.MAGHRIB);
            ISHA = prayerTimes.getPrayTime(PrayersType.ISHA);
            currentTime = new Date(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Shifts the date by the difference between the device time zone and the given zone
    private static Date getTime(Date date, String zoneID) throws ParseException {
        // Both offsets are taken at the date's own instant, so daylight saving in force on that
        // day is counted.
        TimeZone currentTimeZone = TimeZone.getDefault();
        TimeZone userTimeZone = TimeZone.getTimeZone(zoneID);

        long current = currentTimeZone.getOffset(date.getTime());
        long user = userTimeZone.getOffset(date.getTime());

        long timestamp = date.getTime();
        // Example: device zone UTC+5 (18,000,000 ms) and target zone UTC+3 (10,800,000 ms) give
        // 7,200,000. The result is the input moved two hours earlier, so its device-local clock
        // reading matches the target zone's clock reading of the original.
        long finalDate = timestamp - (current - user);

        return new Date(finalDate);
    }

    public static void setPrayerPushNotifications(Context context, boolean addDay) {
        // Order matters. The times and selectedLat/selectedLng must be filled before the formatter
        // and intents below read them. initAlarmManager must cancel the old PendingIntents before
        // the fields are overwritten, or those alarms could no longer be cancelled.
        PreparePrayerTimings(addDay);
        initAlarmManager(context);

        // The formatter uses 12-hour format in the location's zone. For example, an instant at
        // 05:12 local becomes "5:12 AM" in the title.
        SimpleDateFormat _sdf = new SimpleDateFormat("h:mm a");
        _sdf.setTimeZone(TimeZone.getTimeZone(TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng)));

        Log.d(TAG, "setPrayerPushNotifications() FAJR : " + _sdf.format(FAJR));
        Log.d(TAG, "setPrayerPushNotifications() ZUHR : " + _sdf.format(ZUHR));
        Log.d(TAG, "setPrayerPushNotifications() ASR : " + _sdf.format(ASR));
        Log.d(TAG, "setPrayerPushNotifications() MAGHRIB : " + _sdf.format(MAGHRIB));
        Log.d(TAG, "setPrayerPushNotifications() ISHA : " + _sdf.format(ISHA));

        String msg= "It's time for Salah.";
        // The default message is replaced by the localized prayer_msg with the city filled in, but
        // only when a stored city passes validation.
        if (Utils.validateString( PreferencesManager.getInstance().getString(PrefKey.USER_CITY, ""))) {
            msg = String.format(context.getString(R.string.prayer_msg), PreferencesManager.getInstance().getString(PrefKey.USER_CITY, ""));
        }


        Intent fajrIntent = new Intent(context, PrayerReceiver.class);
        fajrIntent.putExtra("type", PrayersType.FAJR.toString());
        fajrIntent.putExtra("time", FAJR.getTime());
        fajrIntent.putExtra("isItLast", false);
        fajrIntent.putExtra("msg", msg);
        // The prayer name is title-cased from the enum text, so "FAJR" becomes "Fajr", and it goes
        // into the prayer_title format string together with the upper-cased time.
        fajrIntent.putExtra("title",String.format(context.getString(R.string.prayer_title), PrayersType.FAJR.toString().charAt(0) +  PrayersType.FAJR.toString().substring(1).toLowerCase(), _sdf.format(FAJR.getTime()).toUpperCase()));
        fajrIntent.putExtra("id", 1);
        fajrIntent.putExtra("sound", PreferencesManager.getInstance().getBoolean(PrefKey.FAJR_NOTIF,false));

        Intent zuhrIntent = new Intent(context, PrayerReceiver.class);
        zuhrIntent.putExtra("type", PrayersType.ZUHR.toString());
        zuhrIntent.putExtra("time", ZUHR.getTime());
        zuhrIntent.putExtra("isItLast", false);
        zuhrIntent.putExtra("msg", msg);
        zuhrIntent.putExtra("title",String.format(context.getString(R.string.prayer_title), PrayersType.ZUHR.toString().charAt(0) + PrayersType.ZUHR.toString().substring(1).toLowerCase(), _sdf.format(ZUHR.getTime()).toUpperCase()));
        zuhrIntent.putExtra("id", 2);
        zuhrIntent.putExtra("sound", PreferencesManager.getInstance().getBoolean(PrefKey.DHUHR_NOTIF,false));

        Intent asrIntent = new Intent(context, PrayerReceiver.class);
        asrIntent.putExtra("type", PrayersType.ASR.toString());
        asrIntent.putExtra("time", ASR.getTime());
        asrIntent.putExtra("isItLast", false);
        asrIntent.putExtra("msg", msg);
        asrIntent.putExtra("title",String.format(context.getString(R.string.prayer_title), PrayersType.ASR.toString().charAt(0) + PrayersType.ASR.toString().substring(1).toLowerCase(), _sdf.format(ASR.getTime()).toUpperCase()));
        asrIntent.putExtra("id", 3);
        asrIntent.putExtra("sound", PreferencesManager.getInstance().getBoolean(PrefKey.ASR_NOTIF,false));

        Intent maghribIntent = new Intent(context, PrayerReceiver.class);
        maghribIntent.putExtra("type", PrayersType.MAGHRIB.toString());
        maghribIntent.putExtra("time", MAGHRIB.getTime());
        maghribIntent.putExtra("isItLast", false);
        maghribIntent.putExtra("msg", msg);
        maghribIntent.putExtra("title",String.format(context.getString(R.string.prayer_title), PrayersType.MAGHRIB.toString().charAt(0) +  PrayersType.MAGHRIB.toString().substring(1).toLowerCase(), _sdf.format(MAGHRIB.getTime()).toUpperCase()));
        maghribIntent.putExtra("id", 4);
        // Maghrib is the only prayer whose sound preference defaults to true; the other four
        // default to false.
        maghribIntent.putExtra("sound", PreferencesManager.getInstance().getBoolean(PrefKey.MAGRIB_NOTIF,true));

        Intent ishaIntent = new Intent(context, PrayerReceiver.class);
        ishaIntent.putExtra("type", PrayersType.ISHA.toString());
        ishaIntent.putExtra("time", ISHA.getTime());
        // Only Isha is flagged as the last prayer of the day, and ids 1 to 5 follow the prayer
        // order.
        ishaIntent.putExtra("isItLast", true);
        ishaIntent.putExtra("msg", msg);
        ishaIntent.putExtra("title",String.format(context.getString(R.string.prayer_title), PrayersType.ISHA.toString().charAt(0) +  PrayersType.ISHA.toString().substring(1).toLowerCase(), _sdf.format(ISHA.getTime()).toUpperCase()));
        ishaIntent.putExtra("id", 5);
        ishaIntent.putExtra("sound", PreferencesManager.getInstance().getBoolean(PrefKey.ISHA_NOTIF,false));

        // The five intents differ only in extras, and Android treats such intents as equal. The
        // distinct request codes 101 to 105 keep them as separate PendingIntents.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
        // new times.
        fajrPendingIntent = PendingIntent.getBroadcast(context, 101, fajrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        zuhrPendingIntent = PendingIntent.getBroadcast(context, 102, zuhrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        asrPendingIntent = PendingIntent.getBroadcast(context, 103, asrIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        maghribPendingIntent = PendingIntent.getBroadcast(context, 104, maghribIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ishaPendingIntent = PendingIntent.getBroadcast(context, 105, ishaIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android 6 (API 23), setExactAndAllowWhileIdle lets the alarm fire during Doze. On
        // API 19 to 22, setExact is needed because set() became inexact there. Below 19, set() is
        // already exact. RTC_WAKEUP takes wall-clock milliseconds and wakes the device. A time
        // that has already passed, such as Fajr when called later in the day without addDay, fires
        // at once.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            fajrAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, FAJR.getTime(), fajrPendingIntent);
            zuhrAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, ZUHR.getTime(), zuhrPendingIntent);
            asrAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, ASR.getTime(), asrPendingIntent);
            maghribAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, MAGHRIB.getTime(), maghribPendingIntent);
            ishaAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, ISHA.getTime(), ishaPendingIntent);

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            fajrAlarmManager.setExact(AlarmManager.RTC_WAKEUP, FAJR.getTime(), fajrPendingIntent);
            zuhrAlarmManager.setExact(AlarmManager.RTC_WAKEUP, ZUHR.getTime(), zuhrPendingIntent);
            asrAlarmManager.setExact(AlarmManager.RTC_WAKEUP, ASR.getTime(), asrPendingIntent);
            maghribAlarmManager.setExact(AlarmManager.RTC_WAKEUP, MAGHRIB.getTime(), maghribPendingIntent);
            ishaAlarmManager.setExact(AlarmManager.RTC_WAKEUP, ISHA.getTime(), ishaPendingIntent);

        } else {

            fajrAlarmManager.set(AlarmManager.RTC_WAKEUP, FAJR.getTime(), fajrPendingIntent);
            zuhrAlarmManager.set(AlarmManager.RTC_WAKEUP, ZUHR.getTime(), zuhrPendingIntent);
            asrAlarmManager.set(AlarmManager.RTC_WAKEUP, ASR.getTime(), asrPendingIntent);
            maghribAlarmManager.set(AlarmManager.RTC_WAKEUP, MAGHRIB.getTime(), maghribPendingIntent);
            ishaAlarmManager.set(AlarmManager.RTC_WAKEUP, ISHA.getTime(), ishaPendingIntent);

        }
    }

    private static void initAlarmManager(Context context) {
        Log.d(TAG, "initAlarmManager() called with: context = [" + context + "]");
        // The first call only fetches the ALARM_SERVICE manager. Later calls reuse the manager and
        // cancel the alarm saved by the previous scheduling. The same pattern repeats for each of
        // the five prayers.
        if (fajrAlarmManager == null) {
            fajrAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } else {
            fajrAlarmManager.cancel(fajrPendingIntent);
        }

        if (zuhrAlarmManager == null) {
            zuhrAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } else {
            zuhrAlarmManager.cancel(zuhrPendingIntent);
        }

        if (asrAlarmManager == null) {
            asrAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } else {
            asrAlarmManager.cancel(asrPendingIntent);
        }

        if (maghribAlarmManager == null) {
            maghribAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } else {
            maghribAlarmManager.cancel(maghribPendingIntent);
        }

        if (ishaAlarmManager == null) {
            ishaAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        } else {
            ishaAlarmManager.cancel(ishaPendingIntent);
        }
    }
}
