/*
 * Runs as a started service that recomputes today's prayer times and pushes them into every
 * instance of the prayer home-screen widget. onStartCommand picks the calculation method name,
 * falling back to MWL, and the coordinates, from the stored prayer location or else the user's
 * location, and stores them in fields before calling azan, which reads those fields. azan
 * calculates the times in the location's own time zone and formats them in the device's 12- or
 * 24-hour style. It then sets the notification icons, bolds and shades the next upcoming prayer,
 * and adds the Hijri date and city before handing the finished RemoteViews to AppWidgetManager.
 * Settings come from the PreferencesManager singleton, and exceptions from azan are caught and
 * printed.
 */
package com.braneza.android.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.azan.PrayerTimes;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.TimezoneMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PrayerWidgetReceiver extends Service {

    /**
     * Holds the times from the latest azan call; it is replaced on every start request and read by
     * the highlight branches that pick the upcoming prayer.
     */
    PrayerTimes prayerTimes = null;
    /**
     * Coordinates used by azan; onStartCommand must assign both before calling it, because azan
     * reads these fields instead of taking them as arguments.
     */
    float selectedLat;
    float selectedLng;
    /**
     * City label shown on the widget, reloaded from preferences on each azan call.
     */
    String strSelectedCity = "";
    /**
     * Name of the calculation method; it must match an AngleCalculationType constant exactly,
     * since azan passes it to valueOf.
     */
    String strName;

    /**
     * Binding is not supported, so the service does its work only through start requests.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An unset preference yields the empty string, which sends control to the MWL branch
        // below.
        strName = PreferencesManager.getInstance().getString("PName", "");

        if (!TextUtils.isEmpty(strName)){
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0.0F);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0.0F);
            // Both stored prayer coordinates read 0.0F when unset, so the user's own coordinates,
            // kept as strings, are parsed instead, e.g. "24.7" becomes 24.7f; a point with only
            // one coordinate at zero keeps the stored pair.
            if(selectedLat == 0.0F && selectedLng == 0.0F){
                selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE,"0"));
                selectedLng =  Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE,"0"));
            }

            if (!strName.isEmpty()) {
                try {
                    // Any exception from azan, such as a method name with no matching enum
                    // constant, is printed and swallowed, so the widget keeps whatever it showed
                    // before.
                    azan(strName, PrayerWidgetReceiver.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                strName = "MWL";
                try {
                    azan(strName, PrayerWidgetReceiver.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no stored method name, MWL is used and the same coordinate fallback runs before
            // the calculation.
            strName = "MWL";
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0.0F);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0.0F);
            if(selectedLat == 0.0F && selectedLng == 0.0F){
                selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE,"0"));
                selectedLng =  Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE,"0"));
            }

            try {
                azan(strName, PrayerWidgetReceiver.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Leaves the restart behaviour to Service's default start result.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Builds the whole widget content from scratch and pushes it. It relies on selectedLat and
     * selectedLng being set already, and any exception that escapes this method ends it before
     * updateAppWidget, so nothing is shown for that run.
     */
    private void azan(String strAngleTypePrayer, Context context) {

        Date date = new Date();

        // Manual per-prayer offsets are stored as strings and parsed as doubles, e.g. "2" becomes
        // 2.0; a non-numeric value throws here and stops the update. Isha has no manual offset
        // set.
        TimeAdjustment timeAdjustment = new TimeAdjustment();
        timeAdjustment.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual","0")));
        timeAdjustment.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual","0")));
        timeAdjustment.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual","0")));
        timeAdjustment.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual","0")));
        timeAdjustment.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual","0")));

        // valueOf is case-sensitive and throws IllegalArgumentException for a name that is not a
        // constant.
        AngleCalculationType angleCalculationType = AngleCalculationType.valueOf(strAngleTypePrayer);

        // The zone comes from the coordinates rather than the device, so a user viewing a distant
        // city sees that city's clock times.
        String timezoneStr = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        TimeZone timeZone = TimeZone.getTimeZone(timezoneStr);

        // Today's times for the chosen method, using the ASR_CALCULATION flag (false when unset)
        // and the manual offsets above.
        prayerTimes = new
                TimeCalculator().
                date(date, timeZone).
                location(selectedLat, selectedLng, 0, 0).
                timeCalculationMethod(angleCalculationType, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION,false), timeAdjustment).calculateTimes();

        prayerTimes.setUseSecond(true);

        // A fresh RemoteViews is built on every call, so every value the widget shows must be set
        // on it before updateAppWidget at the end.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.prayer_time_widget);
        remoteViews.setInt(R.id.appwidget_iv_bgcolor, "setColorFilter", R.color.coral1);

        SimpleDateFormat sdf;
        // Follows the device's clock setting: a time of 17:05 shows as "5:05 PM" in 12-hour mode
        // and "17:05" in 24-hour mode.
        if (!DateFormat.is24HourFormat(context)) {
            sdf = new SimpleDateFormat("h:mm a");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }
        // Uses the same zone as the calculation; without it the times would be printed in the
        // device's default zone.
        sdf.setTimeZone(TimeZone.getTimeZone(timezoneStr));
        // All five times are first written as plain text, and the highlight branch below then
        // overwrites only the upcoming one with a bold version, so no stale bold text is left
        // over.
        remoteViews.setTextViewText(R.id.appwidget_Fajrtext, sdf.format(prayerTimes.getPrayTime(PrayersType.FAJR)));
        remoteViews.setTextViewText(R.id.appwidget_Dhuhrtext, sdf.format(prayerTimes.getPrayTime(PrayersType.ZUHR)));
        remoteViews.setTextViewText(R.id.appwidget_Asrtext, sdf.format(prayerTimes.getPrayTime(PrayersType.ASR)));
        remoteViews.setTextViewText(R.id.appwidget_Magribtext, sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB)));
        remoteViews.setTextViewText(R.id.appwidget_Ishatext, sdf.format(prayerTimes.getPrayTime(PrayersType.ISHA)));


        // Each icon shows whether notifications for that prayer are on; Fajr, Dhuhr, Asr and Isha
        // count as off when the preference is unset.
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF,false)){
            remoteViews.setImageViewResource(R.id.notif_fajr,R.mipmap.volume_on_widget);
        } else {
            remoteViews.setImageViewResource(R.id.notif_fajr,R.mipmap.volume_off_widget);
        }
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF,false)){
            remoteViews.setImageViewResource(R.id.notif_dhuhr,R.mipmap.volume_on_widget);
        } else {
            remoteViews.setImageViewResource(R.id.notif_dhuhr,R.mipmap.volume_off_widget);
        }
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF,false)){
            remoteViews.setImageViewResource(R.id.notif_asr,R.mipmap.volume_on_widget);
        } else {
            remoteViews.setImageViewResource(R.id.notif_asr,R.mipmap.volume_off_widget);
        }
        // Unlike the others, Maghrib counts as on when its preference has never been stored.
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF,true)){
            remoteViews.setImageViewResource(R.id.notif_magrib,R.mipmap.volume_on_widget);
        } else {
            remoteViews.setImageViewResource(R.id.notif_magrib,R.mipmap.volume_off_widget);
        }
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF,false)){
            remoteViews.setImageViewResource(R.id.notif_isha,R.mipmap.volume_on_widget);
        } else {
            remoteViews.setImageViewResource(R.id.notif_isha,R.mipmap.volume_off_widget);
        }

        /* Highlight the upcoming prayer; after Isha, highlight Fajr */

        try {
                    // The branches must stay in prayer order, because the first prayer whose
                    // time is still ahead gets highlighted. Once Isha has passed, the
                    // final branch highlights Fajr again.
                    if(System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.FAJR).getTime()) {
                        // Before Fajr, e.g. at 03:00 with Fajr at 04:50, the Fajr row gets the
                        // shadow colour and the other rows the neutral colour.
                        remoteViews.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.maintab_shadow));
                        remoteViews.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.maghrib_layout , "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));

                        // StyleSpan over the whole string makes the time bold; RemoteViews carries
                        // the span through to the widget's TextView.
                        SpannableString content = new SpannableString(sdf.format(prayerTimes.getPrayTime(PrayersType.FAJR)));
                        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                        remoteViews.setTextViewText(R.id.appwidget_Fajrtext, content);

                        SpannableString prayername = new SpannableString("Fajr");
                        prayername.setSpan(new StyleSpan(Typeface.BOLD), 0, prayername.length(), 0);
                        remoteViews.setTextViewText(R.id.fajrText, prayername);


                    } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ZUHR).getTime()) {
                        // Reached once Fajr has passed but Dhuhr has not, so the Dhuhr row is
                        // shaded and its time and name are bolded.
                        remoteViews.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.dhuhr_layout , "setBackgroundColor", context.getResources().getColor(R.color.maintab_shadow));
                        remoteViews.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));

                        SpannableString content = new SpannableString(sdf.format(prayerTimes.getPrayTime(PrayersType.ZUHR)));
                        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                        remoteViews.setTextViewText(R.id.appwidget_Dhuhrtext, content);

                        SpannableString prayername = new SpannableString("Dhuhr");
                        prayername.setSpan(new StyleSpan(Typeface.BOLD), 0, prayername.length(), 0);
                        remoteViews.setTextViewText(R.id.dhuhrText, prayername);



                    } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ASR).getTime()) {
                        // Reached between Dhuhr and Asr, e.g. at 14:00 with Dhuhr at 12:10 and Asr
                        // at 15:30.
                        remoteViews.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.maintab_shadow));
                        remoteViews.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));

                        SpannableString content = new SpannableString(sdf.format(prayerTimes.getPrayTime(PrayersType.ASR)));
                        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                        remoteViews.setTextViewText(R.id.appwidget_Asrtext, content);

                        SpannableString prayername = new SpannableString("Asr");
                        prayername.setSpan(new StyleSpan(Typeface.BOLD), 0, prayername.length(), 0);
                        remoteViews.setTextViewText(R.id.asrText, prayername);


                    } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime()) {
                        // Reached between Asr and Maghrib, e.g. at 17:00 with Asr at 15:30 and
                        // Maghrib at 18:10.
                        remoteViews.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.maintab_shadow));
                        remoteViews.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));

                        SpannableString content = new SpannableString(sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB)));
                        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                        remoteViews.setTextViewText(R.id.appwidget_Magribtext, content);

                        SpannableString prayername = new SpannableString("Maghrib");
                        prayername.setSpan(new StyleSpan(Typeface.BOLD), 0, prayername.length(), 0);
                        remoteViews.setTextViewText(R.id.maghribText, prayername);


                    } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ISHA).getTime()) {
                        // Reached between Maghrib and Isha, so the Isha row is shaded and bolded.
                        remoteViews.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.maintab_shadow));

                        SpannableString content = new SpannableString(sdf.format(prayerTimes.getPrayTime(PrayersType.ISHA)));
                        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                        remoteViews.setTextViewText(R.id.appwidget_Ishatext, content);

                        SpannableString prayername = new SpannableString("Isha");
                        prayername.setSpan(new StyleSpan(Typeface.BOLD), 0, prayername.length(), 0);
                        remoteViews.setTextViewText(R.id.ishaText, prayername);


                    } else {
                        // Every prayer of the day has passed, so the Fajr row is shaded and bolded
                        // as the next prayer.
                        remoteViews.setInt(R.id.fajr_layout, "setColorFilter", context.getResources().getColor(R.color.maintab_shadow));
                        remoteViews.setInt(R.id.dhuhr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.asr_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.maghrib_layout, "setBackgroundColor", context.getResources().getColor(R.color.white_three));
                        remoteViews.setInt(R.id.isha_layout, "setColorFilter", context.getResources().getColor(R.color.white_three));

                        SpannableString content = new SpannableString(sdf.format(prayerTimes.getPrayTime(PrayersType.FAJR)));
                        content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                        remoteViews.setTextViewText(R.id.appwidget_Fajrtext, content);

                        SpannableString prayername = new SpannableString("Fajr");
                        prayername.setSpan(new StyleSpan(Typeface.BOLD), 0, prayername.length(), 0);
                        remoteViews.setTextViewText(R.id.fajrText, prayername);

                        GregorianCalendar  localCalendarNext = new GregorianCalendar();
                        localCalendarNext.add(Calendar.DAY_OF_MONTH,1);

                        PrayerTimes prayerTimesAdded = new
                                TimeCalculator().
                                        date(localCalendarNext).
                                        location(selectedLat, selectedLng, 0, 0).
                                        timeCalculationMethod(angleCalculationType, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION,false), timeAdjustment).calculateTimes();

                        prayerTimesAdded.setUseSecond(false);

                    }

        } catch (Exception e) {
            // A failure while highlighting leaves the plain times already set and still lets the
            // date, city and click handling below run.
            e.printStackTrace();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date newDate = null;
        try {
            newDate = new Date();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Hijri date is computed from the device's current time and default calendar zone.
        Calendar c = Calendar.getInstance();
        c.setTime(newDate);
        try {
            DateHigri dateHigri = new DateHigri();

            // The stored manual Hijri offset, 0 when unset, is passed through to writeIslamicDate;
            // if that call throws, the date text is simply not set in this update.
            String mDate = DateHigri.writeIslamicDate(c,
                    PreferencesManager.getInstance().getInt("global_hijri_manual", 0), false);

            remoteViews.setTextViewText(R.id.appwidget_Datetext, mDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chosen prayer city wins; otherwise the user's city is used, and an empty label is
        // shown when neither is stored.
        strSelectedCity = PreferencesManager.getInstance().getString("cityPrayer", "");
        if(TextUtils.isEmpty(strSelectedCity)) {
            strSelectedCity = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_CITY, "");
        }
        remoteViews.setTextViewText(R.id.appwidget_location_city, strSelectedCity);

        // Targeting the provider's ComponentName updates every placed instance of PrayerTimeWidget
        // at once.
        ComponentName componentName = new ComponentName(this, PrayerTimeWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // The "From" extra lets MainTabsActivity tell that it was opened from the widget.
        Intent intent = new Intent(context, MainTabsActivity.class);
        intent.putExtra("From", "notifyFrag");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // The widget layout is enabled only when the stored user id passes Utils.validateString;
        // the click intent below is attached either way.
        if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""))) {
            remoteViews.setBoolean(R.id.prayerWidgetLayout, "setEnabled", true);
        } else {
            remoteViews.setBoolean(R.id.prayerWidgetLayout, "setEnabled", false);
        }
        remoteViews.setOnClickPendingIntent(R.id.prayerWidgetLayout, pendingIntent);
        // Sends the finished views; this is the only step that changes what the widget shows.
        appWidgetManager.updateAppWidget(componentName, remoteViews);

    }

    private long  getTime(Date timestamp, String timezoneStr) throws ParseException {
        TimeZone tzInAndroid = TimeZone.getDefault();
        TimeZone tzInPrayer = TimeZone.getTimeZone(timezoneStr);

        long currentTimezoneOffset = tzInAndroid.getOffset(timestamp.getTime());
        long expectedTimezoneOffset = tzInPrayer.getOffset(timestamp.getTime());

        long msFromEpochGmt = timestamp.getTime();
        long msFromGmt = msFromEpochGmt - (currentTimezoneOffset - expectedTimezoneOffset);

        return new Date(msFromGmt).getTime();
    }

}
