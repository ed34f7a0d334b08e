package com.braneza.android.fragment;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import com.azan.PrayerTimes;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.TimezoneMapper;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import link.fls.swipestack.SwipeStack;

public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {
    GetUser getUser;
    TextView tvFajrTime, tvDhuhrTime, tvAsrTime, tvMagribTime, tvIshaTime, tv_nextprayer, Hour_left, Min_left, tim_left, tv_time, prayer_type, prayer_convention, tv_locationname, minutes_left;
    PrayerTimes prayerTimes = null;
    String angelName;
    float selectedLat, selectedLng;
    TextView tv_sunrisetime, tv_sunsettime, tv_midnighttime;


    /**
     * Returns between 50 and 99 bars, each from 5 to 54. The clock seed makes the shape differ on
     * every call.
     */
    private int[] createWaveform() {
        Random r = new Random(System.currentTimeMillis());
        int silence = r.nextInt(50) + 50;
        int maxwave = 0;

        int[] waveform = new int[silence];

        for (int i = 0; i < waveform.length; i++) {
            int t = r.nextInt(50) + 5;
            if (t > maxwave) maxwave = t;
            waveform[i] = t;
        }
        return waveform;
    }

    private void setPrayerLocation() {
        if (!TextUtils.isEmpty(PreferencesManager.getInstance().getString("PName", ""))) {
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
            try {
                // Both stored prayer coordinates being zero means none were saved, so the user's
                // own coordinates are used. An empty or bad string throws inside the try and
                // leaves the zeros in place.
                if (selectedLat == 0 && selectedLng == 0) {
                    selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                    selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // angelName must be non-null here, or this throws before any fallback runs. Only an
            // empty value falls through to the sect-based default.
            if (!angelName.isEmpty()) {
                try {
                    prayerTimings(angelName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A "shia" sect, in any letter case, maps to JAFARI. Every other case, including
                // no user or no sect, maps to MWL.
                if (getUser != null && getUser.sects != null) {
                    if (!getUser.sects.equalsIgnoreCase("sunni")) {
                        if (getUser.sects.equalsIgnoreCase("shia")) {
                            angelName = "JAFARI";
                        } else
                            angelName = "MWL";
                    } else
                        angelName = "MWL";
                } else
                    angelName = "MWL";

                try {
                    prayerTimings(angelName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (getUser != null && getUser.sects != null) {
                if (!getUser.sects.equalsIgnoreCase("sunni")) {
                    if (getUser.sects.equalsIgnoreCase("shia")) {
                        angelName = "JAFARI";
                    } else
                        angelName = "MWL";
                } else
                    angelName = "MWL";
            } else
                angelName = "MWL";

            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
            try {
                if (selectedLat == 0 && selectedLng == 0) {
                    selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                    selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
                }
                prayerTimings(angelName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Constant names use underscores, so they are shown with spaces instead.
        if (angelName.contains("_"))
            prayer_convention.setText(angelName.replace("_", " "));
        else prayer_convention.setText(angelName);

        String cityP = PreferencesManager.getInstance().getString("cityPrayer", "");
        String stateP = PreferencesManager.getInstance().getString("statePrayer", "");
        String city = cityP;
        String state = stateP;
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            // A successful lookup replaces the stored city and state and also saves country and
            // city as the user's. With no result, get(0) throws and the stored prayer city and
            // state stay as the label.
            List<Address> addresses = geocoder.getFromLocation(selectedLat, selectedLng, 1);
            city = addresses.get(0).getLocality();
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COUNTRY, addresses.get(0).getCountryName());
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_CITY, city);
            state = addresses.get(0).getAdminArea();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The label is "city, state" when both pass validation, otherwise the city alone,
        // otherwise the state even if it is empty.
        if (Utils.validateString(state) && Utils.validateString(city)) {
            tv_locationname.setText(city + ", " + state);
        } else if (Utils.validateString(city))
            tv_locationname.setText(city);
        else
            tv_locationname.setText(state);

        createService();
    }

    private void prayerTimings(String anglename) {
        Date today = new Date();
        TimeAdjustment jafari_adj = new TimeAdjustment();
        // Manual offsets are stored as strings and default to "0". A non-numeric value throws here
        // and aborts the whole method; every caller catches it.
        jafari_adj.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual", "0")));
        jafari_adj.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual", "0")));
        jafari_adj.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual", "0")));
        jafari_adj.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual", "0")));
        jafari_adj.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual", "0")));
        jafari_adj.setIsha(Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual", "0")));
        // The name must match an AngleCalculationType constant exactly, or valueOf throws before
        // any time is shown.
        AngleCalculationType jj = AngleCalculationType.valueOf(anglename);
        // Times are rendered in the zone of the chosen coordinates, not the device zone, so a
        // remote prayer location shows its own local times.
        String tzid = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        TimeZone tz = TimeZone.getTimeZone(tzid);
        prayerTimes = new TimeCalculator()
                .date(today, tz)
                .location(selectedLat, selectedLng, 0, 0)
                .timeCalculationMethod(jj, (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false)), jafari_adj)
                .calculateTimes();
        prayerTimes.setUseSecond(true);
        SimpleDateFormat sdf = null;
        if (!DateFormat.is24HourFormat(getActivity())) {
            sdf = new SimpleDateFormat("h:mm a");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }
        sdf.setTimeZone(TimeZone.getTimeZone(tzid));
        String fajr = "";
        try {
            fajr = sdf.format(prayerTimes.getPrayTime(PrayersType.FAJR));
            int startCharacter = 0;
            // Strips one leading zero, so "09:05" shows as "9:05". The "h" pattern never starts
            // with a zero, so only the 24-hour format changes.
            if (startCharacter < fajr.length() && fajr.substring(startCharacter, startCharacter + 1).equals("0")) {
                fajr = fajr.substring(startCharacter + 1, fajr.length());
            }
            tvFajrTime.setText(fajr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String dhuhru = sdf.format(prayerTimes.getPrayTime(PrayersType.ZUHR));
            int startCharacter = 0;
            if (startCharacter < dhuhru.length() && dhuhru.substring(startCharacter, startCharacter + 1).equals("0")) {
                dhuhru = dhuhru.substring(startCharacter + 1, dhuhru.length());
            }
            tvDhuhrTime.setText(dhuhru);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String asr = sdf.format(prayerTimes.getPrayTime(PrayersType.ASR));

            int startCharacter = 0;
            if (startCharacter < asr.length() && asr.substring(startCharacter, startCharacter + 1).equals("0")) {
                asr = asr.substring(startCharacter + 1, asr.length());
            }
            tvAsrTime.setText(asr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String magrib = sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB));
            int startCharacter = 0;
            if (startCharacter < magrib.length() && magrib.substring(startCharacter, startCharacter + 1).equals("0")) {
                magrib = magrib.substring(startCharacter + 1, magrib.length());
            }
            tvMagribTime.setText(magrib);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String isha = sdf.format(prayerTimes.getPrayTime(PrayersType.ISHA));
            int startCharacter = 0;
            if (startCharacter < isha.length() && isha.substring(startCharacter, startCharacter + 1).equals("0")) {
                isha = isha.substring(startCharacter + 1, isha.length());
            }
            tvIshaTime.setText(isha);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // next upcoming prayer
        try {
            // Prayers are checked in day order and the first one still ahead wins, so this chain
            // relies on today's times rising from Fajr to Isha.
            if (System.currentTimeMillis() < getTime(prayerTimes.getPrayTime(PrayersType.FAJR), tzid)) {
                StringBuffer sb = new StringBuffer().append("Fajr in ");
                prayer_type.setText("FAJR in");
                tv_time.setText(fajr);
                long difference = getTime(prayerTimes.getPrayTime(PrayersType.FAJR), tzid) - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < getTime(prayerTimes.getPrayTime(PrayersType.ZUHR), tzid)) {
                tv_time.setText(tvDhuhrTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Dhuhr in ");
                prayer_type.setText("DHUHR in");
                long difference = getTime(prayerTimes.getPrayTime(PrayersType.ZUHR), tzid) - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < getTime(prayerTimes.getPrayTime(PrayersType.ASR), tzid)) {
                tv_time.setText(tvAsrTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Asr in ");
                prayer_type.setText("ASR in");
                long difference = getTime(prayerTimes.getPrayTime(PrayersType.ASR), tzid) - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < getTime(prayerTimes.getPrayTime(PrayersType.MAGHRIB), tzid)) {
                tv_time.setText(tvMagribTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Maghrib in ");
                prayer_type.setText("MAGHRIB in");
                long difference = getTime(prayerTimes.getPrayTime(PrayersType.MAGHRIB), tzid) - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < getTime(prayerTimes.getPrayTime(PrayersType.ISHA), tzid)) {
                tv_time.setText(tvIshaTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Isha in ");
                prayer_type.setText("ISHA in");
                long difference = getTime(prayerTimes.getPrayTime(PrayersType.ISHA), tzid) - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else {
                //For the day after
                GregorianCalendar tomorrowCalendar = new GregorianCalendar();
                tomorrowCalendar.add(Calendar.DATE, 1);

                PrayerTimes prayerTimes2 = null;
                prayerTimes2 = new TimeCalculator()
                        .date(tomorrowCalendar)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(jj, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), jafari_adj)
                        .calculateTimes();
                prayerTimes2.setUseSecond(false);
                StringBuffer sb = new StringBuffer().append("Fajr in ");
                prayer_type.setText("FAJR in");
                try {
                    long differenceFajr2 = getTime(prayerTimes2.getPrayTime(PrayersType.FAJR), tzid) - System.currentTimeMillis();
                    formattedTimeLeft(differenceFajr2, sb);
                    String fajr2 = sdf.format(prayerTimes2.getPrayTime(PrayersType.FAJR));

                    int startCharacter2 = 0;
                    if (startCharacter2 < fajr2.length() && fajr2.substring(startCharacter2, startCharacter2 + 1).equals("0")) {
                        fajr2 = fajr2.substring(startCharacter2 + 1, fajr2.length());
                    }

                    tv_time.setText(fajr2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setSun(jj);
    }

    /**
     * Reads the prayerTimes field, so it must run after prayerTimings has filled it; it is called
     * at the end of that method for this reason.
     */
    private void setSun(AngleCalculationType jj) {
        String tzid = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        SimpleDateFormat sdf = null;
        if (!DateFormat.is24HourFormat(getActivity())) {
            sdf = new SimpleDateFormat("h:mmaa");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }
        sdf.setTimeZone(TimeZone.getTimeZone(tzid));
        Date sunrise = prayerTimes.getPrayTime(PrayersType.FAJR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sunrise);
        calendar.add(Calendar.MINUTE, -10);
        sunrise = calendar.getTime();
        String sunrisestr = sdf.format(sunrise);
        tv_sunrisetime.setText(sunrisestr);

        if (jj.equals(AngleCalculationType.JAFARI) || jj.equals(AngleCalculationType.TEHRAN)) {
            String sunsetr = sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB));
            tv_sunsettime.setText(sunsetr);
        } else {
            String sunsetr = sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB));
            tv_sunsettime.setText(sunsetr);
        }

        // midnight is half the span from sunrise to (adjusted) sunset, added to sunset
        Date midnightTime = null;
        if (jj.equals(AngleCalculationType.JAFARI) || jj.equals(AngleCalculationType.TEHRAN)) {
            Date sunrise1 = prayerTimes.getPrayTime(PrayersType.SUNRISE);
            Date sunset = prayerTimes.getPrayTime(PrayersType.MAGHRIB);
            Calendar calendarMidnight = Calendar.getInstance();
            calendarMidnight.setTime(sunset);
            // For JAFARI and TEHRAN, the midnight span ends 12 minutes before Maghrib. Example:
            // Maghrib 18:12 and sunrise 06:00 give 18:00 minus 06:00, so 6 h is added to 18:00 and
            // midnight shows 00:00.
            calendarMidnight.add(Calendar.MINUTE, -12);
            sunset = calendarMidnight.getTime();
            long diff = sunset.getTime() - sunrise1.getTime();

            long midnight = diff / 2;
            // Drops whole days from the half span, so only its time-of-day part is added to
            // sunset; any span under two days passes unchanged. Example: sunrise 06:00 and sunset
            // 18:00 give a 12 h span, so 6 h is added and midnight shows 00:00.
            midnight = midnight - (int) (midnight / 86400000) * 86400000;

            int hours = (int) (midnight / 3600000);
            midnight = midnight - (hours * 3600000);
            // The remainder is under one hour here, so the int cast loses nothing; leftover
            // seconds are dropped rather than rounded.
            int minutes = (int) midnight / 60000;
            calendarMidnight.setTime(sunset);
            calendarMidnight.add(Calendar.HOUR, hours);
            calendarMidnight.add(Calendar.MINUTE, minutes);
            midnightTime = calendarMidnight.getTime();
            String midnightstr = sdf.format(midnightTime);
            tv_midnighttime.setText(midnightstr);
        } else {
            Date sunrise1 = prayerTimes.getPrayTime(PrayersType.SUNRISE);
            Date sunset = prayerTimes.getPrayTime(PrayersType.MAGHRIB);

            long diff = sunset.getTime() - sunrise1.getTime();

            long midnight = diff / 2;
            midnight = midnight - (int) (midnight / 86400000) * 86400000;

            int hours = (int) (midnight / 3600000);
            midnight = midnight - (hours * 3600000);
            int minutes = (int) midnight / 60000;

            Calendar calendarMidnight = Calendar.getInstance();
            calendarMidnight.setTime(sunset);
            calendarMidnight.add(Calendar.HOUR, hours);
            calendarMidnight.add(Calendar.MINUTE, minutes);
            midnightTime = calendarMidnight.getTime();
            String midnightstr = sdf.format(midnightTime);
            tv_midnighttime.setText(midnightstr);
        }
    }

    /**
     * Hours wrap at 24 and seconds are computed but not shown. Example: 3,930,000 ms gives 1 h 5
     * m, shown as "1h 5m".
     */
    private void formattedTimeLeft(long differenceFajr, StringBuffer sb) {
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(differenceFajr) % 24);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(differenceFajr) % 60);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(differenceFajr) % 60;
        if (hours != 0) {
            Hour_left.setVisibility(View.VISIBLE);
            Min_left.setVisibility(View.VISIBLE);
            Hour_left.setText("" + hours);
            Min_left.setText("" + minutes);
            tv_nextprayer.setText(sb.toString() + hours + "h" + " " + minutes + "m");
        } else {
            tv_nextprayer.setText(sb.toString() + minutes + "m");
            // Plural only above one, so both 0 and 1 read "Min".
            if (minutes > 1) {
                minutes_left.setText("Mins ");
            } else
                minutes_left.setText("Min ");
            // With under an hour left, the hour fields are hidden and only minutes remain.
            Hour_left.setVisibility(View.GONE);
            tim_left.setVisibility(View.GONE);
            Min_left.setText("" + minutes);
        }
    }

}
