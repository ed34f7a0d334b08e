/*
 * Hosts a five-page ViewPager of child fragments with a TabLayout, plus a small radio player bar.
 * onCreateView calls initData, which binds views, builds the adapter and chooses a starting tab
 * from deep link or intent data. It then parses the stored radio list and picks the channel.
 * onViewCreated then runs initUI for the dividers and listeners, followed by setupTabIcons. Each
 * time a page is selected, or this fragment becomes visible again, the matching child's
 * reflectToToolbar is called. Playback state arrives as EventBus events between onStart and
 * onStop, and those events drive the player bar's icon, label and animation. showCoachMark builds
 * tutorial spotlights that are gated by preference flags.
 */
package com.braneza.android.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.adapter.CustomFragmentPageAdapter;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.RadioModel;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.listener.OnCompleteListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MainTabFragment extends BaseFragment {
    private static final String TAG = "MainTabFragment";
    private TabLayout tabLayout;
    private View view1, view2, view3, view4, view5;
    private ViewPager viewPager;
    /**
     * These child fragments are created once with this fragment. Their order in fragmentArrayList
     * fixes the page positions: 0 home, 1 deen utilities, 2 community, 3 business posts, 4 admin.
     */
    HomeFragment homeFragment = new HomeFragment();
    WeCommunityTab webCommunityTab = new WeCommunityTab();
    BusinessPosts businessPosts = new BusinessPosts();
    AdminTabFragment adminTabFragment = new AdminTabFragment();
    DeenUtilities deenUtilities = new DeenUtilities();
    CustomFragmentPageAdapter customFragmentPageAdapter;
    ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
    /**
     * Read from preferences in initData and consulted by showCoachMark to decide whether the full
     * tutorial is shown.
     */
    boolean isTutorialRequired = false;

    RadioManager radioManager;

    /**
     * Filled from the first radio entry in onCreateView. streamURL stays null when that entry is
     * inactive or missing, and onEvent then never shows the playing state.
     */
    String streamURL, channnelName;

    List<RadioModel> mRadioArray = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RadioManager is given the application context rather than the activity.
        radioManager = RadioManager.with(BraneZaApplication.getAppContext());


    }


    @Override
    public void onUserVisibleChanged(boolean makeVisible) {
        super.onUserVisibleChanged(makeVisible);

        try {
            // viewPager is only set in initData, so a visibility change before the view exists is
            // ignored.
            if (viewPager != null) {
                if (makeVisible) {
                    if (getMain().getCurrentFragmentName() instanceof MainTabFragment || getMain().getCurrentFragmentName() == null) {
                        // The position to child mapping matches the order of fragmentArrayList, so
                        // the visible page's fragment updates the shared toolbar.
                        switch (viewPager.getCurrentItem()) {
                            case 0:
                                homeFragment.reflectToToolbar();
                                break;

                            case 1:
                                deenUtilities.reflectToToolbar();

                                break;
                            case 2:
                                webCommunityTab.reflectToToolbar();

                                break;
                            case 3:
                                businessPosts.reflectToToolbar();

                                break;
                            case 4:
                                adminTabFragment.reflectToToolbar();

                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_library, container, false);
        // initData runs before the radio JSON is parsed, so the channel label it sets may hold an
        // earlier or null name. The setText call below refreshes it afterwards.
        initData(view);
        getMain().hideAnimatedLoader();

        String radioJSON = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.RADIOJSON, "");

        mRadioArray = new ArrayList<>();
        mRadioArray.clear();
        // The parsed list may be null, so it is checked before any entry is read.
        mRadioArray = new Gson().fromJson(radioJSON, new TypeToken<List<RadioModel>>() {
        }.getType());

        if (mRadioArray != null && mRadioArray.size() > 0) {
            // Only the first entry counts, and only when it is active; otherwise channel name and
            // stream URL keep their previous values.
            if (mRadioArray.get(0).active) {
                channnelName = mRadioArray.get(0).radioName;
                streamURL = mRadioArray.get(0).radiourl;
            }
        }
        tv_radioChannelName.setText(channnelName);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        setupTabIcons();

    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the registration in onStart, so playback events only
        // reach this fragment while it is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(final ExoplayerModel exoplayerModel) {
        String status = exoplayerModel.getStatus();

        // Loading needs no action; an error status shows a toast and then falls through to the
        // paused state below.
        switch (status) {
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_ERROR":
                showToast(R.string.no_stream);
                break;
        }

        // The playing UI needs all three conditions. For example, a PLAYING event with isRadio
        // false still resets to the play icon and the paused label. Only this branch makes the
        // player bar visible; the else branch leaves its visibility unchanged.
        if (exoplayerModel.getStatus().equals("PlaybackStatus_PLAYING") && streamURL != null && exoplayerModel.isRadio()) {
            play_anim.playAnimation();
            layout_quran_radio.setVisibility(View.VISIBLE);
            img_play.setImageResource(R.mipmap.pause_btn);
            tv_playstatus.setText(getString(R.string.playing));

        } else {
            play_anim.cancelAnimation();
            img_play.setImageResource(R.mipmap.play_btn);
            tv_playstatus.setText(getString(R.string.paused));
        }
    }


    @Override
    public void initData(View view) {
        super.initData(view);

        isTutorialRequired = PreferencesManager.getInstance()
                .getBoolean("is_tutorial_required", false);

        tabLayout = view.findViewById(R.id.tabs);

        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        view4 = view.findViewById(R.id.view4);
        view5 = view.findViewById(R.id.view5);


        // setting tabs
        viewPager = view.findViewById(R.id.view_pager);

        fragmentArrayList.add(homeFragment);
        fragmentArrayList.add(deenUtilities);
        fragmentArrayList.add(webCommunityTab);
        fragmentArrayList.add(businessPosts);
        fragmentArrayList.add(adminTabFragment);

        // The page count is 4 when the stored community id fails Utils.validateString and 5
        // otherwise. setupTabIcons repeats the same test to decide whether tab 4 gets an icon.
        if (!Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
            customFragmentPageAdapter = new CustomFragmentPageAdapter(getChildFragmentManager(), fragmentArrayList, 4);

        } else {
            customFragmentPageAdapter = new CustomFragmentPageAdapter(getChildFragmentManager(), fragmentArrayList, 5);

        }

        // A limit of five pages on each side covers every tab, so each child fragment stays
        // created once it has been reached.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(customFragmentPageAdapter);
        // setupWithViewPager builds the tabs from the adapter, so it must follow setAdapter.
        // setupTabIcons and initUI rely on those tabs existing.
        tabLayout.setupWithViewPager(viewPager);


        // Link parameters come from the Branch SDK. A "~stage" value equal to the string "5" opens
        // page 1, and any exception, including from a null result, is caught and printed.
        JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();

        try {
            if (sessionParams.has("~stage") && sessionParams.get("~stage").equals("5")) {
                //open deen page
                viewPager.setCurrentItem(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An activity launched with From set to "notifyFrag" also starts on page 1.
        if (getActivity().getIntent().hasExtra("From")) {
            String from = getActivity().getIntent().getStringExtra("From");
            if (from != null) {
                switch (from) {
                    case "notifyFrag":
                        viewPager.setCurrentItem(1);
                        break;
                }
            }

        }

        layout_quran_radio = view.findViewById(R.id.layout_quran_radio);
        img_play = view.findViewById(R.id.img_play);
        tv_playstatus = view.findViewById(R.id.tv_playstatus);
        tv_radioChannelName = view.findViewById(R.id.tv_radioChannelName);
        tv_radioChannelName.setText(channnelName);

        play_anim = view.findViewById(R.id.play_anim);
        img_cancel = view.findViewById(R.id.img_cancel);


        // Logs the pause to Firebase and calls playOrPause with the same URL to toggle playback.
        // It then resets the play icon and animation and hides the bar right away, without waiting
        // for a status event.
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MainTabFragment.class.getSimpleName());
                mFirebaseAnalytics.logEvent(FirebaseEventList.PAUSE_QURAN_RADIO, bundle);
                radioManager.playOrPause(streamURL, true, MainTabFragment.class.getName());
                play_anim.cancelAnimation();
                img_play.setImageResource(R.mipmap.play_btn);
                layout_quran_radio.setVisibility(View.GONE);
            }
        });
        // Only logs and toggles playback; the icon, label and animation follow later from onEvent.
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MainTabFragment.class.getSimpleName());
                mFirebaseAnalytics.logEvent(FirebaseEventList.PLAY_QURAN_RADIO, bundle);
                radioManager.playOrPause(streamURL, true, MainTabFragment.class.getName());
            }
        });
    }

    private void showCoachMark() {

        // The first-run tutorial takes priority over the admin-tab hint, so at most one of the two
        // is shown per call.
        if (isTutorialRequired) {
            try {
                FancyShowCaseView fancyShowCaseView0 = new FancyShowCaseView.Builder(getActivity())
                        .focusOn(view1)
                        .customView(R.layout.layout_coach_mark, new OnViewInflateListener() {
                            @Override
                            public void onViewInflated(@NotNull View view) {
                                TextView textView = view.findViewById(R.id.tvCoachTitle);
                                textView.setText("Braneza brings personalised features here. Also home contains shortcuts to important features on BraneZa.");
                            }
                        })
                        .fitSystemWindows(true)
                        .backgroundColor(getResources().getColor(R.color.colorPrimaryBg))
                        .focusCircleRadiusFactor(1.2)
                        .build();

                FancyShowCaseView fancyShowCaseView1 = new FancyShowCaseView.Builder(getActivity())
                        .focusOn(view2)
                        .customView(R.layout.layout_coach_mark, new OnViewInflateListener() {
                            @Override
                            public void onViewInflated(@NotNull View view) {
                                TextView textView = view.findViewById(R.id.tvCoachTitle);
                                textView.setText("Enjoy regular feeds and updates from communities you follow. You can also find new communities from the feeds.\n");

                            }
                        })
                        .fitSystemWindows(true)
                        .backgroundColor(getResources().getColor(R.color.colorPrimaryBg))
                        .focusCircleRadiusFactor(1.2)
                        .build();

                FancyShowCaseView fancyShowCaseView2 = new FancyShowCaseView.Builder(getActivity())
                        .focusOn(view3)
                        .customView(R.layout.layout_coach_mark, new OnViewInflateListener() {
                            @Override
                            public void onViewInflated(@NotNull View view) {
                                TextView textView = view.findViewById(R.id.tvCoachTitle);
                                textView.setText("Explore the Global Islamic Economy by engaging with leading businesses, brands and influencers in this niche market.");
                            }
                        })
                        .fitSystemWindows(true)
                        .backgroundColor(getResources().getColor(R.color.colorPrimaryBg))
                        .focusCircleRadiusFactor(1.2)
                        .build();

                // The same community id test as the adapter decides whether the queue has three
                // spotlights or a fourth on view4.
                if (!Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
                    FancyShowCaseQueue fancyShowCaseQueue = new FancyShowCaseQueue()
                            .add(fancyShowCaseView0)
                            .add(fancyShowCaseView1)
                            .add(fancyShowCaseView2);

                    fancyShowCaseQueue.show();
                    // The flag is only cleared when the whole queue completes, so an interrupted
                    // tutorial comes back on the next call.
                    fancyShowCaseQueue.setCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            PreferencesManager.getInstance().put("is_tutorial_required", false);
                        }
                    });
                } else {
                    FancyShowCaseView fancyShowCaseView3 = new FancyShowCaseView.Builder(getActivity())
                            .focusOn(view4)
                            .customView(R.layout.layout_coach_mark, new OnViewInflateListener() {
                                @Override
                                public void onViewInflated(@NotNull View view) {
                                    TextView textView = view.findViewById(R.id.tvCoachTitle);
                                    textView.setText("Having this tab shows that you are an authorised admin of a community. Manage your community anytime & anywhere.");
                                }
                            })
                            .fitSystemWindows(true)
                            .backgroundColor(getResources().getColor(R.color.colorPrimaryBg))
                            .focusCircleRadiusFactor(1.2)
                            .build();

                    FancyShowCaseQueue fancyShowCaseQueue = new FancyShowCaseQueue()
                            .add(fancyShowCaseView0)
                            .add(fancyShowCaseView1)
                            .add(fancyShowCaseView2)
                            .add(fancyShowCaseView3);
                    fancyShowCaseQueue.show();

                    fancyShowCaseQueue.setCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                            PreferencesManager.getInstance().put("is_tutorial_required", false);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (PreferencesManager.getInstance().getBoolean("is_admin_tutorial_required")) {
            // The admin flag is cleared before the spotlight is shown, so the hint appears at most
            // once even if it is dismissed early.
            PreferencesManager.getInstance().put("is_admin_tutorial_required", false);
            FancyShowCaseView fancyShowCaseView3 = new FancyShowCaseView.Builder(getActivity())
                    .focusOn(tabLayout.getTabAt(3).view)
                    .customView(R.layout.layout_coach_mark, new OnViewInflateListener() {
                        @Override
                        public void onViewInflated(@NotNull View view) {
                            TextView textView = view.findViewById(R.id.tvCoachTitle);
                            textView.setText("Having this tab shows that you are an authorised admin of a community. Manage your community anytime & anywhere.");
                        }
                    })
                    .fitSystemWindows(true)
                    .backgroundColor(getResources().getColor(R.color.colorPrimaryBg))
                    .focusCircleRadiusFactor(1.2)
                    .build();
            fancyShowCaseView3.show();
        }
    }


    @Override
    public void initUI() {
        super.initUI();
        // A TabLayout's first child is the strip that holds the tab views. Setting a 1×1 divider
        // with middle placement draws a thin line between tabs, inset by 10 pixels of padding.
        LinearLayout linearLayout = ((LinearLayout) tabLayout.getChildAt(0));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.colorDivider));
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions outside 0 to 4 leave the label empty. The " Deen " label keeps its
                // surrounding spaces so selected and unselected text match.
                String tabName = "";
                switch (tab.getPosition()) {
                    case 0:
                        tab.setIcon(R.mipmap.me_icon_hover);
                        tabName = "Home";
                        break;
                    case 1:
                        tab.setIcon(R.mipmap.deen_util_icon_hover);
                        tabName = " Deen ";
                        break;
                    case 2:
                        tab.setIcon(R.mipmap.we_icon_hover);
                        tabName = "Community";
                        break;
                    case 3:
                        tab.setIcon(R.mipmap.deen_icon_hover);
                        tabName = "Discover";
                        break;
                    case 4:
                        tab.setIcon(R.mipmap.admin_icon_hover);
                        tabName = "Manage";
                        break;
                }
                tab.setText(tabName);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Restores the normal icon and the same label that onTabSelected set, so only the
                // icon changes between the two states.
                switch (tab.getPosition()) {

                    case 1:
                        tab.setIcon(R.mipmap.deen_util_icon);
                        tab.setText(" Deen ");
                        break;
                    case 0:
                        tab.setIcon(R.mipmap.me_icon);
                        tab.setText("Home");
                        break;

                    case 2:
                        tab.setIcon(R.mipmap.we_icon);
                        tab.setText("Community");
                        break;

                    case 3:
                        tab.setIcon(R.mipmap.deen_icon);
                        tab.setText("Discover");
                        break;
                    case 4:
                        tab.setIcon(R.mipmap.admin_icon_tab);
                        tab.setText("Manage");
                        break;


                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // setOnPageChangeListener replaces any single listener set before it; onPageSelected uses
        // the same position to child mapping as onUserVisibleChanged.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        homeFragment.reflectToToolbar();
                        break;
                    case 1:
                        deenUtilities.reflectToToolbar();
                        break;
                    case 2:
                        webCommunityTab.reflectToToolbar();
                        break;
                    case 3:
                        businessPosts.reflectToToolbar();
                        break;
                    case 4:
                        adminTabFragment.reflectToToolbar();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void setUpToolbar(View view) {
        tabLayout.getSelectedTabPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes null because this class's setUpToolbar override does not use its view argument.
        setUpToolbar(null);
    }

    /**
     * get handler object for MainTabsActivity
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    private void setupTabIcons() {
        // Tab 0 starts with its highlighted icon because it is selected first. Tab 1 shows the
        // "new" variant while the "deen_first" preference is true, which is also its default.
        int[] tabIcons = {
                R.mipmap.me_icon_hover,
                PreferencesManager.getInstance().getBoolean("deen_first", true) ? R.mipmap.deen_util_icon_new : R.mipmap.deen_util_icon,
                R.mipmap.we_icon,
                R.mipmap.deen_icon,
                R.mipmap.admin_icon_tab
        };
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

        // Tab 4 only exists when the adapter was given five pages, so its icon is set under the
        // same community id test. view4, the fourth spotlight target, is shown or hidden to match.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "")
        )) {
            tabLayout.getTabAt(4).setIcon(tabIcons[4]);
            view4.setVisibility(View.VISIBLE);
        } else {
            view4.setVisibility(View.GONE);
        }

    }

    /**
     * These player bar views are bound in initData and used by onEvent and the click handlers.
     */
    LottieAnimationView play_anim;
    LinearLayout layout_quran_radio;
    ImageView img_play;
    ImageView img_cancel;
    TextView tv_playstatus;
    TextView tv_radioChannelName;
}
