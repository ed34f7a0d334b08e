/*
 * Fills a home-screen widget with today's five prayer times for a stored location, marks the next
 * upcoming prayer, and refreshes itself through a repeating alarm. onUpdate calls updateAppWidget
 * for each widget id. updateAppWidget resolves the calculation method name and coordinates from
 * preferences into shared fields, then calls azan. azan computes the times with the azan library,
 * formats them in the location's time zone, sets icons, the Hijri date, the highlight and the
 * click intent, and pushes the views. updateAppWidget then adds the city name and pushes the same
 * RemoteViews again. The coordinate fields must be set before azan runs, because azan reads them
 * instead of taking them as parameters.
 */
package com.braneza.android.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.azan.PrayerTimes;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.TimezoneMapper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Implementation of App Widget functionality.
 */
public class PrayerTimeWidget extends AppWidgetProvider {
    /**
     * Name of an AngleCalculationType constant, read from the "PName" preference, with "MWL" used
     * when that preference is empty; it is passed to azan.
     */
    String strName;
    String strSelectedCity = "";
    /**
     * Filled by updateAppWidget and read by azan, both for the time calculation and for the
     * time-zone lookup.
     */
    float selectedLat, selectedLng;
    /**
     * Latest result from azan; the highlight branch reads it after the plain times are set.
     */
    PrayerTimes prayerTimes = null;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * PendingIntent for the refresh alarm, created on the first onUpdate of this instance and
     * reused afterwards, so the alarm keeps the same target.
     */
    private PendingIntent service;


    /**
     * Builds the views for one widget id. Exceptions from azan are printed and swallowed, so the
     * city label is still set and pushed when the times fail.
     */
    public void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager,
                                final int appWidgetId) {

        // Construct the RemoteViews object
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.prayer_time_widget);

        strName = PreferencesManager.getInstance().getString("PName", "");
        // A non-empty stored name is used as the method. Prayer-specific coordinates take priority
        // over the user's location, which is only consulted when both stored values are exactly 0.
        if (!TextUtils.isEmpty(strName)) {
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
            if (selectedLat == 0 && selectedLng == 0) {
                // When the user's coordinates are missing, the "0" default keeps 0.
                selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "0"));
                selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "0"));
            }
            if (!strName.isEmpty()) {
                try {
                    azan(strName, context, views, appWidgetManager, appWidgetId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                strName = "MWL";
                try {
                    azan(strName, context, views, appWidgetManager, appWidgetId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            strName = "MWL";
            // With no method name stored, MWL is used. Here the fallback strings default to empty,
            // so a missing user coordinate makes Float.valueOf throw NumberFormatException; the
            // catch prints it and azan is skipped for this update.
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
            try {
                selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
                if (selectedLat == 0 && selectedLng == 0) {
                    selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                    selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
                }
                azan(strName, context, views, appWidgetManager, appWidgetId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The city comes from the prayer-specific preference and falls back to the user's city; if
        // both are empty, the label is blank.
        strSelectedCity = PreferencesManager.getInstance().getString("cityPrayer", "");
        if (TextUtils.isEmpty(strSelectedCity)) {
            strSelectedCity = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_CITY, "");
        }
        views.setTextViewText(R.id.appwidget_location_city, strSelectedCity);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Computes and renders today's times for selectedLat and selectedLng, which the caller must
     * set first. A non-numeric offset or an unknown method name throws before any push; the caller
     * catches it, and this method then updates nothing.
     */
    private void azan(String strName, Context context, RemoteViews views, AppWidgetManager appWidgetManager,
                      int appWidgetId) {
        Date today = new Date();
        TimeAdjustment timeAdjustment = new TimeAdjustment();
        // Each manual offset is stored as a string and parsed with Double.parseDouble. The "0"
        // default means no adjustment, and any non-numeric value aborts the method with
        // NumberFormatException.
        timeAdjustment.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual", "0")));
        timeAdjustment.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual", "0")));
        timeAdjustment.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual", "0")));
        timeAdjustment.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual", "0")));
        timeAdjustment.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual", "0")));
        timeAdjustment.setIsha(Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual", "0")));
        // valueOf needs an exact enum constant name such as "MWL"; any other string throws
        // IllegalArgumentException.
        AngleCalculationType angle = AngleCalculationType.valueOf(strName);
        // The zone id comes from the coordinates, not from the device. TimeZone.getTimeZone
        // returns GMT for an id it does not recognise, and the calculation and formatting then use
        // GMT.
        String timezoneString = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);

        TimeZone timeZone = TimeZone.getTimeZone(timezoneString);
        TimeCalculator t = new TimeCalculator();
        // The Asr preference flag and the manual offsets go into the method choice; the two zeros
        // after the coordinates are passed as they are.
        prayerTimes = t.date(today, timeZone).location(selectedLat, selectedLng, 0, 0)
                .timeCalculationMethod(angle, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), timeAdjustment)
                .calculateTimes();
        prayerTimes.setUseSecond(true);
        SimpleDateFormat formatter;

        // Follows the device's 12/24-hour setting, so the same moment shows as "17:05" or "5:05
        // PM".
        if (DateFormat.is24HourFormat(context)) {
            formatter = new SimpleDateFormat("HH:mm");
        } else {
            formatter = new SimpleDateFormat("h:mm a");
        }

        // The formatter uses the location's zone, so a device in another zone shows the local
        // clock time of the chosen place.
        formatter.setTimeZone(TimeZone.getTimeZone(timezoneString));


        // Each prayer's speaker icon mirrors its notification preference. Maghrib defaults to on
        // when unset; the others default to off.
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false)) {
            views.setImageViewResource(R.id.notif_fajr, R.mipmap.volume_on_widget);
        } else {
            views.setImageViewResource(R.id.notif_fajr, R.mipmap.volume_off_widget);

        }
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false)) {
            views.setImageViewResource(R.id.notif_dhuhr, R.mipmap.volume_on_widget);
        } else {
            views.setImageViewResource(R.id.notif_dhuhr, R.mipmap.volume_off_widget);

        }
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false)) {
            views.setImageViewResource(R.id.notif_asr, R.mipmap.volume_on_widget);
        } else {
            views.setImageViewResource(R.id.notif_asr, R.mipmap.volume_off_widget);

        }
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true)) {
            views.setImageViewResource(R.id.notif_magrib, R.mipmap.volume_on_widget);
        } else {
            views.setImageViewResource(R.id.notif_magrib, R.mipmap.volume_off_widget);

        }
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false)) {
            views.setImageViewResource(R.id.notif_isha, R.mipmap.volume_on_widget);
        } else {
            views.setImageViewResource(R.id.notif_isha, R.mipmap.volume_off_widget);

        }

        // Plain times for all five prayers are set first; one branch below then replaces the
        // upcoming prayer's time and label with bold copies.
        views.setTextViewText(R.id.appwidget_Fajrtext, formatter.format(prayerTimes.getPrayTime(PrayersType.FAJR)));
        views.setTextViewText(R.id.appwidget_Dhuhrtext, formatter.format(prayerTimes.getPrayTime(PrayersType.ZUHR)));
        views.setTextViewText(R.id.appwidget_Asrtext, formatter.format(prayerTimes.getPrayTime(PrayersType.ASR)));
        views.setTextViewText(R.id.appwidget_Magribtext, formatter.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB)));
        views.setTextViewText(R.id.appwidget_Ishatext, formatter.format(prayerTimes.getPrayTime(PrayersType.ISHA)));

        Date date = null;
        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");


        try {
            date = new Date();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Current time, passed with the manual Hijri day offset (default 0) to build the Hijri
        // date text. A failure there only leaves the date text as it was.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        try {
            DateHigri dh = new DateHigri();
            views.setTextViewText(R.id.appwidget_Datetext, DateHigri.writeIslamicDate(c, PreferencesManager.getInstance().getInt("global_hijri_manual", 0), false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The comparisons use absolute epoch milliseconds, so the device's zone does not
            // change which branch wins. The first prayer whose time is still ahead is highlighted:
            // at 13:00 with Dhuhr at 12:30 and Asr at 15:45, the Fajr and Dhuhr tests fail and the
            // Asr branch runs.
            if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.FAJR).getTime()) {
                // maintab_shadow marks the upcoming prayer and white_three marks the rest. Each
                // branch sets all five rows, so no highlight from an earlier update survives.
                views.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.maintab_shadow));
                views.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                SpannableString s = new SpannableString(formatter.format(prayerTimes.getPrayTime(PrayersType.FAJR)));
                // A StyleSpan over the full length, with flags 0, makes the whole time string
                // bold.
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                views.setTextViewText(R.id.appwidget_Fajrtext, s);
                SpannableString s1 = new SpannableString("Fajr");
                s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), 0);
                views.setTextViewText(R.id.fajrText, s1);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ZUHR).getTime()) {
                views.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.maintab_shadow));
                views.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                SpannableString s = new SpannableString(formatter.format(prayerTimes.getPrayTime(PrayersType.ZUHR)));
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                views.setTextViewText(R.id.appwidget_Dhuhrtext, s);
                SpannableString s1 = new SpannableString("Dhuhr");
                s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), 0);
                views.setTextViewText(R.id.dhuhrText, s1);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ASR).getTime()) {
                views.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.maintab_shadow));
                views.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                SpannableString s = new SpannableString(formatter.format(prayerTimes.getPrayTime(PrayersType.ASR)));
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                views.setTextViewText(R.id.appwidget_Asrtext, s);
                SpannableString s1 = new SpannableString("Asr");
                s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), 0);
                views.setTextViewText(R.id.asrText, s1);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime()) {
                views.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.maintab_shadow));
                views.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                SpannableString s = new SpannableString(formatter.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB)));
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                views.setTextViewText(R.id.appwidget_Magribtext, s);
                SpannableString s1 = new SpannableString("Maghrib");
                s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), 0);
                views.setTextViewText(R.id.maghribText, s1);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ISHA).getTime()) {
                views.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.maintab_shadow));
                SpannableString s = new SpannableString(formatter.format(prayerTimes.getPrayTime(PrayersType.ISHA)));
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                views.setTextViewText(R.id.appwidget_Ishatext, s);
                SpannableString s1 = new SpannableString("Isha");
                s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), 0);
                views.setTextViewText(R.id.ishaText, s1);
            } else {
                // Once Isha has passed, Fajr is highlighted as the next prayer, but the bold time
                // shown is today's Fajr from prayerTimes.
                views.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.maintab_shadow));
                views.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                views.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                SpannableString s = new SpannableString(formatter.format(prayerTimes.getPrayTime(PrayersType.FAJR)));
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                views.setTextViewText(R.id.appwidget_Fajrtext, s);
                SpannableString s1 = new SpannableString("Fajr");
                s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), 0);
                views.setTextViewText(R.id.fajrText, s1);

                GregorianCalendar calendar = new GregorianCalendar();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                new TimeCalculator().date(calendar).location(selectedLat, selectedLng, 0, 0).timeCalculationMethod(angle,
                        PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), timeAdjustment)
                        .calculateTimes().setUseSecond(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tapping the widget opens MainTabsActivity with the extra "From" set to "notifyFrag".
        // Request code 0 and an identical intent give every widget the same PendingIntent.
        Intent i = new Intent(context, MainTabsActivity.class);
        i.putExtra("From", "notifyFrag");
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
        // The root layout is enabled only when the stored user id passes Utils.validateString; the
        // click intent is attached either way.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
            views.setBoolean(R.id.prayerWidgetLayout, "setEnabled", true);
        } else {
            views.setBoolean(R.id.prayerWidgetLayout, "setEnabled", false);
        }
        views.setOnClickPendingIntent(R.id.prayerWidgetLayout, pi);

        // Pushes the times, icons, date and highlight; updateAppWidget then pushes the same views
        // again with the city added.
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    /**
     * Refreshes every id the system passes, then schedules an alarm that repeats every 1*60*1000 =
     * 60,000 ms, starting at once and targeting PrayerWidgetReceiver through a service
     * PendingIntent.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }


        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, PrayerWidgetReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before the new one is
        // created. Calling setRepeating again with the same PendingIntent replaces the earlier
        // alarm instead of adding a second one.
        if (service == null)
            service = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device; an alarm that
        // falls due during sleep is delivered when the device next wakes.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(), 1 * 60 * 1000,
                service);
    }

    /**
     * Called when the first instance of this widget is placed. Logs one analytics event,
     * FirebaseEventList.PRAYER_WIDGET_BRANEZA, with the class's simple name as the item name.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        Log.e("TAG", "ON ENABLING " + context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, PrayerTimeWidget.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.PRAYER_WIDGET_BRANEZA, bundle);
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    // Shifts the given instant by the offset difference between the default time zone and the target one
    private long getTime(Date date, String timezoneString) throws ParseException {

        TimeZone curTimeZone = TimeZone.getDefault();
        TimeZone destTimeZone = TimeZone.getTimeZone(timezoneString);

        long millisToParse = date.getTime();
        long currentOffset = curTimeZone.getOffset(millisToParse);
        long nextOffset = destTimeZone.getOffset(millisToParse);
        long offsetDifferenceMillis = currentOffset - nextOffset;
        long newTime = millisToParse - offsetDifferenceMillis;
        return new Date(newTime).getTime();
    }
}
