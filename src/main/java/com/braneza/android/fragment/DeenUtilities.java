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

/**
 * Fragment for the deen utilities screen. It builds every section in onCreateView and runs a
 * one-time first-view check in setUserVisibleHint. On that first view it shows a sect onboarding
 * sheet when no sect is known.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {
    TextView Hour_left;
    TextView Min_left;
    int alhamdulillahMax;
    int allahMax;
    String angelName;
    List<CustomerSupport> azanVoices;
    Handler blessingHandler;
    Button btn_addprayer;
    Button btn_seeprayer;
    CardView card_moon;
    List<BlessingCounterModel> counterModelList;
    CardView cv_norequest;
    CardView cv_pass;
    CardView cv_pray;
    DeenOnBoarding deenOnBoarding;
    TextView[] dots;
    ExoplayerModel exoplayerModel;
    GetUser getUser;
    Handler handler;
    Handler handler99;
    ImageView img_play;
    boolean isAlhamdTasbeeh;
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
    private SwipeStackAdapter mAdapter;
    FirebaseAnalytics mFirebaseAnalytics;
    View mRoot;
    private SwipeStack mSwipeStack;
    BottomSheetDialog mainBottomSheetDialog;
    TextView minutes_left;
    Names99Adapter names99Adapter;
    List<CustomerSupport> names99voiceList;
    private ArrayList<PrayerRequestList> prayerRequestLists;
    TextView prayer_convention;
    TextView prayer_type;
    DeenUtilitiesPresenter presenter;
    WaveformSeekBar progress_99audio;
    ProgressBar progress_99audio_old;
    WaveformSeekBar progress_audio;
    ProgressBar progress_audio_old;
    RelativeLayout qiblaLayout;
    RadioManager radioManager;
    List<RemoteFeatureList> remoteFeatureLists;
    ImageView rightNav;
    Runnable runnable;
    RecyclerView rv_calendar;
    RecyclerView rv_videos;
    ScrollView scrollview;
    CustomerSupport selectedAzanObj;
    float selectedLat;
    float selectedLng;
    String stream99URL;
    String streamURL;
    String streamazanURL;
    int subhanallahMax;
    ProgressBar tasbeehBar;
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
    Utilities utilities;
    Vibrator vibe;
    ViewPager vp_99Names;
    int progresstasbeeh = 0;
    boolean isAllahTasbihChnaged = true;
    boolean isAlhamdTasbeehChanged = true;
    List<CalendarModel> calendarModelList = new ArrayList<>();
    List<Names99Model> names99ModelList = new ArrayList<>();
    List<CDColorBook> colorBookList = new ArrayList<>();
    boolean is99NamePlaying = false;
    boolean isAzanPlaying = false;
    long myCount = 0L;
    long myLocalCount = 0L;
    long globalCount = 0L;
    PrayerTimes prayerTimes = null;
    String TAG = "DeenUtilities";
    int pageIndex = 0;
    int pageSize = 25;
    List<RadioModel> mRadioArray = new ArrayList<>();
    List<CustomerSupport> customerSupportList = new ArrayList<>();
    boolean isMorePrayerExist = false;
    boolean isFragmentLoaded = false;
    /**
     * Sect sent by the onboarding submit; stays "others" unless it is changed before the last Next
     * click.
     */
    String mSect = "others";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Built from the application context, so this call passes the manager no reference to the
        // hosting activity.
        radioManager = RadioManager.with(BraneZaApplication.getAppContext());

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //init the layout
        mRoot = inflater.inflate(R.layout.layout_deen_utilities, container, false);

        if (!isFragmentLoaded) {
            isFragmentLoaded = false;
        }

        // Runs before every set* call below; onUserUpdated repeats the same set* sequence in the
        // same order.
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

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFragmentLoaded) {
            PreferencesManager.getInstance().put("deen_first", false);
            // The redirect runs only when validateString accepts the stored shortcut; the empty
            // default is passed in when the key is absent.
            if (Utils.validateString(PreferencesManager.getInstance().getString("cd_home_shortcut", ""))) {
                RedirectToLayout(PreferencesManager.getInstance().getString("cd_home_shortcut"));
            }
            // Parses the stored user only if none is in memory, so a user already set by
            // onUserUpdated is kept.
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")) && getUser == null) {
                getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            }

            // Set before the onboarding sheet opens, so later visibility changes cannot open a
            // second sheet.
            isFragmentLoaded = true;
            // The sheet needs an attached activity for its context. A missing user or a null sects
            // value both trigger onboarding.
            if ((getUser == null || getUser.sects == null) && getActivity() != null) {
                showonBoardingDialog();
            }

        } else {
            setBranch();
        }
    }

    /**
     * Three-slide onboarding sheet. Its final button press sends the chosen sect, and only
     * onUserUpdated dismisses the sheet.
     */
    private void showonBoardingDialog() {
        mainBottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getMain().getLayoutInflater().inflate(R.layout.dialog_deen_onboarding, null);
        mainBottomSheetDialog.setContentView(view);

        // Back press and outside taps cannot close it, so the user has to finish the slides.
        mainBottomSheetDialog.setCancelable(false);

        ViewPager2 viewPager2 = view.findViewById(R.id.viewPager2);
        // Swiping is off so pages change only through btn_next, which keeps the button text in
        // step with the page.
        viewPager2.setUserInputEnabled(false);
        WormDotsIndicator indicator = view.findViewById(R.id.worm_dots_indicator);

        Button btn_next = view.findViewById(R.id.btn_next);

        ProgressBar loading_spinner = view.findViewById(R.id.loading_spinner);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three layouts: on page 0, current is 1, so the button shows "Next" and
                // moves to page 1. On page 1, current is 2, so it shows "Bismillah" and moves to
                // page 2. On page 2, current is 3 and the sect is submitted.
                int current = viewPager2.getCurrentItem() + 1;
                if (current < layouts.length - 1) {
                    // move to next screen
                    btn_next.setText("Next");
                    viewPager2.setCurrentItem(current);
                } else if (current == layouts.length - 1) {
                    btn_next.setText("Bismillah");
                    viewPager2.setCurrentItem(current);
                } else {
                    // Hiding the button stops repeat submissions while the request is pending.
                    loading_spinner.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.GONE);
                    updateSectAPI();
                }
            }

            // Anonymous users have their whole stored user JSON sent back with sect replaced.
            // Other users send only the user id and sect.
            private void updateSectAPI() {

                if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                    JsonObject jsonObject = new JsonParser().parse(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, "")).getAsJsonObject();

                    // Clears the old sect so the stored object carries only mSect.
                    jsonObject.remove("sect");
                    jsonObject.addProperty("sect", mSect);
                    presenter.updateAnonUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), jsonObject);

                } else {
                    presenter.updateSectUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""), mSect);
                }

            }
        });

        // The click handler reads layouts.length, so this must be assigned before the sheet is
        // shown; its length sets the slide count and the point where submission happens.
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
     * Called with the updated user. It stores the JSON, re-parses it so getUser matches what is
     * stored, and saves the sect. It then closes the sheet and rebuilds every section with the new
     * user.
     */
    public void onUserUpdated(JsonObject userJsonObject) {
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, userJsonObject.toString());
        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

        PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_SECT, getUser.sects);

        // Stores the sect under its own key alongside the full user JSON.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SECT, getUser.sects);

        mainBottomSheetDialog.dismiss();

        // Same order as onCreateView, so each section is rebuilt against the updated user.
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

}
