/*
 * Builds and refreshes the home screen from settings cached in PreferencesManager, from Firebase
 * Remote Config values and from a few server calls. onCreate creates the radio manager.
 * onCreateView runs initData, which finds the views and binds cached JSON such as utilities,
 * referral content, feature flags, the user, banners and the radio list. onViewCreated then sets
 * up the toolbar and runs initUI, which picks the visible cards from the stored user status.
 * onStart registers for EventBus player events and fetches Remote Config, whose callback fills the
 * expo card, the tip of the day and the tutorials; onStop unregisters. Referral and report
 * callbacks, and an email check AsyncTask that ends in setProfileCompletionData, change card
 * visibility later, so a card can be shown and hidden more than once.
 */
package com.braneza.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.azan.PrayerTimes;
import com.bumptech.glide.Glide;
import com.braneza.android.ARActivity;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.NearByCommunitiesFragment;
import com.braneza.android.PersonalInfoActivity;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.SurahActivity;
import com.braneza.android.WebviewURL;
import com.braneza.android.adapter.EventUpdateMeTabAdapter;
import com.braneza.android.adapter.HomeBannerAdapter;
import com.braneza.android.adapter.HomeGridAdapter;
import com.braneza.android.adapter.ProfileCompletionAdapter;
import com.braneza.android.adapter.TipOfDayAdapter;
import com.braneza.android.adapter.TrendingVideosAdapter;
import com.braneza.android.adapter.TutorialAdapter;
import com.braneza.android.adapter.UtilitiesAdapter;
import com.braneza.android.adapter.UtilitiesGridAdapter;
import com.braneza.android.dialogs.ReferralDialog;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.fcm.MyFirebaseMessagingService;
import com.braneza.android.groupChannel.ChannelListActivity;
import com.braneza.android.helper.LocalNotifHelper;
import com.braneza.android.model.Content;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.EventCreatedListPojo;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.ExpoBannerCTA;
import com.braneza.android.model.ExpoPrimaryCTA;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.HomescreenImages;
import com.braneza.android.model.HomescreenQuotes;
import com.braneza.android.model.ProfileCompletion;
import com.braneza.android.model.RadioModel;
import com.braneza.android.model.ReferralModel;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.ReportEmbedded;
import com.braneza.android.model.Tips;
import com.braneza.android.model.Tutorial_;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.YoutubePlaylistItem;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PushUtils;
import com.braneza.android.views.CustomLayout;
import com.braneza.android.views.ExpandableHeightGridView;
import com.braneza.android.views.ProgressDrawable;
import com.braneza.android.views.StickyScrollView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.uikit.SendBirdUIKit;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so every view registered with setOnClickListener(this) in
 * initData and initUI lands in one onClick, which dispatches on the view id; views given their own
 * anonymous listener never reach it.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    ExpandableHeightGridView androidGridView;
    /**
     * Read from the CD_DEEN_TAB Remote Config flag after each successful fetch in onStart.
     */
    boolean isDeenActive;
    FloatingActionButton command_float;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Coordinates read in initData from latPrayer and lngPrayer; when both are 0 they fall back to
     * the user's stored latitude and longitude strings.
     */
    float selectedLat;
    float selectedLng;
    TextView tvEndTime;
    TextView tvStartTime, tv_number1, tv_label5, tv_label1, tv_number2, tv_label2, tv_number3, tv_label3, tv_label4;
    TextView tvStartPrayerName;
    TextView tvEndPrayerName;
    TextView tvUpcomingPrayer;

    View view;
    TextView timeLeft;
    /**
     * Set in initData from the stored FEATURELIST; isUniversalChatEnabled, together with the
     * user's chat metadata, decides whether the chat icon is shown.
     */
    boolean isChatEnabled = false;
    boolean isUniversalChatEnabled = false;
    /**
     * Written by checkEmailVerification, which resets it to false in onPreExecute and may set it
     * true in the background step. setProfileCompletionData reads it once the task posts its
     * result.
     */
    boolean isEmailVerified = false;
    /**
     * True only when the community that matches the stored COMMUNITY_ID reports verified as true;
     * a null verified counts as false. showTutorials uses it to drop the VERIFY tutorial.
     */
    boolean iscommunityVerified = false;
    ImageView img_user;
    LinearLayout cvDeenPoint;
    RelativeLayout cvPrayerTimings;
    ProgressBar progressBar;
    CardView cvShareLayout, cvEventInvLayout, cvMyCommunities;
    CardView card_nonpremium, card_premium;
    LinearLayout linearLayout;
    TextView tvProfileInfo;
    RelativeLayout layout_report, layout_guest, llQiblaLayout;
    boolean status = true;
    /**
     * Parsed in initData from the cd_rederral_screen preference; it stays null when that
     * preference is empty, and the referral loop in onCreateView then does nothing.
     */
    ReferralModel referralModel;
    GetCommunity getCommunity;
    /**
     * The user parsed from USER_JSON in initUI; it stays null until initUI runs, or when no user
     * is stored. Several methods parse their own local copy under the same name instead of reading
     * this field.
     */
    GetUser getUser;
    /**
     * JSON of the community the user administers, set in initData. The COMMENTS tutorial action
     * opens community settings only when this holds a valid string, and it reads getCommunity
     * alongside it.
     */
    String communityResponse;
    String strStartDate;
    String strEndDate;
    String strName;
    String strUserStatusScreen;
    String strDefaultZoneId = null;
    PrayerTimes prayerTimes = null;
    FrameLayout tip_layout;
    RecyclerView eventUpdate;
    LinearLayout versionLayout;
    LinearLayout llIncompleteProfile;
    private EventUpdateMeTabAdapter eventNotifyTabAdapter;
    /**
     * Grows by one entry on each successful populateEventDetails call, and the adapter is rebuilt
     * over the whole list each time.
     */
    private List<EventCreatedListPojo> notifyList = new ArrayList<>();
    RecyclerView rcv_tip;
    LinearLayout layout_invite;
    TextView tvRemainingTime;
    TextView UpcomingPrayer1;
    ImageView img_tip;
    ImageView lefthamburger;
    ImageView iv_number4;

    RecyclerView rv_videos;
    RecyclerView rv_tutorial;
    RecyclerView rv_profile_completion;
    LinearLayout tutorialsCard;
    LinearLayout trendingvideoCard;
    CardView profile_completion_card;

    LinearLayout referralCard, layout_quran_radio;
    AppBarLayout mAppBarLayout;
    TextView tv_radioChannelName;
    Animation animShow, animHide;

    ImageView iv_img1, iv_img2, iv_img3, iv_img4;
    TextView tv_expo_label;
    ImageView img_play, iv_banner, iv_hide, iv_chat, iv_notif;
    TextView tv_playstatus, tv_profileStrength;
    LottieAnimationView play_anim;
    TextView tv_versionDate, updateBtn;
    TextView tv_update;
    TextView updatetxt;

    CardView card_primary_cta, card_expo;
    String strCurrentDate;
    boolean isUserFirstTimeDeen;
    /**
     * The grid click listener compares these labels by text, and each index pairs with the same
     * index in gridViewImageId. Renaming or reordering an entry therefore has to be done in both
     * arrays and in the listener.
     */
    String[] gridViewString = {"Communities", "Events",
            "NearBy","Share"};
    int[] gridViewImageId = {R.mipmap.my_community,R.mipmap.events_home,
            R.mipmap.nearbycomm_home_icon,R.mipmap.share_home_icon};

    /**
     * Created in initBanners for the banner auto-advance and cancelled in onDestroyView.
     */
    Timer timer;

    /**
     * Holds the tutorials chosen by showTutorials. Because it is a field, it keeps the list from
     * an earlier call when a later call finds no matching role.
     */
    List<Tutorial_> mTutorialslist;
    LinearLayout layout_banner;
    ExpandableHeightGridView utilitiesGridView;
    WormDotsIndicator dots_indicator;

    private Handler handler = new Handler();
    ViewPager vp_banners;
    CardView update_card, update_details;
    ImageView updateCancelIv;
    CustomLayout homesceeen_image;
    StickyScrollView nestedScroll;

    /**
     * Shared between the auto-advance Runnable and the page change listener, so auto-advance
     * resumes from whichever page the user last swiped to.
     */
    int currentPage = 0;
    /**
     * The first auto-advance fires 500 ms after initBanners schedules it, and later ones every
     * 3000 ms.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    List<HomescreenQuotes> mHomeQuotesArray;
    List<HomescreenImages> mHomeImagesArray;
    List<RadioModel> mRadioArray = new ArrayList<>();
    /**
     * Set only when the first radio entry is active. img_play passes it to playOrPause, and
     * onEvent shows the playing state only when it is non-null.
     */
    String streamURL;
    RadioManager radioManager;
    /**
     * Indexed by the banner click listener through the position stored in each page's view tag, so
     * it has to stay the same list that was given to HomeBannerAdapter.
     */
    List<ExpoBannerCTA> bannerCTAList = new ArrayList<>();
    /**
     * The full utility list from cd_utilities_home. The home grid shows its first seven entries
     * plus a More entry, while the bottom sheet from openUtilitiesDialog lists every entry.
     */
    List<ExpoPrimaryCTA> primaryUtilities;

    public HomeFragment() {
    }

    /**
     * Goes through MainTabsActivity.getInstance rather than getActivity. Toolbar setup, the Remote
     * Config listener and several adapters all use this instance.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        mRadioArray = new ArrayList<>();

        initAnimation();
        // initData has to run first. It finds every view and loads primaryUtilities and
        // referralModel, which initBanners, the checkReport callback and the referral loop below
        // all use.
        initData(view);
        initBanners();
        checkReport();
        // The loop condition also guards against a null referralModel. English content of screen-2
        // fills the referral card through setData, and English content of screen-1 goes to
        // openDialog. When a screen has several English entries each one is applied in turn, so
        // the last one wins.
        for (int i=0; referralModel != null && i<referralModel.referralsList.size(); i++) {
            if (referralModel.referralsList.get(i).id.equalsIgnoreCase("screen-2")) {
                for (int j=0; j<referralModel.referralsList.get(i).content.size(); j++) {
                    if (referralModel.referralsList.get(i).content.get(j).lang.equalsIgnoreCase("en")) {
                        setData(referralModel.referralsList.get(i).content.get(j));
                    }
                }
            } else if (referralModel.referralsList.get(i).id.equalsIgnoreCase("screen-1")) {
                for (int j=0; j<referralModel.referralsList.get(i).content.size(); j++) {
                    if (referralModel.referralsList.get(i).content.get(j).lang.equalsIgnoreCase("en")) {
                        openDialog(referralModel.referralsList.get(i).content.get(j));
                    }
                }
            }
        }
        // Runs asynchronously; the counters and the premium cards are filled when the response
        // arrives, after this method has already returned the view.
        getReferrals();
        // With no stored list the empty default makes Gson return null, which the check below
        // handles.
        String strRadioList = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.RADIOJSON, "");
        Gson gson = new Gson();
        mRadioArray.clear();
        mRadioArray = gson.fromJson(strRadioList, new TypeToken<List<RadioModel>>() {
        }.getType());
        if (mRadioArray != null && mRadioArray.size() > 0) {
            // Only the first entry is examined. Both branches hide layout_quran_radio; an active
            // entry also supplies the channel name and the streamURL used by the play button.
            if (mRadioArray.get(0).active) {
                tv_radioChannelName.setText(mRadioArray.get(0).radioName);
                streamURL = mRadioArray.get(0).radiourl;
                layout_quran_radio.setVisibility(View.GONE);
            } else {
                layout_quran_radio.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Shows ReferralDialog at most once each time show_referral_dialog is set, because the flag is
     * cleared before the dialog is shown. The local notification call runs on every invocation,
     * whether or not the dialog appears.
     */
    private void openDialog(Content data) {
        if (PreferencesManager.getInstance().getBoolean("show_referral_dialog", false)) {
            PreferencesManager.getInstance().put("show_referral_dialog", false);
            ReferralDialog dialog = new ReferralDialog();
            dialog.show(getActivity().getSupportFragmentManager(), "ReferralDialog");
        }
        LocalNotifHelper.setLocalPushNotifications(getActivity(), false);
    }

    /**
     * Fetches the referral summary for the stored USER_ID and fills the referral card. An
     * unsuccessful response or a failure leaves every view as it was.
     */
    private void getReferrals() {
        APIsInterface service = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.getReferralSummary(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // size counts the JSON object's members, so an empty object hides the card. A
                    // body with members shows the card and sets the counters.
                    if (response.body().size() > 0) {
                        referralCard.setVisibility(View.VISIBLE);
                        long referrals = response.body().get("referrals").getAsLong();
                        long registeredReferrals = response.body().get("registeredReferrals").getAsLong();
                        long referralsNeededForPremium = response.body().get("referralsNeededForPremium").getAsLong();
                        
                        tv_number1.setText(referrals + "");
                        tv_number2.setText(registeredReferrals + "");
                        // Fewer than 1 needed referrals switches to the premium card. For example,
                        // 0 shows card_premium, while 3 shows card_nonpremium with 3 in
                        // tv_number3.
                        if (referralsNeededForPremium < 1) {
                            card_nonpremium.setVisibility(View.GONE);
                            card_premium.setVisibility(View.VISIBLE);
                        } else {
                            card_premium.setVisibility(View.GONE);
                            card_nonpremium.setVisibility(View.VISIBLE);
                            tv_number3.setText(referralsNeededForPremium + "");
                        }
                        
                    } else {
                        referralCard.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Expects at least four primaryITEMs and three icons, since it indexes them directly. The
     * fourth item supplies a plain label, an HTML description rendered with Html.fromHtml, and the
     * image for iv_number4.
     */
    private void setData(Content data) {
        tv_label1.setText(data.primaryITEMs.get(0).label);
        tv_label2.setText(data.primaryITEMs.get(1).label);
        tv_label3.setText(data.primaryITEMs.get(2).label);
        tv_label4.setText(data.primaryITEMs.get(3).label);
        tv_label5.setText(Html.fromHtml(data.primaryITEMs.get(3).desc));

        Picasso.get().load(data.icons.get(0)).into(iv_img1);
        Picasso.get().load(data.icons.get(1)).into(iv_img2);
        Picasso.get().load(data.icons.get(2)).into(iv_img3);
        Picasso.get().load(data.primaryITEMs.get(3).imgurl).into(iv_number4);

    }

    /**
     * Parses the promotional banners stored under cd_promotional_banner, binds them to the pager
     * with a click router, and starts a Timer that advances a page every PERIOD_MS. A null parse
     * result is replaced by an empty list, so the adapter gets a list even when nothing is stored.
     */
    private void initBanners() {
        String bannerJson = PreferencesManager.getInstance().getString("cd_promotional_banner");
        Gson gson = new Gson();

        bannerCTAList = gson.fromJson(bannerJson,
                new TypeToken<List<ExpoBannerCTA>>() {
                }.getType());
        if (bannerCTAList == null) {
            bannerCTAList = new ArrayList<>();
        }

        // The banner layout is only made visible here. With no banners it keeps the visibility set
        // in the layout file, and the adapter still receives the list, which may be empty.
        if (bannerCTAList != null && bannerCTAList.size() > 0) {
            layout_banner.setVisibility(View.VISIBLE);
        }

        HomeBannerAdapter adapter = new HomeBannerAdapter(getActivity(), bannerCTAList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores each page's position as an Integer tag, and this lookup
                // relies on that tag being set on the clicked view.
                int position = (Integer) view.getTag();
                ExpoBannerCTA mExpoBannerCTA = bannerCTAList.get(position);

                Utils.FireBaseAnalytics(mFirebaseAnalytics, "logAnalyticsId", mExpoBannerCTA.clickEventId);

                // EXT banners open WebviewURL with the banner URL and title, and INT banners open
                // a community. Any other redirection type only logs the analytics event.
                if (mExpoBannerCTA.redirectionType.equalsIgnoreCase("EXT")) {
                    Intent intent = new Intent(view.getContext(), WebviewURL.class);
                    intent.putExtra("linkurl", mExpoBannerCTA.redirectToUrl);
                    intent.putExtra("TOOLBARTITLE", mExpoBannerCTA.title);
                    view.getContext().startActivity(intent);
                } else if (mExpoBannerCTA.redirectionType.equalsIgnoreCase("INT")) {
                    boolean isFound = false;
                    String id = mExpoBannerCTA.redirectToResourceId;
                    // INT navigation happens only when a user is stored and belongs to at least
                    // one community; otherwise the tap does nothing after logging.
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                        if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                            for (int i = 0; i < getUser.userCommunities.size(); i++) {
                                // Looks for the banner's resource id among the user's communities.
                                // An ADMINISTRATOR role there sets isFound and stores that
                                // community as COMMUNITY_ID before navigating.
                                if (id.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                                    if (getUser.userCommunities.get(i).userCommunityRoles != null
                                            && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                        for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                            if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                                isFound = true;
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getUser.userCommunities.get(i).communityId);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Administrators open CommunityTabFragment with no arguments and rely
                            // on the COMMUNITY_ID just stored; everyone else gets the id passed in
                            // COMMUNITY_NOTIF_ID. Both branches add the fragment over this one and
                            // put it on the back stack.
                            if (isFound) {
                                CommunityTabFragment homeFragMenu = new CommunityTabFragment();
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.main_container_wrapper, homeFragMenu);
                                transaction.addToBackStack(HomeFragment.class.getSimpleName());
                                transaction.commit();
                            } else {
                                Bundle bundle = new Bundle();
                                CommunityTabFragment homeFragMenu = new CommunityTabFragment();
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, id);
                                homeFragMenu.setArguments(bundle);
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.main_container_wrapper, homeFragMenu);
                                transaction.addToBackStack(HomeFragment.class.getSimpleName());
                                transaction.commit();
                            }
                        }
                    }
                }

            }
        });

        vp_banners.setAdapter(adapter);
        final Handler handler = new Handler();
        // With three banners, currentPage goes 1, 2, 3, 4 and then 0, because it resets only once
        // it is greater than the list size. onPageSelected writes back the page the pager actually
        // selects.
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                if (currentPage > bannerCTAList.size()) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                vp_banners.setCurrentItem(currentPage, true);
            }
        };

        // Keeps currentPage in step with manual swipes, so the next timed advance continues from
        // the page the user chose.
        vp_banners.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The TimerTask runs on the Timer's background thread, so it posts Update to the Handler
        // created above on the main thread, where setCurrentItem may touch the view. A new Timer
        // is made on each onCreateView and cancelled in onDestroyView.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

        dots_indicator.setViewPager(vp_banners);

    }

    /**
     * Builds the profile completion card from the cd_profile_completion config. It sums the points
     * of all items, then removes each item the user has already completed and adds its points to
     * userPoints, so only the open items reach the adapter. checkEmailVerification.onPostExecute
     * calls it, so isEmailVerified already holds its final value.
     */
    private void setProfileCompletionData() {
        Gson gson = new Gson();
        GetUser getUser = null;
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.profilebar); 
        // The AsyncTask can finish after the fragment is detached. getResources below needs an
        // attached fragment, so the method stops here in that case.
        if(!isAdded()) return;
        progressBar.setProgressDrawable(new ProgressDrawable(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.pale_grey)));
        progressBar.setMax(100);
        // Default label, replaced below when a percentage threshold matches.
        tv_profileStrength.setText(Html.fromHtml("Profile Strength: <b> Beginner " + "</b>"));

        ProfileCompletion profileCompletion = gson.fromJson(PreferencesManager.getInstance().getString("cd_profile_completion", ""), ProfileCompletion.class);

        // A missing config leaves the card's current visibility unchanged.
        if (profileCompletion == null) {
            return;
        }
        if (!profileCompletion.active) {
            profile_completion_card.setVisibility(View.GONE);
            return;
        }
        profile_completion_card.setVisibility(View.VISIBLE);

        // Totals every item before the completed ones are removed, so the percentage counts
        // finished work. Example: PROFILE 20, ABOUT 30, JOB 30 and VERIFY_EMAIL 20 give 100. A
        // user with a picture and an about text scores 50, which leaves JOB and VERIFY_EMAIL
        // listed.
        int totalPoints = 0;
        for (int i = 0; i < profileCompletion.data.levelData.size(); i++) {
            totalPoints = totalPoints + profileCompletion.data.levelData.get(i).point;
        }

        int userPoints = 0;
        // Walk backwards so removing a completed item does not skip or overrun the list
        for (int i = profileCompletion.data.levelData.size() - 1; i >= 0; i--) {
            // Each pass matches at most one id, and the continue statements stop an item from
            // being removed twice. Only these four ids add to userPoints. Without stored USER_JSON
            // getUser is null, and only the email item can match.
            if (getUser != null && getUser.media.profilePic != null && profileCompletion.data.levelData.get(i).id.equalsIgnoreCase("PROFILE")) {
                userPoints = userPoints + profileCompletion.data.levelData.get(i).point;
                profileCompletion.data.levelData.remove(i);
                continue;
            }
            if (getUser != null && Utils.validateString(getUser.aboutMe) && profileCompletion.data.levelData.get(i).id.equalsIgnoreCase("ABOUT")) {
                userPoints = userPoints + profileCompletion.data.levelData.get(i).point;
                profileCompletion.data.levelData.remove(i);
                continue;
            }
            if (getUser != null && Utils.validateString(getUser.profField) && profileCompletion.data.levelData.get(i).id.equalsIgnoreCase("JOB")) {
                userPoints = userPoints + profileCompletion.data.levelData.get(i).point;
                profileCompletion.data.levelData.remove(i);
                continue;
            }
            if (isEmailVerified && profileCompletion.data.levelData.get(i).id.equalsIgnoreCase("VERIFY_EMAIL")) {
                userPoints = userPoints + profileCompletion.data.levelData.get(i).point;
                profileCompletion.data.levelData.remove(i);
            }
        }

        // The card shows only while open items remain and llIncompleteProfile is hidden, and it is
        // hidden once every item is done. The cast truncates, so 2 of 3 points gives 66. A
        // totalPoints of 0 yields NaN, which the int cast turns into 0.
        if (profileCompletion.data.levelData.size() != 0 && llIncompleteProfile.getVisibility() != View.VISIBLE) {
            profile_completion_card.setVisibility(View.VISIBLE);
            int userCompletion = (int) (((double) userPoints / (double) totalPoints) * 100);
            Log.e("PROFILE_COMPLETION", userCompletion + "");

            progressBar.setProgress(userCompletion);
            // Takes the first entry whose key is greater than the completion, so keys have to be
            // listed in ascending order. With keys 30, 60 and 101, a completion of 50 shows the
            // value for 60. When no key is greater, the Beginner text stays.
            for (int j = 0; j < profileCompletion.percentage.size(); j++) {
                if (userCompletion < profileCompletion.percentage.get(j).key) {
                    tv_profileStrength.setText(Html.fromHtml("Profile Strength: <b>" + profileCompletion.percentage.get(j).value + " </b>"));
                    break;
                }
            }

            // The tap is logged as cd_home_profile with the item id. Each known id then goes to
            // img_user's click handler, which opens the profile, or the sign-up dialog for
            // anonymous users.
            ProfileCompletionAdapter adapter = new ProfileCompletionAdapter(getActivity(), profileCompletion.data.levelData, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", id);
                    mFirebaseAnalytics.logEvent("cd_home_profile", bundle);
                    switch (id) {
                        case "PROFILE":
                            img_user.performClick();
                            break;
                        case "ABOUT":
                            img_user.performClick();
                            break;
                        case "JOB":
                            img_user.performClick();
                            break;
                        case "VERIFY_EMAIL":
                            img_user.performClick();
                            break;
                        default:
                            break;
                    }
                }
            });
            rv_profile_completion.setAdapter(adapter);

        } else {
            profile_completion_card.setVisibility(View.GONE);
        }

    }

    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide);
    }

    /**
     * Registers with EventBus here and unregisters in onStop, which keeps the pair balanced across
     * restarts. Remote Config is fetched on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Builds Remote Config settings with a fetch timeout of 3600 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // The listener is attached to the activity from getMain, so the callback is dropped if
        // that activity stops before the fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(getMain(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // A failed fetch only shows a toast, and the expo card, the tip and the
                        // tutorials keep what initUI set.
                        if (task.isSuccessful()) {
                            isDeenActive = mFirebaseRemoteConfig.getBoolean("CD_DEEN_TAB");

                            String expoBanner;
                            // CD_EXPO_BANNER is a JSON array, and only its first object is used. A
                            // parse error or a missing key jumps to the catch and skips the rest
                            // of this block, such as the click listener and the label.
                            expoBanner = mFirebaseRemoteConfig.getString("CD_EXPO_BANNER");
                            try {
                                JSONArray jsonArray = new JSONArray(expoBanner);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // An inactive banner hides card_expo, but its icon, listener and
                                // label are still set below.
                                if (jsonObject.getBoolean("active")) {
                                    card_expo.setVisibility(View.VISIBLE);
                                } else {
                                    card_expo.setVisibility(View.GONE);
                                }
                                String iconURL = jsonObject.getString("icon");
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(iconURL).into(iv_banner);
                                }
                                String linkURL = jsonObject.getString("link");

                                // A missing or null redirectionType falls back to EXT, so a config
                                // without it opens the link in a browser. A missing resource id
                                // becomes an empty string.
                                String redirectionType = "";
                                if (jsonObject.has("redirectionType") && !jsonObject.isNull("redirectionType")) {
                                    redirectionType = jsonObject.getString("redirectionType");
                                } else {
                                    redirectionType = "EXT";
                                }
                                String redirectToResourceId = "";
                                if (jsonObject.has("redirectToResourceId") && !jsonObject.isNull("redirectToResourceId")) {
                                    redirectToResourceId = jsonObject.getString("redirectToResourceId");
                                } else {
                                    redirectToResourceId = "";
                                }
                                // Copies the values into effectively final locals so the anonymous
                                // click listener can capture them.
                                String finalRedirectionType = redirectionType;
                                String finalRedirectToResourceId = redirectToResourceId;

                                card_expo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("item_name", "cd_ihe_banner_click");
                                        // Each tap is logged to Firebase and to the Pinpoint
                                        // analytics client, whose events are submitted right away.
                                        // EXT opens linkURL with ACTION_VIEW. Any other type adds
                                        // ExpoFragment, passing expo_id in the same bundle that
                                        // already carries item_name.
                                        mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_HOME_CLICK, bundle);

                                        AnalyticsEvent event =
                                                BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent(FirebaseEventList.IHE_HOME_CLICK);
                                        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(event);
                                        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();

                                        if (finalRedirectionType.equalsIgnoreCase("EXT")) {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
                                            startActivity(browserIntent);
                                        } else {
                                            ExpoFragment expoFragment = new ExpoFragment();
                                            bundle.putString("expo_id", finalRedirectToResourceId);
                                            expoFragment.setArguments(bundle);
                                            getActivity().getSupportFragmentManager().beginTransaction()
                                                    .add(R.id.main_container_wrapper, expoFragment)
                                                    .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                                        }
                                    }
                                });

                                tv_expo_label.setText(jsonObject.getString("text"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            try {
                                // Formatting now with the same pattern and parsing it back drops
                                // the milliseconds, so diff is whole seconds between now and
                                // CD_RAMADHAN_DATE. diff is negative before that date.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
                                Date d1 = format.parse(mFirebaseRemoteConfig.getString("CD_RAMADHAN_DATE"));

                                DateFormat dateFormat = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
                                Date date = new Date();
                                String strTodaysDate = dateFormat.format(date);
                                Date d2 = format.parse(strTodaysDate);

                                // in milliseconds
                                long diff = d2.getTime() - d1.getTime();

                                long diffSeconds = diff / 1000 % 60;
                                long diffMinutes = diff / (60 * 1000) % 60;
                                // diffHours is the total number of elapsed hours, not the hours
                                // within a day. diffMonth holds whole elapsed days, and the
                                // integer division truncates toward zero.
                                long diffHours = diff / (60 * 60 * 1000);
                                int diffMonth = (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));

                                Tips tips = gson.fromJson(mFirebaseRemoteConfig.getString("CD_TIP_OF_DAY"),
                                        Tips.class);

                                // The first 24 hours (0 to 23) show tip index 0, and days 0 to 29
                                // show the tip at the elapsed-day index. Example: 50 hours after
                                // the start gives diffHours 50 and diffMonth 2, so index 2. Within
                                // a day before the start, diffHours is negative but diffMonth
                                // truncates to 0, so index 0 still shows. From 30 days on, the tip
                                // is hidden. A parse failure or null tips lands in the catch and
                                // leaves tip_layout unchanged.
                                if (diffHours >=0 && diffHours <=23) {

                                    if (tips.active) {
                                        tip_layout.setVisibility(View.VISIBLE);
                                        rcv_tip.setAdapter(new TipOfDayAdapter(getMain(), tips, 0));
                                    } else {
                                        tip_layout.setVisibility(View.GONE);
                                    }
                                } else if (diffMonth >= 0 && diffMonth < 30) {
                                    if (tips.active) {
                                        tip_layout.setVisibility(View.VISIBLE);
                                        rcv_tip.setAdapter(new TipOfDayAdapter(getMain(), tips, diffMonth));
                                    } else {
                                        tip_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    tip_layout.setVisibility(View.GONE);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            // Both lists come from JSON config strings, and Gson gives null for a
                            // missing or empty value, which the checks below handle.
                            String mImageStrings = mFirebaseRemoteConfig.getString("CD_HOMESCREEN_IMAGES");
                            Type listType = new TypeToken<List<HomescreenImages>>() {
                            }.getType();
                            mHomeImagesArray = gson.fromJson(mImageStrings, listType);

                            String mQuotesStrings = mFirebaseRemoteConfig.getString("CD_HOMESCREEN_QUOTES");
                            listType = new TypeToken<List<HomescreenQuotes>>() {
                            }.getType();
                            mHomeQuotesArray = gson.fromJson(mQuotesStrings, listType);

                            // Each pick is stored only when its list is non-empty: nextInt needs a
                            // positive bound, and a missing config parses to null. This fragment
                            // stores the picks but never reads them back.
                            Random random = new Random();
                            if (mHomeQuotesArray != null && !mHomeQuotesArray.isEmpty()) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.HOMEQUOTE,
                                        mHomeQuotesArray.get(random.nextInt(mHomeQuotesArray.size())).quote);
                            }
                            if (mHomeImagesArray != null && !mHomeImagesArray.isEmpty()) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.HOMEIMAGE,
                                        mHomeImagesArray.get(random.nextInt(mHomeImagesArray.size())).ImageURL);
                            }

                            Type type = new TypeToken<List<Content>>() {
                            }.getType();


                            // Tutorials are shown only when CD_TUTORIALS_APP parses to a non-empty
                            // list; otherwise tutorialsCard keeps the visibility initUI gave it.
                            String tutorialsJson = mFirebaseRemoteConfig.getString("CD_TUTORIALS_APP");
                            List<Content> tutorialList = gson.fromJson(tutorialsJson, type);
                            if (tutorialList != null && tutorialList.size() > 0) {
                                showTutorials(tutorialList);
                            }

                        } else {
                            showToast("Please try again after sometime");
                        }
                    }



                });



    }

    /**
     * Chooses the tutorial set for the user's role: ADMINS when a COMMUNITY_ID is stored, USERS
     * otherwise. It hides the card while llIncompleteProfile is visible.
     */
    private void showTutorials(List<Content> tutorialList) {
        tutorialsCard.setVisibility(View.VISIBLE);
        String roleType = "USERS";
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
            roleType = "ADMINS";
        }
        if (llIncompleteProfile.getVisibility() == View.VISIBLE) {
            tutorialsCard.setVisibility(View.GONE);
            return;
        }

        tutorialsCard.setVisibility(View.VISIBLE);

        // Any inactive config entry hides the card and returns, even after an earlier entry
        // matched. Only English entries are searched, and each matching role overwrites
        // mTutorialslist, so the last English entry with that role wins.
        for (int i = 0; i < tutorialList.size(); i++) {
            if (tutorialList.get(i).active == false) {
                tutorialsCard.setVisibility(View.GONE);
                return;
            }
            tutorialsCard.setVisibility(View.VISIBLE);
            if (tutorialList.get(i).lang.equalsIgnoreCase("en")) {
                for (int j = 0; j < tutorialList.get(i).roles.size(); j++) {
                    if (tutorialList.get(i).roles.get(j).roleType.equalsIgnoreCase(roleType)) {
                        int size = tutorialList.get(i).roles.get(j).tutorials.size();
                        mTutorialslist = tutorialList.get(i).roles.get(j).tutorials;
                        break;
                    }
                }
            }
        }

        // mTutorialslist is null only when no call so far has found a matching role.
        if (mTutorialslist == null) {
            tutorialsCard.setVisibility(View.GONE);
            return;
        }

        // Stops at the first VERIFY entry. That entry is removed only when the community is
        // verified, so it stays listed while the community is unverified. The removal changes the
        // freshly parsed config list, which the next fetch replaces.
        for (int i = 0; i < mTutorialslist.size(); i++) {
            if (mTutorialslist.get(i).tutorial.equalsIgnoreCase("VERIFY")) {
                if (iscommunityVerified) {
                    mTutorialslist.remove(i);
                }
                break;
            }
        }


        // Tutorial taps go to onTutorialClickListener, which routes them by the tag the adapter
        // puts on each item.
        TutorialAdapter adapter = new TutorialAdapter(getActivity(), mTutorialslist, onTutorialClickListener);
        rv_tutorial.setAdapter(adapter);
    }

    private void AddTutorialDetails(Tutorial_ tutorial_) {
    }

    private void SetQuotes() {
        new Random();
    }

    private void SetImage() {
        new Random();
    }

    /**
     * Shows a random tip from tipOfDay. nextInt needs a positive bound, so the list must not be
     * empty.
     */
    private void SetTip(Tips tips) {
        Random random = new Random();
        int listLength = tips.tipOfDay.size();
        rcv_tip.setAdapter(new TipOfDayAdapter(getMain(), tips, random.nextInt(listLength)));
    }

    /**
     * Unregisters before super.onStop, mirroring the registration in onStart, so onEvent gets no
     * player events while the fragment is stopped.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the banner Timer's thread so no more page changes are posted against the destroyed
        // view; the next onCreateView creates a fresh Timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unbinds the radio manager created in onCreate, which onResume binds.
        radioManager.unbind();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        radioManager.bind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView and onResume, because onResume binds it and img_play
        // clicks use it.
        radioManager = RadioManager.with(BraneZaApplication.getAppContext());
        Bundle bundle = new Bundle();
        bundle.putString("item_name", HomeFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.HOME_PAGE, bundle);

    }

    /**
     * Receives player status events posted on EventBus while the fragment is started. An error
     * status shows a toast.
     */
    @Subscribe
    public void onEvent(ExoplayerModel mExoplayerModel) {
        switch (mExoplayerModel.getStatus()) {
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_ERROR":
                showToast(R.string.no_stream);
                break;
            default:
        }

        // The controls show the playing state only for a PLAYING radio event when a streamURL
        // exists. Every other event, loading included, resets them to paused.
        if (mExoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && streamURL != null && mExoplayerModel.isRadio()) {
            play_anim.playAnimation();
            img_play.setImageResource(R.mipmap.pause_audio_btn);
            tv_playstatus.setText(getString(R.string.playing));
        } else {
            play_anim.cancelAnimation();
            img_play.setImageResource(R.mipmap.play_audio_btn);
            tv_playstatus.setText(getString(R.string.paused));
        }
    }

    /* Returns 0 when no version code was stored yet, 1 when the stored version code matches
     * the current one and 2 when it differs; the update details card is re-enabled for 0 and 2 */
    private int getFirstTimeRun() {
        // -1 marks that no version code has been stored yet.
        int lastVersionCode = PreferencesManager.getInstance().getInt(PreferencesManager.PrefKey.FIRSTTIMERUN, -1);
        int currentVersionCode = 160020100;
        int runStatus = lastVersionCode == -1 ? 0 : lastVersionCode == currentVersionCode ? 1 : 2;
        if (runStatus == 0 || runStatus == 2) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISUPDATEDETAILSCANCELLED, false);
        }
        // Always stores the current code, so a second call in the same install returns 1.
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.FIRSTTIMERUN, currentVersionCode);
        return runStatus;
    }

    /**
     * Runs after onCreateView, so setUpToolbar and initUI find the views that initData already
     * looked up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpToolbar(view);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        Gson gson = new Gson();
        // The grid code below reads entries 0 to 6 of this list directly, so the stored config
        // must hold at least seven utilities.
        primaryUtilities = gson.fromJson(PreferencesManager.getInstance().getString("cd_utilities_home"),
                new TypeToken<List<ExpoPrimaryCTA>>() {
                }.getType());

        referralModel = gson.fromJson(PreferencesManager.getInstance().getString("cd_rederral_screen", ""),
                ReferralModel.class);

        layout_invite = (LinearLayout) view.findViewById(R.id.layout_invite);
        // The click reads the getUser field at tap time. initUI fills that field after this
        // listener is set, and it stays null when no user is stored.
        layout_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.shareBraneZa(getUser, getActivity());
            }
        });

        referralCard = (LinearLayout) view.findViewById(R.id.referralCard);
        card_premium = (CardView) view.findViewById(R.id.card_premium);
        card_nonpremium = (CardView) view.findViewById(R.id.card_nonpremium);
        tv_number1 = (TextView) view.findViewById(R.id.tv_number1);
        tv_label1 = (TextView) view.findViewById(R.id.tv_label1);

        tv_number2 = (TextView) view.findViewById(R.id.tv_number2);
        tv_label2 = (TextView) view.findViewById(R.id.tv_label2);

        tv_number3 = (TextView) view.findViewById(R.id.tv_number3);
        tv_label3 = (TextView) view.findViewById(R.id.tv_label3);

        iv_img4 = (ImageView) view.findViewById(R.id.iv_img4);
        iv_number4 = (ImageView) view.findViewById(R.id.iv_number4);
        tv_label4 = (TextView) view.findViewById(R.id.tv_label4);
        tv_label5 = (TextView) view.findViewById(R.id.tv_label5);

        iv_img1 = (ImageView) view.findViewById(R.id.iv_img1);
        iv_img2 = (ImageView) view.findViewById(R.id.iv_img2);
        iv_img3 = (ImageView) view.findViewById(R.id.iv_img3);

        layout_guest = (RelativeLayout) view.findViewById(R.id.layout_guest);
        layout_guest.setOnClickListener(this);

        dots_indicator = (WormDotsIndicator) view.findViewById(R.id.worm_dots_indicator);
        vp_banners = (ViewPager) view.findViewById(R.id.vp_banners);
        layout_banner = (LinearLayout) view.findViewById(R.id.layout_banner);
        card_primary_cta = (CardView) view.findViewById(R.id.card_primary_cta);

        profile_completion_card = (CardView) view.findViewById(R.id.profile_completion_card);

        rv_videos = (RecyclerView) view.findViewById(R.id.rv_videos);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_videos.setLayoutManager(horizontalLayoutManagaer);
        trendingvideoCard = (LinearLayout) view.findViewById(R.id.trendingvideoCard);

        rv_tutorial = (RecyclerView) view.findViewById(R.id.rv_tutorial);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_tutorial.setLayoutManager(layoutManager);
        iv_chat = (ImageView) view.findViewById(R.id.iv_chat);
        tv_profileStrength = (TextView) view.findViewById(R.id.tv_profileStrength);

        iv_hide = (ImageView) view.findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rv_profile_completion = (RecyclerView) view.findViewById(R.id.rv_profile_completion);
        // PagerSnapHelper makes the horizontal list stop on one card per fling.
        new PagerSnapHelper().attachToRecyclerView(rv_profile_completion);
        rv_profile_completion.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_profile_completion.setHasFixedSize(true);

        nestedScroll = (StickyScrollView) view.findViewById(R.id.nestedScroll);


        // Later entries with the same feature name overwrite earlier ones. These flags are parsed
        // before the user block below, which depends on isUniversalChatEnabled.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {
            List<RemoteFeatureList> featureList = new ArrayList<>();

            Type type = new TypeToken<List<RemoteFeatureList>>() {
            }.getType();
            featureList.addAll((Collection<? extends RemoteFeatureList>) gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST), type));
            for (int i = 0; i < featureList.size(); i++) {
                if (featureList.get(i).feature.equalsIgnoreCase("CD_CHAT")) {
                    isChatEnabled = featureList.get(i).active;
                    continue;
                }
                if (featureList.get(i).feature.equalsIgnoreCase("CD_UNIVERSAL_CHAT")) {
                    isUniversalChatEnabled = featureList.get(i).active;
                    continue;
                }
            }
        }
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            // This local getUser shadows the field, which initUI fills later.
            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),
                    GetUser.class);
            // The chat icon shows only when the user has chat metadata and universal chat is
            // enabled; without a stored user it is hidden.
            if (getUser.metadata != null && getUser.metadata.mdChatUser != null && isUniversalChatEnabled) {
                iv_chat.setVisibility(View.VISIBLE);
            } else {
                iv_chat.setVisibility(View.GONE);
            }

            // Finds the user's entry for the stored COMMUNITY_ID. A null id matches nothing, since
            // equalsIgnoreCase(null) returns false.
            String mCommunityId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID);
            for (int i = 0; i < getUser.userCommunities.size(); i++) {
                if (getUser.userCommunities.get(i).communityId.equalsIgnoreCase(mCommunityId)) {
                    if (getUser.userCommunities.get(i).community.verified != null) {
                        if (getUser.userCommunities.get(i).community.verified) {
                            iscommunityVerified = true;
                        } else {
                            iscommunityVerified = false;
                        }
                    } else {
                        iscommunityVerified = false;
                    }
                    // An ADMINISTRATOR role keeps the community object and its JSON for the
                    // COMMENTS tutorial action. The outer loop stops at the first matching
                    // community.
                    for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                        if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                            getCommunity = getUser.userCommunities.get(i).community;
                            communityResponse = gson.toJson(getUser.userCommunities.get(i).community);
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            iv_chat.setVisibility(View.GONE);
        }

        iv_chat.setOnClickListener(this);

        iv_notif = (ImageView) view.findViewById(R.id.iv_notif);
        iv_notif.setOnClickListener(this);
        // The hover bell is used when NOTIFICATION_READ_BOOLEAN is true.
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.NOTIFICATION_READ_BOOLEAN, false)) {
            iv_notif.setImageDrawable(getResources().getDrawable(R.mipmap.notification_bell_icon_hover));
        } else {
            iv_notif.setImageDrawable(getResources().getDrawable(R.mipmap.notification_bell_icon));
        }

        // Connects to SendBird and then asks for the total unread count; a count above 0 switches
        // the chat icon to its hover image. An error in either step leaves the icon as it is.
        SendBirdUIKit.connect(new SendBird.ConnectHandler() {
            @Override
            public void onConnected(User user, SendBirdException e) {
                if (e != null) {
                    // Connection error occurs.
                    return;
                }

                SendBird.getTotalUnreadMessageCount(new GroupChannel.GroupChannelTotalUnreadMessageCountHandler() {
                    @Override
                    public void onResult(int totalCount, SendBirdException e) {
                        if (e != null) {    // Error.
                            return;
                        }

                        // The count arrives asynchronously, possibly after the fragment is gone,
                        // so views and resources are touched only while the fragment is still
                        // added.
                        if (isAdded() && getActivity() != null) {
                            if (totalCount > 0) {
                                iv_chat.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.chat_icon_hover));
                            } else {
                                iv_chat.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.chat_icon));
                            }

                        }

                    }
                });
            }
        });

        lefthamburger = (ImageView) view.findViewById(R.id.lefthamburger);
        lefthamburger.setOnClickListener(this);

        img_user = view.findViewById(R.id.img_user);

        // HomeGridAdapter gets the labels and icons as parallel arrays, and taps are routed by the
        // label at the tapped position.
        HomeGridAdapter adapter = new HomeGridAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView = (ExpandableHeightGridView) view.findViewById(R.id.grid_view_image_text);
        androidGridView.setExpanded(true);
        androidGridView.setAdapter(adapter);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                if (gridViewString[position].equalsIgnoreCase("Communities")) {
                    MyCommunitiesTab myCommunitiesTab = new MyCommunitiesTab();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, myCommunitiesTab)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                } else if (gridViewString[position].equalsIgnoreCase("Groups")) {
                    showToast("Coming Soon");
                } else if (gridViewString[position].equalsIgnoreCase("Events")) {
                    // getUser is the field filled in initUI, which leaves it null when no
                    // USER_JSON is stored. Such users and anonymous users get the sign-up dialog
                    // instead.
                    if (getUser == null || getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                        openSignUpDialog();
                        return;
                    }
                    UpcomingEventListFragment upcomingEventListFragment = new UpcomingEventListFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, upcomingEventListFragment)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                } else if (gridViewString[position].equalsIgnoreCase("AR Item")) {
                    Intent intent = new Intent(getActivity(), ARActivity.class);
                    startActivity(intent);
                } else if (gridViewString[position].equalsIgnoreCase("NearBy")) {
                    NearByCommunitiesFragment SplashScreenFragment = new NearByCommunitiesFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, SplashScreenFragment)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                } else if (gridViewString[position].equalsIgnoreCase("Share")) {
                    // Sharing works only with a stored user; without one the tap does nothing.
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Utils.shareBraneZa(new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class),
                                getMain());
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", HomeFragment.class.getSimpleName());
                        mFirebaseAnalytics.logEvent(FirebaseEventList.SHARE_BRANEZA, bundle);
                    }

                }

            }
        });

        // Takes the first seven utilities and appends a synthetic More entry, so the grid shows
        // eight tiles; More opens the bottom sheet with the full list.
        List<ExpoPrimaryCTA> lessprimaryUtilities = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            lessprimaryUtilities.add(primaryUtilities.get(i));
        }

        ExpoPrimaryCTA expoPrimaryCTA = new ExpoPrimaryCTA();
        expoPrimaryCTA.id = "More";
        expoPrimaryCTA.imgUrl = "https://static-dv.example/homescreen/deen-utility-icons/14.png";
        expoPrimaryCTA.titleAtHome = "More<br> ";
        lessprimaryUtilities.add(expoPrimaryCTA);

        utilitiesGridView = (ExpandableHeightGridView) view.findViewById(R.id.grid_utilities);
        utilitiesGridView.setExpanded(true);
        utilitiesGridView.setAdapter(adapter);
        UtilitiesGridAdapter adapterNew = new UtilitiesGridAdapter(getActivity(), lessprimaryUtilities, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                // Routes by id. More opens the bottom sheet, and ar_qibla replays the qibla
                // layout's click. quran opens SurahActivity, and premium_cd shares the premium
                // invite for a stored user. quran_radio and every unknown id store a
                // cd_home_shortcut and switch the parent pager to page 1.
                if (lessprimaryUtilities.get(position).id.equalsIgnoreCase("More")) {
                    openUtilitiesDialog();
                } else if (lessprimaryUtilities.get(position).id.equalsIgnoreCase("ar_qibla")) {
                    llQiblaLayout.performClick();
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", HomeFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent(FirebaseEventList.QIBLA_DIRECTIONS, bundle);
                } else if (lessprimaryUtilities.get(position).id.equalsIgnoreCase("quran")) {
                    Intent intent = new Intent(getActivity(), SurahActivity.class);
                    startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", HomeFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent("QURAN", bundle);
                } else if (lessprimaryUtilities.get(position).id.equalsIgnoreCase("quran_radio")) {
                    // Needs a parent fragment whose view holds view_pager; otherwise the lookup
                    // below has nothing to switch.
                    PreferencesManager.getInstance().put("cd_home_shortcut", "daily-utilities");
                    ViewPager vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", HomeFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent("QURAN_RADIO", bundle);
                } else if (lessprimaryUtilities.get(position).id.equalsIgnoreCase("premium_cd")) {
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Utils.sharePremiumBraneZa(new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class),
                                getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", HomeFragment.class.getSimpleName());
                        mFirebaseAnalytics.logEvent("SHARE_BRANEZA", bundle);
                    }

                } else {
                    PreferencesManager.getInstance().put("cd_home_shortcut", lessprimaryUtilities.get(position).id);
                    ViewPager vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(1);
                    // Analytics receives the id with hyphens turned into underscores, so
                    // daily-utilities is logged as daily_utilities.
                    Utils.FireBaseAnalytics(mFirebaseAnalytics, HomeFragment.class.getSimpleName(), lessprimaryUtilities.get(position).id.replaceAll("-", "_"));
                }
            }
        });
        utilitiesGridView.setAdapter(adapterNew);

        tutorialsCard = (LinearLayout) view.findViewById(R.id.tutorialsCard);

        update_details = (CardView) view.findViewById(R.id.update_details);
        updateCancelIv = (ImageView) view.findViewById(R.id.updateCancelIv);
        updateCancelIv.setOnClickListener(this);
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISUPDATEDETAILSCANCELLED, false)) {
            update_details.setVisibility(View.VISIBLE);
        } else {
            update_details.setVisibility(View.GONE);
        }
        tv_expo_label = view.findViewById(R.id.tv_expo_label);

        iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
        card_expo = (CardView) view.findViewById(R.id.card_expo);
        layout_report = (RelativeLayout) view.findViewById(R.id.layout_report);
        layout_report.setOnClickListener(this);

        update_details = (CardView) view.findViewById(R.id.update_details);
        updateCancelIv = (ImageView) view.findViewById(R.id.updateCancelIv);
        updateCancelIv.setOnClickListener(this);
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.ISUPDATEDETAILSCANCELLED, false)) {
            update_details.setVisibility(View.GONE);
        } else {
            update_details.setVisibility(View.GONE);
        }

        tip_layout = (FrameLayout) view.findViewById(R.id.tip_layout);
        rcv_tip = (RecyclerView) view.findViewById(R.id.rcv_tip);
        rcv_tip.setLayoutManager(new LinearLayoutManager(getMain(), LinearLayoutManager.HORIZONTAL, false));
        img_tip = (ImageView) view.findViewById(R.id.img_tip);
        update_card = (CardView) view.findViewById(R.id.update_card);
        tv_update = (TextView) view.findViewById(R.id.tv_update);
        tv_versionDate = (TextView) view.findViewById(R.id.versionDate);

        updateBtn = (TextView) view.findViewById(R.id.updateBtn);
        // Opens the store listing for this app's package name with ACTION_VIEW.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + BraneZaApplication.getAppContext().getPackageName()));
                startActivity(browse);
            }
        });

        isUserFirstTimeDeen = PreferencesManager.getInstance().getBoolean("pref_user_first_time_deen", true);
        layout_quran_radio = (LinearLayout) view.findViewById(R.id.layout_quran_radio);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        tvProfileInfo = (TextView) view.findViewById(R.id.profileInfo);
        play_anim = (LottieAnimationView) view.findViewById(R.id.play_anim);
        tv_playstatus = (TextView) view.findViewById(R.id.tv_playstatus);
        tv_radioChannelName = (TextView) view.findViewById(R.id.tv_radioChannelName);
        cvPrayerTimings = (RelativeLayout) view.findViewById(R.id.prayer_timings_me_card);
        cvEventInvLayout = (CardView) view.findViewById(R.id.EventInvLayout);
        cvMyCommunities = (CardView) view.findViewById(R.id.mycommunities_layout);
        // cvDeenPoint and referralCard are the same view. Its taps reach onClick's referralCard
        // case and open ReferralsDashBoard.
        cvDeenPoint = (LinearLayout) view.findViewById(R.id.referralCard);
        cvDeenPoint.setOnClickListener(this);
        llIncompleteProfile = (LinearLayout) view.findViewById(R.id.incomplete_Profile);

        // Captures the device time zone id when initData runs.
        strDefaultZoneId = TimeZone.getDefault().getID();
        tvUpcomingPrayer = (TextView) view.findViewById(R.id.UpcomingPrayer);
        UpcomingPrayer1= (TextView) view.findViewById(R.id.UpcomingPrayer1);
        tvUpcomingPrayer.setTypeface(BraneZaApplication.mRegularFont);
        timeLeft = (TextView) view.findViewById(R.id.timeLeft);
        tvRemainingTime = (TextView) view.findViewById(R.id.remainingTime);
        tvRemainingTime.setTypeface(BraneZaApplication.mRegularFont);
        tvStartTime = (TextView) view.findViewById(R.id.startTime);
        tvStartTime.setTypeface(BraneZaApplication.mRegularFont);
        tvStartPrayerName = (TextView) view.findViewById(R.id.startPrayerNme);
        tvStartPrayerName.setTypeface(BraneZaApplication.mRegularFont);
        tvEndTime = (TextView) view.findViewById(R.id.endTime);
        tvEndTime.setTypeface(BraneZaApplication.mRegularFont);
        tvEndPrayerName = (TextView) view.findViewById(R.id.endPrayerNme);
        tvEndPrayerName.setTypeface(BraneZaApplication.mRegularFont);
        llQiblaLayout = (RelativeLayout) view.findViewById(R.id.qiblaLayout);
        llQiblaLayout.setOnClickListener(this);
        img_play = (ImageView) view.findViewById(R.id.img_play);
        img_play.setOnClickListener(this);
        // The string fallback uses Float.valueOf, so a stored latitude or longitude that is not a
        // number throws NumberFormatException here.
        selectedLat = PreferencesManager.getInstance().getFloat("latPrayer", 0);
        selectedLng = PreferencesManager.getInstance().getFloat("lngPrayer", 0);
        if (selectedLat == 0 && selectedLng == 0 &&
                Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")) &&
                Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""))) {
            selectedLat = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
            selectedLng = Float.valueOf(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
        }
        // Defaults to KARACHI when PName is empty, and maps ITHNA_ASHARI to JAFARI.
        strName = PreferencesManager.getInstance().getString("PName", "");
        if (strName.isEmpty()) {
            strName = "KARACHI";
        }
        if (strName.equalsIgnoreCase("ITHNA_ASHARI")) {
            strName = "JAFARI";
        }
        linearLayout = (LinearLayout) view.findViewById(R.id.prayer_timings_me);

        // The event updates list is vertical; populateEventDetails fills it.
        eventUpdate = view.findViewById(R.id.eventUpdate);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        eventUpdate.setLayoutManager(layoutManager1);
        // The update card follows UPDATE_APP. Its details text and its date are each hidden when
        // their own preference is empty.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.UPDATE_APP))) {
            update_card.setVisibility(View.VISIBLE);
        } else {
            update_card.setVisibility(View.GONE);
        }
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.UPDATE_APP_DETAILS))) {
            tv_update.setText(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.UPDATE_APP_DETAILS));
        } else {
            tv_update.setVisibility(View.GONE);
        }
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.UPDATE_APP_DATE))) {
            tv_versionDate.setText("2.1.0 on "+ PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.UPDATE_APP_DATE));
        } else {
            tv_versionDate.setVisibility(View.GONE);
        }

        // Fills the trending videos list from the cached playlist.
        setTrendingVideos();
    }

    /**
     * A bottom sheet lists every entry of primaryUtilities and routes taps the same way as the
     * home grid, except that each action logs analytics first and then dismisses the sheet.
     * premium_cd without a stored user neither shares nor dismisses.
     */
    private void openUtilitiesDialog() {
        BottomSheetDialog mainBottomSheetDialog = new BottomSheetDialog(getActivity());
        View child = getActivity().getLayoutInflater().inflate(R.layout.dialog_utilities, null);
        mainBottomSheetDialog.setContentView(child);
        RecyclerView rv_utilities = (RecyclerView) child.findViewById(R.id.rv_utilities);
        ImageView iv_cancel = (ImageView) child.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainBottomSheetDialog.dismiss();
            }
        });

        rv_utilities.setLayoutManager(new LinearLayoutManager(getActivity()));
        UtilitiesAdapter adapter = new UtilitiesAdapter(getActivity(), primaryUtilities, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                if (primaryUtilities.get(position).id.equalsIgnoreCase("ar_qibla")) {
                    Utils.FireBaseAnalytics(mFirebaseAnalytics, HomeFragment.class.getSimpleName(), primaryUtilities.get(position).id.replaceAll("-", "_"));
                    llQiblaLayout.performClick();
                    mainBottomSheetDialog.dismiss();
                } else if (primaryUtilities.get(position).id.equalsIgnoreCase("quran")) {
                    Utils.FireBaseAnalytics(mFirebaseAnalytics, HomeFragment.class.getSimpleName(), primaryUtilities.get(position).id.replaceAll("-", "_"));
                    Intent intent = new Intent(getActivity(), SurahActivity.class);
                    startActivity(intent);
                    mainBottomSheetDialog.dismiss();
                } else if (primaryUtilities.get(position).id.equalsIgnoreCase("quran_radio")) {
                    Utils.FireBaseAnalytics(mFirebaseAnalytics, HomeFragment.class.getSimpleName(), primaryUtilities.get(position).id.replaceAll("-", "_"));
                    PreferencesManager.getInstance().put("cd_home_shortcut", "daily-utilities");
                    ViewPager vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(1);
                    mainBottomSheetDialog.dismiss();
                } else if (primaryUtilities.get(position).id.equalsIgnoreCase("premium_cd")) {
                    Utils.FireBaseAnalytics(mFirebaseAnalytics, HomeFragment.class.getSimpleName(), primaryUtilities.get(position).id.replaceAll("-", "_"));
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        Utils.sharePremiumBraneZa(new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class),
                                getActivity());
                        mainBottomSheetDialog.dismiss();
                    }
                } else {
                    PreferencesManager.getInstance().put("cd_home_shortcut", primaryUtilities.get(position).id);
                    ViewPager vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(1);
                    Utils.FireBaseAnalytics(mFirebaseAnalytics, HomeFragment.class.getSimpleName(), primaryUtilities.get(position).id.replaceAll("-", "_"));
                    mainBottomSheetDialog.dismiss();
                }
            }
        });
        rv_utilities.setAdapter(adapter);
        mainBottomSheetDialog.show();
    }

    /**
     * Reads the cached playlist under trendingvideos; when nothing parses, no adapter is set and
     * the list stays empty.
     */
    private void setTrendingVideos() {
        String trendingVideos = PreferencesManager.getInstance().getString("trendingvideos");
        YoutubePlaylistItem youtubePlaylistItem = new Gson().fromJson(trendingVideos,
                YoutubePlaylistItem.class);
        if (youtubePlaylistItem != null) {
            TrendingVideosAdapter adapter = new TrendingVideosAdapter(getActivity(), youtubePlaylistItem.items);
            rv_videos.setAdapter(adapter);
        }
    }

    /**
     * Loads the avatar and decides which cards show. Without a stored user img_user gets no click
     * listener and shows the male default.
     */
    @Override
    public void initUI() {
        super.initUI();
        Gson gson = new Gson();
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            img_user.setOnClickListener(this);
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),
                    GetUser.class);
            if (getUser != null) {
                // Each thumbnail or resized entry loads into img_user in list order, so the last
                // such entry is the one displayed. An entry with no type is stored and loaded as
                // the thumbnail.
                if (getUser.media.profilePic != null && getUser.media.profilePic.resizedMediaList != null) {
                    for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {
                        if (getUser.media.profilePic.resizedMediaList.get(i).type != null) {
                            if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.
                                        profilePic.resizedMediaList.get(i).mediaUrl);
                                Picasso.get().load(getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(img_user);
                            } else if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                Picasso.get().load(getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(img_user);
                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUser.media.
                                        profilePic.resizedMediaList.get(i).mediaUrl);
                            }
                        } else {
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.
                                    profilePic.resizedMediaList.get(i).mediaUrl);
                            Picasso.get().load(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, "")).into(img_user);
                        }
                    }
                } else {
                    // Without a profile picture the default avatar follows gender: 0 gives the
                    // female image, any other value the male one.
                    if (getUser.gender == 0) {
                        Picasso.get().load(R.mipmap.female_default).into(img_user);
                    } else {
                        Picasso.get().load(R.mipmap.male_default).into(img_user);
                    }
                }
            } else {
                Picasso.get().load(R.mipmap.male_default).into(img_user);
            }
        } else {
            Picasso.get().load(R.mipmap.male_default).into(img_user);
        }

        // USER_STATUS false treats the user as a guest: the guest layout shows, and
        // strUserStatusScreen records what data is still missing. Both branches set
        // llIncompleteProfile to GONE and nothing in this class makes it visible, so the checks on
        // it below take their else branches.
        if (!PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.USER_STATUS, false)) {
            strUserStatusScreen = checkUserData();
            llIncompleteProfile.setVisibility(View.GONE);
            layout_guest.setVisibility(View.VISIBLE);
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, ""))) {
                tvProfileInfo.setText("Salam " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, "") + ", we need a few more information from you to provide the complete exampleapp experience."
                );
            }

            // Opens PersonalInfoActivity only for a Personal_info status with a network
            // connection; offline taps show a toast.
            llIncompleteProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.checkInternetConnection(getMain())) {
                        if (strUserStatusScreen.equalsIgnoreCase("Personal_info")) {
                            Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        showToast("No internet Connection");
                    }
                }
            });
        } else {
            llIncompleteProfile.setVisibility(View.GONE);
            llIncompleteProfile.setOnClickListener(null);
        }

        if (llIncompleteProfile.getVisibility() == View.VISIBLE) {
            iv_notif.setVisibility(View.GONE);
            cvEventInvLayout.setVisibility(View.GONE);
            cvMyCommunities.setVisibility(View.GONE);
            card_expo.setVisibility(View.GONE);
            tutorialsCard.setVisibility(View.GONE);
            profile_completion_card.setVisibility(View.GONE);
            card_primary_cta.setVisibility(View.GONE);
        } else {
            iv_notif.setVisibility(View.VISIBLE);
            // The AsyncTask re-checks email verification and then runs setProfileCompletionData,
            // so the profile card is settled only after it finishes.
            checkEmailVerification checkEmailVerification = new checkEmailVerification();
            checkEmailVerification.execute();
            cvEventInvLayout.setVisibility(View.GONE);
            cvMyCommunities.setVisibility(View.GONE);
            card_expo.setVisibility(View.VISIBLE);
            tutorialsCard.setVisibility(View.VISIBLE);
            card_primary_cta.setVisibility(View.VISIBLE);
        }
        // This hide runs before the AsyncTask ends, and setProfileCompletionData can make the card
        // visible again when its config is active.
        if (layout_guest.getVisibility() == View.VISIBLE) {
            profile_completion_card.setVisibility(View.GONE);
        }

        cvEventInvLayout.setOnClickListener(this);
        cvMyCommunities.setOnClickListener(this);
        // Re-checks the user data on every tap. A user without sects goes to
        // SectSelectionFragment, which replaces the container, while everyone else gets
        // PrayerTimings added on top.
        cvPrayerTimings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strUserStatusScreen = checkUserData();
                if (strUserStatusScreen.equalsIgnoreCase("Sects")) {
                    SectSelectionFragment sectSelectionFragment = new SectSelectionFragment();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, sectSelectionFragment)
                            .addToBackStack("SongFragment").commit();
                } else {
                PrayerTimings prayerTimings = new PrayerTimings();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_container_wrapper, prayerTimings);
                transaction.addToBackStack("");
                transaction.commit();
                }
            }
        });
        // share_layout is hidden in both cases. card_expo follows llIncompleteProfile here, but
        // the Remote Config callback may change it afterwards.
        cvShareLayout = (CardView) view.findViewById(R.id.share_layout);
        if (llIncompleteProfile.getVisibility() == View.VISIBLE) {
            cvShareLayout.setVisibility(View.GONE);
            cvEventInvLayout.setVisibility(View.GONE);
            cvMyCommunities.setVisibility(View.GONE);
            card_expo.setVisibility(View.GONE);
        } else {
            cvShareLayout.setVisibility(View.GONE);
            cvEventInvLayout.setVisibility(View.GONE);
            cvMyCommunities.setVisibility(View.GONE);
            card_expo.setVisibility(View.VISIBLE);
        }
        cvShareLayout.setOnClickListener(this);
        cvEventInvLayout.setOnClickListener(this);
        cvMyCommunities.setOnClickListener(this);

    }


    /**
     * Makes this view's toolbar the activity's action bar and forwards its navigation icon to the
     * activity's left hamburger. Any exception, such as one from a view without that toolbar, is
     * logged and ignored.
     */
    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
        try {
            Toolbar delivery_toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            getMain().setSupportActionBar(delivery_toolbar);
            delivery_toolbar.setNavigationIcon(R.mipmap.header_icon);
            delivery_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMain().getLlLeftHamburger().performClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // Re-applies the toolbar only when the activity's first tab currently shows this
            // fragment or a MainTabFragment; lookup errors are logged and ignored.
            try {
                // check if home fragment (index 0) is on view pager
                if (((getMain().getCurrentChildFragmentName(0)) instanceof HomeFragment)
                        || (getMain().getCurrentChildFragmentName(0)) instanceof MainTabFragment) {
                    reflectToToolbar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up this fragment's toolbar again and passes a hideToolbar configuration for the
     * activity's shared toolbar.
     */
    public void reflectToToolbar() {
        setUpToolbar(view);
        setUpToolbar2(new FragmentToolbarJ.Builder().hideToolbar().build(), getMain().getToolbarCD(), HomeFragment.class.getSimpleName());

    }

    /**
     * Returns the first missing onboarding step. Personal_info means no user is stored, or first
     * name, last name and date of birth are all blank; any one of the three is enough to pass.
     * Sects means sects is blank, and done means neither applies. Example: a user with only a
     * first name and no sects gets Sects.
     */
    private String checkUserData() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),
                    GetUser.class);
            if (!Utils.validateString(user.firstName) && !Utils.validateString(user.lastName) && !Utils.validateString(user.dateOfBirth)) {
                return "Personal_info";
            } else if (!Utils.validateString(user.sects)) {
                return "Sects";
            }
            else {
                return "done";
            }
        } else {
            return "Personal_info";
        }
    }

    /**
     * Shifts an instant by the gap between the device zone's offset and the target zone's offset
     * at that moment, so formatting it in the device zone shows the target zone's wall time.
     * Example: a device at UTC+5 and a target at UTC+3 give a diff of 7,200,000 ms, so the result
     * is two hours earlier.
     */
    private long getTime(Date date, String timeZone) throws ParseException {
        // convert date to 'timeZone' time
        TimeZone thisDefTz = TimeZone.getDefault();
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        long diffFromGMT = thisDefTz.getOffset(date.getTime());
        long diffFromGMT_New = tz.getOffset(date.getTime());
        long diff = diffFromGMT - diffFromGMT_New;
        long correctTime = date.getTime() - diff;
        Date resultDate = new Date(correctTime);
        return resultDate.getTime();
    }

    private void formattedTimeLeft(long msec, String prayerName) {
        // Hours are taken modulo 24, so 25 hours prints as 1 hour. Example: 5,400,000 ms gives
        // hours 1 and min 30, so the label reads the prayer name, 1 hour 30 minutes, and timeLeft
        // reads 1h 30m. Under an hour only minutes are shown, such as 45m.
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(msec) % 24);
        int min = (int) (TimeUnit.MILLISECONDS.toMinutes(msec) % 60);
        long sec = (int) ((TimeUnit.MILLISECONDS.toSeconds(msec) % 60));
        if (hours != 0) {
            if (min == 0) {

                if (hours == 1) {
                    tvUpcomingPrayer.setText(prayerName + " " + hours + " hour ");
                    timeLeft.setText(hours + "h");
                } else {
                    tvUpcomingPrayer.setText(prayerName + " " + hours + " hours ");
                    timeLeft.setText(hours + "h");
                }
            } else {
                if (hours == 1) {
                    tvUpcomingPrayer.setText(prayerName + " " + hours + " hour " + min + " minutes");
                    timeLeft.setText(hours + "h " + min + "m");
                } else {
                    tvUpcomingPrayer.setText(prayerName + " " + hours + " hours " + min + " minutes");
                    timeLeft.setText(hours + "h " + min + "m");
                }
            }
        } else {
            tvUpcomingPrayer.setText(prayerName + " " + min + " minutes");
            timeLeft.setText(min + "m");
        }
    }

    /**
     * Requests the invite list for an event and shows the event invitation card on any 200
     * response, whether or not the body serializes to an empty object. Other codes and failures
     * leave the card as it was.
     */
    public void getEventsForUser(String eventID,
                                 String userid,
                                 String outsideinvites,
                                 String status,
                                 boolean organiser,
                                 String organiserName) {
        APIsInterface service = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<NewEvents> call = service.getUsersForEvents(eventID, userid, outsideinvites, organiser, organiserName);
        call.enqueue(new Callback<NewEvents>() {
            @Override
            public void onResponse(Call<NewEvents> call, Response<NewEvents> response) {
                Log.i("inviteEdit", response.code() + "");
                if (response.code() == 200) {
                    String json = new Gson().toJson(response.body());
                    if (json.equals("{}")) {
                        cvEventInvLayout.setVisibility(View.VISIBLE);
                    } else {
                        cvEventInvLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<NewEvents> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches one event and appends its name, description, id, start date and timestamp to
     * notifyList. The adapter is rebuilt over the whole list, so repeated calls accumulate
     * entries. Non-200 responses and failures add nothing.
     */
    private void populateEventDetails(String mId) {

        APIsInterface service = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<Events> call = service.getEventDataByID(mId);
        call.enqueue(new Callback<Events>() {
            public void onResponse(Call<Events> call, Response<Events> response) {

                EventCreatedListPojo pojo = new EventCreatedListPojo();
                if (response.code() == 200) {
                    String Id = response.body().getId();

                    String eventDescription = response.body().getDescription();
                    String eventName = response.body().getName();
                    String eventDate = response.body().getStartDate();
                    String startTimeStamp = response.body().getStartTimeStamp();
                    pojo.setName(eventName);
                    pojo.setEventdescription(eventDescription);
                    pojo.setEventID(Id);
                    pojo.setEventdate(eventDate);
                    pojo.setStartTimeStamp(startTimeStamp);

                    notifyList.add(pojo);

                    eventNotifyTabAdapter = new EventUpdateMeTabAdapter(getActivity(), notifyList);
                    eventUpdate.setAdapter(eventNotifyTabAdapter);

                }

            }

            public void onFailure(Call<Events> call, Throwable t) {
            }
        });
    }

    /**
     * Stores today as strStartDate in yyyy-MM-dd form, derives strEndDate as the Saturday of the
     * current week, and returns today's date, which it also caches in strCurrentDate.
     */
    private String currentDate() {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");   //for current date
        Date curDate = new Date();

        Calendar cal = Calendar.getInstance();
        strStartDate = df.format(cal.getTime());
        cal.setTime(curDate);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        Log.i("dayOfWeek", "" + dayOfWeek);

        Date now = new Date();
        DateTime dt = new DateTime(now);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so adding 7 minus it lands on
        // Saturday. A Wednesday (4) gets 3 days added, and a Saturday gets 0.
        DateTime dtPlusOne = dt.plusDays(7 - dayOfWeek);
        Log.i("dayOfWeek", "dtPlusOne" + dtPlusOne);

        // The DateTime's string form is parsed back with this pattern and reformatted as
        // yyyy-MM-dd. A ParseException is only logged.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = null;
        try {
            dateObj = dateFormat.parse(String.valueOf(dtPlusOne));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String newDateStr = dateFormat1.format(dateObj);


        try {
            String[] splitStr = newDateStr.split("-");
            Log.i("dayOfWeek", "dtPlusOne" + splitStr[0] + "/" + splitStr[1] + "/" + splitStr[2]);
            strEndDate = splitStr[0] + "-" + splitStr[1] + "-" + splitStr[2];
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return strCurrentDate = df.format(curDate);
    }

    /**
     * Requests the first page of up to 25 reports and passes 5 as the retry count to
     * enqueueWithRetry. A 200 response whose embedded report list is present, even if empty, shows
     * layout_report. A 200 response without that list hides it, and other outcomes leave it
     * unchanged.
     */
    private void checkReport() {
        APIsInterface apiInterface;
        apiInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = apiInterface.GetReportingList(0, 25);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    String strJSONData = response.body().toString();
                    ReportEmbedded reportEmbedded = gson.fromJson(strJSONData,
                            ReportEmbedded.class);
                    if (reportEmbedded != null && reportEmbedded.embedded != null && reportEmbedded.embedded.reportItemList != null) {
                        layout_report.setVisibility(View.VISIBLE);
                    } else {
                        layout_report.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Shown to anonymous or missing users from the grid, from the avatar and from the guest
     * layout.
     */
    private void openSignUpDialog() {
        SignUpDialog dialog = new SignUpDialog();
        dialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // One bundle is created per tap and used by the cases that log analytics.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lefthamburger:
                getMain().getLlLeftHamburger().performClick();
                break;
            case R.id.updateCancelIv:
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.ISUPDATEDETAILSCANCELLED, true);
                update_details.setVisibility(View.GONE);
                break;
            // Logs a USER_CREATE event, then toggles playback of streamURL through the radio
            // manager. onEvent updates the controls when the player reports its new status.
            case R.id.img_play:
                bundle.putString("item_name", HomeFragment.class.getSimpleName());
                mFirebaseAnalytics.logEvent(FirebaseEventList.USER_CREATE, bundle);
                radioManager.playOrPause(streamURL, true, HomeFragment.class.getName());
                break;
            // This listener is attached only when USER_JSON exists, so getUser has been parsed by
            // then. Anonymous users get the sign-up dialog instead of the profile.
            case R.id.img_user:
                if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                    openSignUpDialog();
                    return;
                }
                UserProfileFragment userProfileFragment = new UserProfileFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, userProfileFragment)
                        .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                break;
            case R.id.referralCard:
                Utils.FireBaseAnalytics(mFirebaseAnalytics, HomeFragment.class.getSimpleName() , "referral_open_dashboard");
                ReferralsDashBoard referralsDashBoard = new ReferralsDashBoard();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_container_wrapper, referralsDashBoard)
                        .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                break;
            case R.id.EventInvLayout:
                UpcomingEventListFragment upcomingEventListFragment = new UpcomingEventListFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, upcomingEventListFragment)
                        .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                break;
            case R.id.mycommunities_layout:
                MyCommunitiesTab myCommunitiesTab = new MyCommunitiesTab();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, myCommunitiesTab)
                        .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                break;
            case R.id.share_layout:
                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    Utils.shareBraneZa(new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class),
                            getMain());
                    bundle.putString("item_name", HomeFragment.class.getSimpleName());
                    mFirebaseAnalytics.logEvent(FirebaseEventList.SHARE_BRANEZA, bundle);
                }
                break;

            case R.id.qiblaLayout:
                Intent mainCompasActivity = new Intent(getActivity(), ARActivity.class);
                startActivity(mainCompasActivity);
                break;
            // Connects first, then registers the push handler and opens the channel list from
            // inside the connect callback.
            case R.id.iv_chat:
                SendBirdUIKit.connect(new SendBird.ConnectHandler() {
                    @Override
                    public void onConnected(User user, SendBirdException e) {
                        PushUtils.registerPushHandler(new MyFirebaseMessagingService());
                        startActivity(ChannelListActivity.newIntent(getActivity()));
                    }
                });
                break;

            // Toggles the profile completion list; the arrow rotates to 90 when collapsed and to
            // 270 when expanded.
            case R.id.iv_hide:
                if (rv_profile_completion.getVisibility() == View.VISIBLE) {
                    iv_hide.setRotation(90);
                    rv_profile_completion.setVisibility(View.GONE);
                } else {
                    rv_profile_completion.setVisibility(View.VISIBLE);
                    iv_hide.setRotation(270);
                }
                break;

            case R.id.iv_notif:
                NotificationFragment notificationFragment = new NotificationFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_container_wrapper, notificationFragment);
                transaction.addToBackStack(HomeFragment.class.getSimpleName());
                transaction.commit();
                break;
            case R.id.layout_guest:
                openSignUpDialog();
                break;
            // Opens CommunityReportList in moderator mode through the MODERATOR_REPORT argument.
            case R.id.layout_report:
                CommunityReportList communityReportList = new CommunityReportList();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean(PreferencesManager.PrefKey.MODERATOR_REPORT, true);
                communityReportList.setArguments(bundle1);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, communityReportList)
                        .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                break;
        }
    }

    /**
     * A dialog with five mutually exclusive options. Each option's listener selects itself and
     * clears the other four, and the create button acts on whichever option is selected.
     */
    private void commandBox() {
        Dialog dialog = new Dialog(getMain());
        dialog.setContentView(R.layout.dialog_create_commandbox);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.cancelDialog);
        TextView announcement = (TextView) dialog.findViewById(R.id.announcement);
        TextView events = (TextView) dialog.findViewById(R.id.events);
        TextView polls = (TextView) dialog.findViewById(R.id.polls);
        TextView Group = (TextView) dialog.findViewById(R.id.Group);
        TextView giving = (TextView) dialog.findViewById(R.id.giving);
        LinearLayout layout_create = (LinearLayout) dialog.findViewById(R.id.layout_create);
        announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                events.setSelected(false);
                announcement.setSelected(true);
                polls.setSelected(false);
                Group.setSelected(false);
                giving.setSelected(false);
            }
        });
        events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                events.setSelected(true);
                announcement.setSelected(false);
                polls.setSelected(false);
                Group.setSelected(false);
                giving.setSelected(false);
            }
        });
        polls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                events.setSelected(false);
                announcement.setSelected(false);
                polls.setSelected(true);
                Group.setSelected(false);
                giving.setSelected(false);
            }
        });
        Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                events.setSelected(false);
                announcement.setSelected(false);
                polls.setSelected(false);
                Group.setSelected(true);
                giving.setSelected(false);
            }
        });
        giving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                events.setSelected(false);
                announcement.setSelected(false);
                polls.setSelected(false);
                Group.setSelected(false);
                giving.setSelected(true);
            }
        });
        layout_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (announcement.isSelected()) {
                    Bundle bundle = new Bundle();
                    PreferencesManager.getInstance().remove("moderatorcommunityID");
                    AdminCommunityPost adminCommunityPost = new AdminCommunityPost();
                    adminCommunityPost.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, adminCommunityPost)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                } else if (events.isSelected()) {
                    Bundle bundle = new Bundle();
                    CreateEventAdminFragment adminCommunityEvent = new CreateEventAdminFragment();
                    adminCommunityEvent.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, adminCommunityEvent)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                } else if (polls.isSelected()) {
                    showToast("Coming soon");
                } else if (Group.isSelected()) {
                    showToast("Coming soon");
                } else if (giving.isSelected()) {
                    showToast("Coming soon");
                } else {
                    showToast("Please select from given options");
                }
                // Dismisses after every create tap, including the taps that only show a toast.
                dialog.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Centers the dialog, clears the blur flag, stretches it to full screen and uses a
        // transparent window background, so only the layout's own drawing shows.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Routes tutorial taps by their tag. POSTER and KEY_PEOPLE switch the parent pager to page 5,
     * ADMINTAB to 4, POST_REACTION to 2 and PRAYER to 1, and the other tags open activities or
     * fragments. Page switches need a parent fragment whose view holds view_pager.
     */
    private View.OnClickListener onTutorialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            switch (tag) {
                case "POSTER":
                    ViewPager vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(5);
                    break;
                case "KEY_PEOPLE":
                    vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(5);
                    break;
                case "COMMENTS":
                    // COMMENTS needs communityResponse, which is set only when the user
                    // administers the stored community, and that community's status must be
                    // ACTIVE. Otherwise a toast explains why nothing opens.
                    if (Utils.validateString(communityResponse)) {
                        if (getCommunity.status.equalsIgnoreCase("ACTIVE")) {
                            CommunityMainSettings settingsFragment = new CommunityMainSettings();
                            Bundle bundle = new Bundle();
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE, communityResponse);
                            settingsFragment.setArguments(bundle);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .add(R.id.main_container_wrapper, settingsFragment)
                                    .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                        } else {
                            showToast("Your community is active pending");
                        }

                    } else {
                        showToast("You don't have your community");
                    }

                    break;
                case "VERIFY":
                    KycVerifyInfoFragment kycVerifyInfoFragment = new KycVerifyInfoFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, kycVerifyInfoFragment)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                    break;
                case "ADMINTAB":
                    vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(4);
                    break;
                case "PRAYER":
                    vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(1);
                    break;
                case "POST_REACTION":
                    vp_pager = getParentFragment().getView().findViewById(R.id.view_pager);
                    vp_pager.setCurrentItem(2);
                    break;
                case "AR":
                    Intent intent = new Intent(getActivity(), ARActivity.class);
                    startActivity(intent);
                    break;
                case "NEARBY":
                    NearByCommunitiesFragment SplashScreenFragment = new NearByCommunitiesFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, SplashScreenFragment)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                    break;
                case "SEARCH_COMM":
                    SearchCommunityFragment searchCommunityFragment = new SearchCommunityFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, searchCommunityFragment)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                    break;
                case "CREATE_COMM":
                    AdminCommunityOnBoardingFragment adminCommunityOnBoardingFragment = new AdminCommunityOnBoardingFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, adminCommunityOnBoardingFragment)
                            .addToBackStack(HomeFragment.class.getSimpleName()).commit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the signed-in user's attributes off the main thread, records whether the email is
     * verified, and then builds the profile completion card on the main thread.
     */
    public class checkEmailVerification extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Runs on the main thread after doInBackground, so setProfileCompletionData sees the
            // final isEmailVerified.
            setProfileCompletionData();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // isEmailVerified turns true only when both attributes exist and email_verified
                // equals true ignoring case. Any exception leaves the false set in onPreExecute.
                if (AWSMobileClient.getInstance().getUserAttributes().containsKey("email") &&
                        AWSMobileClient.getInstance().getUserAttributes().containsKey("email_verified") &&
                        AWSMobileClient.getInstance().getUserAttributes().get("email_verified").equalsIgnoreCase("true")) {
                    isEmailVerified = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets on the main thread before each run, so a true left by a previous run cannot
            // linger.
            isEmailVerified = false;
        }
    }
}
