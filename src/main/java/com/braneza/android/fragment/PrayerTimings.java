/*
 * Shows today's prayer times for a saved or user location, a countdown to the next prayer, the
 * Gregorian date, an adjusted Islamic date and a notification toggle for each prayer. onCreateView
 * binds every view in initData, then onViewCreated calls initUI. initUI picks the calculation
 * method name and coordinates and calls azan, which computes and prints the times, highlights the
 * next prayer's card and fills the countdown. onStart separately fetches remote config, picks a
 * day adjustment for the location's country and writes the Islamic date. The coordinates in
 * selectedLat and selectedLng are shared state that initUI and the remote-config callback both
 * reload from preferences, and azan highlights cards through performClick, so views and listeners
 * must be bound before azan runs.
 */
package com.braneza.android.fragment;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.azan.PrayerTimes;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.helper.PrayerHelper;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.IslamicDateAdjustment;
import com.braneza.android.services.DateHigri;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.TimezoneMapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * A single onClick serves every clickable view bound in initData: the five prayer cards, their
 * five notification icons, the settings row and the share button.
 */
public class PrayerTimings extends BaseFragment implements View.OnClickListener {
    private final String TAG = PrayerTimings.class.getSimpleName();
    /**
     * tvHourLeft, tvTimLeft, tvMinLeft and tvMinutesLeftLbl together form the countdown that
     * formattedTimeLeft fills, and tvPrayerType names the prayer it counts down to.
     */
    TextView tvPrayerConvention, tvMosquesNearby, tvPrayerType, tvFajrLbl, tvFajrTime, tvDhuhrLbl, tvDhuhrTime, tvAsrLbl,
            tvAsrTime, tvMagribLbl, tvMagribTime, tvIshaLbl, tvIshaTime, tvMinutesLeftLbl, weekday_tv,
            tvDateToday, tvIslamicDate, tvLocationName, tvHourLeft, tvMinLeft, tvTimLeft, tvLocationCity;
    LinearLayout llFajrLayout, llDhuhrLayout, llAsrLayout, llMagribLayout, llIshaLayout, llSettingsPrayer;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Calculation method name read from the "PName" preference; it is passed to
     * AngleCalculationType.valueOf, so it must exactly match a constant name of that enum, and
     * initUI replaces an empty value with "MWL".
     */
    String strName;
    /**
     * Active coordinates, written by initUI and by the remote-config callback in onStart, and read
     * by azan and by both geocoder lookups.
     */
    float selectedLng, selectedLat;
    ImageView tvShareNow, ivFajrNotif, ivDhuhrNotif, ivAsrNotif, ivMagribNotif, ivIshaNotif;
    View mRoot;
    /**
     * Result of the latest azan call for today; null until azan has run once.
     */
    PrayerTimes prayerTimes = null;
    /**
     * Replaced by the list parsed from remote config on each successful fetch in onStart.
     */
    List<IslamicDateAdjustment> islamicDateAdjustments = new ArrayList<>();
    /**
     * Day shift handed to DateHigri.writeIslamicDate; a field, so its value survives between
     * onStart runs.
     */
    int islamicadjustMent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The analytics event below is logged once per fragment creation, not again when the view
        // alone is recreated.
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, PrayerTimings.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.PRAYER_TIMINGS, bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData runs before the view is returned, so every view field is set by the time
        // onViewCreated calls initUI.
        mRoot = inflater.inflate(R.layout.prayertiming_main, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up before initUI, which can trigger card clicks and geocoder work.
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(final View view) {
        // The lookups below go through mRoot, which onCreateView assigns just before calling this
        // method, so it is the same view as the parameter.
        super.initData(view);
        tvPrayerConvention = mRoot.findViewById(R.id.prayer_convention);
        tvPrayerConvention.setTypeface(BraneZaApplication.mSemiboldFont);
        llSettingsPrayer = mRoot.findViewById(R.id.settings_prayer);
        llSettingsPrayer.setOnClickListener(this);

        tvMosquesNearby = mRoot.findViewById(R.id.mosques_nearby);
        tvMosquesNearby.setTypeface(BraneZaApplication.mRegularFont);
        tvShareNow = mRoot.findViewById(R.id.share_now);
        tvShareNow.setOnClickListener(this);
        tvHourLeft = mRoot.findViewById(R.id.Hour_left);
        tvHourLeft.setTypeface(BraneZaApplication.mSemiboldFont);
        tvMinLeft = mRoot.findViewById(R.id.Min_left);
        tvMinLeft.setTypeface(BraneZaApplication.mSemiboldFont);
        tvTimLeft = mRoot.findViewById(R.id.tim_left);
        tvTimLeft.setTypeface(BraneZaApplication.mRegularFont);
        tvMinutesLeftLbl = mRoot.findViewById(R.id.minutes_left);
        tvMinutesLeftLbl.setTypeface(BraneZaApplication.mRegularFont);

        ivFajrNotif = mRoot.findViewById(R.id.fajr_notif_icon);
        // Each notification icon is made visible here whatever the layout declares, and all five
        // share this fragment as their click listener.
        ivFajrNotif.setVisibility(View.VISIBLE);
        ivFajrNotif.setOnClickListener(this);
        ivDhuhrNotif = mRoot.findViewById(R.id.dhuhr_notif_icon);
        ivDhuhrNotif.setVisibility(View.VISIBLE);
        ivDhuhrNotif.setOnClickListener(this);
        ivAsrNotif = mRoot.findViewById(R.id.asr_notif_icon);
        ivAsrNotif.setVisibility(View.VISIBLE);
        ivAsrNotif.setOnClickListener(this);
        ivMagribNotif = mRoot.findViewById(R.id.magrib_notif_icon);
        ivMagribNotif.setVisibility(View.VISIBLE);
        ivMagribNotif.setOnClickListener(this);
        ivIshaNotif = mRoot.findViewById(R.id.isha_notif_icon);
        ivIshaNotif.setVisibility(View.VISIBLE);
        ivIshaNotif.setOnClickListener(this);

        // The card listeners matter beyond taps: azan calls performClick on a card to highlight
        // the next prayer, which reaches onClick only through these listeners.
        llFajrLayout = mRoot.findViewById(R.id.fajrLayout);
        llFajrLayout.setOnClickListener(this);

        llDhuhrLayout = mRoot.findViewById(R.id.dhuhrLayout);
        llDhuhrLayout.setOnClickListener(this);

        llAsrLayout = mRoot.findViewById(R.id.asrLayout);
        llAsrLayout.setOnClickListener(this);

        llMagribLayout = mRoot.findViewById(R.id.magribLayout);
        llMagribLayout.setOnClickListener(this);

        llIshaLayout = mRoot.findViewById(R.id.ishaLayout);
        llIshaLayout.setOnClickListener(this);

        tvFajrTime = mRoot.findViewById(R.id.fajrTime);
        tvFajrTime.setTypeface(BraneZaApplication.mRegularFont);

        tvDhuhrTime = mRoot.findViewById(R.id.dhuhrTime);
        tvDhuhrTime.setTypeface(BraneZaApplication.mRegularFont);

        tvAsrTime = mRoot.findViewById(R.id.asrTime);
        tvAsrTime.setTypeface(BraneZaApplication.mRegularFont);

        tvMagribTime = mRoot.findViewById(R.id.magribTime);
        tvMagribTime.setTypeface(BraneZaApplication.mRegularFont);

        tvIshaTime = mRoot.findViewById(R.id.ishaTime);
        tvIshaTime.setTypeface(BraneZaApplication.mRegularFont);

        tvPrayerType = mRoot.findViewById(R.id.prayer_type);
        tvPrayerType.setTypeface(BraneZaApplication.mRegularFont);
        tvFajrLbl = mRoot.findViewById(R.id.fajr);
        tvFajrLbl.setTypeface(BraneZaApplication.mRegularFont);

        tvDhuhrLbl = mRoot.findViewById(R.id.dhuhr);
        tvDhuhrLbl.setTypeface(BraneZaApplication.mRegularFont);

        tvAsrLbl = mRoot.findViewById(R.id.asr);
        tvAsrLbl.setTypeface(BraneZaApplication.mRegularFont);

        tvMagribLbl = mRoot.findViewById(R.id.magrib);
        tvMagribLbl.setTypeface(BraneZaApplication.mRegularFont);

        tvIshaLbl = mRoot.findViewById(R.id.isha);
        tvIshaLbl.setTypeface(BraneZaApplication.mRegularFont);

        tvDateToday = mRoot.findViewById(R.id.date_today);
        tvDateToday.setTypeface(BraneZaApplication.mRegularFont);

        tvIslamicDate = mRoot.findViewById(R.id.islamic_date);
        tvIslamicDate.setTypeface(BraneZaApplication.mRegularFont);

        weekday_tv = mRoot.findViewById(R.id.weekday_tv);
        weekday_tv.setTypeface(BraneZaApplication.mRegularFont);

        tvLocationName = mRoot.findViewById(R.id.location_name);
        tvLocationName.setTypeface(BraneZaApplication.mRegularFont);
        tvLocationCity = mRoot.findViewById(R.id.location_name_city);
        tvLocationCity.setTypeface(BraneZaApplication.mSemiboldFont);

        // Read once when the view is built, so initUI works from the preference value of that
        // moment; an empty string sends initUI to the "MWL" default.
        strName = PreferencesManager.getInstance().getString("PName", "");
    }

    @Override
    public void initUI() {
        super.initUI();
        // The month name follows the device default locale, giving text such as "05 March 2024" in
        // an English locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        Date date = new Date();
        tvDateToday.setText("" + formatter.format(date));

        SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMMM yyyy");
        try {
            formatter1.parse(formatter.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The weekday label shows the full name of today's day of the week.
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatterWeekDay = new SimpleDateFormat("EEEE");
        weekday_tv.setText(formatterWeekDay.format(today));

        // Both branches load the saved prayer coordinates with the same fallback to the user's own
        // location; they differ only in the method name passed to azan.
        if (!TextUtils.isEmpty(strName)) {
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);

            // (0, 0) is treated as "no saved prayer location", and the user's own coordinates are
            // used instead. Those are stored as strings; when they are missing, the "0" default
            // keeps 0.
            if (selectedLat == 0 && selectedLng == 0) {
                selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "0"));
                selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "0"));
            }

            if (!strName.isEmpty()) {
                try {
                    // azan fills the five time labels, the countdown and the highlighted card; a
                    // ParseException is only printed, leaving those views as the layout set them.
                    azan(strName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                strName = "MWL";
                try {
                    azan(strName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no saved method name, "MWL" is both passed to azan and shown as the convention
            // label below.
            strName = "MWL";
            selectedLat = PreferencesManager.getInstance().getFloat(
                    "latPrayer", 0);
            selectedLng = PreferencesManager.getInstance().getFloat(
                    "lngPrayer", 0);
            if (selectedLat == 0 && selectedLng == 0) {
                selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "0"));
                selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "0"));
            }
            try {
                azan(strName);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The stored method name is shown with underscores turned into spaces, so a stored value
        // "X_Y" is displayed as "X Y".
        if (strName.contains("_")) {
            tvPrayerConvention.setText(strName.replace("_", " "));
        } else {
            tvPrayerConvention.setText(strName);
        }

        // Saved city and state are the fallback text for the two location labels when the reverse
        // geocoding below fails.
        String city = PreferencesManager.getInstance().getString("cityPrayer", "");
        String state = PreferencesManager.getInstance().getString("statePrayer", "");

        List<Address> addresses = null;
        // Requests at most one address for the active coordinates; if the call throws or returns
        // an empty list, the catch leaves city and state at whatever they held when the failure
        // happened.
        Geocoder geocoder = new Geocoder(getMain(), Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(selectedLat, selectedLng, 1);
            city = addresses.get(0).getLocality();
            // Side effect: the geocoded country and city are also written to USER_COUNTRY and
            // USER_CITY for other readers of the preferences.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COUNTRY, addresses.get(0).getCountryName());
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_CITY, city);
            state = addresses.get(0).getAdminArea();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvLocationName.setText(city);
        tvLocationCity.setText(state);

        // Runs last so each notification icon reflects the stored toggle state once the rest of
        // the screen is filled.
        CheckPrayerNotif();
    }

    @Override
    public void setUpToolbar(View view) {
        // Only delegates, so the base class behaviour is unchanged.
        super.setUpToolbar(view);
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Work happens only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            try {
                // The toolbar is hidden when this fragment is the current one, or when the
                // activity reports no current fragment yet; any exception from the activity
                // lookups is printed and ignored.
                if ((getMain().getCurrentFragmentName() instanceof PrayerTimings) || (getMain().getCurrentFragmentName() == null)) {
                    setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), PrayerTimings.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fetch runs on every onStart, so returning to this screen re-reads the Islamic date
        // adjustment list.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Registering with the activity ties the listener to that activity's lifecycle, so it is
        // removed when the activity stops.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(getMain(), new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // On a failed fetch only a toast is shown, and the Islamic date label keeps its
                // previous text.
                if (task.isSuccessful()) {
                    Gson gson = new Gson();
                    // The remote value is expected to be a JSON array of IslamicDateAdjustment
                    // objects; Gson builds the list from it using the TypeToken below.
                    String data = mFirebaseRemoteConfig.getString("CD_ISLAMIC_DATE_ADJUSTMENT");

                    islamicDateAdjustments = gson.fromJson(data, new TypeToken<List<IslamicDateAdjustment>>() {
                    }.getType());

                    // Coordinates are reloaded here with the same zero fallback as initUI, so this
                    // callback does not depend on initUI having run first.
                    selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
                    selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);

                    if (selectedLat == 0 && selectedLng == 0) {
                        selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "0"));
                        selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "0"));
                    }

                    List<Address> addresses = null;
                    Geocoder geocoder = new Geocoder(getMain(), Locale.getDefault());
                    try {
                        addresses = geocoder.getFromLocation(selectedLat, selectedLng, 1);
                        String countryCode = addresses.get(0).getCountryCode();
                        boolean isCountryFound = false;
                        // Matching is case-insensitive on the geocoded country code, and the first
                        // matching entry wins, so later duplicates for the same country are
                        // ignored.
                        for (int i = 0; i < islamicDateAdjustments.size(); i++) {
                            if (countryCode.equalsIgnoreCase(islamicDateAdjustments.get(i).country)) {
                                isCountryFound = true;
                                islamicadjustMent = islamicDateAdjustments.get(i).adjust;
                                break;
                            }
                        }

                        // Fall back to the global adjustment when the country has no entry
                        if (!isCountryFound) {
                            // If the list has neither a country entry nor a "GLOBAL" entry,
                            // islamicadjustMent keeps its earlier value, which is 0 on the first
                            // run.
                            for (int u = 0; u < islamicDateAdjustments.size(); u++) {
                                if (islamicDateAdjustments.get(u).country.equalsIgnoreCase("GLOBAL")) {
                                    islamicadjustMent = islamicDateAdjustments.get(u).adjust;
                                    break;
                                }
                            }
                        }

                        // The Gregorian date label is rewritten here as well, with the same
                        // pattern as initUI.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
                        Date date = new Date();
                        tvDateToday.setText("" + formatter.format(date));

                        // Formatting and then parsing "dd MMMM yyyy" drops the time of day: at
                        // 14:37 today the parsed Date is 00:00 today in the device zone, so the
                        // Islamic date is computed for the start of the day.
                        SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMMM yyyy");
                        Date date1 = null;
                        try {
                            date1 = formatter1.parse(formatter.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date1);
                        new DateHigri();
                        DateHigri.writeIslamicDate(calendar, islamicadjustMent, true);

                        tvIslamicDate = mRoot.findViewById(R.id.islamic_date);
                        tvIslamicDate.setTypeface(BraneZaApplication.mRegularFont);
                        // This call's result is the one shown, with the country or global
                        // adjustment applied to the calendar built above.
                        String islamicDate = DateHigri.writeIslamicDate(calendar, islamicadjustMent, true);
                        // Drops the last eight characters of the returned text; a result shorter
                        // than eight characters throws StringIndexOutOfBoundsException, which the
                        // catch below absorbs, leaving the label unchanged.
                        String islamicDateShort = islamicDate.substring(0, islamicDate.length() - 8);
                        tvIslamicDate.setText(islamicDateShort);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Fetch failures show this fixed English message rather than a string
                    // resource.
                    showToast("Please try again after sometime");
                }
            }
        });
    }

    /**
     * Builds a "GMT+hh:mm" label for the zone's offset at the current instant. For a +5:30 zone,
     * 19800000 ms gives 5 hours and 330 % 60 = 30 minutes, so "GMT+05:30"; for -3:30, -12600000 ms
     * gives "GMT-03:30".
     */
    public String getCurrentTimezoneOffset(TimeZone tz) {

        // The offset is taken at the current time, so daylight saving in force now is included.
        int offsetInMillis = tz.getOffset(
                (GregorianCalendar.getInstance(tz)).getTimeInMillis());

        // Integer division and remainder keep the sign of a negative offset (-210 % 60 is -30), so
        // each part is made positive here and the sign is added separately below.
        String offset = String.format("%02d:%02d",
                Math.abs(offsetInMillis / 3600000),
                Math.abs((offsetInMillis / 60000) % 60));
        // An offset of zero counts as non-negative and yields "GMT+00:00".
        offset = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;
        return offset;
    }

    /**
     * Sets each icon from its stored toggle. Maghrib defaults to on and the other four to off,
     * matching the defaults in the checkPrayerTiming methods, so icon and toggle agree before the
     * user has changed anything.
     */
    private void CheckPrayerNotif() {
        boolean isFajr = PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false);
        if (isFajr)
            ivFajrNotif.setImageResource(R.mipmap.volume_on);
        else
            ivFajrNotif.setImageResource(R.mipmap.volume_off);
        boolean isdhuhr = PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false);
        if (isdhuhr)
            ivDhuhrNotif.setImageResource(R.mipmap.volume_on);
        else
            ivDhuhrNotif.setImageResource(R.mipmap.volume_off);

        boolean isasr = PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false);
        if (isasr)
            ivAsrNotif.setImageResource(R.mipmap.volume_on);
        else
            ivAsrNotif.setImageResource(R.mipmap.volume_off);

        // The true default here must stay in step with checkPrayerTimingMagrib, or the first tap
        // would appear to do nothing.
        boolean ismagrib = PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true);
        if (ismagrib)
            ivMagribNotif.setImageResource(R.mipmap.volume_on);
        else
            ivMagribNotif.setImageResource(R.mipmap.volume_off);

        boolean isisha = PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false);
        if (isisha)
            ivIshaNotif.setImageResource(R.mipmap.volume_on);
        else
            ivIshaNotif.setImageResource(R.mipmap.volume_off);
    }

    /**
     * Every caller in this class uses the static MainTabsActivity instance rather than
     * getActivity(), including the Geocoder, the 24-hour check and the remote-config listener.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the return from the settings screen opened by this
        // fragment.
        super.onResume();
        createService();
    }

    public void createService() {
        // Passes the host activity and false to PrayerHelper.setPrayerPushNotifications; what that
        // flag selects is decided inside PrayerHelper.
        PrayerHelper.setPrayerPushNotifications(getActivity(), false);
    }

    /**
     * Computes today's times for the method name and the active coordinates, prints them in the
     * location's own time zone, then picks the first prayer still ahead of now, highlights its
     * card and shows the time left. After Isha it computes tomorrow's Fajr instead. ParseException
     * is declared, but each display step below catches and prints its own exceptions.
     */
    public void azan(String methodName) throws ParseException {
        final Date now = new Date();
        TimeAdjustment timeAdjustment = new TimeAdjustment();
        // Each manual adjustment is stored as a string and parsed as a double; a missing
        // preference gives "0", which means no shift for that prayer.
        timeAdjustment.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual", "0")));
        timeAdjustment.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual", "0")));
        timeAdjustment.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual", "0")));
        timeAdjustment.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual", "0")));
        timeAdjustment.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual", "0")));
        timeAdjustment.setIsha(Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual", "0")));
        // Enum lookup is exact and case-sensitive, so a name that matches no AngleCalculationType
        // constant throws IllegalArgumentException before anything is displayed.
        final AngleCalculationType angleCalculationType = AngleCalculationType.valueOf(methodName);
        // The zone comes from the coordinates, not the device, so a user in one zone viewing a
        // saved location elsewhere sees that location's local times; an unknown ID makes
        // TimeZone.getTimeZone return GMT.
        String tz = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        final TimeZone timezone = TimeZone.getTimeZone(tz);

        // The method, the stored Asr flag and the adjustments built above are the same three
        // inputs reused for tomorrow's calculation after Isha.
        prayerTimes = new TimeCalculator()
                .date(now, timezone)
                .location(selectedLat, selectedLng, 0.0, 0.0)
                .timeCalculationMethod(angleCalculationType, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), timeAdjustment)
                .calculateTimes();

        prayerTimes.setUseSecond(true);

        final SimpleDateFormat sdf;
        // The pattern follows the device's 12- or 24-hour setting: "h:mm a" gives "5:12 AM", while
        // "HH:mm" gives "05:12".
        if (!DateFormat.is24HourFormat(getMain())) {
            sdf = new SimpleDateFormat("h:mm a");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }
        // Formatting in the location zone keeps the printed times independent of the device zone.
        sdf.setTimeZone(TimeZone.getTimeZone(tz));

        // Each prayer has its own try, so a failure for one prayer leaves the other labels filled.
        try {
            String fajr = sdf.format(prayerTimes.getPrayTime(PrayersType.FAJR));
            // Only the zero-padded 24-hour pattern produces a leading zero: "05:12" becomes "5:12"
            // and "00:30" becomes "0:30", while "12:05" is unchanged.
            if (fajr.startsWith("0")) {
                fajr = fajr.substring(1, fajr.length());
            }
            tvFajrTime.setText(fajr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String dhuhr = sdf.format(prayerTimes.getPrayTime(PrayersType.ZUHR));
            if (dhuhr.startsWith("0")) {
                dhuhr = dhuhr.substring(1, dhuhr.length());
            }
            tvDhuhrTime.setText(dhuhr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String asr = sdf.format(prayerTimes.getPrayTime(PrayersType.ASR));
            if (asr.startsWith("0")) {
                asr = asr.substring(1, asr.length());
            }
            tvAsrTime.setText(asr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String maghrib = sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB));
            if (maghrib.startsWith("0")) {
                maghrib = maghrib.substring(1, maghrib.length());
            }
            tvMagribTime.setText(maghrib);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String isha = sdf.format(prayerTimes.getPrayTime(PrayersType.ISHA));
            if (isha.startsWith("0")) {
                isha = isha.substring(1, isha.length());
            }
            tvIshaTime.setText(isha);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        try {
            long timeLeft;

            // The checks run in day order and the first prayer time still later than now wins. At
            // 13:00 with Fajr 05:00 and Dhuhr 12:30, the Asr branch is taken. Sunrise is never a
            // countdown target.
            if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.FAJR).getTime()) {
                tvPrayerType.setText("FAJR in");
                timeLeft = prayerTimes.getPrayTime(PrayersType.FAJR).getTime() - System.currentTimeMillis();
                formattedTimeLeft(timeLeft);
                // performClick routes through onClick with the card's id, giving the big
                // background, the larger icon and the larger text that onClick sets for the
                // selected card.
                llFajrLayout.performClick();
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ZUHR).getTime()) {
                llDhuhrLayout.performClick();
                tvPrayerType.setText("DHUHR in");
                timeLeft = prayerTimes.getPrayTime(PrayersType.ZUHR).getTime() - System.currentTimeMillis();
                formattedTimeLeft(timeLeft);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ASR).getTime()) {
                llAsrLayout.performClick();
                tvPrayerType.setText("ASR in");
                timeLeft = prayerTimes.getPrayTime(PrayersType.ASR).getTime() - System.currentTimeMillis();
                formattedTimeLeft(timeLeft);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime()) {
                llMagribLayout.performClick();
                tvPrayerType.setText("MAGHRIB in");
                timeLeft = prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime() - System.currentTimeMillis();
                formattedTimeLeft(timeLeft);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ISHA).getTime()) {
                llIshaLayout.performClick();
                tvPrayerType.setText("ISHA in");
                timeLeft = prayerTimes.getPrayTime(PrayersType.ISHA).getTime() - System.currentTimeMillis();
                formattedTimeLeft(timeLeft);

            } else {
                // After Isha: count down to tomorrow's Fajr
                llFajrLayout.performClick();
                // Tomorrow is built from a GregorianCalendar in the device's default zone, one day
                // ahead of now, and is passed without the explicit zone used for today's
                // calculation.
                final GregorianCalendar cal = new GregorianCalendar();
                cal.add(GregorianCalendar.DAY_OF_MONTH, 1);
                PrayerTimes tomorrowTimes = new TimeCalculator()
                        .date(cal)
                        .location(selectedLat, selectedLng, 0.0, 0.0)
                        .timeCalculationMethod(angleCalculationType, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), timeAdjustment)
                        .calculateTimes();

                // Only tomorrow's Fajr instant is read from this result; the five labels above
                // keep today's times.
                tomorrowTimes.setUseSecond(false);
                tvPrayerType.setText("FAJR in");

                try {

                    // At 22:00 with tomorrow's Fajr at 05:00, timeLeft is 7 hours, shown as "7"
                    // "Hrs" and "0" "Min".
                    timeLeft = tomorrowTimes.getPrayTime(PrayersType.FAJR).getTime() - System.currentTimeMillis();
                    formattedTimeLeft(timeLeft);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts the instant by the gap between the device zone and the target zone, both measured at
     * that instant. For example, with the device at GMT+5 and the target at GMT+3, diff is 2 h and
     * the result is 2 h earlier. When both zones are the same, diff is 0 and the instant comes
     * back unchanged.
     */
    private long getTime(Date date, String toZone) throws ParseException {
        TimeZone timeZone1 = TimeZone.getDefault();
        TimeZone timeZone2 = TimeZone.getTimeZone(toZone);

        long diff = timeZone1.getOffset(date.getTime()) - timeZone2.getOffset(date.getTime());

        long epochTime = date.getTime() - diff;

        Date dateO = new Date(epochTime);

        return dateO.getTime();
    }

    /**
     * Splits a positive millisecond span into hours and minutes for the countdown views. 9000000
     * ms is 2 h 30 min, shown as "2" "Hrs" "30" "Mins"; 3700000 ms is 61 min, shown as "1" "Hr"
     * "1" "Min". Seconds never reach the display.
     */
    private void formattedTimeLeft(long timeLeft) {
        // Hours wrap at 24, so a span of 25 hours shows as 1 hour; every countdown azan sets is
        // measured from now to a prayer time.
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(timeLeft) % 24);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(timeLeft) % 60);
        long seconds = (TimeUnit.MILLISECONDS.toSeconds(timeLeft) % 60);

        // The hour views are turned visible again here because the branch below can leave them
        // GONE from an earlier call.
        if (hours != 0) {
            tvHourLeft.setVisibility(View.VISIBLE);
            tvTimLeft.setVisibility(View.VISIBLE);
            // Only values above one take the plural, so both 0 and 1 use "Hr" and "Min".
            if (hours > 1) {
                tvTimLeft.setText("Hrs ");
            } else {
                tvTimLeft.setText("Hr ");
            }

            if (minutes > 1) {
                tvMinutesLeftLbl.setText("Mins ");
            } else {
                tvMinutesLeftLbl.setText("Min ");
            }

            tvHourLeft.setText(hours + "");
            tvMinLeft.setText(minutes + "");

        } else {
            // Under one hour only minutes are shown; 45 minutes gives "45" "Mins", and 0 minutes
            // gives "0" "Min".
            if (minutes > 1) {
                tvMinutesLeftLbl.setText("Mins ");
            } else {
                tvMinutesLeftLbl.setText("Min ");
            }
            // Hiding the hour number and its unit removes their space from the layout instead of
            // leaving a blank gap.
            tvHourLeft.setVisibility(View.GONE);
            tvTimLeft.setVisibility(View.GONE);
            tvMinLeft.setText(minutes + "");
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // Each card case follows the same pattern: the tapped card gets the big background, a
        // margin_30 icon and 18/20 sp label and time, while the other four get the small
        // background, margin_25 icons and 14 sp text. A change to one case has to be mirrored in
        // all five.
        switch (v.getId()) {
            // Reached both from a tap and from azan's performClick when Dhuhr is the next prayer.
            case R.id.dhuhrLayout:
                llFajrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llDhuhrLayout.setBackgroundResource(R.mipmap.prayer_timing_big_bg);
                llAsrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llMagribLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llIshaLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);

                // Layout params are changed in place, so requestLayout is needed for the new icon
                // size to be measured and drawn.
                ivFajrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.requestLayout();

                ivDhuhrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_30);
                ivDhuhrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_30);
                ivDhuhrNotif.requestLayout();

                ivAsrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.requestLayout();

                ivMagribNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.requestLayout();

                ivIshaNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.requestLayout();

                // The selected card's label and time are enlarged here; the other cards are shrunk
                // back so only one card stands out.
                tvDhuhrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvDhuhrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                tvFajrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvFajrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;

            // Asr case: the same resets as the other cards, with the Asr card enlarged.
            case R.id.asrLayout:
                llFajrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llDhuhrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llAsrLayout.setBackgroundResource(R.mipmap.prayer_timing_big_bg);
                llMagribLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llIshaLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);

                ivFajrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.requestLayout();

                ivDhuhrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.requestLayout();

                ivAsrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_30);
                ivAsrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_30);
                ivAsrNotif.requestLayout();

                ivMagribNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.requestLayout();

                ivIshaNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.requestLayout();

                // Asr label and time enlarged; the other four pairs go back to 14 sp.
                tvAsrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvAsrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                tvFajrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvFajrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDhuhrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDhuhrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;

            // Maghrib case: the Maghrib card gets the big background and the margin_30 icon.
            case R.id.magribLayout:
                llFajrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llDhuhrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llAsrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llMagribLayout.setBackgroundResource(R.mipmap.prayer_timing_big_bg);
                llIshaLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);

                ivFajrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.requestLayout();

                ivDhuhrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.requestLayout();

                ivAsrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.requestLayout();

                ivMagribNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_30);
                ivMagribNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_30);
                ivMagribNotif.requestLayout();

                ivIshaNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.requestLayout();

                // Maghrib label and time enlarged; the other four pairs go back to 14 sp.
                tvMagribLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvMagribTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                tvFajrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvFajrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDhuhrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDhuhrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;

            // Isha case, also reached from azan while Isha is the next prayer.
            case R.id.ishaLayout:
                llFajrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llDhuhrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llAsrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llMagribLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llIshaLayout.setBackgroundResource(R.mipmap.prayer_timing_big_bg);

                ivFajrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivFajrNotif.requestLayout();

                ivDhuhrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.requestLayout();

                ivAsrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.requestLayout();

                ivMagribNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.requestLayout();

                ivIshaNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_30);
                ivIshaNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_30);
                ivIshaNotif.requestLayout();

                // Isha label and time enlarged; the other four pairs go back to 14 sp.
                tvIshaLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvIshaTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                tvFajrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvFajrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDhuhrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDhuhrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;

            // Fajr case, reached from azan both before today's Fajr and after Isha, when the
            // countdown targets tomorrow's Fajr.
            case R.id.fajrLayout:
                llFajrLayout.setBackgroundResource(R.mipmap.prayer_timing_big_bg);
                llDhuhrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llAsrLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llMagribLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);
                llIshaLayout.setBackgroundResource(R.mipmap.prayer_timing_small_bg);

                ivFajrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_30);
                ivFajrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_30);
                ivFajrNotif.requestLayout();

                ivDhuhrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivDhuhrNotif.requestLayout();

                ivAsrNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivAsrNotif.requestLayout();

                ivMagribNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivMagribNotif.requestLayout();

                ivIshaNotif.getLayoutParams().height = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.getLayoutParams().width = (int) getResources().getDimension(R.dimen.margin_25);
                ivIshaNotif.requestLayout();


                // Fajr label and time enlarged; the other four pairs go back to 14 sp.
                tvFajrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvFajrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                tvDhuhrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDhuhrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvMagribTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvAsrTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvIshaTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                break;

            // Replaces the main container with the settings screen and pushes a back-stack entry
            // named "PrayerTimings", so Back returns here and onResume runs createService again.
            case R.id.settings_prayer:
                DeenSettings deenSettings = new DeenSettings();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, deenSettings)
                        .addToBackStack("PrayerTimings")
                        .commit();
                break;
            // Sharing needs a stored USER_JSON that passes Utils.validateString; it is parsed into
            // GetUser for the share, and the analytics event is logged only after that call
            // returns.
            case R.id.share_now:
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    Utils.shareBraneZa(new Gson()
                            .fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class), getMain());
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, PrayerTimings.class.getSimpleName());
                    mFirebaseAnalytics.logEvent(FirebaseEventList.SHARE_BRANEZA, bundle);
                }
                break;

            // The five icon cases only flip the stored preference and the icon; they do not
            // recompute times or change which card is highlighted.
            case R.id.fajr_notif_icon:
                checkPrayerTimingFajr(ivFajrNotif);
                break;
            case R.id.dhuhr_notif_icon:
                checkPrayerTimingDhuhr(ivDhuhrNotif);
                break;
            case R.id.asr_notif_icon:
                checkPrayerTimingAsr(ivAsrNotif);
                break;
            case R.id.magrib_notif_icon:
                checkPrayerTimingMagrib(ivMagribNotif);
                break;
            case R.id.isha_notif_icon:
                checkPrayerTimingIsha(ivIshaNotif);
                break;

        }
    }

    /**
     * Flips FAJR_NOTIF and updates the icon to match the new value; a missing preference counts as
     * off, so the first tap turns it on.
     */
    private void checkPrayerTimingFajr(ImageView ivFajrNotif) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false)) {
            ivFajrNotif.setImageResource(R.mipmap.volume_on);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FAJR_NOTIF, true);
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FAJR_NOTIF, false);
            ivFajrNotif.setImageResource(R.mipmap.volume_off);
        }
    }

    /**
     * Same toggle for DHUHR_NOTIF, with a missing value counted as off.
     */
    private void checkPrayerTimingDhuhr(ImageView ivDhuhrNotif) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false)) {
            ivDhuhrNotif.setImageResource(R.mipmap.volume_on);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.DHUHR_NOTIF, true);
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.DHUHR_NOTIF, false);
            ivDhuhrNotif.setImageResource(R.mipmap.volume_off);
        }
    }

    /**
     * Same toggle for ASR_NOTIF; here the icon is set before the preference is written, but the
     * end state is the same.
     */
    private void checkPrayerTimingAsr(ImageView ivAsrNotif) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false)) {
            ivAsrNotif.setImageResource(R.mipmap.volume_on);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_NOTIF, true);
        } else {
            ivAsrNotif.setImageResource(R.mipmap.volume_off);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_NOTIF, false);
        }
    }

    /**
     * Maghrib is the one toggle whose missing value counts as on, so the first tap on a fresh
     * install turns it off, matching the icon CheckPrayerNotif showed.
     */
    private void checkPrayerTimingMagrib(ImageView ivMagribNotif) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true)) {
            ivMagribNotif.setImageResource(R.mipmap.volume_on);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.MAGRIB_NOTIF, true);
        } else {
            ivMagribNotif.setImageResource(R.mipmap.volume_off);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.MAGRIB_NOTIF, false);
        }
    }

    /**
     * Same toggle for ISHA_NOTIF, with a missing value counted as off.
     */
    private void checkPrayerTimingIsha(ImageView ivIshaNotif) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false)) {
            ivIshaNotif.setImageResource(R.mipmap.volume_on);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISHA_NOTIF, true);
        } else {
            ivIshaNotif.setImageResource(R.mipmap.volume_off);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISHA_NOTIF, false);
        }
    }
}
