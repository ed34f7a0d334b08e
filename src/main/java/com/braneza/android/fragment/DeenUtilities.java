/*
 * Runs the deen utilities screen. Nearly all of its content comes from JSON cached in
 * PreferencesManager. initData binds the views and parses that JSON, then a fixed chain of set*
 * methods shows, labels, orders and fills each card; onUserUpdated reruns the same chain once a
 * sect is chosen. Network work goes through DeenUtilitiesPresenter, whose replies come back
 * through the public on* callbacks. Four Handler loops poll audio progress, the blessing counter
 * and pending blessing taps until onDestroyView clears them. Playback status from the shared
 * RadioManager arrives as ExoplayerModel events on EventBus between onStart and onStop.
 */
package com.braneza.android.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.azan.PrayerTimes;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.adapter.Names99Adapter;
import com.braneza.android.model.BlessingCounterModel;
import com.braneza.android.model.CDColorBook;
import com.braneza.android.model.CalendarModel;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.DeenOnBoarding;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.LanguageCode;
import com.braneza.android.model.Names99Model;
import com.braneza.android.model.PrayerRequestList;
import com.braneza.android.model.RadioModel;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.Utilities;
import com.braneza.android.presenters.DeenUtilitiesPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.masoudss.lib.WaveformSeekBar;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import java.util.ArrayList;
import java.util.List;
import link.fls.swipestack.SwipeStack;
import android.content.Intent;
import android.graphics.Point;
import android.view.ViewParent;
import com.braneza.android.WebviewURL;
import com.braneza.android.services.DateHigri;
import com.squareup.picasso.Picasso;
import io.branch.referral.Branch;
import java.util.Calendar;
import org.json.JSONObject;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.braneza.android.dialogs.ReferralHowDialog;
import com.braneza.android.utils.JWTUtil;
import com.google.gson.reflect.TypeToken;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import com.azan.TimeAdjustment;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.braneza.android.views.TimezoneMapper;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import android.net.Uri;
import android.text.Html;
import com.braneza.android.adapter.IslamicCalendarAdapter;
import java.text.ParseException;
import org.greenrobot.eventbus.EventBus;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.adapter.TrendingVideosAdapter;
import com.braneza.android.model.DeenVideos;
import com.braneza.android.utils.FirebaseEventList;
import org.greenrobot.eventbus.Subscribe;
import com.braneza.android.ARActivity;
import com.braneza.android.EventLocation;
import com.braneza.android.SurahActivity;
import com.braneza.android.dialogs.ReferralDialogResized;
import com.braneza.android.dialogs.SignUpDialog;
import java.text.NumberFormat;
import android.app.Dialog;
import android.view.Window;
import com.braneza.android.helper.PrayerHelper;
import android.media.AudioManager;
import android.media.MediaPlayer;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.model.Pages;
import com.braneza.android.model.ReportEmbedded;
import com.braneza.android.utils.FragmentToolbarJ;
import com.google.gson.JsonArray;
import android.graphics.Color;
import android.widget.BaseAdapter;

/**
 * Fragment for the deen utilities screen. It builds every section in onCreateView and runs a
 * one-time first-view check in setUserVisibleHint. On that first view it shows a sect onboarding
 * sheet when no sect is known.
 *
 * Fragment of utility cards. Their vertical order comes from utilities.card_position, and a stored
 * shortcut or a Branch link can scroll straight to one card.
 *
 * Fragment that hosts the deen utility cards: prayer times, azan and 99 names audio, tasbeeh,
 * calendar, moon sighting, blessing counter, prayer requests and referral. Clicks on the bound
 * views are routed to this fragment through View.OnClickListener. Swipes on the prayer request
 * stack are routed through SwipeStackListener.
 *
 * This screen shows the utility sections, each turned on and labelled from the utilities
 * configuration.
 *
 * Fragment with the deen utilities: it reacts to playback status changes and
 * to swipes on the prayer request stack, and it sets up the video, prayer
 * request, azan and tasbeeh parts of the screen.
 *
 * Fragment for the Deen tools screen. Click events on the screen's buttons and icons
 * drive sharing, counters, vibration and sound toggles, media playback and navigation.
 *
 * Fragment holding the tasbeeh counter state, the 99 Names pager with its reciter and language
 * pickers, and the prayer alert toggles.
 *
 * Fragment holding the adapters for the language list, the reciter list, the prayer-request swipe
 * stack and the onboarding slider. The inner adapters read fragment state such as colorBookList,
 * prayerRequestLists, layouts and deenOnBoarding.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {
    /**
     * Large countdown numbers for the next prayer. formattedTimeLeft fills them and hides the hour
     * parts when less than an hour is left.
     */
    TextView Hour_left;
    TextView Min_left;
    /**
     * Tap targets for the three tasbeeh phases, together with allahMax and subhanallahMax.
     * setTasbeeh, the reset click and the sequence dialog set all three to 33, except allahMax,
     * which is 34 in the SHIA sequence.
     */
    int alhamdulillahMax;
    int allahMax;
    /**
     * Method name passed to AngleCalculationType.valueOf. initData reads it from the "PName"
     * preference; when that is empty, setPrayerLocation picks it from the sect: shia gives JAFARI,
     * anything else MWL.
     */
    String angelName;
    /**
     * Reciter choices for the azan card. setAzaan refills it from the shia or sunni list of
     * utilities.azan_voices. AzanAdapter holds this same list, so isSelected flags set on it show
     * as check marks the next time the dialog opens.
     */
    List<CustomerSupport> azanVoices;
    /**
     * Runs the two-second blessing poll. A blessing tap removes only the runnable stored in the
     * runnable field.
     */
    Handler blessingHandler;
    Button btn_addprayer;
    Button btn_seeprayer;
    CardView card_moon;
    List<BlessingCounterModel> counterModelList;
    CardView cv_norequest;
    CardView cv_pass;
    CardView cv_pray;
    /**
     * Parsed from the "cd_deen_onboarding" preference. ViewsSliderAdapter reads entries 0, 1 and 2
     * of its deenonboarding list for the slide texts.
     */
    DeenOnBoarding deenOnBoarding;
    TextView[] dots;
    /**
     * Latest playback status delivered by onEvent. Both progress loops read duration and position
     * from it.
     */
    ExoplayerModel exoplayerModel;
    /**
     * Current user, parsed from the stored USER_JSON; null until that preference holds a value.
     * Its sects field picks the azan voices, videos, tasbeeh sequence, calendar and prayer method.
     * A null sects makes the fragment show the onboarding sheet.
     */
    GetUser getUser;
    /**
     * Runs the once-a-second azan progress loop posted in initData. handler99 runs the matching
     * loop for the 99 names audio.
     */
    Handler handler;
    Handler handler99;
    ImageView img_play;
    boolean isAlhamdTasbeeh;
    /**
     * All three start false. While isAllahTasbeeh is
     * false, a tap falls through to the later phases.
     */
    boolean isAllahTasbeeh;
    boolean isSubhanTasbeeh;
    ImageView ivAsrNotif;
    ImageView ivDhuhrNotif;
    ImageView ivFajrNotif;
    ImageView ivIshaNotif;
    ImageView ivMagribNotif;
    ImageView iv_99_share;
    ImageView iv_Prayer_share;
    ImageView iv_azan_options;
    ImageView iv_azanshare;
    ImageView iv_bgmoon;
    ImageView iv_blessincrement;
    ImageView iv_blessingshare;
    ImageView iv_blessingvibrate;
    ImageView iv_calendar_share;
    ImageView iv_cancel_tutorial;
    ImageView iv_cover_azan;
    ImageView iv_image_tasbeeh;
    ImageButton iv_increment;
    ImageView iv_moon;
    ImageView iv_moon_share;
    LinearLayout iv_names99_options;
    ImageView iv_play99;
    ImageView iv_playazan;
    ImageView iv_prayer_settings;
    ImageView iv_quran;
    ImageView iv_quran_share;
    ImageView iv_refer;
    ImageView iv_reset;
    ImageView iv_tasbeehsetting;
    ImageView iv_tasbeehshare;
    ImageView iv_tasbeehsound;
    ImageView iv_tasbeehvibrate;
    ImageView iv_video_share;
    /**
     * Language options for the 99 names, filled in setPrimaryItems from utilities.names_99.
     * set99Names falls back to its first entry, so it must be filled before set99Names runs.
     */
    List<LanguageCode> languageCodeList;
    LinearLayout layout_99Names;
    LinearLayout layout_azan;
    LinearLayout layout_blessing;
    LinearLayout layout_calendar;
    LinearLayout layout_daily;
    LinearLayout layout_footer;
    RelativeLayout layout_main;
    LinearLayout layout_midnight;
    LinearLayout layout_moon;
    RelativeLayout layout_prayer_tutorial;
    LinearLayout layout_prayerrequest;
    LinearLayout layout_quran;
    RelativeLayout layout_quran_radio;
    LinearLayout layout_refer;
    LinearLayout layout_tasbeeh;
    //for viewpager
    int[] layouts;
    ImageView leftNav;
    LinearLayout live_layout;
    /**
     * Built in onGetPrayerRequest over prayerRequestLists, the same list the swipe callbacks index
     * by position.
     */
    private SwipeStackAdapter mAdapter;
    FirebaseAnalytics mFirebaseAnalytics;
    View mRoot;
    private SwipeStack mSwipeStack;
    /**
     * Holds the onboarding sheet so a second show can be skipped and onUserUpdated can dismiss it.
     */
    BottomSheetDialog mainBottomSheetDialog;
    TextView minutes_left;
    Names99Adapter names99Adapter;
    /**
     * Reciter choices for the 99 names audio. The selected entry's url becomes stream99URL.
     */
    List<CustomerSupport> names99voiceList;
    /**
     * Prayer requests still to show, after removing those the user already prayed for or skipped.
     * Recreated on every onGetPrayerRequest.
     */
    private ArrayList<PrayerRequestList> prayerRequestLists;
    TextView prayer_convention;
    TextView prayer_type;
    /**
     * Created in initData with this fragment, so its results arrive in the public on* methods.
     */
    DeenUtilitiesPresenter presenter;
    WaveformSeekBar progress_99audio;
    ProgressBar progress_99audio_old;
    WaveformSeekBar progress_audio;
    ProgressBar progress_audio_old;
    RelativeLayout qiblaLayout;
    /**
     * Shared player for the radio, azan and 99 names streams. Bound in onResume and unbound in
     * onDestroy.
     */
    RadioManager radioManager;
    /**
     * Remote feature flags for non-premium users. Created only when the "cd_non_premium"
     * preference has a value; checkFRCFlag reads it.
     */
    List<RemoteFeatureList> remoteFeatureLists;
    ImageView rightNav;
    Runnable runnable;
    RecyclerView rv_calendar;
    RecyclerView rv_videos;
    ScrollView scrollview;
    CustomerSupport selectedAzanObj;
    float selectedLat;
    float selectedLng;
    /**
     * Stream urls played by the 99 names, radio and azan buttons. onEvent also needs the matching
     * url to be non-null before it shows a pause icon.
     */
    String stream99URL;
    String streamURL;
    String streamazanURL;
    int subhanallahMax;
    ProgressBar tasbeehBar;
    /**
     * Either "SUNNI" or "SHIA". It picks which tasbeehList entries open and close the cycle and
     * which values a reset restores.
     */
    String tasbeehSequence;
    TextView tim_left;
    TextView tvAsrTime;
    TextView tvDhuhrTime;
    TextView tvFajrTime;
    TextView tvIshaTime;
    TextView tvMagribTime;
    TextView tv_99label;
    TextView tv_azanlabel;
    TextView tv_azantitle;
    TextView tv_blessinglabel;
    TextView tv_buttonHyperlink;
    TextView tv_calendarLabel;
    TextView tv_dailylabel;
    TextView tv_dhikrfooter;
    TextView tv_dhikrheader;
    TextView tv_dhikrlabel1;
    TextView tv_dhikrlabel3;
    TextView tv_footer_1;
    TextView tv_footer_2;
    TextView tv_globalcount;
    TextView tv_hijridate;
    LinearLayout tv_invite_collab;
    TextView tv_languageSetting;
    TextView tv_live_feed;
    TextView tv_locationname;
    TextView tv_midnightLabel;
    TextView tv_midnighttime;
    TextView tv_moonDesc;
    TextView tv_moonTitle;
    TextView tv_moonlabel;
    TextView tv_mycount;
    TextView tv_nextDate;
    TextView tv_nextmoon;
    TextView tv_nextprayer;
    TextView tv_prayerRequest;
    TextView tv_quranlabel;
    TextView tv_referdesc;
    TextView tv_referlabel;
    TextView tv_refertitle;
    TextView tv_request;
    TextView tv_request_desc;
    TextView tv_request_header;
    TextView tv_request_seeall;
    TextView tv_sunriseLabel;
    TextView tv_sunrisetime;
    TextView tv_sunsetLabel;
    TextView tv_sunsettime;
    TextView tv_tasbeehcount;
    TextView tv_tasbeehdesc;
    TextView tv_tasbeehlabel;
    TextView tv_tasbeehtitle;
    TextView tv_time;
    TextView tv_todayDate;
    TextView tv_todaymoon;
    Handler updateblessingHandler;
    /**
     * Parsed from the "deen_utilities" preference in initData. It supplies card order, labels,
     * reciters, tasbeeh entries and moon images to almost every set* method.
     */
    Utilities utilities;
    /**
     * Vibrates for 50 ms on each tasbeeh or blessing tap when the matching vibrate preference is
     * on.
     */
    Vibrator vibe;
    ViewPager vp_99Names;
    /**
     * Taps counted in the current tasbeeh phase; set back to 0 whenever the phase changes.
     */
    int progresstasbeeh = 0;
    /**
     * One-shot switches used by refreshTasbeehCounter. isAllahTasbihChnaged lets the first phase
     * hand over to Alhamdulillah once, and isAlhamdTasbeehChanged lets that phase hand over to the
     * third phase once. The first handover rearms the second switch; restarting the cycle or a
     * reset rearms the first.
     */
    boolean isAllahTasbihChnaged = true;
    boolean isAlhamdTasbeehChanged = true;
    List<CalendarModel> calendarModelList = new ArrayList<>();
    List<Names99Model> names99ModelList = new ArrayList<>();
    List<CDColorBook> colorBookList = new ArrayList<>();
    /**
     * Tell the progress loops and onEvent which card owns the shared player. Each play button sets
     * one flag true and the other false.
     */
    boolean is99NamePlaying = false;
    boolean isAzanPlaying = false;
    /**
     * myCount and globalCount mirror the server's SELF and GLOBAL blessing counts plus local taps.
     * myLocalCount holds taps not yet sent; the ten-second loop flushes it.
     */
    long myCount = 0L;
    long myLocalCount = 0L;
    long globalCount = 0L;
    /**
     * Today's times, computed by prayerTimings. setSun reads the same object, so prayerTimings
     * must run before it.
     */
    PrayerTimes prayerTimes = null;
    String TAG = "DeenUtilities";
    /**
     * Next page to request and page size for prayer requests. onGetPrayerRequest advances
     * pageIndex.
     */
    int pageIndex = 0;
    int pageSize = 25;
    List<RadioModel> mRadioArray = new ArrayList<>();
    List<CustomerSupport> customerSupportList = new ArrayList<>();
    /**
     * Set by onGetPrayerRequest when the server reports pages beyond the one just returned.
     */
    boolean isMorePrayerExist = false;
    /**
     * Stays false until the fragment first becomes visible, so the first-view work in
     * setUserVisibleHint runs once per instance.
     */
    boolean isFragmentLoaded = false;
    /**
     * Sect sent by the onboarding submit; stays "others" unless it is changed before the last Next
     * click.
     * Starts as "others", matching the General option that the slider preselects on bind.
     */
    String mSect = "others";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Built from the application context. It is bound in onResume and unbound in onDestroy.
        radioManager = RadioManager.with(BraneZaApplication.getAppContext());

    }


    /**
     * Runs initData first, because every set* method reads the views and parsed data it stores.
     * setPrimaryItems must come before setLayouts and before the sections that test getVisibility,
     * since it makes cards visible. It also fills languageCodeList and names99voiceList, which
     * set99Names and playback use. onUserUpdated repeats the chain from setPrimaryItems onward.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //init the layout
        mRoot = inflater.inflate(R.layout.layout_deen_utilities, container, false);

        if (!isFragmentLoaded) {
            isFragmentLoaded = false;
        }

        initData(mRoot);

        setPrimaryItems();

        setLayouts();

        setPrayerRequests();

        setVideos();

        setAzaan();

        setTasbeeh();

        setIsmalicCalendar();

        set99Names();

        setMoonHijri();

        setBranch();

        setShareIcon();
        setPrayerLocation();


        return mRoot;
    }

    /**
     * On the first call with the fragment visible, clears "deen_first", follows any stored home
     * shortcut, loads the user if not yet parsed, and asks for a sect when none is known. Every
     * other call, visible or not, rechecks shortcuts and Branch links through setBranch.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFragmentLoaded) {
            PreferencesManager.getInstance().put("deen_first", false);
            if (Utils.validateString(PreferencesManager.getInstance().getString("cd_home_shortcut", ""))) {
                // RedirectToLayout empties the shortcut preference, so the shortcut is followed
                // once.
                RedirectToLayout(PreferencesManager.getInstance().getString("cd_home_shortcut"));
            }
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")) && getUser == null) {
                getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            }

            isFragmentLoaded = true;
            // The sheet is built on getActivity(), so it is only shown while an activity is
            // attached.
            if ((getUser == null || getUser.sects == null) && getActivity() != null) {
                showonBoardingDialog();
            }

        } else {
            setBranch();
        }
    }

    /**
     * Shows the sect picker: three slides inflated from layouts, paged only by the Next button.
     * The sheet cannot be cancelled and stays until onUserUpdated dismisses it.
     */
    private void showonBoardingDialog() {
        // Skips a second sheet when both setUserVisibleHint and onResume ask for one.
        if (mainBottomSheetDialog != null && mainBottomSheetDialog.isShowing()) return;
        mainBottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getMain().getLayoutInflater().inflate(R.layout.dialog_deen_onboarding, null);
        mainBottomSheetDialog.setContentView(view);

        mainBottomSheetDialog.setCancelable(false);

        ViewPager2 viewPager2 = view.findViewById(R.id.viewPager2);
        // Swiping is off, so a sect can only be submitted by walking through every slide with the
        // button.
        viewPager2.setUserInputEnabled(false);
        WormDotsIndicator indicator = view.findViewById(R.id.worm_dots_indicator);

        Button btn_next = view.findViewById(R.id.btn_next);

        ProgressBar loading_spinner = view.findViewById(R.id.loading_spinner);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target index is one past the current page. With three slides: from page 0
                // the target 1 is below 2, so the button reads Next. From page 1 the target 2
                // equals the last index and the button turns to Bismillah. From page 2 the target
                // 3 is past the end, so the spinner replaces the button and the sect is sent.
                int current = viewPager2.getCurrentItem() + 1;
                if (current < layouts.length - 1) {
                    // move to next screen
                    btn_next.setText("Next");
                    viewPager2.setCurrentItem(current);
                } else if (current == layouts.length - 1) {
                    btn_next.setText("Bismillah");
                    viewPager2.setCurrentItem(current);
                } else {
                    loading_spinner.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.GONE);
                    updateSectAPI();
                }
            }

            // Anonymous users send their whole stored user JSON back with "sect" set to mSect.
            // Other users, and a null getUser, send only the sect. onUserUpdated is the public
            // callback that stores an updated user and closes the sheet.
            private void updateSectAPI() {

                if (getUser != null && getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                    JsonObject jsonObject = new JsonParser().parse(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")).getAsJsonObject();

                    jsonObject.remove("sect");
                    jsonObject.addProperty("sect", mSect);
                    presenter.updateAnonUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), jsonObject);

                } else {
                    presenter.updateSectUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), mSect);
                }

            }
        });

        // Assigned before setAdapter, because ViewsSliderAdapter sizes and types its pages from
        // this array.
        layouts = new int[]{
                R.layout.layout_deen_slide_1,
                R.layout.layout_deen_slide_2,
                R.layout.layout_deen_slide_3
        };

        viewPager2.setAdapter(new ViewsSliderAdapter());

        indicator.setViewPager2(viewPager2);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        mainBottomSheetDialog.show();
    }

    /**
     * Stores the returned user, saves its sect under USER_SECT and dismisses the onboarding sheet.
     * It then reruns the section setup so sect-dependent cards (azan voices, videos, tasbeeh
     * sequence, calendar, prayer method) are rebuilt. initData is not rerun, so views and data
     * parsed at the first build are reused. setAzaan here also resets the chosen azan reciter to
     * the first voice of the new list.
     */
    public void onUserUpdated(JsonObject userJsonObject) {
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, userJsonObject.toString());
        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

        PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_SECT, getUser.sects);

        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SECT, getUser.sects);

        mainBottomSheetDialog.dismiss();

        setPrimaryItems();

        setLayouts();

        setPrayerRequests();

        setVideos();

        setAzaan();

        setTasbeeh();

        setIsmalicCalendar();

        set99Names();

        setMoonHijri();

        setBranch();

        setShareIcon();

        setPrayerLocation();

    }

    /**
     * Fills the moon card only when setPrimaryItems made it visible. The day number is the first
     * space-separated token of DateHigri's date string; it picks the moon image and drives the
     * countdown. Tapping the card opens ctaUrl in WebviewURL when one is set.
     */
    private void setMoonHijri()
    {
        if (layout_moon.getVisibility() == View.VISIBLE)
        {
            Picasso.get().load(utilities.moon_hijri.bg_image).into(iv_bgmoon);
            card_moon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.validateString(utilities.moon_hijri.ctaUrl))
                    {
                        Intent intent = new Intent(v.getContext(), WebviewURL.class);
                        intent.putExtra("linkurl",utilities.moon_hijri.ctaUrl);
                        intent.putExtra("TOOLBARTITLE","Astro-Hijri Calendar");
                        v.getContext().startActivity(intent);
                    }

                }
            });
            tv_moonTitle.setText(utilities.moon_hijri.title);
            tv_moonDesc.setText(utilities.moon_hijri.desc);

            Calendar calendar = Calendar.getInstance();
            DateHigri dateHigri = new DateHigri();
            // The stored "global_hijri_manual" offset, 0 by default, goes to both date calls so
            // the day number and the long date agree.
            String array_date[] = dateHigri.writeIslamicDate(calendar, PreferencesManager.getInstance().getInt("global_hijri_manual", 0), false).split(" ");

            // Example: a day token of "12" loads moonimages entry 11 and shows "Day 12" and "18
            // Days". The countdown assumes a 30-day month. moonimages needs at least as many
            // entries as the largest day number.
            int dategradetoday = Integer.parseInt(array_date[0]);
            Picasso.get().load(utilities.moon_hijri.moonimages.get(dategradetoday-1).img).into(iv_moon);
            tv_todayDate.setText("Day " + dategradetoday);
            tv_nextDate.setText((30 - dategradetoday) + " Days");
            String date = dateHigri.writeIslamicDate(calendar, PreferencesManager.getInstance().getInt("global_hijri_manual", 0), true);
            tv_hijridate.setText(date);
        }


    }

    /**
     * Stacks the cards in the order of utilities.card_position by giving each matched card a
     * RelativeLayout BELOW rule. The first entry goes below layout_midnight, and each later card
     * below the last card matched before it. Example: [quran, moon-sighting, footer] puts quran
     * under layout_midnight, the moon card under quran and the footer under the moon card. Ids are
     * compared ignoring case.
     */
    private void setLayouts()
    {
        RelativeLayout.LayoutParams paramsmoon = (RelativeLayout.LayoutParams) layout_moon.getLayoutParams();
        RelativeLayout.LayoutParams paramsblessing = (RelativeLayout.LayoutParams) layout_blessing.getLayoutParams();
        RelativeLayout.LayoutParams paramstasbeeh = (RelativeLayout.LayoutParams) layout_tasbeeh.getLayoutParams();
        RelativeLayout.LayoutParams paramsazan = (RelativeLayout.LayoutParams) layout_azan.getLayoutParams();
        RelativeLayout.LayoutParams paramslive = (RelativeLayout.LayoutParams) live_layout.getLayoutParams();
        RelativeLayout.LayoutParams params99 = (RelativeLayout.LayoutParams) layout_99Names.getLayoutParams();
        RelativeLayout.LayoutParams paramsdaily = (RelativeLayout.LayoutParams) layout_daily.getLayoutParams();
        RelativeLayout.LayoutParams paramsprayer = (RelativeLayout.LayoutParams) layout_prayerrequest.getLayoutParams();
        RelativeLayout.LayoutParams paramsquran = (RelativeLayout.LayoutParams) layout_quran.getLayoutParams();
        RelativeLayout.LayoutParams paramscalendar = (RelativeLayout.LayoutParams) layout_calendar.getLayoutParams();
        RelativeLayout.LayoutParams paramsrefer = (RelativeLayout.LayoutParams) layout_refer.getLayoutParams();
        RelativeLayout.LayoutParams paramsfooter = (RelativeLayout.LayoutParams) layout_footer.getLayoutParams();
        // Id of the card placed most recently, which anchors the next one. An unrecognised entry
        // leaves it unchanged.
        int id = -1;



        for (int i=0; i<utilities.card_position.size();i++)
        {
            if(utilities.card_position.get(i).id.equalsIgnoreCase("moon-sighting"))
            {
                if(i==0)
                {
                    paramsmoon.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsmoon.addRule(RelativeLayout.BELOW, id);
                }
                layout_moon.setLayoutParams(paramsmoon);
                id = layout_moon.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("blessing-counter"))
            {
                if(i==0)
                {
                    paramsblessing.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsblessing.addRule(RelativeLayout.BELOW, id);
                }
                layout_blessing.setLayoutParams(paramsblessing);
                id = layout_blessing.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("tasbih-counter"))
            {
                if(i==0)
                {
                    paramstasbeeh.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramstasbeeh.addRule(RelativeLayout.BELOW, id);
                }
                layout_tasbeeh.setLayoutParams(paramstasbeeh);
                id = layout_tasbeeh.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("azan-voices"))
            {
                if(i==0)
                {
                    paramsazan.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsazan.addRule(RelativeLayout.BELOW, id);
                }
                layout_azan.setLayoutParams(paramsazan);
                id = layout_azan.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("live-feed"))
            {
                if(i==0)
                {
                    paramslive.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramslive.addRule(RelativeLayout.BELOW, id);
                }
                live_layout.setLayoutParams(paramslive);
                id = live_layout.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("99-names"))
            {
                if(i==0)
                {
                    params99.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    params99.addRule(RelativeLayout.BELOW, id);
                }
                layout_99Names.setLayoutParams(params99);
                id = layout_99Names.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("daily-utilities"))
            {
                if(i==0)
                {
                    paramsdaily.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsdaily.addRule(RelativeLayout.BELOW, id);
                }
                layout_daily.setLayoutParams(paramsdaily);
                id = layout_daily.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("quran"))
            {
                if(i==0)
                {
                    paramsquran.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsquran.addRule(RelativeLayout.BELOW, id);
                }
                layout_quran.setLayoutParams(paramsquran);
                id = layout_quran.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("islamic-calendar"))
            {
                if(i==0)
                {
                    paramscalendar.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramscalendar.addRule(RelativeLayout.BELOW, id);
                }
                layout_calendar.setLayoutParams(paramscalendar);
                id = layout_calendar.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("prayer-requests"))
            {
                if(i==0)
                {
                    paramsprayer.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsprayer.addRule(RelativeLayout.BELOW, id);
                }
                layout_prayerrequest.setLayoutParams(paramsprayer);
                id = layout_prayerrequest.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("refer-braneza"))
            {
                if(i==0)
                {
                    paramsrefer.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsrefer.addRule(RelativeLayout.BELOW, id);
                }
                layout_refer.setLayoutParams(paramsrefer);
                id = layout_refer.getId();
            }
            else if(utilities.card_position.get(i).id.equalsIgnoreCase("footer"))
            {
                if(i==0)
                {
                    paramsfooter.addRule(RelativeLayout.BELOW, layout_midnight.getId());
                }
                else
                {
                    paramsfooter.addRule(RelativeLayout.BELOW, id);
                }
                layout_footer.setLayoutParams(paramsfooter);
                id = layout_footer.getId();
            }
        }
    }

    /**
     * Hides every share icon when USER_STATUS is false or missing. INVISIBLE keeps their space, so
     * the card headers do not shift. Nothing in this method shows the icons again.
     */
    private void setShareIcon()
    {
        if(!PreferencesManager.getInstance().getBoolean (PreferencesManager.PrefKey.USER_STATUS, false))
        {
            iv_99_share.setVisibility(View.INVISIBLE);
            iv_calendar_share.setVisibility(View.INVISIBLE);
            iv_moon_share.setVisibility(View.INVISIBLE);
            iv_Prayer_share.setVisibility(View.INVISIBLE);
            iv_quran_share.setVisibility(View.INVISIBLE);
            iv_video_share.setVisibility(View.INVISIBLE);
            iv_azanshare.setVisibility(View.INVISIBLE);
            iv_blessingshare.setVisibility(View.INVISIBLE);
            iv_tasbeehshare.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A stored home shortcut wins. Otherwise, a Branch link whose "~stage" is "5" scrolls to the
     * card named by its "cd_utility" param. JSON errors, such as a stage-5 link without
     * "cd_utility", are caught and printed.
     */
    private void setBranch() {
        JSONObject referringParams = Branch.getInstance().getLatestReferringParams();
        try {
            if(Utils.validateString(PreferencesManager.getInstance().getString("cd_home_shortcut", "")))
            {
                RedirectToLayout(PreferencesManager.getInstance().getString("cd_home_shortcut"));
            }
            else
            {
                if(referringParams.has("~stage"))
                {
                    // equals compares the raw param object, so only the String "5" matches, not
                    // the number 5.
                    if(referringParams.get("~stage").equals("5"))
                    {
                        String link = referringParams.get("cd_utility").toString();
                        RedirectToLayout(link);
                    }
                }
                else if(Utils.validateString(PreferencesManager.getInstance().getString("cd_home_shortcut", "")))
                {
                    RedirectToLayout(PreferencesManager.getInstance().getString("cd_home_shortcut"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls to the card named by link. The ids match those in card_position, except
     * "prayer_timings", which targets layout_main. "refer-braneza", "footer" and unknown values
     * do nothing.
     */
    private void RedirectToLayout(String link)
    {
        // Cleared before the switch, so the shortcut is consumed even when the link matches no
        // case.
        PreferencesManager.getInstance().put("cd_home_shortcut","");
        switch (link)
        {
            case "blessing-counter":
                // Each case posts its scroll to the main thread's queue instead of scrolling
                // inline. getTop is the card's offset within its own parent.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_blessing.getTop());
                    }
                });
                break;
            case "moon-sighting":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_moon.getTop());
                    }
                });
                break;
            case "99-names":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_99Names.getTop());
                    }
                });
                break;
            case "tasbih-counter":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_tasbeeh.getTop());
                    }
                });
                break;
            case "azan-voices":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_azan.getTop());
                    }
                });
                break;
            case "quran":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_quran.getTop());
                    }
                });
                break;
            case "islamic-calendar":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_calendar.getTop());
                    }
                });
                break;
            case "live-feed":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, live_layout.getTop());
                    }
                });
                break;
            case "prayer-requests":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_prayerrequest.getTop());
                    }
                });
                break;
            case "daily-utilities":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_daily.getTop());
                    }
                });
                break;

            case "prayer_timings":
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.smoothScrollTo(0, layout_main.getTop());
                    }
                });
                break;
        }
    }


    private void scrollToView(final ScrollView scrollViewParent, final View view) {
        // Get deep child offset.
        final Point childOffset = new Point();
        getDeepChildOffset(scrollViewParent, view.getParent(), view, childOffset);
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    /**
     * Used to get deep child offset.
     * <p>
     * 1. We need to scroll to child in scrollview, but the child may not the direct child to scrollview.
     * 2. So to get correct child position to scroll, we need to iterate through all of its parent views till the main parent.
     *
     * @param mainParent        Main Top parent.
     * @param parent            Parent.
     * @param child             Child.
     * @param accumulatedOffset Accumulated Offset.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        final ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

    /**
     * Sets each prayer's bell icon from its stored flag. Maghrib defaults to on and the other four
     * to off. The checkPrayerTiming* toggles use the same defaults, so the icon and the first tap
     * agree.
     */
    private void CheckPrayerNotif()
    {
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false)==true)
        {
            ivFajrNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivFajrNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false)==true)
        {
            ivDhuhrNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivDhuhrNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false)==true)
        {
            ivAsrNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivAsrNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true)==true)
        {
            ivMagribNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivMagribNotif.setImageResource(R.mipmap.notif_no_sound);
        }

        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false)==true)
        {
            ivIshaNotif.setImageResource(R.mipmap.notif_sound);
        }
        else
        {
            ivIshaNotif.setImageResource(R.mipmap.notif_no_sound);
        }
    }

    /**
     * Binds every view and click target, parses the cached preference JSON the set* methods rely
     * on, and starts the four Handler loops. onCreateView calls it once per view creation. Each
     * loop keeps posting itself until onDestroyView clears its handler.
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        if(Utils.validateString(PreferencesManager.getInstance().getString("cd_non_premium"))) {
            remoteFeatureLists = new ArrayList<>();
            remoteFeatureLists.addAll(new Gson().fromJson(PreferencesManager.getInstance().getString("cd_non_premium"), new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));
        }
        //FireBase
        Utils.FireBaseAnalytics(mFirebaseAnalytics, DeenUtilities.class.getSimpleName(), "CD_Deen_Utilities_Page");

        String onboardingJson = PreferencesManager.getInstance().getString("cd_deen_onboarding", "");
        // Gson returns null for an empty string, so the slide texts depend on "cd_deen_onboarding"
        // holding JSON.
        deenOnBoarding = new Gson().fromJson(onboardingJson, DeenOnBoarding.class);

        //Midnight setting
        tv_midnightLabel = (TextView) mRoot.findViewById(R.id.tv_midnightLabel);

        //Sunrise & Sunset Label Change
        tv_sunriseLabel = (TextView) mRoot.findViewById(R.id.tv_sunriseLabel);
        tv_sunsetLabel = (TextView) mRoot.findViewById(R.id.tv_sunsetLabel);

        layout_prayer_tutorial =(RelativeLayout)mRoot.findViewById(R.id.layout_prayer_tutorial);
        iv_cancel_tutorial=(ImageView)mRoot.findViewById(R.id.iv_cancel_tutorial);
        iv_cancel_tutorial.setOnClickListener(this);
        tv_request_header=mRoot.findViewById(R.id.tv_request_header);
        tv_request_desc=mRoot.findViewById(R.id.tv_request_desc);
        tv_dhikrlabel1=mRoot.findViewById(R.id.tv_dhikrlabel1);
        tv_dhikrlabel3=mRoot.findViewById(R.id.tv_dhikrlabel3);
        tv_dhikrheader=mRoot.findViewById(R.id.tv_dhikrheader);
        tv_dhikrfooter=mRoot.findViewById(R.id.tv_dhikrfooter);

        layout_midnight = (LinearLayout) mRoot.findViewById(R.id.layout_midnight);
        layout_main = (RelativeLayout) mRoot.findViewById(R.id.layout_main);

        Gson gson = new Gson();

        card_moon = (CardView) mRoot.findViewById(R.id.card_moon);

        // Parsed without a default. The footer support click reads customerSupportList, and the
        // swipe cards check colorBookList for null before coloring.
        customerSupportList = gson.fromJson(PreferencesManager.getInstance().getString("customer_ticket"), new TypeToken<List<CustomerSupport>>() {
        }.getType());
        colorBookList = gson.fromJson(PreferencesManager.getInstance().getString("cd_color_codes"), new TypeToken<List<CDColorBook>>() {}.getType());

        //Quran Radio
        layout_quran_radio = (RelativeLayout) mRoot.findViewById(R.id.layout_quran_radio);
        img_play = (ImageView) mRoot.findViewById(R.id.img_play);
        img_play.setOnClickListener(this);
        String radioJson = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.RADIOJSON, "");
        mRadioArray.clear();
        // Only the first radio entry counts: its active flag shows or hides the Quran radio row,
        // and its url becomes streamURL. A null or empty list leaves the row as inflated.
        mRadioArray = new Gson().fromJson(radioJson, new TypeToken<List<RadioModel>>() {
        }.getType());
        if (mRadioArray != null && mRadioArray.size() > 0) {
            if (mRadioArray.get(0).active) {
                streamURL = mRadioArray.get(0).radiourl;
                layout_quran_radio.setVisibility(View.VISIBLE);
            } else {
                layout_quran_radio.setVisibility(View.GONE);
            }
        }
        qiblaLayout = mRoot.findViewById(R.id.qiblaLayout);
        qiblaLayout.setOnClickListener(this);
        scrollview = (ScrollView) mRoot.findViewById(R.id.scrollview);
        // Copied once here. setPrayerLocation may replace it with a method name chosen from the
        // sect.
        angelName = PreferencesManager.getInstance().getString("PName", "");

        //Prayer Timings
        presenter = new DeenUtilitiesPresenter(this);
        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        prayer_type = (TextView) mRoot.findViewById(R.id.prayer_type);
        Hour_left = (TextView) mRoot.findViewById(R.id.Hour_left);
        tim_left = (TextView) mRoot.findViewById(R.id.tim_left);
        Min_left = (TextView) mRoot.findViewById(R.id.Min_left);
        minutes_left = (TextView) mRoot.findViewById(R.id.minutes_left);
        prayer_convention = (TextView) mRoot.findViewById(R.id.prayer_convention);
        tv_sunrisetime = (TextView) mRoot.findViewById(R.id.tv_sunrisetime);
        tv_sunsettime = (TextView) mRoot.findViewById(R.id.tv_sunsettime);
        tv_midnighttime = (TextView) mRoot.findViewById(R.id.tv_midnighttime);
        tv_locationname = (TextView) mRoot.findViewById(R.id.tv_locationname);
        tv_locationname.setOnClickListener(this);

        //PrayerTimings
        tvFajrTime = (TextView) mRoot.findViewById(R.id.fajrTime);
        tvDhuhrTime = (TextView) mRoot.findViewById(R.id.dhuhrTime);
        iv_prayer_settings = (ImageView) mRoot.findViewById(R.id.iv_prayer_settings);
        iv_prayer_settings.setOnClickListener(this);
        tvAsrTime = (TextView) mRoot.findViewById(R.id.asrTime);
        tv_time = (TextView) mRoot.findViewById(R.id.tv_time);
        tvMagribTime = (TextView) mRoot.findViewById(R.id.magribTime);
        tv_hijridate = (TextView) mRoot.findViewById(R.id.tv_hijridate);
        tvIshaTime = (TextView) mRoot.findViewById(R.id.ishaTime);
        tv_nextprayer = (TextView) mRoot.findViewById(R.id.tv_nextprayer);
        ivFajrNotif = (ImageView) mRoot.findViewById(R.id.fajr_notif_icon);
        ivFajrNotif.setOnClickListener(this);
        ivDhuhrNotif = (ImageView) mRoot.findViewById(R.id.dhuhr_notif_icon);
        ivDhuhrNotif.setOnClickListener(this);
        ivIshaNotif = (ImageView) mRoot.findViewById(R.id.isha_notif_icon);
        ivIshaNotif.setOnClickListener(this);
        ivMagribNotif = (ImageView) mRoot.findViewById(R.id.magrib_notif_icon);
        ivMagribNotif.setOnClickListener(this);
        ivAsrNotif = (ImageView) mRoot.findViewById(R.id.asr_notif_icon);
        ivAsrNotif.setOnClickListener(this);

        //Waveform audio
        progress_audio = (WaveformSeekBar) mRoot.findViewById(R.id.progress_audio);
        // Returning true consumes every touch, so the waveform only displays progress and cannot
        // be used to seek.
        progress_audio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progress_audio_old = (ProgressBar) mRoot.findViewById(R.id.progress_audio_old);
        // API levels above 19 get the waveform bar with a random sample; older ones get the plain
        // ProgressBar. Every later progress update branches the same way.
        if (Build.VERSION.SDK_INT > 19) {
            progress_audio_old.setVisibility(View.GONE);
            progress_audio.setVisibility(View.VISIBLE);
            progress_audio.setSample(createWaveform());
        } else {
            progress_audio_old.setVisibility(View.VISIBLE);
            progress_audio.setVisibility(View.GONE);
        }

        azanVoices = new ArrayList<>();
        languageCodeList = new ArrayList<>();
        names99voiceList = new ArrayList<>();

        utilities = gson.fromJson(PreferencesManager.getInstance().getString("deen_utilities", ""), Utilities.class);
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }
        live_layout = (LinearLayout) mRoot.findViewById(R.id.live_layout);
        // The stack reports swipes and emptiness to this fragment's SwipeStackListener methods.
        mSwipeStack = (SwipeStack) mRoot.findViewById(R.id.swipeStack);
        mSwipeStack.setListener(this);
        cv_norequest = (CardView) mRoot.findViewById(R.id.cv_norequest);
        tv_request_seeall=mRoot.findViewById(R.id.tv_request_seeall);
        tv_request_seeall.setOnClickListener(this);
        tv_request=mRoot.findViewById(R.id.tv_request);
        // The prayer inquiry link shows only when the stored ID token yields a non-null group
        // list.
        if(JWTUtil.getUserGroupsFromIdToken(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_ID_TOKEN, "")) != null)
            tv_request.setVisibility(View.VISIBLE);else tv_request.setVisibility(View.GONE);
        tv_request.setOnClickListener(this);
        tv_live_feed = (TextView) mRoot.findViewById(R.id.tv_live_feed);
        rv_videos = (RecyclerView) mRoot.findViewById(R.id.rv_videos);
        // The video row and, further down, the calendar row scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_videos.setLayoutManager(layoutManager);

        //Azan
        iv_azan_options = (ImageView) mRoot.findViewById(R.id.iv_azan_options);
        iv_azan_options.setOnClickListener(this);
        iv_playazan = (ImageView) mRoot.findViewById(R.id.iv_playazan);
        iv_playazan.setOnClickListener(this);

        //Share
        iv_99_share = (ImageView) mRoot.findViewById(R.id.iv_99_share);
        iv_99_share.setOnClickListener(this);

        iv_tasbeehshare = (ImageView) mRoot.findViewById(R.id.iv_tasbeehshare);
        iv_tasbeehshare.setOnClickListener(this);

        iv_azanshare = (ImageView) mRoot.findViewById(R.id.iv_azanshare);
        iv_azanshare.setOnClickListener(this);

        iv_quran_share = (ImageView) mRoot.findViewById(R.id.iv_quran_share);
        iv_quran_share.setOnClickListener(this);

        iv_video_share = (ImageView) mRoot.findViewById(R.id.iv_video_share);
        iv_video_share.setOnClickListener(this);

        iv_calendar_share = (ImageView) mRoot.findViewById(R.id.iv_calendar_share);
        iv_calendar_share.setOnClickListener(this);

        iv_Prayer_share = (ImageView) mRoot.findViewById(R.id.iv_Prayer_share);
        iv_Prayer_share.setOnClickListener(this);

        iv_cover_azan = (ImageView) mRoot.findViewById(R.id.iv_cover_azan);
        layout_azan = (LinearLayout) mRoot.findViewById(R.id.layout_azan);
        tv_azanlabel = (TextView) mRoot.findViewById(R.id.tv_azanlabel);
        tv_azantitle = (TextView) mRoot.findViewById(R.id.tv_azantitle);

        //Waveform audio 99names
        progress_99audio = (WaveformSeekBar) mRoot.findViewById(R.id.progress_99audio);
        progress_99audio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progress_99audio_old = (ProgressBar) mRoot.findViewById(R.id.progress_99audio_old);
        if (Build.VERSION.SDK_INT > 19) {
            progress_99audio_old.setVisibility(View.GONE);
            progress_99audio.setVisibility(View.VISIBLE);
            progress_99audio.setSample(createWaveform());
        } else {
            progress_99audio_old.setVisibility(View.VISIBLE);
            progress_99audio.setVisibility(View.GONE);
        }


        //Azan Handler
        if (handler == null)
            handler = new Handler();

        // Every second, while the player reports PlaybackStatus_PLAYING and the azan owns it,
        // copies duration and position in whole seconds to the azan bar and zeroes the 99 names
        // bar. Example: 185000 ms and 42000 ms give a max of 185 and a progress of 42. Otherwise
        // it clears the handler's queue, but the runnable then reposts itself, so the check
        // repeats every second until onDestroyView.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (exoplayerModel != null && exoplayerModel.getExoPlayer() != null &&
                        exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && isAzanPlaying) {
                    if (Build.VERSION.SDK_INT > 19) {
                        progress_audio.setMaxProgress((int) exoplayerModel.exoPlayer.getDuration() / 1000);
                        progress_audio.setProgress((int) exoplayerModel.exoPlayer.getCurrentPosition() / 1000);
                        progress_99audio.setProgress(0);
                    } else {
                        progress_audio_old.setMax((int) exoplayerModel.exoPlayer.getDuration() / 1000);
                        progress_audio_old.setProgress((int) exoplayerModel.exoPlayer.getCurrentPosition() / 1000);
                        progress_99audio_old.setProgress(0);
                    }
                } else
                    handler.removeCallbacksAndMessages(null);

                handler.postDelayed(this, 1000);
            }
        });

        //99Name Handler
        if (handler99 == null)
            handler99 = new Handler();

        // Same one-second loop for the 99 names bar. It also zeroes the azan bar, so only the card
        // that owns the player shows progress.
        handler99.post(new Runnable() {
            @Override
            public void run() {
                if (exoplayerModel != null && exoplayerModel.getExoPlayer() != null &&
                        exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && is99NamePlaying) {
                    if (Build.VERSION.SDK_INT > 19) {
                        progress_99audio.setMaxProgress((int) exoplayerModel.exoPlayer.getDuration() / 1000);
                        progress_99audio.setProgress((int) exoplayerModel.exoPlayer.getCurrentPosition() / 1000);
                    } else {
                        progress_99audio_old.setMax((int) exoplayerModel.exoPlayer.getDuration() / 1000);
                        progress_99audio_old.setProgress((int) exoplayerModel.exoPlayer.getCurrentPosition() / 1000);
                    }

                    if (Build.VERSION.SDK_INT > 19) {
                        progress_audio.setProgress(0);
                    } else {
                        progress_audio_old.setProgress(0);
                    }
                } else
                    handler99.removeCallbacksAndMessages(null);

                handler99.postDelayed(this, 1000);
            }
        });


        //Tasbeeh SourceCode
        tv_tasbeehlabel = (TextView) mRoot.findViewById(R.id.tv_tasbeehlabel);
        tv_tasbeehtitle = (TextView) mRoot.findViewById(R.id.tv_tasbeehtitle);
        tv_tasbeehdesc = (TextView) mRoot.findViewById(R.id.tv_tasbeehdesc);
        layout_tasbeeh = (LinearLayout) mRoot.findViewById(R.id.layout_tasbeeh);
        iv_image_tasbeeh = (ImageView) mRoot.findViewById(R.id.iv_image_tasbeeh);
        iv_increment = (ImageButton) mRoot.findViewById(R.id.iv_increment);
        iv_increment.setOnClickListener(this);

        iv_reset = (ImageView) mRoot.findViewById(R.id.iv_reset);
        iv_reset.setOnClickListener(this);

        tasbeehBar = (ProgressBar) mRoot.findViewById(R.id.tasbeehBar);
        tv_tasbeehcount = (TextView) mRoot.findViewById(R.id.tv_tasbeehcount);
        iv_tasbeehsetting = (ImageView) mRoot.findViewById(R.id.iv_tasbeehsetting);
        iv_tasbeehsetting.setOnClickListener(this);

        iv_tasbeehvibrate = (ImageView) mRoot.findViewById(R.id.iv_tasbeehvibrate);
        iv_tasbeehvibrate.setOnClickListener(this);

        iv_tasbeehsound = (ImageView) mRoot.findViewById(R.id.iv_tasbeehsound);
        iv_tasbeehsound.setOnClickListener(this);

        // Vibrate and sound default to on when never set. The click toggles read the same
        // defaults.
        if (PreferencesManager.getInstance().getBoolean("tasbeehvibrate", true))
            iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
        else
            iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));

        if (PreferencesManager.getInstance().getBoolean("tasbeehsound", true))
            iv_tasbeehsound.setImageDrawable(getResources().getDrawable(R.mipmap.sound_on_icon));
        else
            iv_tasbeehsound.setImageDrawable(getResources().getDrawable(R.mipmap.sound_off_icon));

        //Calendar SourceCode
        layout_calendar = (LinearLayout) mRoot.findViewById(R.id.layout_calendar);
        tv_calendarLabel = (TextView) mRoot.findViewById(R.id.tv_calendarLabel);
        rv_calendar = (RecyclerView) mRoot.findViewById(R.id.rv_calendar);
        LinearLayoutManager layoutManagr = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_calendar.setLayoutManager(layoutManagr);

        //99namesSourceCode
        tv_99label = (TextView) mRoot.findViewById(R.id.tv_99label);
        tv_languageSetting = (TextView) mRoot.findViewById(R.id.tv_languageSetting);
        tv_languageSetting.setOnClickListener(this);
        layout_99Names = (LinearLayout) mRoot.findViewById(R.id.layout_99Names);
        vp_99Names = (ViewPager) mRoot.findViewById(R.id.vp_99Names);
        // The arrows are looked up in the view passed in, which is mRoot when onCreateView calls
        // this method.
        leftNav = (ImageView) view.findViewById(R.id.left_nav);
        rightNav = (ImageView) view.findViewById(R.id.right_nav);
        // Steps the pager back one page; on page 0 it stays put.
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = vp_99Names.getCurrentItem();
                if (tab > 0) {
                    tab--;
                    vp_99Names.setCurrentItem(tab);
                } else if (tab == 0) {
                    vp_99Names.setCurrentItem(tab);
                }
            }
        });
        // Asks for the next page. ViewPager clamps an index past the end, and handleVisibility
        // hides this arrow on the last page.
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = vp_99Names.getCurrentItem();
                tab++;
                vp_99Names.setCurrentItem(tab);
            }
        });

        // Every page change refreshes which arrows are shown.
        vp_99Names.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                handleVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int pageScrollState) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        iv_names99_options = (LinearLayout) mRoot.findViewById(R.id.iv_names99_options);
        iv_names99_options.setOnClickListener(this);

        iv_play99 = (ImageView) mRoot.findViewById(R.id.iv_play99);
        iv_play99.setOnClickListener(this);

        //Moon SourceCode
        tv_moonlabel = (TextView) mRoot.findViewById(R.id.tv_moonlabel);

        tv_todaymoon = (TextView) mRoot.findViewById(R.id.tv_todaymoon);
        tv_todayDate = (TextView) mRoot.findViewById(R.id.tv_todayDate);

        tv_nextmoon = (TextView) mRoot.findViewById(R.id.tv_nextmoon);
        tv_nextDate = (TextView) mRoot.findViewById(R.id.tv_nextDate);

        tv_moonTitle = (TextView) mRoot.findViewById(R.id.tv_moonTitle);
        tv_moonDesc = (TextView) mRoot.findViewById(R.id.tv_moonDesc);

        iv_moon = (ImageView) mRoot.findViewById(R.id.iv_moon);

        layout_moon = (LinearLayout) mRoot.findViewById(R.id.layout_moon);

        iv_bgmoon = (ImageView) mRoot.findViewById(R.id.iv_bgmoon);

        //Daily Article
        layout_daily = (LinearLayout) mRoot.findViewById(R.id.layout_daily);
        tv_dailylabel = (TextView) mRoot.findViewById(R.id.tv_dailylabel);

        //Blessing
        iv_blessincrement = (ImageView) mRoot.findViewById(R.id.iv_blessincrement);
        iv_blessincrement.setOnClickListener(this);

        tv_globalcount = (TextView) mRoot.findViewById(R.id.tv_globalcount);
        tv_mycount = (TextView) mRoot.findViewById(R.id.tv_mycount);
        tv_blessinglabel = (TextView) mRoot.findViewById(R.id.tv_blessinglabel);
        layout_blessing = (LinearLayout) mRoot.findViewById(R.id.layout_blessing);

        counterModelList = new ArrayList<>();
        iv_blessingvibrate = (ImageView) mRoot.findViewById(R.id.iv_blessingvibrate);
        iv_blessingvibrate.setOnClickListener(this);
        tv_quranlabel = (TextView) mRoot.findViewById(R.id.tv_quranlabel);
        layout_quran = (LinearLayout) mRoot.findViewById(R.id.layout_quran);

        //Prayer Request
        layout_prayerrequest = (LinearLayout) mRoot.findViewById(R.id.layout_prayerrequest);
        tv_prayerRequest = (TextView) mRoot.findViewById(R.id.tv_prayerRequest);

        tv_quranlabel = (TextView) mRoot.findViewById(R.id.tv_quranlabel);
        iv_quran = (ImageView) mRoot.findViewById(R.id.iv_quran);
        iv_quran.setOnClickListener(this);

        if (PreferencesManager.getInstance().getBoolean("blessingvibrate", true))
            iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
        else
            iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));

        // Reused by every poll to test whether any part of the blessing card is on screen.
        final Rect rect = new Rect();
        if (blessingHandler == null)
            blessingHandler = new Handler();

        // Poll the blessing counter every two seconds while its card is on screen
        blessingHandler.post(runnable = new Runnable() {
            @Override
            public void run() {
                // getGlobalVisibleRect is false when the card is scrolled fully away or hidden, so
                // no request goes out then. The runnable is kept in the runnable field so a
                // blessing tap can remove it.
                if (layout_blessing.getGlobalVisibleRect(rect)) {
                    presenter.GetBlessingCounter();
                }
                blessingHandler.postDelayed(runnable, 2000);
            }
        });

        //UpdateBlessingCounter
        if (updateblessingHandler == null) {
            updateblessingHandler = new Handler();
        }

        // Every ten seconds, sends the taps gathered since the last send as one increment, then
        // zeroes the local tally. Example: three taps within one window send
        // UpdateBlessingCounter(3).
        updateblessingHandler.post(new Runnable() {
            @Override
            public void run() {
                if (myLocalCount > 0) {
                    presenter.UpdateBlessingCounter(myLocalCount);
                    myLocalCount = 0;
                }

                updateblessingHandler.postDelayed(this, 10000);
            }
        });

        // Needs the five bell icons bound above.
        CheckPrayerNotif();

        //prayerRequest
        btn_addprayer=(Button)mRoot.findViewById(R.id.btn_addprayer);
        btn_addprayer.setOnClickListener(this);
        btn_seeprayer=(Button)mRoot.findViewById(R.id.btn_seeprayer);
        btn_seeprayer.setOnClickListener(this);

        cv_pass = (CardView) mRoot.findViewById(R.id.cv_pass);
        cv_pray = (CardView) mRoot.findViewById(R.id.cv_pray);

        iv_blessingshare = (ImageView) mRoot.findViewById(R.id.iv_blessingshare);
        iv_blessingshare.setOnClickListener(this);

        iv_moon_share = (ImageView) mRoot.findViewById(R.id.iv_moon_share);
        iv_moon_share.setOnClickListener(this);

        tv_buttonHyperlink = (TextView) mRoot.findViewById(R.id.tv_buttonHyperlink);
        // Adds an underline to the existing paint flags so the text reads as a link.
        tv_buttonHyperlink.setPaintFlags(tv_buttonHyperlink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_buttonHyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.FireBaseAnalytics(mFirebaseAnalytics, DeenUtilities.class.getSimpleName(), "referral_how_dialog");
                ReferralHowDialog referralHowDialog = new ReferralHowDialog();
                referralHowDialog.show(getActivity().getSupportFragmentManager(), "ReferralHowDialog");
            }
        });

        layout_refer = (LinearLayout) mRoot.findViewById(R.id.layout_refer);
        tv_referlabel = (TextView) mRoot.findViewById(R.id.tv_referlabel);
        tv_refertitle = (TextView) mRoot.findViewById(R.id.tv_refertitle);
        tv_referdesc = (TextView) mRoot.findViewById(R.id.tv_referdesc);
        tv_invite_collab = (LinearLayout) mRoot.findViewById(R.id.tv_invite_collab);
        tv_invite_collab.setOnClickListener(this);
        iv_refer = (ImageView) mRoot.findViewById(R.id.iv_refer);

        layout_footer = (LinearLayout) mRoot.findViewById(R.id.layout_footer);
        tv_footer_1 = (TextView) mRoot.findViewById(R.id.tv_footer_1);
        tv_footer_2 = (TextView) mRoot.findViewById(R.id.tv_footer_2);
    }


    /**
     * Builds a decorative waveform for the seek bars. The length is random from 50 to 99 bars,
     * each bar 5 to 54 high, and the random source is seeded with the current time so each call
     * gives a new shape. It holds no audio data.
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

    /**
     * Chooses the calculation method and coordinates, draws the prayer times, then labels the
     * location and passes notification setup to PrayerHelper. Coordinates come from
     * "latPrayer"/"lngPrayer"; when both are 0, the user's stored latitude and longitude strings
     * are used instead. Runs from onCreateView, onUserUpdated and every onResume.
     */
    private void setPrayerLocation() {
        if (!TextUtils.isEmpty(PreferencesManager.getInstance().getString("PName", ""))) {
            selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
            selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
            try {
                // An empty stored coordinate makes Float.valueOf throw. The catch keeps whatever
                // values were set before the failure.
                if (selectedLat == 0 && selectedLng == 0) {
                    selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                    selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // angelName is the "PName" value copied in initData. The sect-based choice below runs
            // only when that copy is empty.
            if (!angelName.isEmpty()) {
                try {
                    prayerTimings(angelName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // shia maps to JAFARI; sunni, any other sect and a missing user all map to MWL.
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

        // Method names are shown with underscores turned into spaces, for example "A_B" becomes "A
        // B".
        if (angelName.contains("_"))
            prayer_convention.setText(angelName.replace("_", " "));
        else prayer_convention.setText(angelName);

        String city = PreferencesManager.getInstance().getString("cityPrayer", "");
        String state = PreferencesManager.getInstance().getString("statePrayer", "");
        // Reverse-geocodes the chosen coordinates for one address. On success, its locality and
        // admin area replace the stored "cityPrayer"/"statePrayer" values, and the country and
        // city are saved for the user. Any failure, including an empty result list, keeps the
        // stored names.
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(selectedLat, selectedLng, 1);
            city = addresses.get(0).getLocality();
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_COUNTRY, addresses.get(0).getCountryName());
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_CITY, city);
            state = addresses.get(0).getAdminArea();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The label is "city, state" when both are valid, otherwise whichever one is.
        if (Utils.validateString(state) && Utils.validateString(city)) {
            tv_locationname.setText(city + ", " + state);
        } else if (Utils.validateString(city))
            tv_locationname.setText(city);
        else
            tv_locationname.setText(state);

        createService();
    }

    /**
     * Computes today's times for the selected coordinates and method, applying manual per-prayer
     * adjustments from preferences. It fills the five time labels and the next-prayer countdown,
     * then the sun and midnight labels through setSun.
     */
    private void prayerTimings(String anglename) {
        Date today = new Date();
        TimeAdjustment jafari_adj = new TimeAdjustment();
        // Adjustments are stored as strings and parsed as doubles; "0" means no shift. A
        // non-numeric value throws out of this method to its caller's catch.
        jafari_adj.setFajr(Double.parseDouble(PreferencesManager.getInstance().getString("fajr_manual", "0")));
        jafari_adj.setSunrise(Double.parseDouble(PreferencesManager.getInstance().getString("sunrise_manual", "0")));
        jafari_adj.setZuhr(Double.parseDouble(PreferencesManager.getInstance().getString("dhuhr_manual", "0")));
        jafari_adj.setAsr(Double.parseDouble(PreferencesManager.getInstance().getString("asr_manual", "0")));
        jafari_adj.setMaghrib(Double.parseDouble(PreferencesManager.getInstance().getString("magrib_manual", "0")));
        jafari_adj.setIsha(Double.parseDouble(PreferencesManager.getInstance().getString("isha_manual", "0")));
        // Enum.valueOf throws IllegalArgumentException for a name that is not an
        // AngleCalculationType constant; setPrayerLocation catches it.
        AngleCalculationType calculationType = AngleCalculationType.valueOf(anglename);
        // The timezone comes from the coordinates, not the device, and is used for both the
        // calculation and the formatter. Times therefore match the chosen place.
        String tzid = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        TimeZone tz = TimeZone.getTimeZone(tzid);
        // ASR_CALCULATION, false by default, is passed as the Asr flag of the calculation method.
        prayerTimes = new TimeCalculator()
                .date(today, tz)
                .location(selectedLat, selectedLng, 0, 0)
                .timeCalculationMethod(calculationType, (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false)), jafari_adj)
                .calculateTimes();
        prayerTimes.setUseSecond(true);
        SimpleDateFormat sdf = null;
        // Follows the device's 12/24-hour setting. "h:mm a" gives for example "5:12 AM", and
        // "HH:mm" gives "05:12".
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
            // Drops one leading zero, so a 24-hour "05:12" shows as "5:12"; 12-hour output has no
            // zero to drop. Each prayer below repeats this step.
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
            // Walks the prayers in day order and counts down to the first one still ahead of now.
            // Example: at 14:00 with Dhuhr at 12:30 and Asr at 15:45, Fajr and Dhuhr are past, so
            // the card shows "ASR in", Asr's time and 1h 45m. From Dhuhr onward, the time shown is
            // copied from the already formatted label.
            if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.FAJR).getTime()) {
                StringBuffer sb = new StringBuffer().append("Fajr in ");
                prayer_type.setText("FAJR in");
                tv_time.setText(fajr);
                long difference = prayerTimes.getPrayTime(PrayersType.FAJR).getTime() - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ZUHR).getTime()) {
                tv_time.setText(tvDhuhrTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Dhuhr in ");
                prayer_type.setText("DHUHR in");
                long difference = prayerTimes.getPrayTime(PrayersType.ZUHR).getTime() - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ASR).getTime()) {
                tv_time.setText(tvAsrTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Asr in ");
                prayer_type.setText("ASR in");
                long difference = prayerTimes.getPrayTime(PrayersType.ASR).getTime() - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime()) {
                tv_time.setText(tvMagribTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Maghrib in ");
                prayer_type.setText("MAGHRIB in");
                long difference = prayerTimes.getPrayTime(PrayersType.MAGHRIB).getTime() - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else if (System.currentTimeMillis() < prayerTimes.getPrayTime(PrayersType.ISHA).getTime()) {
                tv_time.setText(tvIshaTime.getText().toString());
                StringBuffer sb = new StringBuffer().append("Isha in ");
                prayer_type.setText("ISHA in");
                long difference = prayerTimes.getPrayTime(PrayersType.ISHA).getTime() - System.currentTimeMillis();
                formattedTimeLeft(difference, sb);
            } else {
                //For the day after
                GregorianCalendar tomorrowCalendar = new GregorianCalendar();
                tomorrowCalendar.add(Calendar.DATE, 1);

                PrayerTimes prayerTimes2 = null;
                // After Isha, the countdown targets tomorrow's Fajr, computed with the same
                // coordinates, method and adjustments. Only Fajr is read from this second result.
                prayerTimes2 = new TimeCalculator()
                        .date(tomorrowCalendar)
                        .location(selectedLat, selectedLng, 0, 0)
                        .timeCalculationMethod(calculationType, PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_CALCULATION, false), jafari_adj)
                        .calculateTimes();
                prayerTimes2.setUseSecond(false);
                StringBuffer sb = new StringBuffer().append("Fajr in ");
                prayer_type.setText("FAJR in");
                try {
                    long differenceFajr2 = prayerTimes2.getPrayTime(PrayersType.FAJR).getTime() - System.currentTimeMillis();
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
        setSun(calculationType);
    }

    /**
     * Fills the sunrise, sunset and midnight labels from the prayerTimes that prayerTimings
     * computed, in the coordinates' timezone and the device's clock style. "h:mmaa" gives for
     * example "6:00PM".
     */
    private void setSun(AngleCalculationType calculationType) {
        String tzid = TimezoneMapper.latLngToTimezoneString(selectedLat, selectedLng);
        SimpleDateFormat sdf = null;
        if (!DateFormat.is24HourFormat(getActivity())) {
            sdf = new SimpleDateFormat("h:mmaa");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }
        sdf.setTimeZone(TimeZone.getTimeZone(tzid));
        // The sunrise label shows Fajr minus ten minutes; the sunset label below shows Maghrib.
        Date sunrise = prayerTimes.getPrayTime(PrayersType.FAJR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sunrise);
        calendar.add(Calendar.MINUTE, -10);
        sunrise = calendar.getTime();
        String sunrisestr = sdf.format(sunrise);
        tv_sunrisetime.setText(sunrisestr);

        if (calculationType.equals(AngleCalculationType.JAFARI) || calculationType.equals(AngleCalculationType.TEHRAN)) {
            String sunsetr = sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB));
            tv_sunsettime.setText(sunsetr);
        } else {
            String sunsetr = sdf.format(prayerTimes.getPrayTime(PrayersType.MAGHRIB));
            tv_sunsettime.setText(sunsetr);
        }

        // midnight is half the night, from (adjusted) sunset to the next sunrise, added to sunset
        Date midnightTime = null;
        // JAFARI and TEHRAN first move sunset to 12 minutes before Maghrib. Example: SUNRISE 06:00
        // and Maghrib 18:12 give a sunset of 18:00, so 12 h of day and 12 h of night. Half the
        // night, 6 h, is added to sunset, giving a midnight of 00:00.
        if (calculationType.equals(AngleCalculationType.JAFARI) || calculationType.equals(AngleCalculationType.TEHRAN)) {
            Date sunrise1 = prayerTimes.getPrayTime(PrayersType.SUNRISE);
            Date sunset = prayerTimes.getPrayTime(PrayersType.MAGHRIB);
            Calendar calendarMidnight = Calendar.getInstance();
            calendarMidnight.setTime(sunset);
            calendarMidnight.add(Calendar.MINUTE, -12);
            sunset = calendarMidnight.getTime();
            long diff = sunset.getTime() - sunrise1.getTime();

            // Night length is one day minus the daylight span. The next line keeps the half-night
            // under a day, and it is then split into whole hours and leftover minutes before being
            // added to sunset.
            long midnight = (86400000L - diff) / 2;
            midnight = midnight - (int) (midnight / 86400000) * 86400000;

            int hours = (int) (midnight / 3600000);
            midnight = midnight - (hours * 3600000);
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

            // Other methods use Maghrib itself as sunset. Example: SUNRISE 05:30 and Maghrib 19:30
            // give 14 h of day and 10 h of night. Half the night, 5 h, is added, so midnight is
            // 00:30.
            long midnight = (86400000L - diff) / 2;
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
     * Splits the time left into hours (mod 24) and minutes (mod 60), for both the big counter and
     * the one-line summary that starts with sb. Example: 6,300,000 ms is 1 h 45 m, giving
     * Hour_left "1", Min_left "45" and "Asr in 1h 45m". Under an hour, the hour views are hidden
     * and the unit reads "Mins " for more than one minute, else "Min ". Example: 540,000 ms shows
     * "9" and "Asr in 9m".
     */
    private void formattedTimeLeft(long differenceFajr, StringBuffer sb) {
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(differenceFajr) % 24);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(differenceFajr) % 60);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(differenceFajr) % 60;
        if (hours != 0) {
            Hour_left.setVisibility(View.VISIBLE);
            tim_left.setVisibility(View.VISIBLE);
            Min_left.setVisibility(View.VISIBLE);
            Hour_left.setText("" + hours);
            Min_left.setText("" + minutes);
            tv_nextprayer.setText(sb.toString() + hours + "h" + " " + minutes + "m");
        } else {
            tv_nextprayer.setText(sb.toString() + minutes + "m");
            if (minutes > 1) {
                minutes_left.setText("Mins ");
            } else
                minutes_left.setText("Min ");
            Hour_left.setVisibility(View.GONE);
            tim_left.setVisibility(View.GONE);
            Min_left.setText("" + minutes);
        }
    }

    // shifts the date by the offset between the default time zone and the given one
    private long getTime(Date date, String timeZoneId) throws ParseException {
        TimeZone defaultZone = TimeZone.getDefault();
        TimeZone targetZone = TimeZone.getTimeZone(timeZoneId);
        long defaultOffset = defaultZone.getOffset(date.getTime());
        long targetOffset = targetZone.getOffset(date.getTime());
        long shifted = date.getTime() - (defaultOffset - targetOffset);
        return new Date(shifted).getTime();
    }

    /**
     * Loads the names and color lists and attaches a Names99Adapter for the stored language.
     * Without one it falls back to the first entry of languageCodeList; setPrimaryItems has
     * normally stored that default already. Runs only when the 99 names card is visible.
     */
    private void set99Names(){
        if(layout_99Names.getVisibility()==View.VISIBLE){
            Gson gson = new Gson();
            names99ModelList = gson.fromJson(PreferencesManager.getInstance().getString("cd_99_names"), new TypeToken<List<Names99Model>>() {}.getType());
            colorBookList = gson.fromJson(PreferencesManager.getInstance().getString("cd_color_codes"), new TypeToken<List<CDColorBook>>() {}.getType());
            String json = PreferencesManager.getInstance().getString("names99_lang","");
            LanguageCode languageCode;
            if(Utils.validateString(json)){
                languageCode = gson.fromJson(json,LanguageCode.class);
            }else {
                languageCode = languageCodeList.get(0);
            }
            names99Adapter = new Names99Adapter(getActivity(),names99ModelList,languageCode.iso_code);
            vp_99Names.setAdapter(names99Adapter);
            handleVisibility();
        }
    }
    // select islamic calendar according to user Preference
    private void setIsmalicCalendar(){
        // Reads its own "islamiccalendar" preference into a local Utilities that shadows the
        // field. The list is rebuilt on every call, so a sect change swaps the whole calendar.
        calendarModelList = new ArrayList<>();
        if(layout_calendar.getVisibility()==View.VISIBLE) {
            String userJson = PreferencesManager.getInstance().getString("islamiccalendar");
            Gson gson = new Gson();
            Utilities utilities = gson.fromJson(userJson, Utilities.class);
            // choose the calendar by user sect
            if (getUser == null || getUser.sects == null || getUser.sects.equalsIgnoreCase("sunni")) {
                // Only shia picks shiaCalendar; sunni, other sects and a missing user all get
                // sunniCalendar.
                calendarModelList.addAll(utilities.islamicCalendar.sunniCalendar);
            } else if (getUser.sects.equalsIgnoreCase("shia")) {
                calendarModelList.addAll(utilities.islamicCalendar.shiaCalendar);
            } else {
                calendarModelList.addAll(utilities.islamicCalendar.sunniCalendar);
            }
            IslamicCalendarAdapter islamicCalendarAdapter = new IslamicCalendarAdapter(getActivity(), calendarModelList);
            rv_calendar.setAdapter(islamicCalendarAdapter);
        }
    }

    /**
     * Shows and labels each card whose primaryCTAs entry is active, matching ids ignoring case. It
     * then sets items that later steps rely on: the Quran image, a first blessing fetch, the 99
     * names language and reciter defaults, the empty prayer-request texts, and the sunrise, sunset
     * and midnight labels. Inactive entries are skipped rather than hidden, so a card already
     * visible stays visible.
     */
    private void setPrimaryItems() {
        // set layouts
        for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
            if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("tasbih-counter")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_tasbeeh.setVisibility(View.VISIBLE);
                    tv_tasbeehlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("islamic-calendar")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_calendar.setVisibility(View.VISIBLE);
                    tv_calendarLabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("99-names")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_99Names.setVisibility(View.VISIBLE);
                    tv_99label.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("moon-sighting")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_moon.setVisibility(View.VISIBLE);
                    tv_moonlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("daily-utilities")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_daily.setVisibility(View.VISIBLE);
                    tv_dailylabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("blessing-counter")) {
                // The blessing card also takes its header, footer and two extra labels from its
                // entry.
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_blessing.setVisibility(View.VISIBLE);
                    tv_blessinglabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                    tv_dhikrheader.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).secheader);
                    tv_dhikrfooter.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).secfooter);
                    tv_dhikrlabel1.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label1);
                    tv_dhikrlabel3.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label3);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("quran")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_quran.setVisibility(View.VISIBLE);
                    tv_quranlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("prayer-requests")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_prayerrequest.setVisibility(View.VISIBLE);
                    tv_prayerRequest.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("refer-braneza")) {
                // The referral card takes its title, description and image url from its entry.
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_refer.setVisibility(View.VISIBLE);
                    tv_referlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                    tv_refertitle.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).title);
                    tv_referdesc.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).desc);
                    Picasso.get().load(utilities.deenUtilitiesModel.primaryCTAs.get(i).imgurl).into(iv_refer);
                }
            } else if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("footer")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_footer.setVisibility(View.VISIBLE);
                    tv_footer_1.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                    tv_footer_2.setText(Html.fromHtml(utilities.deenUtilitiesModel.primaryCTAs.get(i).desc));
                    // Opens the first CUSTOMER_SUPPORT entry of customerSupportList. An external
                    // url goes to an ACTION_VIEW intent; any other opens in WebViewActivity with a
                    // title.
                    tv_footer_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int j = 0; j < customerSupportList.size(); j++) {
                                if (customerSupportList.get(j).id.equalsIgnoreCase("CUSTOMER_SUPPORT")) {
                                    if (customerSupportList.get(j).isExt) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(customerSupportList.get(j).url));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("URL",customerSupportList.get(j).url);
                                        intent.putExtra("title","Can i help you?");
                                        startActivity(intent);
                                    }
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        }

        // set sub items
        Picasso.get().load(utilities.quran.imgPath).into(iv_quran);
        // Fetches the blessing counts once now instead of waiting for the two-second poll.
        presenter.GetBlessingCounter();

        // 99 Names
        languageCodeList.clear();
        languageCodeList.addAll(utilities.names_99.languageCodeList);
        // A stored language is marked selected by matching iso_code. With none stored, the first
        // language becomes the default and is saved, so set99Names and the language dialog agree.
        String json = PreferencesManager.getInstance().getString("names99_lang","");
        if(Utils.validateString(json)){
            LanguageCode languageCode;
            Gson gson = new Gson();
            languageCode = gson.fromJson(json,LanguageCode.class);
            for(int i=0;i<languageCodeList.size();i++){
                if(languageCode.iso_code.equalsIgnoreCase(languageCodeList.get(i).iso_code)){
                    languageCodeList.get(i).isSelected = true;
                    tv_languageSetting.setText(languageCodeList.get(i).language);
                    break;
                }
            }
        }else
        {
            // set the default language
            languageCodeList.get(0).isSelected=true;
            Gson gson = new Gson();
            String json1 = gson.toJson(languageCodeList.get(0));
            PreferencesManager.getInstance().put("names99_lang",json1);
            tv_languageSetting.setText(languageCodeList.get(0).language);
        }

        // 99 names stream
        names99voiceList.clear();
        names99voiceList.addAll(utilities.names_99.names99voiceList);
        // The stored reciter is matched by url and every other entry is unselected; stream99URL is
        // set only when a match exists. With none stored, the first reciter is saved, selected and
        // used as the stream.
        if(Utils.validateString(PreferencesManager.getInstance().getString("name99_voice",""))){
            CustomerSupport names99voice = new Gson().fromJson(PreferencesManager.getInstance().getString("name99_voice",""),CustomerSupport.class);
            for(int i=0;i<names99voiceList.size();i++){
                if(names99voice.url.equalsIgnoreCase(names99voiceList.get(i).url)){
                    names99voiceList.get(i).isSelected=true;
                    stream99URL = names99voiceList.get(i).url;
                }else{
                    names99voiceList.get(i).isSelected=false;
                }
            }
        }else
        {
            // set the default voice
            Gson gson = new Gson();
            String json1 = gson.toJson(names99voiceList.get(0));
            PreferencesManager.getInstance().put("name99_voice",json1);
            names99voiceList.get(0).isSelected=true;
            stream99URL = names99voiceList.get(0).url;
        }

        // set prayer request
        for(int i=0;i<utilities.prayerRequest.labels.size();i++){
            // Only the "norequest" entry is used, for the header and text of the empty
            // prayer-request card.
            if(utilities.prayerRequest.labels.get(i).id.equalsIgnoreCase("norequest")){
                tv_request_header.setText(utilities.prayerRequest.labels.get(i).secheader);
                tv_request_desc.setText(utilities.prayerRequest.labels.get(i).label);
            }
        }

        // set special prayer
        for(int i=0;i<utilities.layout_special_prayer.size();i++){
            if(utilities.layout_special_prayer.get(i).id.equalsIgnoreCase("sunrise")){
                tv_sunriseLabel.setText(utilities.layout_special_prayer.get(i).label);
            }else if(utilities.layout_special_prayer.get(i).id.equalsIgnoreCase("sunset")){
                tv_sunsetLabel.setText(utilities.layout_special_prayer.get(i).label);
            }else if(utilities.layout_special_prayer.get(i).id.equalsIgnoreCase("midnight")){
                tv_midnightLabel.setText(utilities.layout_special_prayer.get(i).label);
            }
        }
    }

    /**
     * Hides the left arrow on the first page and the right arrow on the last. INVISIBLE keeps each
     * arrow's space, so the pager does not shift.
     */
    private void handleVisibility() {
        if (isFirstPage()) {
            leftNav.setVisibility(View.INVISIBLE);
        } else {
            leftNav.setVisibility(View.VISIBLE);
        }

        if (isLastPage()) {
            rightNav.setVisibility(View.INVISIBLE);
        } else {
            rightNav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the adapter's count, so it is reached only after set99Names or the language dialog has
     * attached an adapter.
     */
    private boolean isLastPage() {
        return vp_99Names.getCurrentItem() == vp_99Names.getAdapter().getCount() - 1;
    }

    private boolean isFirstPage() {
        return vp_99Names.getCurrentItem() == 0;
    }

    /**
     * onEvent receives playback updates only while registered, between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Stops all four repeating loops. Without this they would keep reposting and touching views of
     * a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        handler99.removeCallbacksAndMessages(null);
        blessingHandler.removeCallbacksAndMessages(null);
        updateblessingHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Releases the RadioManager binding made in onResume.
     */
    @Override
    public void onDestroy() {
        radioManager.unbind();
        super.onDestroy();
    }

    /**
     * Asks for a sect again whenever the visible fragment resumes without one. It also
     * recalculates the prayer times, so they reflect preferences changed while away, binds the
     * player and hides the toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(getUserVisibleHint()){
            if(getUser==null || getUser.sects==null){
                if(getActivity()!=null){
                    showonBoardingDialog();
                }
            }
        }

        setPrayerLocation();
        radioManager.bind();
        reflectToToolbar();
    }

    /**
     * Keeps the latest playback status for the progress loops and sets each play button's icon.
     * One player serves every stream, so a card shows pause only when the status is PLAYING and
     * that card owns the player: isAzanPlaying for the azan, is99NamePlaying for the 99 names, and
     * isRadio for the radio. An ERROR status shows the no-stream toast.
     */
    @Subscribe
    public void onEvent(ExoplayerModel exoplayerModel) {
        this.exoplayerModel = exoplayerModel;

        switch (exoplayerModel.getStatus()) {
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_ERROR":
                showToast(R.string.no_stream);
                break;
        }


        if (exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && streamazanURL != null && isAzanPlaying) {
            iv_playazan.setImageResource(R.mipmap.pause_audio_btn);
        }else
            iv_playazan.setImageResource(R.mipmap.play_audio_btn);

        if (exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && stream99URL != null && is99NamePlaying) {
            iv_play99.setImageResource(R.mipmap.pause_audio_btn);
        }else
            iv_play99.setImageResource(R.mipmap.play_audio_btn);

        if ((exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING")) && streamURL != null && exoplayerModel.isRadio())
            img_play.setImageResource(R.mipmap.pause_audio_btn);
        else
            img_play.setImageResource(R.mipmap.play_audio_btn);
    }

    /**
     * Fills the video row with shiaVideos for shia users and sunniVideos for everyone else.
     */
    private void setVideos() {

        String data = PreferencesManager.getInstance().getString("cd_deen_videos");
        Gson gson = new Gson();
        DeenVideos videos = gson.fromJson(data, DeenVideos.class);

        if(getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")){
            if(getUser.sects.equalsIgnoreCase("shia")){
                TrendingVideosAdapter model_recent = new TrendingVideosAdapter(getActivity(),videos.shiaVideos);
                rv_videos.setAdapter(model_recent);
            }else{
                TrendingVideosAdapter model_recent = new TrendingVideosAdapter(getActivity(),videos.sunniVideos);
                rv_videos.setAdapter(model_recent);
            }
        }else{
            TrendingVideosAdapter model_recent = new TrendingVideosAdapter(getActivity(),videos.sunniVideos);
            rv_videos.setAdapter(model_recent);
        }

        // The live-feed card's visibility and label are set here, not in setPrimaryItems.
        for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
            if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("live-feed")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    live_layout.setVisibility(View.VISIBLE);
                    tv_live_feed.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            }
        }
    }

    /**
     * Requests one page of pageSize requests at the current pageIndex. onGetPrayerRequest handles
     * the reply and may call this again for the next page.
     */
    private void setPrayerRequests() {

        presenter.getPrayerRequest(pageIndex, pageSize);
    }

    /**
     * Shows the azan card if its entry is active, fills azanVoices for the user's sect, and makes
     * the first voice current. That voice sets the title, streamazanURL, the cover and the stored
     * "azan_reciter", and is marked selected.
     */
    private void setAzaan() {

        azanVoices.clear();

        for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
            if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("azan-voices")) {
                if (utilities.deenUtilitiesModel.primaryCTAs.get(i).active) {
                    layout_azan.setVisibility(View.VISIBLE);
                    tv_azanlabel.setText(utilities.deenUtilitiesModel.primaryCTAs.get(i).label);
                }
            }
        }

        // Voices are loaded only while the card is visible. Otherwise azanVoices stays empty and
        // the return below leaves the title and stream untouched.
        if (layout_azan.getVisibility() == View.VISIBLE) {
            if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
                if (getUser.sects.equalsIgnoreCase("shia"))
                    azanVoices.addAll(utilities.azan_voices.shiaAzans);
                else
                    azanVoices.addAll(utilities.azan_voices.sunniAzans);
            } else {
                azanVoices.addAll(utilities.azan_voices.sunniAzans);
            }

        }

        // Nothing to show when the azan section is hidden or has no voices
        if (azanVoices.isEmpty()) {
            return;
        }

        // Shia users see a "Shia Azan by " prefix; everyone else sees "Azan by ".
        if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
            if (getUser.sects.equalsIgnoreCase("shia"))
                tv_azantitle.setText("Shia Azan by " + azanVoices.get(0).name);
            else
                tv_azantitle.setText("Azan by " + azanVoices.get(0).name);
        } else {
            tv_azantitle.setText("Azan by " + azanVoices.get(0).name);
        }

        streamazanURL = azanVoices.get(0).url;

        Gson gson = new Gson();
        String data = gson.toJson(azanVoices.get(0));
        PreferencesManager.getInstance().put("azan_reciter",data);

        azanVoices.get(0).isSelected=true;
        Picasso.get().load(azanVoices.get(0).img).into(iv_cover_azan);
    }

    /**
     * Sets the cycle for the user's sect: shia gets SHIA with 34 taps for the first phase, and
     * everyone else gets SUNNI with 33 per phase. The choice is saved as "tasbeeh_sequence", and
     * the counter is placed in the first phase with an empty bar.
     */
    private void setTasbeeh() {

        if (layout_tasbeeh.getVisibility() == View.VISIBLE) {
            if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
                if (getUser.sects.equalsIgnoreCase("shia")) {
                    allahMax = 34;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    PreferencesManager.getInstance().put("tasbeeh_sequence", "SHIA");
                    tasbeehSequence = "SHIA";
                } else {
                    allahMax = 33;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    PreferencesManager.getInstance().put("tasbeeh_sequence", "SUNNI");
                    tasbeehSequence = "SUNNI";
                }
            } else {
                allahMax = 33;
                alhamdulillahMax = 33;
                subhanallahMax = 33;
                PreferencesManager.getInstance().put("tasbeeh_sequence", "SUNNI");
                tasbeehSequence = "SUNNI";
            }

            tasbeehBar.setMax(allahMax);
            tasbeehBar.setProgress(0);
            isAllahTasbeeh = true;
            isAlhamdTasbeeh = false;
            isSubhanTasbeeh = false;

            // The shia sequence starts with the first tasbeeh entry, the sunni one with the third
            if (tasbeehSequence.equalsIgnoreCase("SHIA")) {
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(0).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(0).desc);
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(0).imgPath).into(iv_image_tasbeeh);
            } else {
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(2).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(2).desc);
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(2).imgPath).into(iv_image_tasbeeh);
            }
        }
    }

    /**
     * A left swipe skips a request. The pass card flashes for one second, and a PRAYERSKIP
     * interaction is posted for the request at this position in prayerRequestLists. The skip is
     * logged to Firebase and Pinpoint.
     */
    @Override
    public void onViewSwipedToLeft(int position) {

        cv_pass.setVisibility(View.VISIBLE);
        cv_pray.setVisibility(View.GONE);

        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cv_pass.setVisibility(View.GONE);
                mHandler.removeCallbacksAndMessages(null);
            }
        }, 1000);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resourceId",prayerRequestLists.get(position).id);
        jsonObject.addProperty("resourceType","PRAYERREQUEST");
        jsonObject.addProperty("interactionType","PRAYERSKIP");
        jsonObject.addProperty("userId",PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
        presenter.createInteractionPost(jsonObject);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_prayskip");
        mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);

        AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent("cd_prayskip");
        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();


    }

    /**
     * A right swipe marks a request as prayed for. The pray card flashes for one second, and a
     * PRAYERDONE interaction is posted for the request at this position. The action is logged to
     * Firebase and Pinpoint.
     */
    @Override
    public void onViewSwipedToRight(int position) {
        cv_pray.setVisibility(View.VISIBLE);
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cv_pray.setVisibility(View.GONE);

                mHandler.removeCallbacksAndMessages(null);
            }
        }, 1000);
        cv_pass.setVisibility(View.GONE);

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("resourceId",prayerRequestLists.get(position).id);
        jsonObject.addProperty("resourceType","PRAYERREQUEST");
        jsonObject.addProperty("interactionType","PRAYERDONE");
        jsonObject.addProperty("userId",PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        presenter.createInteractionPost(jsonObject);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_praydone");
        mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);

        AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent("cd_praydone");
        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
    }

    /**
     * Once every card has been swiped away, the stack is replaced by the no-request card.
     */
    @Override
    public void onStackEmpty() {
        mSwipeStack.setVisibility(View.GONE);
        cv_norequest.setVisibility(View.VISIBLE);
    }
    /**
     * Single dispatcher for every view that registered this fragment as its listener. Most cases
     * log a Firebase item and a Pinpoint event before acting. Screen changes replace
     * main_container_wrapper and add a back-stack entry under TAG, so back returns here.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_addprayer:
                // Anonymous users are sent to sign up instead of to the create screen.
                if(getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)){
                    SignUpDialog signUpDialog = new SignUpDialog();
                    signUpDialog.show(getActivity().getSupportFragmentManager(),"SignUpDialog");
                }
                else {
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_add_prayer_request");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_add_prayer_request");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                    CreatePrayerRequestFragment createPrayerRequestFragment = new CreatePrayerRequestFragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, createPrayerRequestFragment).addToBackStack(TAG).commit();
                }

                break;
            case R.id.btn_seeprayer:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_prayer_request_see_all");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_prayer_request_see_all");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                PrayerRequests prayerRequestFragment = new PrayerRequests();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, prayerRequestFragment).addToBackStack(TAG).commit();
                break;
            case R.id.tv_locationname:
                Intent eventLocation = new Intent(getActivity(), EventLocation.class);
                eventLocation.putExtra("LocationData", "DeenSettings");
                getActivity().startActivity(eventLocation);
                break;
            case R.id.tv_request:
                PrayerInquiry prayerInquiry = new PrayerInquiry();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, prayerInquiry).addToBackStack(TAG).commit();
                break;
            case R.id.tv_request_seeall:
                // Non-premium users get the referral dialog when the remote flag gates this feature
                if((getUser.premiumUntilTS==null || !Utils.isUserPremium(getUser.premiumUntilTS)) && checkFRCFlag("prayer-request-see-all")){
                    ReferralDialogResized referralDialogResized = new ReferralDialogResized();
                    referralDialogResized.show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                }else {
                    // Reached by premium users, and by everyone while the flag is inactive or
                    // absent.
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_prayer_request_see_all");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent eventPrayerRequests = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_prayer_request_see_all");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(eventPrayerRequests);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                    PrayerRequests prayerRequest = new PrayerRequests();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, prayerRequest).addToBackStack(TAG).commit();
                }
                break;
            case R.id.qiblaLayout:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_qibla");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event2 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_qibla");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event2);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // The qibla card opens ARActivity.
                Intent arIntent = new Intent(getActivity(), ARActivity.class);
                startActivity(arIntent);
                break;
            case R.id.iv_increment:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "cd_tasbeeh_increment");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event3 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_tasbeeh_increment");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event3);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // refreshTasbeehCounter handles the vibration, the phase logic and the sound.
                refreshTasbeehCounter(tasbeehSequence);
                break;
            case R.id.iv_tasbeehvibrate:
                if(PreferencesManager.getInstance().getBoolean("tasbeehvibrate", true)){
                    PreferencesManager.getInstance().put("tasbeehvibrate", false);
                    iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_vibrate_off");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event6 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_vibrate_off");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event6);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    PreferencesManager.getInstance().put("tasbeehvibrate", true);
                    iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_vibrate_on");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event7 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_vibrate_on");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event7);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                break;
            case R.id.iv_tasbeehsetting:
                OpenTasbeehSettingDialog();
                break;
            case R.id.iv_tasbeehsound:
                if(PreferencesManager.getInstance().getBoolean("tasbeehsound", true)){

                    PreferencesManager.getInstance().put("tasbeehsound", false);
                    iv_tasbeehsound.setImageDrawable(getResources().getDrawable(R.mipmap.sound_off_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_sound_off");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event4 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_sound_off");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event4);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    PreferencesManager.getInstance().put("tasbeehsound", true);
                    iv_tasbeehsound.setImageDrawable(getResources().getDrawable(R.mipmap.sound_on_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_sound_on");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event5 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_tasbeeh_sound_on");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event5);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                break;
            case R.id.iv_reset:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_reset");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event8 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_tasbeeh_reset");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event8);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // Restores the first phase of the current sequence: SUNNI shows tasbeehList entry
                // 2 with 33 taps, and SHIA shows entry 0 with 34. It rearms the first phase switch
                // and clears the count. The sequence dialog and the completion sheet both reach
                // this step through performClick.
                if(tasbeehSequence.equalsIgnoreCase("SUNNI")){
                    allahMax = 33;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    progresstasbeeh=0;
                    isAllahTasbihChnaged = true;
                    tasbeehBar.setMax(allahMax);
                    tasbeehBar.setProgress(0);
                    isAllahTasbeeh=true;
                    isAlhamdTasbeeh=false;
                    isSubhanTasbeeh=false;
                    tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(2).title);
                    tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(2).desc);
                    tv_tasbeehcount.setText("0");
                    Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(2).imgPath).into(iv_image_tasbeeh);
                }
                else{
                    allahMax = 34;
                    alhamdulillahMax = 33;
                    subhanallahMax = 33;
                    progresstasbeeh=0;
                    isAllahTasbihChnaged = true;
                    tasbeehBar.setMax(allahMax);
                    tasbeehBar.setProgress(0);
                    isAllahTasbeeh=true;
                    isAlhamdTasbeeh=false;
                    isSubhanTasbeeh=false;
                    tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(0).title);
                    tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(0).desc);
                    tv_tasbeehcount.setText("0");
                    Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(0).imgPath).into(iv_image_tasbeeh);
                }

                break;
            case R.id.iv_blessingvibrate:
                if(PreferencesManager.getInstance().getBoolean("blessingvibrate", true)){
                    PreferencesManager.getInstance().put("blessingvibrate", false);
                    iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_vibrate_off");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event10 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_dhikr_vibrate_off");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event10);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    PreferencesManager.getInstance().put("blessingvibrate", true);
                    iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_vibrate_on");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event11 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_dhikr_vibrate_on");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event11);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                break;
            case R.id.iv_blessincrement:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_increment");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event15 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_dhikr_increment");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event15);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // Removes the pending blessing poll. The poll reposts only from its own run, so no
                // further polls run after a tap while this view exists.
                blessingHandler.removeCallbacks(runnable);
                if(PreferencesManager.getInstance().getBoolean("blessingvibrate", true)){
                    vibe.vibrate(50);
                }
                else{
                    // vibe.cancel stops any vibration still running when vibration is off.
                    vibe.cancel();
                }
                // All three tallies rise together. The ten-second loop sends myLocalCount. The
                // labels use US grouping, for example 1234567 shows as "1,234,567".
                myCount = myCount + 1;
                myLocalCount=myLocalCount+1;
                globalCount = globalCount + 1;
                tv_globalcount.setText(""+ NumberFormat.getInstance(Locale.US).format(globalCount));
                tv_mycount.setText("" + NumberFormat.getInstance(Locale.US).format(myCount));
                break;
            case R.id.iv_quran:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_quran");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event21 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_quran");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event21);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                Intent intentSurah = new Intent(getActivity(), SurahActivity.class);
                startActivity(intentSurah);
                break;
            case R.id.iv_play99:
                // Claims the shared player for the 99 names before playback, so onEvent and the
                // progress loops treat its status as this card's. Without a connection, only a
                // toast is shown, but the flags have already changed.
                is99NamePlaying=true;
                isAzanPlaying=false;
                if(Utils.checkInternetConnection(getActivity())){
                    // playOrPause receives the current stream99URL, so a reciter picked in the
                    // dialog plays on the next tap.
                    radioManager.playOrPause(stream99URL,false, DeenUtilities.class.getName());
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_play_99Names");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event22 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_play_99Names");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event22);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{

                    showToast("No Internet Connection");
                }
                break;
            case R.id.iv_playazan:
                // Same as the 99 names button, with the azan claiming the player.
                is99NamePlaying=false;
                isAzanPlaying=true;
                if(Utils.checkInternetConnection(getActivity())){
                    radioManager.playOrPause(streamazanURL,false, DeenUtilities.class.getName());
                    bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_play_azan");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                    AnalyticsEvent event27 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                            .createEvent("cd_play_azan");
                    BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event27);
                    BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                }
                else{
                    showToast("No Internet Connection");
                }
                break;
            case R.id.img_play:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,HomeFragment.class.getSimpleName());
                mFirebaseAnalytics.logEvent(FirebaseEventList.USER_CREATE, bundle);
                AnalyticsEvent event23 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_quran_play");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event23);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // The radio call passes true where the azan and 99 names calls pass false, and
                // tags itself with HomeFragment's class name. onEvent shows the radio pause icon
                // only when the status reports isRadio.
                radioManager.playOrPause(streamURL,true, HomeFragment.class.getName());
                break;
            case R.id.iv_names99_options:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event29 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_99Names_reciters_list");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event29);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                openNames99Dialog();
                break;
            case R.id.tv_languageSetting:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_99Names_language_setting");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event30 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_99Names_language_setting");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event30);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                openLanguageDialog();
                break;
            case R.id.iv_azan_options:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_azan_options");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event31 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_azan_options");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event31);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                OpenAzanDialog();
                break;
            case R.id.tv_invite_collab:
                Utils.shareBraneZa(getUser,getActivity());
                break;
            case R.id.iv_cancel_tutorial:
                // Saving "prayer_accessed_first_time" keeps the tutorial hidden in every later
                // onGetPrayerRequest.
                PreferencesManager.getInstance().put("prayer_accessed_first_time",true);
                layout_prayer_tutorial.setVisibility(View.GONE);
                break;
            case R.id.iv_prayer_settings:
                DeenSettings deenSettings = new DeenSettings();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, deenSettings).addToBackStack(TAG).commit();
                break;
            case R.id.iv_Prayer_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_prayer_request_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event38 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_prayer_request_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event38);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                // Shares each CTA entry whose id matches the card; the loop does not stop at the
                // first match.
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("prayer-requests")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            // Calendar sharing logs no analytics event before sharing.
            case R.id.iv_calendar_share:
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("islamic-calendar")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    } }
                break;
            case R.id.iv_quran_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_quran_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event34 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_quran_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event34);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("quran")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_tasbeehshare:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_tasbeeh_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event37 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_tasbeeh_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event37);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("tasbih-counter")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_video_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_feed_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event24 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_feed_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event24);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("live-feed")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_moon_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_moon_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event17 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_moon_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event17);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("moon-sighting")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_blessingshare:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_dhikr_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event32 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_dhikr_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event32);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("blessing-counter")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_99_share:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_99Names_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event35 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_99Names_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event35);
                BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("99-names")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            case R.id.iv_azanshare:
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"cd_azan_share");
                mFirebaseAnalytics.logEvent(FirebaseEventList.DEEN_UTILITIES, bundle);
                AnalyticsEvent event28 = BraneZaApplication.pinpointManager.getAnalyticsClient()
                        .createEvent("cd_azan_share");
                BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event28);
                for (int i = 0; i < utilities.deenUtilitiesModel.primaryCTAs.size(); i++) {
                    if (utilities.deenUtilitiesModel.primaryCTAs.get(i).id.equalsIgnoreCase("azan-voices")) {
                        Utils.shareDeenUtilities(getUser,getActivity(), utilities.deenUtilitiesModel.primaryCTAs.get(i));
                    }
                }
                break;
            // Each bell toggles its stored notification flag and swaps its icon to match.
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

    //check remote feature flag status
    private boolean checkFRCFlag(String flagId) {
        // Returns the active value of the first flag whose id matches ignoring case, or false when
        // none matches. remoteFeatureLists must exist, and initData creates it only when
        // "cd_non_premium" has a value.
        boolean flagStatus = false;
        for (int i = 0; i < remoteFeatureLists.size(); i++) {
            if (remoteFeatureLists.get(i).id.equalsIgnoreCase(flagId)) {
                flagStatus = remoteFeatureLists.get(i).active;
                break;
            }
        }
        return flagStatus;
    }

    /**
     * Flips FAJR_NOTIF, treating a missing value as off, and shows the matching icon. Dhuhr, Asr
     * and Isha below work the same way.
     */
    private void checkPrayerTimingFajr(ImageView tv_alarm_fajer) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.FAJR_NOTIF, false)) {
            tv_alarm_fajer.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FAJR_NOTIF, true);
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FAJR_NOTIF, false);
            tv_alarm_fajer.setImageResource(R.mipmap.notif_no_sound);
        }

    }

    private void checkPrayerTimingDhuhr(ImageView tv_alarm_duhur) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.DHUHR_NOTIF, false)) {
            tv_alarm_duhur.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.DHUHR_NOTIF, true);
        } else {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.DHUHR_NOTIF, false);
            tv_alarm_duhur.setImageResource(R.mipmap.notif_no_sound);

        }
    }

    private void checkPrayerTimingAsr(ImageView tv_alarm_asr) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ASR_NOTIF, false)) {
            tv_alarm_asr.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_NOTIF, true);
        } else {
            tv_alarm_asr.setImageResource(R.mipmap.notif_no_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ASR_NOTIF, false);
        }

    }

    /**
     * Maghrib treats a missing value as on, so its first tap turns it off, matching
     * CheckPrayerNotif.
     */
    private void checkPrayerTimingMagrib(ImageView tv_alarm_magrib) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.MAGRIB_NOTIF, true)) {
            tv_alarm_magrib.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.MAGRIB_NOTIF, true);
        } else {
            tv_alarm_magrib.setImageResource(R.mipmap.notif_no_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.MAGRIB_NOTIF, false);
        }
    }

    private void checkPrayerTimingIsha(ImageView tv_alarm_isha) {
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISHA_NOTIF, false)) {
            tv_alarm_isha.setImageResource(R.mipmap.notif_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISHA_NOTIF, true);
        } else {
            tv_alarm_isha.setImageResource(R.mipmap.notif_no_sound);
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISHA_NOTIF, false);

        }
    }

    /**
     * Calls PrayerHelper with this activity and false. setPrayerLocation calls it after every
     * recalculation.
     */
    public void createService() {
        PrayerHelper.setPrayerPushNotifications(getActivity(), false);
    }

    /**
     * Lists names99voiceList in the shared reciter dialog layout. A pick by a premium user, or by
     * anyone while the "99-audio" flag is inactive, stores the reciter, moves the check mark and
     * switches stream99URL. It then stops the player and zeroes both bars. Everyone else gets the
     * referral dialog. The new reciter plays on the next play tap.
     */
    private void openNames99Dialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_azan_reciter);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_label = (TextView) dialog.findViewById(R.id.tv_label);
        tv_label.setText("99 Names Reciter");

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_azannames);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AzanAdapter adapter = new AzanAdapter(getActivity(), names99voiceList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //allowed for premium users, or for everyone while the feature flag is off
                if (getUser.premiumUntilTS != null && Utils.isUserPremium(getUser.premiumUntilTS) || !checkFRCFlag("99-audio")) {
                    // The row's position travels in its tag, set in onBindViewHolder.
                    int position = (Integer) v.getTag();

                    //Gson converting
                    Gson gson = new Gson();
                    String jsonResponse = gson.toJson(names99voiceList.get(position));
                    PreferencesManager.getInstance().put("name99_voice", jsonResponse);

                    for (int i =
                         0; i < names99voiceList.size(); i++) {
                        names99voiceList.get(i).isSelected = false;
                    }
                    stream99URL = names99voiceList.get(position).url;
                    names99voiceList.get(position).isSelected = true;
                    radioManager.stop();

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        progress_99audio.setProgress(0);
                    } else {
                        progress_99audio_old.setProgress(0);
                    }


                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        progress_audio.setProgress(0);
                    } else {
                        progress_audio_old.setProgress(0);
                    }
                    dialog.dismiss();

                } else {
                    ReferralDialogResized referralDialogResized = new ReferralDialogResized();
                    referralDialogResized.show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                    dialog.dismiss();
                }


            }
        });
        recyclerView.setAdapter(adapter);
        dialog.show();

    }

    /**
     * Same gated picker for the 99 names language, behind the "99-language" flag. A pick is saved
     * to "names99_lang", marked selected and shown on the setting label. The pager then gets a new
     * Names99Adapter for that iso_code, and the arrows are refreshed.
     */
    private void openLanguageDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_azan_reciter);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tv_label = (TextView) dialog.findViewById(R.id.tv_label);
        tv_label.setText("Choose your preferred language");

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_azannames);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LanguageAdapter adapter = new LanguageAdapter(getActivity(), languageCodeList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Evaluates as (premium) || !flag, because && binds tighter than ||.
                if (getUser.premiumUntilTS != null && Utils.isUserPremium(getUser.premiumUntilTS) || !checkFRCFlag("99-language")) {
                    int position = (Integer) v.getTag();

                    //Gson converting
                    Gson gson = new Gson();
                    String jsonResponse = gson.toJson(languageCodeList.get(position));
                    PreferencesManager.getInstance().put("names99_lang", jsonResponse);

                    for (int i =
                         0; i < languageCodeList.size(); i++) {
                        languageCodeList.get(i).isSelected = false;
                    }

                    languageCodeList.get(position).isSelected = true;

                    tv_languageSetting.setText(languageCodeList.get(position).language);
                    names99Adapter = new Names99Adapter(getActivity(), names99ModelList, languageCodeList.get(position).iso_code);
                    vp_99Names.setAdapter(names99Adapter);
                    handleVisibility();
                    dialog.dismiss();
                } else {
                    ReferralDialogResized referralDialogResized = new ReferralDialogResized();
                    referralDialogResized.show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                    dialog.dismiss();
                }


            }
        });
        recyclerView.setAdapter(adapter);
        dialog.show();

    }

    /**
     * Bottom sheet for switching between the SUNNI and SHIA tasbeeh sequences. The check mark
     * starts on the sequence stored under "tasbeeh_sequence", which setTasbeeh writes.
     */
    private void OpenTasbeehSettingDialog() {
        BottomSheetDialog mainBottomSheetDialog = new BottomSheetDialog(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_tasbeeh_setting, null);
        mainBottomSheetDialog.setContentView(dialogView);

        TextView tv_sunnitasbeeh = dialogView.findViewById(R.id.tv_sunnitasbeeh);
        TextView tv_shiatasbeeh = dialogView.findViewById(R.id.tv_shiatasbeeh);
        ImageView iv_tasbeehcancel = dialogView.findViewById(R.id.iv_tasbeehcancel);

        iv_tasbeehcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainBottomSheetDialog.dismiss();
            }
        });

        String tasbeeh_sequence = PreferencesManager.getInstance().getString("tasbeeh_sequence");

        tv_sunnitasbeeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick first runs the reset for the old sequence, including its analytics.
                // The lines after it then set the SUNNI values, overwriting the entry the reset
                // chose.
                iv_reset.performClick();
                allahMax = 33;
                alhamdulillahMax = 33;
                subhanallahMax = 33;
                progresstasbeeh = 0;
                tasbeehBar.setMax(allahMax);
                tasbeehBar.setProgress(0);
                isAllahTasbeeh = true;
                isAlhamdTasbeeh = false;
                isSubhanTasbeeh = false;
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(2).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(2).desc);
                tv_tasbeehcount.setText("0");
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(2).imgPath).into(iv_image_tasbeeh);
                PreferencesManager.getInstance().put("tasbeeh_sequence", "SUNNI");
                tasbeehSequence = "SUNNI";
                tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
                tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
                mainBottomSheetDialog.dismiss();
            }
        });

        tv_shiatasbeeh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the SUNNI choice, with 34 first-phase taps and entry 0 shown first.
                iv_reset.performClick();
                allahMax = 34;
                alhamdulillahMax = 33;
                subhanallahMax = 33;
                progresstasbeeh = 0;
                tasbeehBar.setMax(allahMax);
                tasbeehBar.setProgress(0);
                isAllahTasbeeh = true;
                isAlhamdTasbeeh = false;
                isSubhanTasbeeh = false;
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(0).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(0).desc);
                tv_tasbeehcount.setText("0");
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(0).imgPath).into(iv_image_tasbeeh);
                tasbeehSequence = "SHIA";
                PreferencesManager.getInstance().put("tasbeeh_sequence", tasbeehSequence);
                tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
                tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
                mainBottomSheetDialog.dismiss();
            }
        });

        if (tasbeeh_sequence.equalsIgnoreCase("SUNNI")) {
            tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
            tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
        } else {
            tv_shiatasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, getResources().getDrawable(R.mipmap.check_material), null);
            tv_sunnitasbeeh.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.tasbeeh_sequence_icon), null, null, null);
        }

        mainBottomSheetDialog.show();
    }

    // Advances the tasbeeh cycle: Allah phase, then Alhamdulillah, then Subhanallah, then restarts.
    private void refreshTasbeehCounter(String sects) {
        // Each tap vibrates first when vibration is enabled. Worked SUNNI cycle: taps 1 to 33
        // count the first phase on entry 2. Tap 34 switches to Alhamdulillah on entry 1 and counts
        // 1. Tap 67 switches to the third phase on entry 0 and counts 1. Tap 99 reaches 33 there
        // and opens the completion sheet. Tap 100 restarts and counts 1 in the first phase through
        // the recursive call. SHIA uses 34 first-phase taps on entry 0 and entry 2 for the third
        // phase.
        if (PreferencesManager.getInstance().getBoolean("tasbeehvibrate", true)) {
            vibe.vibrate(50);
        } else {
            vibe.cancel();
        }
        if (isAllahTasbeeh && progresstasbeeh != allahMax) {

            int position = sects.equalsIgnoreCase("SUNNI") ? 2 : 0;
            if (progresstasbeeh == 0) {
                // A phase sound plays only on its first tap, when progresstasbeeh is still 0.
                plauSound(utilities.tasbeehModel.tasbeehList.get(position).sound);
            }

            tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(position).title);
            tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(position).desc);
            Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(position).imgPath).into(iv_image_tasbeeh);
            tasbeehBar.setMax(allahMax);
            progresstasbeeh++;
            tasbeehBar.setProgress(progresstasbeeh);
            tv_tasbeehcount.setText("" + progresstasbeeh);

        } else {
            if (isAllahTasbihChnaged) {
                isAllahTasbihChnaged = false;
                isAlhamdTasbeehChanged = true;
                isAllahTasbeeh = false;
                isAlhamdTasbeeh = true;
                isSubhanTasbeeh = false;
                tasbeehBar.setMax(alhamdulillahMax);
                tasbeehBar.setProgress(0);
                progresstasbeeh = 0;
                plauSound(utilities.tasbeehModel.tasbeehList.get(1).sound);
            }

            if (isAlhamdTasbeeh && progresstasbeeh != alhamdulillahMax) {
                tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(1).title);
                tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(1).desc);
                Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(1).imgPath).into(iv_image_tasbeeh);
                tasbeehBar.setMax(alhamdulillahMax);
                progresstasbeeh++;
                tasbeehBar.setProgress(progresstasbeeh);
                tv_tasbeehcount.setText("" + progresstasbeeh);
            } else {
                if (isAlhamdTasbeehChanged) {
                    isAlhamdTasbeehChanged = false;
                    isAllahTasbeeh = false;
                    isAlhamdTasbeeh = false;
                    isSubhanTasbeeh = true;
                    tasbeehBar.setMax(subhanallahMax);
                    tasbeehBar.setProgress(0);
                    progresstasbeeh = 0;
                }

                if (isSubhanTasbeeh && progresstasbeeh != subhanallahMax) {
                    int position = sects.equalsIgnoreCase("SUNNI") ? 0 : 2;
                    if (progresstasbeeh == 0) {
                        plauSound(utilities.tasbeehModel.tasbeehList.get(position).sound);
                    }
                    tv_tasbeehtitle.setText(utilities.tasbeehModel.tasbeehList.get(position).title);
                    tv_tasbeehdesc.setText(utilities.tasbeehModel.tasbeehList.get(position).desc);
                    Picasso.get().load(utilities.tasbeehModel.tasbeehList.get(position).imgPath).into(iv_image_tasbeeh);
                    tasbeehBar.setMax(subhanallahMax);
                    progresstasbeeh++;
                    tasbeehBar.setProgress(progresstasbeeh);
                    tv_tasbeehcount.setText("" + progresstasbeeh);

                    // Fires on the 33rd tap of the third phase, which is its full count in both
                    // sequences.
                    if (progresstasbeeh == 33) {
                        showDeenDialog();
                    }

                } else {
                    isAllahTasbeeh = true;
                    isAlhamdTasbeeh = false;
                    isSubhanTasbeeh = false;
                    tasbeehBar.setMax(allahMax);
                    tasbeehBar.setProgress(0);
                    progresstasbeeh = 0;
                    isAllahTasbihChnaged = true;
                    refreshTasbeehCounter(sects);
                }
            }
        }

    }

    /**
     * Completion sheet that back presses and outside taps cannot dismiss. Its close icon resets
     * the counter through the reset click before dismissing.
     */
    private void showDeenDialog() {
        BottomSheetDialog mainBottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.tasbeeh_dialog, null);
        mainBottomSheetDialog.setContentView(view);
        mainBottomSheetDialog.setCancelable(false);

        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_reset.performClick();
                mainBottomSheetDialog.dismiss();
            }
        });
        mainBottomSheetDialog.show();
    }


    /**
     * Plays a tasbeeh sound url once, when there is a connection and the sound preference is on.
     * prepare blocks until the source is ready, and each player releases itself when it completes.
     * Any failure is printed and the tap goes on silently.
     */
    private void plauSound(String uri) {

        try {
            if (Utils.checkInternetConnection(getActivity())) {
                if (PreferencesManager.getInstance().getBoolean("tasbeehsound", true)) {
                    Uri u = Uri.parse(uri);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(getActivity(), u);
                    mediaPlayer.prepare();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Azan reciter picker, gated by premium status or the "Azan-Voice" flag. A pick updates the
     * title (with a "Shia " prefix for shia users), streamazanURL, the cover and the stored
     * "azan_reciter". It also moves the check mark, stops the player and zeroes the azan bar.
     */
    private void OpenAzanDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_azan_reciter);

        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_label = (TextView) dialog.findViewById(R.id.tv_label);

        tv_label.setText("Azan Reciters");
        RecyclerView rv_azannames = dialog.findViewById(R.id.rv_azannames);
        rv_azannames.setLayoutManager(new LinearLayoutManager(getActivity()));
        AzanAdapter adapter = new AzanAdapter(getActivity(), azanVoices, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((getUser.premiumUntilTS != null && Utils.isUserPremium(getUser.premiumUntilTS)) || !checkFRCFlag("Azan-Voice")) {
                    int index = (Integer) view.getTag();

                    if (getUser != null && getUser.sects != null && !getUser.sects.equalsIgnoreCase("sunni")) {
                        if (getUser.sects.equalsIgnoreCase("shia")) {
                            tv_azantitle.setText("Shia Azan by " + azanVoices.get(index).name);
                        } else {
                            tv_azantitle.setText("Azan by " + azanVoices.get(index).name);
                        }
                    } else {
                        tv_azantitle.setText("Azan by " + azanVoices.get(index).name);
                    }
                    streamazanURL = azanVoices.get(index).url;
                    Picasso.get().load(azanVoices.get(index).img).into(iv_cover_azan);
                    Gson gson = new Gson();
                    String azanObject = gson.toJson(azanVoices.get(index));
                    PreferencesManager.getInstance().put("azan_reciter", azanObject);
                    for (int i = 0; i < azanVoices.size(); i++) {
                        azanVoices.get(i).isSelected = false;
                    }
                    azanVoices.get(index).isSelected = true;
                    radioManager.stop();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        progress_audio.setProgress(0);
                    } else {
                        progress_audio_old.setProgress(0);
                    }
                    dialog.dismiss();
                    return;
                }
                // Reached only when the pick is not allowed; an allowed pick returns early above.
                new ReferralDialogResized().show(getActivity().getSupportFragmentManager(), "ReferralDialogResized");
                dialog.dismiss();

            }
        });
        rv_azannames.setAdapter(adapter);
        dialog.show();

    }

    /**
     * Takes the GLOBAL and SELF entries from the counter list and shows them with US grouping. It
     * also resets globalCount and myCount, so later taps add to the server values. With no SELF
     * entry, the label shows 0 while myCount keeps its previous value.
     */
    public void onGetBlessingSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        counterModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BlessingCounterModel>>() {
        }.getType());
        boolean isSelfCounterExist = false;
        for (int i = 0; i < counterModelList.size(); i++) {
            if (counterModelList.get(i).participantType.equalsIgnoreCase("GLOBAL")) {
                globalCount = counterModelList.get(i).count;
                tv_globalcount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
            } else if (counterModelList.get(i).participantType.equalsIgnoreCase("SELF")) {
                myCount = counterModelList.get(i).count;
                tv_mycount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
                isSelfCounterExist = true;
            }
        }
        if (!isSelfCounterExist) {
            tv_mycount.setText("0");
        }
    }

    /**
     * Handles the reply to a flushed batch of taps the same way onGetBlessingSuccess handles a
     * poll.
     */
    public void onUpdateBlessingSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        counterModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BlessingCounterModel>>() {
        }.getType());
        boolean isSelfCounterExist = false;
        for (int i = 0; i < counterModelList.size(); i++) {
            if (counterModelList.get(i).participantType.equalsIgnoreCase("GLOBAL")) {
                globalCount = counterModelList.get(i).count;
                tv_globalcount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
            } else if (counterModelList.get(i).participantType.equalsIgnoreCase("SELF")) {
                myCount = counterModelList.get(i).count;
                tv_mycount.setText("" + NumberFormat.getNumberInstance(Locale.US).format(counterModelList.get(i).count));
                isSelfCounterExist = true;
            }
        }
        if (!isSelfCounterExist) {
            tv_mycount.setText("0");
        }
    }


    /**
     * Replaces the pending list with one page of requests and drops those the user already
     * answered. It then shows the stack, fetches the next page if this one filtered down to
     * nothing, or shows the empty card.
     */
    public void onGetPrayerRequest(JsonObject jsonObject) {
        prayerRequestLists = new ArrayList<>();
        if (jsonObject.has("page")) {
            Pages pages = new Gson().fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());
            // Paging: when totalPages differs from pageIndex + 1, the next index is the returned
            // page number plus one and more pages exist. Example: totalPages 3 with page 0
            // returned sets pageIndex to 1. When index 2 is requested and returns, 3 equals 2 + 1
            // and paging stops.
            if (pages.totalPages != (pageIndex + 1)) {
                pageIndex = pages.number + 1;
                isMorePrayerExist = true;
            } else {
                isMorePrayerExist = false;
            }

        } else {
            isMorePrayerExist = false;
        }
        // The whole reply is parsed to reach the embedded request list. A reply without that list
        // changes nothing on screen.
        ReportEmbedded embedded = new Gson().fromJson(jsonObject, ReportEmbedded.class);
        if (embedded.embedded != null) {
            if (embedded.embedded.prayerRequestList != null && embedded.embedded.prayerRequestList.size() > 0) {
                prayerRequestLists.addAll(embedded.embedded.prayerRequestList);
                // Drop requests the user has already prayed for or skipped
                for (int i = 0; i < prayerRequestLists.size(); i++) {
                    if (prayerRequestLists.get(i).interactionSummary != null) {
                        if (prayerRequestLists.get(i).interactionSummary.userInteractionList != null && prayerRequestLists.get(i).interactionSummary.userInteractionList.size() > 0) {
                            for (int j = 0; j < prayerRequestLists.get(i).interactionSummary.userInteractionList.size(); j++) {
                                if (prayerRequestLists.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("PRAYERDONE")  || prayerRequestLists.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("PRAYERSKIP")) {
                                    // Stepping i back after the removal makes the next pass read
                                    // the element that moved into this slot. Example: for [A
                                    // answered, B], A is removed, i returns to 0 and B is checked.
                                    prayerRequestLists.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                    }
                }


                if (prayerRequestLists.size() > 0) {
                    // The tutorial overlay stays until iv_cancel_tutorial stores
                    // "prayer_accessed_first_time".
                    if (PreferencesManager.getInstance().getBoolean("prayer_accessed_first_time", false)) {
                        layout_prayer_tutorial.setVisibility(View.GONE);
                    } else {
                        layout_prayer_tutorial.setVisibility(View.VISIBLE);
                    }
                    mAdapter = new SwipeStackAdapter(prayerRequestLists);
                    mSwipeStack.setAdapter(mAdapter);
                    // Clears the current child views so the stack is rebuilt from the new adapter.
                    mSwipeStack.removeAllViewsInLayout();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // If filtering emptied the page but more pages exist, the next page is
                    // requested at once, and each reply starts a fresh list.
                    if (isMorePrayerExist) {
                        setPrayerRequests();
                    } else {
                        mSwipeStack.setVisibility(View.GONE);
                        cv_norequest.setVisibility(View.VISIBLE);
                    }

                }

            }
        }

    }


    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }


    /**
     * The activity comes from MainTabsActivity's static getInstance, not from getActivity.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }


    /**
     * Hides the activity toolbar for this screen; any failure is printed and ignored.
     */
    public void reflectToToolbar() {
        try {
            FragmentToolbarJ toolbarInfo = new FragmentToolbarJ.Builder().hideToolbar().build();
            setUpToolbar2(toolbarInfo, getMain().getToolbarCD(), DeenUtilities.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the adapter class for Language Recycler View
     */
    public class LanguageAdapter extends RecyclerView.Adapter {

        Context context;

        /**
         * The fragment passes its own languageCodeList, so isSelected changes made by the dialog
         * click show on the next bind.
         */
        List<LanguageCode> languageCodeList;

        View.OnClickListener onClickListener;


        public LanguageAdapter(Context context, List<LanguageCode> languageCodeList, View.OnClickListener onClickListener) {
            this.context = context;
            this.languageCodeList = languageCodeList;
            this.onClickListener = onClickListener;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_azan_reciters, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            mHolder.tv_name.setText(languageCodeList.get(position).language);

            // The selected language gets a trailing check drawable. Rows are recycled, so both
            // branches set every drawable.
            if(languageCodeList.get(position).isSelected){
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.lang),null, getResources().getDrawable(R.mipmap.check_material), null);

            }else{
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.lang),null,null, null);

            }


            // The position goes in the row's tag for the fragment's click listener to read.
            mHolder.tv_name.setOnClickListener(onClickListener);
            mHolder.tv_name.setTag(position);
        }

        @Override
        public int getItemCount() {
            return languageCodeList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Row adapter for the reciter dialogs, shared by the azan and 99 names pickers. It shows each
     * entry's name with an audio icon and a check on the selected one, and tags each row with its
     * position for the given click listener.
     */
    public class AzanAdapter extends RecyclerView.Adapter {

        Context context;

        List<CustomerSupport> azans;

        View.OnClickListener onClickListener;


        public AzanAdapter(Context context, List<CustomerSupport> azans, View.OnClickListener onClickListener){
            this.context = context;
            this.azans = azans;
            this.onClickListener = onClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_azan_reciters, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder mHolder = (MyViewHolder) holder;
            mHolder.tv_name.setText(azans.get(position).name);

            if(azans.get(position).isSelected){
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.audio_icon),null, getResources().getDrawable(R.mipmap.check_material), null);

            }else{
                mHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.audio_icon),null,null, null);

            }

            mHolder.tv_name.setOnClickListener(onClickListener);
            mHolder.tv_name.setTag(position);
        }

        @Override
        public int getItemCount() {
            return azans.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * This is the adapter class for the prayer request SwipeStack
     */

    public class SwipeStackAdapter extends BaseAdapter {

        /**
         * Built over prayerRequestLists in onGetPrayerRequest. getCount and getItem use this list,
         * while getView reads the fragment's prayerRequestLists.
         */
        public List<PrayerRequestList> mData ;

        public SwipeStackAdapter(List<PrayerRequestList> data){
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public PrayerRequestList getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills a prayer request card, reusing contentView when one is given. The title reads
         * "<firstName> invited you to pray" when a first name exists. The location line is
         * "<country>, " when a home location exists, followed by the formatted creation time.
         */
        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {

            if (contentView == null) {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prayer_requests, parent, false);
            }
            RelativeLayout lay_bg = contentView.findViewById(R.id.layout_bg);
            ImageView imageView = contentView.findViewById(R.id.iv_profilepic);
            TextView tv_title = contentView.findViewById(R.id.tv_title);
            TextView tv_location = contentView.findViewById(R.id.tv_location);
            TextView tv_desc = contentView.findViewById(R.id.tv_desc);

            ImageView iv_setting = contentView.findViewById(R.id.iv_setting);

            // A new random background color is drawn on every call.
            Random rand = new Random();
            // With no colors loaded the card keeps its layout background. A new random color is
            // picked every time a card view is produced.
            if (colorBookList != null && !colorBookList.isEmpty())
                lay_bg.setBackgroundColor(Color.parseColor(colorBookList.get(rand.nextInt(colorBookList.size())).bgColor));

            // The settings icon opens the report sheet for this card's request id.
            iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance("", prayerRequestLists.get(position).id,
                            "PRAYERREQUEST", Utils.resourceVersion);

                    reportingDialogSheet.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });

            if(prayerRequestLists.get(position).requestor != null && Utils.validateString(prayerRequestLists.get(position).requestor.firstName)){
                tv_title.setText(prayerRequestLists.get(position).requestor.firstName + " invited you to pray");

            }

            StringBuffer locationLine = new StringBuffer();
            if(prayerRequestLists.get(position).requestor != null && prayerRequestLists.get(position).requestor.homeLocation != null){
                locationLine.append(prayerRequestLists.get(position).requestor.homeLocation.address.country+", ");

            }
            if(prayerRequestLists.get(position).requestor !=null && prayerRequestLists.get(position).requestor.media != null && prayerRequestLists.get(position).requestor.media.profilePic != null){
                // Every resize of type "thumbnail" loads into the same image view, so the last one
                // listed wins.
                for(int i=0; i<prayerRequestLists.get(position).requestor.media.profilePic.resizedMediaList.size(); i++) {
                    if (prayerRequestLists.get(position).requestor.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                        Picasso.get().load(prayerRequestLists.get(position).requestor.media.profilePic.resizedMediaList.get(i).mediaUrl).into(imageView);

                    }
                }

            }

            locationLine.append(Utils.Formattime(prayerRequestLists.get(position).createdTS, getActivity()));


            tv_location.setText(locationLine.toString());
            tv_desc.setText(prayerRequestLists.get(position).title);


            return contentView;
        }
    }

    /**
     * This is the adapter class for ViewPager
     */

    public class ViewsSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * viewType is a layout resource id, which getItemViewType returns, so each slide inflates
         * its own layout.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,  int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(viewType, viewGroup,false);

            return new SliderViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Each slide layout contains only some of the holder's views; the others are null, so
            // every binding is guarded. The three sect buttons restyle each other as a
            // one-of-three choice and set mSect, which updateSectAPI sends.
            final SliderViewHolder viewholder = (SliderViewHolder)holder;

            if(viewholder.btn_shia != null) {
                viewholder.btn_shia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSect = "shia";
                        viewholder.btn_shia.setBackground(getResources().getDrawable(R.drawable.button_bg_hover));
                        viewholder.btn_sunni.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));
                        viewholder.btn_general.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));

                        viewholder.btn_shia.setTextColor(getResources().getColor(R.color.white_three));
                        viewholder.btn_sunni.setTextColor(getResources().getColor(R.color.colorPrimary));
                        viewholder.btn_general.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
            }

            if(viewholder.btn_sunni != null) {
                viewholder.btn_sunni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSect = "sunni";
                        viewholder.btn_sunni.setBackground(getResources().getDrawable(R.drawable.button_bg_hover));
                        viewholder.btn_shia.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));
                        viewholder.btn_general.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));

                        viewholder.btn_sunni.setTextColor(getResources().getColor(R.color.white_three));
                        viewholder.btn_shia.setTextColor(getResources().getColor(R.color.colorPrimary));
                        viewholder.btn_general.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
            }

            if(viewholder.btn_general != null) {
                viewholder.btn_general.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSect = "others";

                        viewholder.btn_general.setBackground(getResources().getDrawable(R.drawable.button_bg_hover));
                        viewholder.btn_shia.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));
                        viewholder.btn_sunni.setBackground(getResources().getDrawable(R.drawable.button_bg_hover_light_blue));

                        viewholder.btn_general.setTextColor(getResources().getColor(R.color.white_three));
                        viewholder.btn_shia.setTextColor(getResources().getColor(R.color.colorPrimary));
                        viewholder.btn_sunni.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                });
                viewholder.btn_general.performClick();
            }

            // Slide texts come from deenOnBoarding entries 0, 1 and 2; entry 1's secfooter is
            // rendered as HTML.
            if(viewholder.textView2 != null){
                viewholder.textView2.setText(deenOnBoarding.deenonboarding.get(0).label);
            }

            if(viewholder.textView3 != null){
                viewholder.textView3.setText(deenOnBoarding.deenonboarding.get(1).label);
            }
            if(viewholder.textView4 != null){
                viewholder.textView4.setText(deenOnBoarding.deenonboarding.get(1).desc);
            }
            if(viewholder.tv_note != null){
                viewholder.tv_note.setText(Html.fromHtml(deenOnBoarding.deenonboarding.get(1).secfooter));
            }

            if(viewholder.tv_ready != null){
                viewholder.tv_ready.setText(deenOnBoarding.deenonboarding.get(2).label);
            }

            if(viewholder.tv_desc != null){
                viewholder.tv_desc.setText(deenOnBoarding.deenonboarding.get(2).desc);
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Returning the layout id as the view type gives every slide its own type.
            return layouts[position];
        }

        @Override
        public int getItemCount() {
            return layouts.length;
        }

        /**
         * Holds every view any slide might have. findViewById returns null for views missing from
         * the inflated layout.
         */
        public class SliderViewHolder extends RecyclerView.ViewHolder {

            Button btn_sunni, btn_shia, btn_general;

            public TextView textView2, textView3, textView4, tv_note, tv_ready, tv_desc;

            public SliderViewHolder(View itemView) {
                super(itemView);

                btn_sunni = itemView.findViewById(R.id.btn_sunni);
                btn_shia = itemView.findViewById(R.id.btn_shia);
                btn_general = itemView.findViewById(R.id.btn_general);
                btn_sunni = itemView.findViewById(R.id.btn_sunni);
                textView2 = itemView.findViewById(R.id.textView2);
                textView3 = itemView.findViewById(R.id.textView3);
                textView4 = itemView.findViewById(R.id.textView4);

                tv_note = itemView.findViewById(R.id.tv_note);
                tv_ready = itemView.findViewById(R.id.tv_ready);
                tv_desc = itemView.findViewById(R.id.tv_desc);

            }
        }
    }
}
