package com.braneza.android.fragment;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.braneza.android.R;
import com.braneza.android.dialogs.ReferralHowDialog;
import com.braneza.android.model.BlessingCounterModel;
import com.braneza.android.model.CustomerSupport;
import com.braneza.android.model.DeenOnBoarding;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.LanguageCode;
import com.braneza.android.model.RadioModel;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.Utilities;
import com.braneza.android.presenters.DeenUtilitiesPresenter;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.JWTUtil;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.masoudss.lib.WaveformSeekBar;
import java.util.ArrayList;
import java.util.List;

import link.fls.swipestack.SwipeStack;

/**
 * Fragment that hosts the deen utility cards: prayer times, azan and 99 names audio, tasbeeh,
 * calendar, moon sighting, blessing counter, prayer requests and referral. Clicks on the bound
 * views are routed to this fragment through View.OnClickListener. Swipes on the prayer request
 * stack are routed through SwipeStackListener.
 */
public class DeenUtilities extends BaseFragment implements SwipeStack.SwipeStackListener, View.OnClickListener {
    List<BlessingCounterModel> counterModelList;
    Handler blessingHandler;
    Runnable runnable;
    FirebaseAnalytics mFirebaseAnalytics;
    List<LanguageCode> languageCodeList;
    List<CustomerSupport> names99voiceList;
    List<CustomerSupport> azanVoices;
    List<RemoteFeatureList> remoteFeatureLists;
    ExoplayerModel exoplayerModel;
    GetUser getUser;
    String angelName;
    String streamURL;
    DeenOnBoarding deenOnBoarding;
    private SwipeStack mSwipeStack;

    // UtilityList
    TextView tv_locationname;
    ScrollView scrollview;
    View mRoot;
    Handler handler;
    Handler handler99;
    RelativeLayout layout_quran_radio;
    ImageView img_play;
    DeenUtilitiesPresenter presenter;

    // PrayerTimings
    ImageView ivFajrNotif;
    ImageView ivAsrNotif;
    ImageView ivDhuhrNotif;
    ImageView ivMagribNotif;
    ImageView ivIshaNotif;
    WaveformSeekBar progress_audio;
    WaveformSeekBar progress_99audio;
    TextView tim_left;
    TextView Hour_left;
    TextView Min_left;
    TextView minutes_left;
    TextView prayer_convention;
    TextView prayer_type;
    TextView tv_sunriseLabel;
    TextView tv_sunrisetime;
    TextView tv_sunsetLabel;
    TextView tv_sunsettime;
    TextView tv_midnightLabel;
    TextView tv_midnighttime;
    ProgressBar progress_audio_old;
    ProgressBar progress_99audio_old;
    TextView tv_hijridate, tv_nextprayer;
    TextView tvFajrTime,
            tvDhuhrTime,
            tvAsrTime,
            tvMagribTime,
            tvIshaTime;
    ImageView iv_prayer_settings;
    RecyclerView rv_videos;
    LinearLayout live_layout;
    CardView cv_norequest, cv_pass, cv_pray;


    TextView tv_live_feed;
    CardView card_moon;


    //Azan SourceCode
    LinearLayout layout_azan;
    ImageView iv_azanshare, iv_azan_options, iv_playazan, iv_cover_azan;
    TextView tv_azanlabel, tv_azantitle;

    //Quran Source Code
    LinearLayout layout_quran;
    ImageView iv_quran_share, iv_quran;
    TextView tv_quranlabel;

    //Prayer Request
    LinearLayout layout_prayerrequest;
    TextView tv_prayerRequest;

    //Tasbeeh Source Code
    LinearLayout layout_tasbeeh;
    ImageView iv_image_tasbeeh, iv_tasbeehshare;
    ImageView iv_reset, iv_tasbeehsetting;
    ProgressBar tasbeehBar;
    TextView tv_tasbeehcount;
    ImageButton iv_increment;
    TextView tv_tasbeehdesc;
    ImageView iv_tasbeehvibrate, iv_tasbeehsound;

    //Calendar Source Code
    LinearLayout layout_calendar;
    TextView tv_calendarLabel;
    RecyclerView rv_calendar;
    ImageView iv_calendar_share, iv_video_share, iv_Prayer_share, iv_moon_share, iv_refer;
    TextView tv_buttonHyperlink;
    TextView tv_referlabel;

    //99namesOfAllah
    LinearLayout layout_99Names,iv_names99_options;
    ImageView leftNav, rightNav, iv_play99;
    TextView tv_99label, tv_languageSetting;
    ImageView iv_99_share;

    //Moon Sighting
    TextView tv_moonlabel, tv_moonTitle, tv_moonDesc;
    TextView tv_nextmoon, tv_nextDate;
    ImageView iv_moon, iv_bgmoon;
    LinearLayout layout_moon;

    //Blessing
    TextView tv_globalcount, tv_mycount, tv_blessinglabel;
    LinearLayout layout_blessing;
    ImageView iv_blessingvibrate, iv_blessincrement, iv_blessingshare;

    // Daily Article
    LinearLayout layout_daily;
    TextView tv_dailylabel;

    //Midnight setting
    LinearLayout layout_midnight;

    //Footer
    LinearLayout layout_footer;
    TextView tv_footer_1, tv_footer_2;

    //Refer & Earn
    LinearLayout tv_invite_collab, layout_refer;
    TextView tv_referdesc, tv_refertitle;

    RelativeLayout layout_main;

    //prayer request
    Button btn_seeprayer,btn_addprayer;
    ImageView iv_cancel_tutorial;
    TextView tv_dhikrfooter,tv_dhikrheader,tv_request_desc,tv_request_header,tv_request_seeall;
    TextView tv_request,tv_dhikrlabel1,tv_dhikrlabel3;
    RelativeLayout layout_prayer_tutorial,qiblaLayout;

    @Override
    public void initData(View view) {
        super.initData(view);
        // The feature list is rebuilt only when a stored value passes validation. Otherwise
        // remoteFeatureLists is left as it was.
        if(Utils.validateString(PreferencesManager.getInstance().getString("cd_non_premium"))) {
            remoteFeatureLists = new ArrayList<>();
            remoteFeatureLists.addAll(new Gson().fromJson(PreferencesManager.getInstance().getString("cd_non_premium"), new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));
        }
        //FireBase
        Utils.FireBaseAnalytics(mFirebaseAnalytics, DeenUtilities.class.getSimpleName(), "CD_Deen_Utilities_Page");

        // This uses the same empty default as the radio JSON, so deenOnBoarding can end up without
        // a value when onboarding data has never been saved.
        String onboardingJson = PreferencesManager.getInstance().getString("cd_deen_onboarding", "");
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

        customerSupportList = gson.fromJson(PreferencesManager.getInstance().getString("customer_ticket"), new TypeToken<List<CustomerSupport>>() {
        }.getType());

        //Quran Radio
        layout_quran_radio = (RelativeLayout) mRoot.findViewById(R.id.layout_quran_radio);
        img_play = (ImageView) mRoot.findViewById(R.id.img_play);
        img_play.setOnClickListener(this);
        // The empty-string default feeds Gson when nothing is stored, and the null check below
        // covers that case.
        String radioJson = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.RADIOJSON, "");
        mRadioArray.clear();
        mRadioArray = new Gson().fromJson(radioJson, new TypeToken<List<RadioModel>>() {
        }.getType());
        // The list is null when no radio JSON is stored, so both null and empty skip this block
        // and leave the layout's own visibility in place. Only the first entry is consulted.
        if (mRadioArray != null && mRadioArray.size() > 0) {
            // The stream URL is taken only from an active entry. When the first entry is inactive,
            // the radio card is hidden and streamURL keeps its previous value.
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
        // Returning true consumes every touch, so the user cannot drag the waveform. Its position
        // only ever comes from the player in the handler loop below.
        progress_audio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progress_audio_old = (ProgressBar) mRoot.findViewById(R.id.progress_audio_old);
        // Above API 19 the waveform bar is shown and the plain ProgressBar is hidden; at API 19
        // and below it is the reverse. The handler loops check the same condition, so they always
        // write to whichever bar is visible.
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
        // The user is parsed only when a stored user JSON passes validation. Otherwise getUser
        // keeps its previous value.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }
        live_layout = (LinearLayout) mRoot.findViewById(R.id.live_layout);
        mSwipeStack = (SwipeStack) mRoot.findViewById(R.id.swipeStack);
        mSwipeStack.setListener(this);
        cv_norequest = (CardView) mRoot.findViewById(R.id.cv_norequest);
        tv_request_seeall=mRoot.findViewById(R.id.tv_request_seeall);
        tv_request_seeall.setOnClickListener(this);
        tv_request=mRoot.findViewById(R.id.tv_request);
        // The request entry is shown only when user groups can be read from the stored ID token. A
        // missing or empty token hides it.
        if(JWTUtil.getUserGroupsFromIdToken(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_ID_TOKEN, "")) != null)
            tv_request.setVisibility(View.VISIBLE);else tv_request.setVisibility(View.GONE);
        tv_request.setOnClickListener(this);
        tv_live_feed = (TextView) mRoot.findViewById(R.id.tv_live_feed);
        rv_videos = (RecyclerView) mRoot.findViewById(R.id.rv_videos);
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
        // This consumes all touches for the same reason as the azan bar. Progress is driven only
        // by the 99 names handler loop.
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

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (exoplayerModel != null && exoplayerModel.getExoPlayer() != null &&
                        exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && isAzanPlaying) {
                    if (Build.VERSION.SDK_INT > 19) {
                        // The cast binds before the division, so the millisecond value is narrowed
                        // to int first and then turned into whole seconds. For example, 185,000 ms
                        // becomes 185, and 185,999 ms also becomes 185. Max and progress are both
                        // in seconds, so the bar fills in one-second steps.
                        progress_audio.setMaxProgress((int) exoplayerModel.exoPlayer.getDuration() / 1000);
                        progress_audio.setProgress((int) exoplayerModel.exoPlayer.getCurrentPosition() / 1000);
                        // Azan and the 99 names share one player. While azan is playing, the 99
                        // names bar is held at zero so that only the active track shows progress.
                        progress_99audio.setProgress(0);
                    } else {
                        progress_audio_old.setMax((int) exoplayerModel.exoPlayer.getDuration() / 1000);
                        progress_audio_old.setProgress((int) exoplayerModel.exoPlayer.getCurrentPosition() / 1000);
                        progress_99audio_old.setProgress(0);
                    }
                } else
                    handler.removeCallbacksAndMessages(null);

                // The one-second delay sets how often the progress bars refresh.
                handler.postDelayed(this, 1000);
            }
        });

        //99Name Handler
        if (handler99 == null)
            handler99 = new Handler();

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
                        // This mirrors the azan loop. While a 99 names track plays, the azan bar
                        // is reset to zero on every tick.
                        progress_audio.setProgress(0);
                    } else {
                        progress_audio_old.setProgress(0);
                    }
                } else
                    handler99.removeCallbacksAndMessages(null);

                // This loop ticks once a second, the same rate as the azan loop.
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

        // An unset preference defaults to true, so a new install shows vibration as on.
        if (PreferencesManager.getInstance().getBoolean("tasbeehvibrate", true))
            iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
        else
            iv_tasbeehvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));

        // Sound also defaults to on when the preference has never been written.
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
        leftNav = (ImageView) view.findViewById(R.id.left_nav);
        rightNav = (ImageView) view.findViewById(R.id.right_nav);
        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = vp_99Names.getCurrentItem();
                // At the first page the index stays at zero, so pressing left there never goes
                // negative.
                if (tab > 0) {
                    tab--;
                    vp_99Names.setCurrentItem(tab);
                } else if (tab == 0) {
                    vp_99Names.setCurrentItem(tab);
                }
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = vp_99Names.getCurrentItem();
                // No upper bound is checked here. ViewPager clamps the index to the adapter's last
                // page, so pressing right on the final page leaves it in place.
                tab++;
                vp_99Names.setCurrentItem(tab);
            }
        });

        vp_99Names.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a settled page selection triggers handleVisibility. Scroll progress and
                // state changes are ignored.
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

        // The list starts empty on every call to initData.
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

        // The blessing vibration icon defaults to on when the preference is unset, matching the
        // tasbeeh default.
        if (PreferencesManager.getInstance().getBoolean("blessingvibrate", true))
            iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_icon));
        else
            iv_blessingvibrate.setImageDrawable(getResources().getDrawable(R.mipmap.vibrate_off_icon));

        final Rect rect = new Rect();
        if (blessingHandler == null)
            blessingHandler = new Handler();

        // Poll the blessing counter every two seconds while its card is on screen
        blessingHandler.post(runnable = new Runnable() {
            @Override
            public void run() {
                // getGlobalVisibleRect returns true only while some part of the card is on screen.
                // The same Rect is reused on every tick instead of allocating a new one.
                if (layout_blessing.getGlobalVisibleRect(rect)) {
                    presenter.GetBlessingCounter();
                }
                // This reposts through the runnable field rather than this, so the loop continues
                // with whatever Runnable the field holds at that moment.
                blessingHandler.postDelayed(runnable, 2000);
            }
        });

        //UpdateBlessingCounter
        if (updateblessingHandler == null) {
            updateblessingHandler = new Handler();
        }

        updateblessingHandler.post(new Runnable() {
            @Override
            public void run() {
                // Local taps are batched. Every ten seconds the accumulated count is sent in one
                // call and then zeroed. For example, seven taps inside a window produce a single
                // UpdateBlessingCounter(7). A window with no taps sends nothing.
                if (myLocalCount > 0) {
                    presenter.UpdateBlessingCounter(myLocalCount);
                    myLocalCount = 0;
                }

                // This reposts unconditionally, so the upload check runs every ten seconds whether
                // or not anything was sent.
                updateblessingHandler.postDelayed(this, 10000);
            }
        });

        // This runs after all prayer time views and notification icons above have been bound.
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
        // The underline flag is OR-ed into the current flags so that any paint flags already set
        // stay in place.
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

}
