/*
 * Shows a feed of posts from the business communities the user follows. The feed supports
 * pull-to-refresh, paging on scroll, rows of suggested communities mixed in, reactions, poll
 * votes, a comments dialog, audio playback and a banner for an upload in progress. GetUser reads
 * the cached user and community data from preferences and starts one of two chains. The first asks
 * the presenter for posts, whose callback enriches them and then asks for suggestions. The second
 * asks for suggestions only. onSuggestedCommunitySuccess finally interleaves or shows the
 * suggestions and reveals the list. All handlers share getCommunitiesPosts, the adapter's row
 * list: they change it optimistically, and presenter callbacks such as
 * onCreateInteractionPostSuccess reconcile counts later.
 */
package com.braneza.android.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.NearByCommunitiesFragment;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.YoutubeDialogActivity;
import com.braneza.android.adapter.CommentsAdapter;
import com.braneza.android.adapter.GetCommunityPostsAdapter;
import com.braneza.android.adapter.HorizontalNearby;
import com.braneza.android.dialogs.SignUpDialog;
import com.braneza.android.model.CommentList;
import com.braneza.android.model.CommentsEmbed;
import com.braneza.android.model.Embedded;
import com.braneza.android.model.ExoplayerModel;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulkRealm;
import com.braneza.android.model.GetUserRealm;
import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.InteractionList;
import com.braneza.android.model.Option;
import com.braneza.android.model.Pages;
import com.braneza.android.model.ProfilePicRealm;
import com.braneza.android.model.RealmMedia;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.ReportModel;
import com.braneza.android.model.ResizedMediaListRealm;
import com.braneza.android.model.UserInteraction;
import com.braneza.android.presenters.BusinessPostsPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the screen, the fragment receives results from BusinessPostsPresenter, which is
 * built with this instance in initData; the public on...Success and on...Fail methods are those
 * callbacks. It also hosts a small popup helper (setContentView, show, preShow) used by the
 * long-press reaction picker.
 */
public class BusinessPosts extends BaseFragment {
    View mRoot;
    String TAG = BusinessPosts.class.getSimpleName();
    /**
     * Feeds the horizontal strip of suggested communities that is shown when the user follows no
     * business community or the feed has no posts.
     */
    HorizontalNearby horizontalAdapter;
    /**
     * Shown when there is nothing to list; GetUser and onSuggestedCommunitySuccess toggle it
     * together with findCommunities.
     */
    NestedScrollView nocommunityLayout;
    /**
     * rv_nearbyComm is the horizontal suggestion strip and deen_recyclerview is the vertical post
     * feed.
     */
    RecyclerView rv_nearbyComm, deen_recyclerview;
    TextView tv_viewAll, tv_recommentedComm;
    LinearLayout findCommunities, noBusinesspost, incomplete_Profile, communityPostLayout;
    /**
     * Rebuilt on every GetUser call. It keeps memberships that match a cached business community
     * and are FOLLOWING, or have no status but carry a community object. A non-empty list selects
     * the post-loading path.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    BusinessPostsPresenter presenter;
    /**
     * Built once per view in initData over getCommunitiesPosts. Handlers clear and refill that
     * list in place instead of reassigning it, then notify this adapter.
     */
    GetCommunityPostsAdapter mcommunityBusinessAdapter;
    /**
     * Feed rows in display order. Rows with viewType 1 and an empty id are suggestion rows
     * inserted by addNearByData, not real posts.
     */
    List<GetCommunitiesPost> getCommunitiesPosts;
    RadioManager radioManager;
    /**
     * The option list of the last REPORTLIST entry whose lang is "en", read from preferences in
     * initData.
     */
    List<Option> reportOptionList;
    /**
     * Accumulates across suggestion pages. Only a refresh clears it, in onGetPostDataBulkSuccess,
     * so addNearByData can slice it by absolute index.
     */
    List<GetCommunity> suggestedcommunities = new ArrayList<>();
    LinearLayout layout_nocomments;
    RelativeLayout layout_posting;
    //get community bulk for checking community category
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * Parsed from USER_JSON in GetUser. The reaction, poll and comment handlers read its type to
     * send anonymous users to sign-up, so a load must have run before those taps.
     */
    GetUser getUser;
    /**
     * Taken from the POST_COMMENT entry of the remote feature list. The comment dialog opens only
     * when this and the post's own isCommentEnabled are both true.
     */
    boolean isRemoteCommentEnabled = false;
    List<RemoteFeatureList> remoteFeatureLists;

    /**
     * Index of the next feed page to request. It is reset to 0 on view creation and refresh, and
     * set to page.number + 1 from each response.
     */
    private int pageIndex = 0;
    /**
     * Page size sent for posts and, by way of getNearByCommunity, for suggestions as well.
     */
    private int pageSize = 25;
    /**
     * Scratch values written by the two scroll listeners: the feed values in initUI and the
     * comment values in the comment dialog.
     */
    int totalItemCount, lastVisibleItem, firstVisibleItem, totalCommentCount, lastVisibleComment;
    /**
     * Set from the page block of each post response; the feed scroll listener loads more only
     * while it is true.
     */
    private boolean isMorePostExist = false;
    private boolean isMoreCommentExist = false;
    /**
     * Starts true so the first suggestion request goes out. Afterwards it follows whether the last
     * suggestion response had a next link.
     */
    private boolean isMoreCommunityExist = true;
    /**
     * Set when a scroll triggers a load and cleared once suggestions are applied or none remain,
     * so one load runs at a time.
     */
    private boolean isLoading = false;
    private int previousTotal = 0;
    /**
     * Loading starts when the last visible row is within this many rows of the end. The comment
     * list uses the same margin.
     */
    private int visibleThreshold = 5;

    SwipeRefreshLayout simpleSwipeRefreshLayout;
    ProgressBar loading_spinner;
    ShimmerFrameLayout shimmer_view_container;
    ImageView iv_posting;

    TextView profileInfo, tv_posting;
    /**
     * Ids of communities where the user holds the ADMINISTRATOR role. GetUser rebuilds the list;
     * the poll-results and post-settings handlers check it.
     */
    ArrayList<String> mAdminIds = new ArrayList<>();

    /**
     * Ensures one initial load per view; onCreateView resets it and whichever of onViewCreated or
     * setUserVisibleHint loads first sets it.
     */
    boolean isFragmentLoaded = false;

    ProgressBar pb_post;
    /**
     * True while the upload banner is active; getCommunityPost then passes postId along with the
     * feed request.
     */
    boolean isPosting = false;
    String postId = "";
    /**
     * Holds the running banner timer so that a new checkPostProgress call can cancel it before
     * starting another.
     */
    CountDownTimer postCountDownTimer;

    /**
     * Loads data the first time the tab becomes visible after each view creation; onCreateView
     * resets isFragmentLoaded. Before the view exists nothing is loaded here; onViewCreated loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isFragmentLoaded && getView() != null) {

                // Runs again here so the banner reflects the time that passed while the tab was
                // hidden.
                checkPostProgress();
                if (nocommunityLayout != null && incomplete_Profile != null) {
                    nocommunityLayout.setVisibility(View.VISIBLE);
                    incomplete_Profile.setVisibility(View.GONE);
                    incomplete_Profile.setOnClickListener(null);
                }

                GetUser();
                // Set after GetUser so later visibility changes don't reload until a new view is
                // created.
                isFragmentLoaded = true;
            }
        }
    }

    /**
     * Stops audio, rewinds both paging states and reloads. Any caller must set the layout's
     * refreshing flag first, because onGetPostDataBulkSuccess clears the old rows only when
     * isRefreshing() is true.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListner = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
            // Rows are about to be replaced, so a clip still playing would no longer match the row
            // index kept in position.
            radioManager.stop();
            pageIndex = 0;
            isMoreCommunityExist = true;
            GetUser();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so onEvent receives player events only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Logs a LIFESTYLE analytics event with this screen's class name once per fragment
        // instance, through the analytics field the base class provides.
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, BusinessPosts.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.LIFESTYLE, bundle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each new view starts again from the first page with suggestions enabled and no load
        // done. initData then finds the views and builds the adapters.
        mRoot = inflater.inflate(R.layout.fragment_playlist, container, false);
        isMoreCommunityExist = true;
        isFragmentLoaded = false;
        pageIndex = 0;
        initData(mRoot);
        return mRoot;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView's initData, so initUI can attach adapters and listeners to views
        // found there.
        setUpToolbar(mRoot);
        initUI();
        // Loads right away only when the tab is already visible; otherwise setUserVisibleHint
        // loads on first display.
        if (getUserVisibleHint() && !isFragmentLoaded) {
            nocommunityLayout.setVisibility(View.VISIBLE);
            incomplete_Profile.setVisibility(View.GONE);
            incomplete_Profile.setOnClickListener(null);
            GetUser();
            isFragmentLoaded = true;
        }
    }

    @Override
    public void initData(View view) {
        super.initData(view);

        // The four banner views are found first because checkPostProgress writes into them
        // straight away.
        layout_posting = mRoot.findViewById(R.id.layout_posting);
        tv_posting = mRoot.findViewById(R.id.tv_posting);
        pb_post = mRoot.findViewById(R.id.pb_post);
        iv_posting = mRoot.findViewById(R.id.iv_posting);
        checkPostProgress();
        shimmer_view_container = mRoot.findViewById(R.id.shimmer_view_container);
        // The shimmer runs until onSuggestedCommunitySuccess hides it, and that happens only once
        // data has arrived.
        shimmer_view_container.startShimmer();
        shimmer_view_container.setVisibility(View.VISIBLE);
        radioManager = RadioManager.with(getActivity());
        remoteFeatureLists = new ArrayList<>();

        // The loop has no break, so if several POST_COMMENT entries exist the last one decides the
        // flag.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {
            Gson gson = new Gson();
            remoteFeatureLists.addAll(gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST), new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));
            for (int i = 0; i < remoteFeatureLists.size(); i++) {
                if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("POST_COMMENT")) {
                    isRemoteCommentEnabled = remoteFeatureLists.get(i).active;
                }
            }
        }
        // As with the feature list, the last "en" entry wins. A stored list with no such entry
        // leaves reportOptionList null.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST))) {
            List<ReportModel> reportLists = new ArrayList<>();
            Gson gson = new Gson();
            reportLists = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST), new TypeToken<List<ReportModel>>() {
            }.getType());
            for (int i = 0; i < reportLists.size(); i++) {
                if (reportLists.get(i).lang.equalsIgnoreCase("en")) {
                    reportOptionList = reportLists.get(i).options;
                }
            }
        }
        presenter = new BusinessPostsPresenter(this);
        getCommunitiesPosts = new ArrayList<>();

        rv_nearbyComm = mRoot.findViewById(R.id.rv_nearbyComm);
        rv_nearbyComm.setLayoutManager(new LinearLayoutManager(getMain(), LinearLayoutManager.HORIZONTAL, false));
        tv_viewAll = mRoot.findViewById(R.id.tv_viewAll);
        tv_recommentedComm = mRoot.findViewById(R.id.tv_recommentedComm);
        horizontalAdapter = new HorizontalNearby();
        nocommunityLayout = mRoot.findViewById(R.id.nocommunityLayout);
        findCommunities = mRoot.findViewById(R.id.findCommunities);
        noBusinesspost = mRoot.findViewById(R.id.noBusinesspost);
        incomplete_Profile = mRoot.findViewById(R.id.incomplete_Profile);
        communityPostLayout = mRoot.findViewById(R.id.communityPostLayout);

        deen_recyclerview = mRoot.findViewById(R.id.community_post_recyclerview);
        // The listener fields passed here are instance initializers, and those all run at
        // construction, before onCreateView. None is null here even though most are declared
        // further down.
        mcommunityBusinessAdapter = new GetCommunityPostsAdapter(getMain(), getCommunitiesPosts, onInteractionClickListener, onCommuntiyNameClickListener, OnTextclickListener, onYouTubeThumbnailClickListener, "BUSINESS_BRAND", onLongInteractionClickListener, onShareClickListener, onCommentClickListener, onPollOptionClickListener, onSettingsClickListener, onDocumentClickListener, onAudioPlayClickListener, onPollsResultClickListener);
        deen_recyclerview.setAdapter(mcommunityBusinessAdapter);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        simpleSwipeRefreshLayout = mRoot.findViewById(R.id.simpleSwipeRefreshLayout);
        simpleSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.topaz));

        // Loading state: spinner and post area visible, feed and refresh layout hidden until
        // onSuggestedCommunitySuccess reveals them.
        loading_spinner.setVisibility(View.VISIBLE);
        communityPostLayout.setVisibility(View.VISIBLE);
        nocommunityLayout.setVisibility(View.GONE);
        simpleSwipeRefreshLayout.setVisibility(View.GONE);
        deen_recyclerview.setVisibility(View.GONE);
        incomplete_Profile = mRoot.findViewById(R.id.incomplete_Profile);
        profileInfo = mRoot.findViewById(R.id.profileInfo);

    }

    /**
     * Restores the "uploading" banner from two preference entries. "post_progress" holds type,
     * time (epoch millis), imgPath, total and Id; "post_img_json" holds uploadDurationInSeconds
     * and postImageUploadMessage. Calling it again while a timer runs cancels that timer before a
     * new one starts.
     */
    private void checkPostProgress() {
        String postProgressJson = PreferencesManager.getInstance().getString("post_progress");
        String postImgJson = PreferencesManager.getInstance().getString("post_img_json");
        try {
            if (Utils.validateString(postProgressJson)) {
                JSONObject jsonObject = new JSONObject(postProgressJson);
                // post_img_json is parsed whenever post_progress is non-empty. A parse failure in
                // either string drops into the catch and leaves the banner and preferences
                // untouched.
                JSONObject videoJson = new JSONObject(postImgJson);
                // A false type means no upload is pending, so only the banner is hidden; the
                // stored entry is kept.
                if (jsonObject.getBoolean("type")) {
                    long postingSecond = jsonObject.getLong("time");
                    long currentTime = System.currentTimeMillis();
                    Log.e(TAG, "posting second " + postingSecond);
                    Log.e(TAG, "currentTime second " + currentTime);

                    String imagePath = jsonObject.getString("imgPath");
                    int totalAllowTime = videoJson.getInt("uploadDurationInSeconds");
                    // The allowed window in seconds comes from the configured duration, adjusted
                    // by the stored item total through Utils.calculatePostImageDuration.
                    totalAllowTime = Utils.calculatePostImageDuration(totalAllowTime, jsonObject.getInt("total"));
                    Log.e(TAG, "post duration " + totalAllowTime);
                    // The millisecond difference is divided before the cast, so only the seconds
                    // have to fit in an int. Example: time stored 45 000 ms ago gives 45
                    // elapsed seconds.
                    int remainingPostingSecond = (int) ((currentTime - postingSecond) / 1000);
                    Log.e(TAG, "Remaining posting second " + remainingPostingSecond);

                    // Inside the window the banner is restored and the rest of the time is counted
                    // down; past it, the pending entry is cleared.
                    if (remainingPostingSecond < totalAllowTime) {
                        File mfile = new File(imagePath);
                        if (mfile.exists()) {
                            Picasso.get().load(mfile).into(iv_posting);
                        }
                        tv_posting.setText(videoJson.getString("postImageUploadMessage"));
                        isPosting = true;
                        postId = jsonObject.getString("Id");
                        layout_posting.setVisibility(View.VISIBLE);
                        // The bar counts in seconds. Example: allowed 60 and elapsed 45 put the
                        // bar at 45 of 60, and the timer below runs for the remaining 15 000 ms.
                        pb_post.setMax(totalAllowTime);
                        pb_post.setProgress(remainingPostingSecond);
                        int milli = ((totalAllowTime - remainingPostingSecond) * 1000);
                        Log.e(TAG, "Remaining Seconds " + milli);
                        // A one-element array lets the anonymous timer change a value captured
                        // from this method.
                        final int[] total = {0};
                        // Without the cancel, an earlier timer would keep ticking and both would
                        // fire onFinish, triggering two refreshes.
                        if (postCountDownTimer != null) {
                            postCountDownTimer.cancel();
                        }
                        CountDownTimer countDownTimer = new CountDownTimer(milli, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The bar is set to max minus the whole seconds left. Example: max
                                // 60 with 14 900 ms left gives 14, so the bar shows 46.
                                int progress = (int) (millisUntilFinished / 1000);
                                total[0] = pb_post.getMax() - progress;
                                Log.e(TAG, "Total " + total[0]);
                                pb_post.setProgress(total[0]);
                            }

                            @Override
                            public void onFinish() {
                                // The refresh is posted to the layout's queue. setRefreshing(true)
                                // comes before onRefresh so the post response clears the old rows,
                                // including the finished upload's placeholder state.
                                simpleSwipeRefreshLayout.post(new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      simpleSwipeRefreshLayout.setRefreshing(true);
                                                                      swipeRefreshListner.onRefresh();
                                                                  }
                                                              }
                                );
                                isPosting = false;
                                postId = "";
                                layout_posting.setVisibility(View.GONE);
                                // Blanking the entry sends later checkPostProgress calls to the
                                // outer else branch, which hides the banner.
                                PreferencesManager.getInstance().put("post_progress", "");
                            }

                        }.start();
                        postCountDownTimer = countDownTimer;
                    } else {
                        isPosting = false;
                        postId = "";
                        layout_posting.setVisibility(View.GONE);
                        PreferencesManager.getInstance().put("post_progress", "");
                    }
                } else {
                    layout_posting.setVisibility(View.GONE);
                }
            } else {
                isPosting = false;
                postId = "";
                if (layout_posting != null) {
                    layout_posting.setVisibility(View.GONE);
                }
                PreferencesManager.getInstance().put("post_progress", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpToolbar(View view) {
        super.setUpToolbar(view);
    }

    @Override
    public void initUI() {
        super.initUI();
        rv_nearbyComm.setAdapter(horizontalAdapter);
        tv_viewAll.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
        deen_recyclerview.setLayoutManager(linearLayoutManager);
        deen_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging check. Example: with 25 rows and row 20 last visible, 25 <= 20 + 5 holds,
                // so the next page is requested once if more exist and no load is running.
                totalItemCount = linearLayoutManager.getItemCount();
                //index of the last item that is currently visible in the window
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold)) && isMorePostExist) {
                    // Paging goes through GetUser, which rebuilds memberships and calls
                    // getCommunityPost with the pageIndex advanced by the previous response.
                    GetUser();
                    isLoading = true;
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so views are recorded each time
                // the user starts dragging.
                if (newState == 1) {
                    try {
                        int childCount = linearLayoutManager.getChildCount();
                        int itemCount = linearLayoutManager.getItemCount();
                        //index of the first visible row.
                        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

                        // When the visible window reaches the list end, rows from just after the
                        // first visible one through the last row each get a VIEW; otherwise only
                        // the first visible row does.
                        if (childCount + firstVisiblePosition >= itemCount) {
                            for (int i = firstVisiblePosition + 1; i < itemCount; i++) {
                                GetCommunityPostsAdapter.MyViewHolder views = (GetCommunityPostsAdapter.MyViewHolder) deen_recyclerview.findViewHolderForAdapterPosition(i);
                                GetCommunitiesPost items = ((GetCommunitiesPost) views.likeLinearLayout.getTag(R.id.post));
                                viewPostInteraction(recyclerView, items, "VIEW", i);
                            }
                        } else {

                            GetCommunityPostsAdapter.MyViewHolder views = (GetCommunityPostsAdapter.MyViewHolder) deen_recyclerview.findViewHolderForAdapterPosition(firstVisiblePosition);

                            GetCommunitiesPost items = ((GetCommunitiesPost) views.likeLinearLayout.getTag(R.id.post));

                            viewPostInteraction(recyclerView, items, "VIEW", firstVisiblePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        tv_viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View all opens the full nearby list on top of this screen and adds the step to
                // the back stack, although initUI hides the link just above.
                NearByCommunitiesFragment nearByCommunitiesFragmentFragment = new NearByCommunitiesFragment();
                getMain().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, nearByCommunitiesFragmentFragment).addToBackStack("WeCommunityTab").commit();
            }
        });

        simpleSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListner);

    }

    /**
     * Returns "Personal_info" when no user JSON is stored or when first name, last name and date
     * of birth are all blank; otherwise it returns "done".
     */
    private String checkUserData() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

            if (!Utils.validateString(getUser.firstName) && !Utils.validateString(getUser.lastName) && !Utils.validateString(getUser.dateOfBirth)) {
                return "Personal_info";
            } else {

                return "done";
            }
        } else {
            return "Personal_info";
        }

    }

    private void GetUser() {
        // With no stored user JSON, nothing is requested and the shimmer and spinner stay as they
        // are.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            // Both lists are new on each call, so repeated loads and paging don't duplicate
            // entries.
            mUserCommunities = new ArrayList<>();
            mAdminIds = new ArrayList<>();
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                // The cached community bulk list is read only here, and only when the user has
                // memberships. The handlers that look up community data later use this copy.
                getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());

                for (int i = 0; i < getUser.userCommunities.size(); i++) {

                    if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                        for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                            // Any role named ADMINISTRATOR, in any case, marks the community as
                            // administered. Two such roles in one membership add its id twice.
                            if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                mAdminIds.add(getUser.userCommunities.get(i).communityId);
                            }
                        }
                    }

                    // A membership is kept only when its community id matches a cached community
                    // flagged as business. Example: FOLLOWING plus business is kept, FOLLOWING
                    // plus non-business is dropped, and no status with a community object plus
                    // business is kept.
                    for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                        if (getUser.userCommunities.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                            if (getUser.userCommunities.get(i).status != null && getUser.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING")) {
                                if (getCommunitiesBulks.get(j).body != null && getCommunitiesBulks.get(j).body.business) {
                                    mUserCommunities.add(getUser.userCommunities.get(i));
                                }
                            } else if (getUser.userCommunities.get(i).status == null && getUser.userCommunities.get(i).community != null && getCommunitiesBulks.get(j).body.business) {
                                mUserCommunities.add(getUser.userCommunities.get(i));
                            }
                        }
                    }
                }
            }
            // With at least one followed business community the feed is requested; otherwise
            // suggestions are requested at size 25 and the empty-state layout is shown.
            if (mUserCommunities != null && mUserCommunities.size() > 0) {
                getCommunityPost();
            } else {
                getNearByCommunity(pageIndex, 25);
                nocommunityLayout.setVisibility(View.VISIBLE);
                findCommunities.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // radioManager is created in initData, so it exists by the time the first resume binds it.
        radioManager.bind();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }

    public void reflectToToolbar() {
        // Builds a toolbar setup with the community search hint and applies it to the main
        // activity's toolbar. Failures, such as a missing activity, are only logged.
        try {
            FragmentToolbarJ parentToolJ = new FragmentToolbarJ.Builder()
                    .withId(R.id.toolbar_cd)
                    .enableParentSearch(getResources().getString(R.string.searchCommunity))
                    .build();
            setUpToolbar2(parentToolJ, getMain().getToolbarCD(), BusinessPosts.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCommunityPost() {
        // The user id goes in the request body, while page index and size go as strings.
        JsonObject object = new JsonObject();
        object.addProperty("cdUserId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

        // While an upload is pending its id goes with the request; otherwise an empty string is
        // passed in that position.
        if (isPosting) {
            presenter.getPostDataBulkAll(object, true, pageIndex + "", pageSize + "", true, postId);
        } else {
            presenter.getPostDataBulkAll(object, true, pageIndex + "", pageSize + "", true, "");
        }
    }

    /**
     * The parameters shadow the fields of the same names, so callers choose which page and size
     * are used.
     */
    private void getNearByCommunity(int pageIndex, int pageSize) {
        // The page size is sent as-is when below 25 and capped at 25 otherwise, with the original
        // value passed last. Example: 10 gives 10 and 10; 40 gives 25 and 40. The coordinates go
        // longitude first, then latitude.
        if (isMoreCommunityExist) {
            if (pageSize < 25) {
                presenter.getSuggestedCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""), "25", "BUSINESS", pageIndex, pageSize, pageSize);
            } else {
                presenter.getSuggestedCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""), PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""), "25", "BUSINESS", pageIndex, 25, pageSize);
            }
        } else {
            // No more suggestion pages means onSuggestedCommunitySuccess won't run, so the load
            // flag is cleared and the list refreshed here.
            isLoading = false;
            mcommunityBusinessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the same list it receives, with suggestion rows inserted. Each new row copies the
     * first post, then gets viewType 1, blank ids and no media. The caller must pass a non-empty
     * list because get(0) is read first.
     */
    private List<GetCommunitiesPost> addNearByData(List<GetCommunitiesPost> getFormattedPosts) {
        Log.d(TAG, "addNearByData() called with: finalList = [" + getFormattedPosts.size() + "]");
        // Fewer than five posts get a single row holding every suggestion, appended at the end.
        if (getFormattedPosts.size() < 5) {
            GetCommunitiesPost getCommunitiesPost = new GetCommunitiesPost(getFormattedPosts.get(0));
            getCommunitiesPost.viewType = 1;
            getCommunitiesPost.NearBycommunities.addAll(suggestedcommunities);
            getCommunitiesPost.id = "";
            getCommunitiesPost.uuid = "";
            getCommunitiesPost.media = null;
            getFormattedPosts.add(getFormattedPosts.size(), getCommunitiesPost);
        } else {
            // The size is read on every pass, so rows inserted during the loop extend it. At each
            // multiple of five a row is inserted unless the next row already holds suggestions;
            // this keeps a list that is reprocessed page after page from gaining duplicate rows.
            for (int k = 1; k <= getFormattedPosts.size(); k++) {
                GetCommunitiesPost getCommunitiesPost = new GetCommunitiesPost(getFormattedPosts.get(0));


                // Since && binds tighter than ||, the condition reads as k%5==0 and (next row is
                // not a suggestion row, or k is the end).
                if (k % 5 == 0 && (k != getFormattedPosts.size() && getFormattedPosts.get(k).NearBycommunities.isEmpty() || k == getFormattedPosts.size())) {
                    Log.d(TAG, "addNearByData() called with: i = [" + k + "]");
                    getCommunitiesPost.viewType = 1;
                    getCommunitiesPost.id = "";
                    getCommunitiesPost.uuid = "";
                    getCommunitiesPost.media = null;
                    List<GetCommunity> finalList = new ArrayList<>();
                    // The row at k takes suggestions k-5 to k-1. Example: 12 posts and 30
                    // suggestions give a row with 0..4 at index 5, then one with 5..9 at index 10;
                    // k then passes the new size of 14 and the loop ends.
                    int j = k - 5;
                    // A slice is taken only when the list reaches index k-5, and entries past its
                    // end are skipped. Example: with 7 suggestions, k=10 gives a row holding just
                    // 5 and 6.
                    if (suggestedcommunities.size() > j) {
                        for (; j < k; j++) {

                            if (suggestedcommunities.size() - 1 >= j) {
                                finalList.add(suggestedcommunities.get(j));
                            }
                        }
                    }
                    if (finalList.size() > 0) {
                        getCommunitiesPost.NearBycommunities.clear();
                        getCommunitiesPost.NearBycommunities.addAll(finalList);
                        Log.d(TAG, "addNearByData() finalList.add = [" + finalList.size() + "]");
                        getFormattedPosts.add(k, getCommunitiesPost);
                        // Together with the loop's own increment, this skips the row just inserted
                        // so the count resumes on the next real post.
                        k++;
                    }
                }
            }
        }

        return getFormattedPosts;
    }


    /**
     * State for the reaction picker popup: mView is its content, mWindow the popup and
     * mWindowManager the source of screen size in show().
     */
    View mView;
    WindowManager mWindowManager;
    PopupWindow mWindow;
    private ImageView mDownImageView, mUpImageView;
    private TextView mHelpTextView;
    /**
     * The long-press handler uses its own local context from getActivity() rather than this field.
     */
    Context context = getActivity();
    /**
     * When null, preShow gives the popup a plain BitmapDrawable background; show() then sets a
     * transparent one anyway.
     */
    protected Drawable mBackgroundDrawable = null;
    /**
     * If set, it gets onPreShow and then onShow from preShow, before the popup appears.
     */
    protected ShowListener showListener;

    public void setBackgroundDrawable(Drawable mBackgroundDrawable) {
        this.mBackgroundDrawable = mBackgroundDrawable;
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * The tag is the tapped community id. If the user is an administrator there, the id is stored
     * as COMMUNITY_ID and the community screen opens without arguments. Otherwise the screen
     * receives the community handle. Users with no memberships get no navigation.
     */
    private View.OnClickListener onCommuntiyNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String mCommunityId = (String) view.getTag();
            CommunityTabFragment homeTabFragment;
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                Gson gson = new Gson();
                GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                boolean isAdmin = false;
                if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {

                    for (int i = 0; i < getUser.userCommunities.size(); i++) {

                        if (mCommunityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                            if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                for (int k = 0; k < getUser.userCommunities.get(i).userCommunityRoles.size(); k++) {

                                    if (getUser.userCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getUser.userCommunities.get(i).communityId);
                                        isAdmin = true;
                                        // This break leaves only the role loop; the membership
                                        // loop keeps running over the remaining entries.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (isAdmin) {
                        homeTabFragment = new CommunityTabFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, homeTabFragment).addToBackStack(TAG).commit();
                    } else {
                        homeTabFragment = new CommunityTabFragment();
                        Bundle bundle = new Bundle();
                        // The handle comes from the last cached community whose id matches; with
                        // no match the bundle goes out empty.
                        for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                            if (getCommunitiesBulks.get(i).body.id.equalsIgnoreCase(mCommunityId)) {
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, getCommunitiesBulks.get(i).body.handle);
                            }
                        }
                        homeTabFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, homeTabFragment).addToBackStack(TAG).commit();
                    }
                }
            }
        }
    };

    /**
     * The tag is the row's position; the post's profile picture goes with the share when the post
     * has media.
     */
    private View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            Utils.shareCommunityPost(getUser, getActivity(), getCommunitiesPosts.get(position), getCommunitiesPosts.get(position).media != null ? getCommunitiesPosts.get(position).media.profilePic : null, false);
        }
    };
    private View.OnClickListener onYouTubeThumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the video id, which reaches YoutubeDialogActivity as the "video_id"
            // extra.
            String videoId = (String) view.getTag();
            startActivity(new Intent(getMain(), YoutubeDialogActivity.class).putExtra("video_id", videoId));
        }
    };

    /**
     * Sends a VIEW interaction for the post through the presenter with type 0 and the given view.
     * It then counts the view locally at once, without waiting for the reply. position must be the
     * row's index in getCommunitiesPosts.
     */
    private void viewPostInteraction(View view, GetCommunitiesPost items, String interactionType, int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resourceId", items.id);
        jsonObject.addProperty("resourceType", "POST");
        jsonObject.addProperty("interactionType", interactionType);

        jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        presenter.createViewInteractionPost(jsonObject, view, 0);
        // Three shapes are handled. With no summary, a new one is built with VIEW 1. With a
        // summary but no counts, new counts are set to VIEW 1. Otherwise VIEW goes up by one, e.g.
        // 7 becomes 8. Each case appends a local entry.
        if (getCommunitiesPosts.get(position).interactionSummary == null) {
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");

            InteractionCounts interactionCounts = new InteractionCounts();
            interactionCounts.setVIEW(1);
            InteractionList interactionList = new InteractionList();
            interactionList.setInteractionCounts(interactionCounts);
            interactionList.addUserInteraction(userInteraction);

            getCommunitiesPosts.get(position).interactionSummary = interactionList;
        } else {
            if (getCommunitiesPosts.get(position).interactionSummary.interactionCounts == null) {
                InteractionCounts interactionCounts = new InteractionCounts();
                interactionCounts.setVIEW(1);

                UserInteraction userInteraction = new UserInteraction();
                userInteraction.realmSet$resourceType("VIEW");

                getCommunitiesPosts.get(position).interactionSummary.setInteractionCounts(interactionCounts);
                getCommunitiesPosts.get(position).interactionSummary.addUserInteraction(userInteraction);
            } else {
                UserInteraction userInteraction = new UserInteraction();
                userInteraction.realmSet$resourceType("VIEW");

                getCommunitiesPosts.get(position).interactionSummary.addUserInteraction(userInteraction);
                int count = getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getVIEW();
                getCommunitiesPosts.get(position).interactionSummary.interactionCounts.setVIEW(++count);
            }
        }
    }

    /**
     * Long press opens a floating picker with six reactions above or below the pressed view. The
     * view carries the post under R.id.post and its row index under R.id.position.
     */
    private View.OnLongClickListener onLongInteractionClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            GetCommunitiesPost items = (GetCommunitiesPost) view.getTag(R.id.post);


            Context context = getActivity();

            // The popup must exist before setContentView, because the one-argument overloads store
            // the view in it; show() later needs mWindowManager for the screen size.
            mWindow = new PopupWindow(context);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setContentView(R.layout.dialog_reaction);

            mHelpTextView = (TextView) mView.findViewById(R.id.text);
            mUpImageView = (ImageView) mView.findViewById(R.id.arrow_up);
            mDownImageView = (ImageView) mView.findViewById(R.id.arrow_down);

            final ImageView ivReaction1 = (ImageView) mView.findViewById(R.id.ivReaction1);
            final ImageView ivReaction2 = (ImageView) mView.findViewById(R.id.ivReaction2);
            final ImageView ivReaction3 = (ImageView) mView.findViewById(R.id.ivReaction3);
            final ImageView ivReaction4 = (ImageView) mView.findViewById(R.id.ivReaction4);
            final ImageView ivReaction5 = (ImageView) mView.findViewById(R.id.ivReaction5);
            final ImageView ivReaction6 = (ImageView) mView.findViewById(R.id.ivReaction6);

            // One Animation instance is started on all six icons, so they move in step.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.move);
            ivReaction1.startAnimation(animation);
            ivReaction2.startAnimation(animation);
            ivReaction3.startAnimation(animation);
            ivReaction4.startAnimation(animation);
            ivReaction5.startAnimation(animation);
            ivReaction6.startAnimation(animation);

            // Each icon sends its own type, LIKEOPTION1 through LIKEOPTION6, through
            // SmileyInteraction for the pressed post.
            ivReaction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(view, items, "LIKEOPTION1");
                }
            });
            ivReaction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(view, items, "LIKEOPTION2");
                }
            });
            ivReaction3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(view, items, "LIKEOPTION3");
                }
            });
            ivReaction4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(view, items, "LIKEOPTION4");
                }
            });
            ivReaction5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(view, items, "LIKEOPTION5");
                }
            });
            ivReaction6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmileyInteraction(view, items, "LIKEOPTION6");
                }
            });

            show(view);
            // The long press is consumed, so the click listener on the same view (a plain like)
            // doesn't run when the finger lifts.
            return true;
        }

        // Anonymous users get the sign-up dialog. A post not yet reacted to gets a new interaction
        // through the presenter. Changing an existing reaction updates it here through the API,
        // and local counts are fixed only after a reply.
        private void SmileyInteraction(View view, GetCommunitiesPost DeenId, String interaction) {

            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog dialog = new SignUpDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId", DeenId.id);
            jsonObject.addProperty("resourceType", "POST");
            jsonObject.addProperty("interactionType", interaction);
            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            // The view stays unclickable until a reply handler enables it again, so repeated taps
            // don't send duplicate requests.
            view.setClickable(false);

            // For a first reaction, the row is marked at once and presenter.createInteractionPost
            // with type 1 sends it; onCreateInteractionPostSuccess then adds the count and enables
            // the view.
            if (!DeenId.isLiked) {
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id))) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = interaction;
                        break;
                    }
                }
                mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
                presenter.createInteractionPost(jsonObject, view, 1);
                mWindow.dismiss();
            } else {
                String interactionId = "";
                // Kept so onFailure can put the old reaction type back on the row.
                String previousType = DeenId.interactionType;

                // The id sent is that of the last non-VIEW, non-poll interaction in the post's
                // list. An empty id goes out if the list holds none.
                for (int j = 0; j < DeenId.interactionSummary.userInteractionList.size(); j++) {
                    if (DeenId.interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !DeenId.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && DeenId.interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                        interactionId = DeenId.interactionSummary.userInteractionList.get(j).realmGet$id();
                    }
                }
                jsonObject.addProperty("id", interactionId);
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id))) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = interaction;
                        break;
                    }
                }
                mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
                APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                // The update goes to the interaction found above, with 3 passed as the retry
                // argument of enqueueWithRetry.
                APIHelper.enqueueWithRetry(apiService.UpdateInteractionsPost(interactionId, jsonObject), 3, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // Retrofit calls onResponse for any HTTP reply, and the body isn't read.
                        // First pass: each non-VIEW entry's reaction count drops by one. Example:
                        // switching from LIKEOPTION2 at 3 to LIKEOPTION5 takes LIKEOPTION2 to 2;
                        // poll types match no branch and stay put.
                        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                            if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id))) {
                                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                                        getCommunitiesPosts.get(i).isLiked = true;
                                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(--count);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(--count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(--count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(--count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(--count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(--count);
                                        }
                                    }
                                }
                                getCommunitiesPosts.get(i).interactionType = interaction;
                                // Second pass: rewrite the first non-VIEW, non-poll entry to the new type
                                // and add one to its count. Example: with LIKEOPTION5 at 1 it
                                // becomes 2. The break ensures only one entry gains.
                                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmSet$interactionType(interaction);
                                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(++count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(++count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(++count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(++count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(++count);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(++count);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
                        mWindow.dismiss();
                        view.setClickable(true);

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        Log.e("TAG", "EXCEPTION e " + e.getMessage());
                        view.setClickable(true);
                        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                            if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id))) {
                                getCommunitiesPosts.get(i).interactionType = previousType;
                                break;
                            }
                        }
                        mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
                    }

                });
                // The picker closes as soon as the request is queued; the reply handlers only
                // refresh the row.
                mWindow.dismiss();
            }
        }
    };


    /**
     * The tag is the post itself. Poll results open only for posts from a community in mAdminIds;
     * for anyone else the tap does nothing.
     */
    private View.OnClickListener onPollsResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            GetCommunitiesPost items = (GetCommunitiesPost) v.getTag();
            boolean isallow = false;
            if (mAdminIds.size() > 0) {
                for (int i = 0; i < mAdminIds.size(); i++) {
                    if (items.communityId.equalsIgnoreCase(mAdminIds.get(i))) {
                        isallow = true;
                    }
                }
            }
            if (isallow) {
                PollsResults pollsResults = new PollsResults();
                bundle.putSerializable(PreferencesManager.PrefKey.DEEN_POST, items);
                pollsResults.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, pollsResults).addToBackStack(TAG).commit();
            }
        }
    };

    /**
     * A plain tap toggles the first reaction. Not liked: the row is marked LIKEOPTION1 and the
     * presenter creates it. Liked: the row is cleared and each non-VIEW, non-poll entry is
     * deleted. Counts change later in the create and delete success callbacks.
     */
    private View.OnClickListener onInteractionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog dialog = new SignUpDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            GetCommunitiesPost items = (GetCommunitiesPost) view.getTag(R.id.post);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId", items.id);
            jsonObject.addProperty("resourceType", "POST");
            jsonObject.addProperty("interactionType", "LIKEOPTION1");
            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

            // Disabled until onCreateInteractionPostSuccess or onDeleteInteractionPostSuccess
            // enables it again.
            view.setClickable(false);

            if (!items.isLiked) {
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(items.id))) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = "LIKEOPTION1";

                        break;
                    }
                }
                mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
                presenter.createInteractionPost(jsonObject, view, 1);
            } else {
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(items.id))) {
                        getCommunitiesPosts.get(i).isLiked = false;
                        getCommunitiesPosts.get(i).interactionType = null;
                        break;
                    }
                }
                mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
                // With several reaction entries in the summary, one delete request goes out per
                // entry.
                if (items.interactionSummary != null && items.interactionSummary.userInteractionList != null && items.interactionSummary.userInteractionList.size() > 0) {
                    for (int j = 0; j < items.interactionSummary.userInteractionList.size(); j++) {
                        if (items.interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !items.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && items.interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                            presenter.deleteInteractionPost(items.interactionSummary.userInteractionList.get(j).realmGet$id(), view);
                        }
                    }
                }
            }
        }
    };


    /**
     * A vote tap. The tags carry the post, the 0-based option index and the feed row index. The
     * vote is sent as POLLOPTION(index + 1) with subtype POLL. Example: the third option, index 2,
     * sends POLLOPTION3.
     */
    private View.OnClickListener onPollOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog dialog = new SignUpDialog();
                dialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            GetCommunitiesPost items = (GetCommunitiesPost) view.getTag(R.id.mainPost);
            int position = (int) view.getTag(R.id.childPollposition);
            int mainpostion = (int) view.getTag(R.id.mainPostpostion);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId", items.id);
            jsonObject.addProperty("resourceType", "POST");
            jsonObject.addProperty("resourceSubType", "POLL");
            jsonObject.addProperty("interactionType", "POLLOPTION" + (position + 1));
            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            // Re-enabled in onCreateInteractionPostSuccess once the server reply arrives.
            view.setClickable(false);

            presenter.createInteractionPost(jsonObject, view, 1);
            Gson gson = new Gson();
            // The local entry is parsed from the same JSON that was sent, so its type and subtype
            // match the request.
            UserInteraction userInteraction = gson.fromJson(jsonObject.toString(), UserInteraction.class);
            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(items.id))) {
                    getCommunitiesPosts.get(i).isVoted = true;
                    if (getCommunitiesPosts.get(i).interactionSummary != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null) {
                        boolean isResponse = false;
                        // An existing POLL entry means the user had already voted, so counts and
                        // entries are left as they are and only isVoted is set.
                        for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                            if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                isResponse = true;
                            }
                        }
                        if (!isResponse) {
                            // Only options 1 to 5 have counters; a higher index is sent but
                            // counted nowhere.
                            if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                                int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1();
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(++count);

                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2();
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(++count);
                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3();
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(++count);
                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4();
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(++count);
                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(++count);
                            }
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteraction);
                        }
                    } else {
                        // When the post has no summary, one is built with this single vote counted
                        // and a one-entry list.
                        if (getCommunitiesPosts.get(i).interactionSummary == null) {
                            InteractionList interactionList = new InteractionList();
                            InteractionCounts interactionCounts = new InteractionCounts();
                            if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                                int count = interactionCounts.realmGet$POLLOPTION1();
                                interactionCounts.realmSet$POLLOPTION1(++count);
                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                int count = interactionCounts.realmGet$POLLOPTION2();
                                interactionCounts.realmSet$POLLOPTION2(++count);
                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                int count = interactionCounts.realmGet$POLLOPTION3();
                                interactionCounts.realmSet$POLLOPTION3(++count);
                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                int count = interactionCounts.realmGet$POLLOPTION4();
                                interactionCounts.realmSet$POLLOPTION4(++count);
                            } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                int count = interactionCounts.realmGet$POLLOPTION5();
                                interactionCounts.realmSet$POLLOPTION5(++count);
                            }
                            interactionList.interactionCounts = interactionCounts;
                            getCommunitiesPosts.get(i).interactionSummary = interactionList;

                            List<UserInteraction> userInteractions = new ArrayList<>();
                            userInteractions.add(userInteraction);
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList = userInteractions;
                        } else {
                            if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList == null) {

                                if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                                    int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1();
                                    getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(++count);
                                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                    int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2();
                                    getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(++count);
                                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                    int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3();
                                    getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(++count);
                                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                    int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4();
                                    getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(++count);
                                } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                    int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                                    getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(++count);
                                }
                                if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList == null) {
                                    getCommunitiesPosts.get(i).interactionSummary.userInteractionList = new ArrayList<>();
                                    getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteraction);
                                } else {
                                    getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteraction);
                                }
                            }
                        }
                    }
                    // The vote's row is refreshed by its feed index, not by the option index.
                    mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.mainPostpostion));
                    break;
                }
            }
        }
    };

    private View.OnClickListener OnTextclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the whole post; it is passed to the single-post screen as Gson JSON under
            // DEEN_POST.
            GetCommunitiesPost items = (GetCommunitiesPost) v.getTag();
            Bundle arg = new Bundle();
            Gson gson = new Gson();
            String json = gson.toJson(items);
            arg.putString(PreferencesManager.PrefKey.DEEN_POST, json);

            CommunitySinglePost singlePost = new CommunitySinglePost();
            singlePost.setArguments(arg);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, singlePost).addToBackStack(TAG).commit();
        }
    };


    @Override
    public void onPause() {
        super.onPause();
    }


    ///////////  Comments

    private Animation animShow, animHide, animShowRev, animHideRev;
    /**
     * Views and adapter of the comment dialog now open; each opening replaces them, and the
     * callbacks below write into them.
     */
    RecyclerView rv_comments;
    Dialog dialog;
    EditText et_comment;
    CommentsAdapter commentsAdapter;
    /**
     * MaincommentList holds the open post's top-level comments, each with its replies in
     * childCommentLists; it is reset whenever a dialog opens.
     */
    List<CommentList>
            MaincommentList, ChildcommentList;
    /**
     * Row index of the last audio tap; onEvent applies every player event to this row.
     */
    int position;
    /**
     * The tag is the row index. Comment paging is reset, then a full-screen dialog opens if
     * comments are allowed. The dialog shows the reaction summary, loads the first comment page
     * and sends new comments or replies.
     */
    private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            commentPageIndex = 0;
            commentPageSize = 25;
            if (MaincommentList != null) {
                MaincommentList.clear();
            }
            MaincommentList = new ArrayList<>();
            // Cleared so that the first comment response, or the first local comment, builds a
            // fresh adapter for this dialog.
            commentsAdapter = null;
            GetCommunitiesPost getCommunitiesPost = getCommunitiesPosts.get(pos);
            if (getCommunitiesPost.isCommentEnabled&&isRemoteCommentEnabled) {
                dialog = new Dialog(getMain());
                dialog.setContentView(R.layout.popup_comment);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.gravity = Gravity.CENTER;
                // Clears the blur-behind flag from the window attributes before applying them.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                // A transparent background inset by 20 pixels on each side.
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
                dialog.getWindow().setBackgroundDrawable(insetDrawable);
                TextView tv_like = dialog.findViewById(R.id.tv_liked);
                rv_comments = dialog.findViewById(R.id.rv_comments);
                et_comment = dialog.findViewById(R.id.et_comment);
                ImageView iv_send = dialog.findViewById(R.id.iv_send);

                layout_nocomments = dialog.findViewById(R.id.layout_nocomments);
                LinearLayout likescountlayout = dialog.findViewById(R.id.likescountlayout);
                if (getCommunitiesPosts.get(pos).interactionSummary != null && getCommunitiesPosts.get(pos).interactionSummary.interactionCounts != null) {
                    int size = Utils.dp(dialog.getContext(), 20);
                    // One icon is added per entry in InteractionsArray, matched
                    // case-insensitively. An entry that is not a reaction clears the icons added
                    // so far.
                    for (int i = 0; i < getCommunitiesPosts.get(pos).InteractionsArray.size(); i++) {
                        if (getCommunitiesPosts.get(pos).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION1")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                            Picasso.get().load(R.mipmap.peace_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION2")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                            Picasso.get().load(R.mipmap.mashallah_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION3")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                            Picasso.get().load(R.mipmap.grateful_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION4")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                            Picasso.get().load(R.mipmap.prayers_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION5")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                            Picasso.get().load(R.mipmap.thankyou_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION6")) {
                            ImageView imageView = new ImageView(dialog.getContext());
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                            Picasso.get().load(R.mipmap.sad_icon).into(imageView);
                            likescountlayout.addView(imageView);
                        } else {
                            likescountlayout.removeAllViews();
                        }
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 0, 0);
                    TextView textView = new TextView(dialog.getContext());
                    textView.setLayoutParams(params);
                    textView.setTextColor(dialog.getContext().getResources().getColor(R.color.brownish_grey));
                    textView.setTypeface(BraneZaApplication.mRegularFont);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.getContext().getResources().getDimension(R.dimen.margin_5));

                    // The count shown is the sum of the six reaction counters. Example: 2, 0, 1,
                    // 0, 0, 0 gives "3" after the icons; a sum of 0 hides the icons and shows the
                    // invite text instead.
                    int likecounts = getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                    if (likecounts == 0) {
                        likescountlayout.setVisibility(View.GONE);
                        tv_like.setVisibility(View.VISIBLE);
                        tv_like.setText("Be the first one to like this post");
                    } else {
                        likescountlayout.setVisibility(View.VISIBLE);
                        tv_like.setVisibility(View.GONE);
                        textView.setText(likecounts + "");
                        likescountlayout.addView(textView);

                    }
                } else {
                    likescountlayout.setVisibility(View.GONE);
                    tv_like.setVisibility(View.VISIBLE);
                    tv_like.setText("Be the first one to like this post");
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("page", 0);
                jsonObject.addProperty("size", 10);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
                rv_comments.setLayoutManager(linearLayoutManager);

                // The comment list pages like the feed: a request goes out when the last visible
                // comment is within visibleThreshold of the end and more comments exist.
                // isCommentLoading blocks overlapping requests.
                rv_comments.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == 1) {
                            try {
                                int childCount = linearLayoutManager.getChildCount();
                                int itemCount = linearLayoutManager.getItemCount();
                                //index of the first visible row.
                                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalCommentCount = linearLayoutManager.getItemCount();
                        //index of the last item that is currently visible in the window
                        lastVisibleComment = linearLayoutManager.findLastVisibleItemPosition();

                        if (!isCommentLoading && (totalCommentCount <= (lastVisibleComment + visibleThreshold)) && isMoreCommentExist) {
                            presenter.getComments(getCommunitiesPost.id, "POST", commentPageIndex, commentPageSize, rv_comments);
                            isCommentLoading = true;
                        }
                    }

                });
                // The first page is requested at once with commentPageIndex 0, and
                // ongetCommentSuccess fills the list.
                presenter.getComments(getCommunitiesPost.id, "POST", commentPageIndex, commentPageSize, rv_comments);
                iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Anonymous users get the sign-up dialog instead of posting.
                        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                            SignUpDialog dialog = new SignUpDialog();
                            dialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                            return;
                        }
                        PostReply();
                    }

                    // Sends the typed text as a top-level comment or, when a reply target is set,
                    // as a reply. A local copy shows at once and is later swapped for the server
                    // copy. Empty input only shows a toast.
                    private void PostReply() {
                        if (Utils.validateString(et_comment.getText().toString())) {
                            layout_nocomments.setVisibility(View.GONE);
                            // If the user's own profile is not yet in Realm, one is built from
                            // USER_JSON so the local comment can show its author. A fresh copy is
                            // then requested through getUserDataBulkNew.
                            GetUserBulkRealm getUserBulkRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")).findFirst();
                            if (getUserBulkRealm == null) {
                                Realm.getDefaultInstance().beginTransaction();
                                GetUserRealm getUserRealm = new GetUserRealm();
                                GetUserBulkRealm getUserBulkRealm1 = new GetUserBulkRealm();
                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                    Gson gson = new Gson();
                                    GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                    getUserRealm.setFirstName(getUser.firstName);
                                    getUserRealm.setLastName(getUser.lastName);

                                    if (getUser.media.profilePic != null) {
                                        RealmMedia realmMedia = new RealmMedia();
                                        ResizedMediaListRealm resizedMediaListRealm;

                                        RealmList<ResizedMediaListRealm> resizedMediaListRealms = new RealmList<>();

                                        for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {

                                            resizedMediaListRealm = new ResizedMediaListRealm();
                                            resizedMediaListRealm.setType(getUser.media.profilePic.resizedMediaList.get(i).type);
                                            resizedMediaListRealm.setMediaUrl(getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                            resizedMediaListRealms.add(resizedMediaListRealm);
                                        }

                                        realmMedia.realmSet$profilePic(new ProfilePicRealm());
                                        realmMedia.realmGet$profilePic().setResizedMediaList(resizedMediaListRealms);
                                        getUserRealm.setMedia(realmMedia);
                                    }

                                    getUserBulkRealm1.setId(getUser.id);
                                    getUserBulkRealm1.setBody(getUserRealm);
                                    Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealm1);
                                    Realm.getDefaultInstance().commitTransaction();
                                    JsonArray jsonArray = new JsonArray();
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                                    jsonObject.addProperty("httpMethod", "Get");
                                    jsonArray.add(jsonObject);
                                    presenter.getUserDataBulkNew(jsonArray, "PUBLIC");
                                }
                            }
                            Gson gson = new Gson();
                            // A random value in 1..20 tags the locally shown comment.
                            // onPostCommentSuccess swaps out the first entry carrying the same
                            // value for the server copy.
                            int local = new Random().nextInt(20) + 1;
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("html", et_comment.getText().toString());
                            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                            jsonObject.addProperty("communityId", getCommunitiesPost.communityId);
                            jsonObject.addProperty("resourceType", "POST");
                            jsonObject.addProperty("resourceId", getCommunitiesPost.id);
                            // For a reply, the local copy is added to its parent's replies and the
                            // parent is expanded. onPostCommentSuccess later replaces it by its
                            // local tag.
                            if (mReplyComment != null) {
                                jsonObject.addProperty("parentId", mReplyComment.id);
                                presenter.postComment(jsonObject, rv_comments, local, true, mReplyComment.id);
                                CommentList commentList = gson.fromJson(jsonObject.toString(), CommentList.class);

                                // The local timestamp uses the same ISO-style UTC pattern with
                                // milliseconds as the comments loaded from the server.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                commentList.createdTS = formatter.format(new Date());
                                commentList.local = local;

                                for (int i = 0; i < MaincommentList.size(); i++) {
                                    if (MaincommentList.get(i).id.equalsIgnoreCase(mReplyComment.id)) {
                                        MaincommentList.get(i).isVisible = true;
                                        MaincommentList.get(i).childCommentLists.add(commentList);
                                        commentsAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                rv_comments.smoothScrollToPosition(0);
                            } else {
                                // A top-level local copy goes to the end of the list;
                                // onPostCommentSuccess removes it and puts the server copy at
                                // index 0.
                                presenter.postComment(jsonObject, rv_comments, local, false, "");
                                CommentList commentList = gson.fromJson(jsonObject.toString(), CommentList.class);

                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                commentList.createdTS = formatter.format(new Date());
                                commentList.local = local;
                                MaincommentList.add(commentList);

                                // The adapter may not exist yet when the post had no comments, so
                                // it is created here in that case.
                                if (commentsAdapter != null) {
                                    commentsAdapter.notifyDataSetChanged();
                                } else {
                                    commentsAdapter = new CommentsAdapter(getMain(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                                    rv_comments.setAdapter(commentsAdapter);
                                }
                                rv_comments.smoothScrollToPosition(0);
                            }
                            et_comment.setText("");
                            // The reply target lasts for one send only; the next comment is
                            // top-level unless Reply is tapped again.
                            mReplyComment = null;
                            Utils.hideSoftKeyboardInDialog(getMain(), dialog);
                        } else {
                            showToast("Please write something");
                        }
                    }
                });
                dialog.show();
            } else {
                showToast("Comments are disabled for this community");
            }
        }
    };
    CommentList mReplyComment = null;
    CommentList mOptionComment = null;
    CommentList mOptionChildComment = null;
    boolean isChildComment = false;
    /**
     * The tag is an index into MaincommentList, and that comment becomes the reply target for the
     * next send. The input is focused and the keyboard forced open.
     */
    private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            mReplyComment = MaincommentList.get(pos);
            isChildComment = true;
            et_comment.setFocusable(true);
            et_comment.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getMain().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager
                    .showSoftInput((dialog.getCurrentFocus()), InputMethodManager.SHOW_FORCED);
        }
    };

    /**
     * Loads the show and hide animations and their reversed forms into the four animation fields.
     */
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(getMain(),
                R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getMain(),
                R.anim.view_hide);
        animShowRev = AnimationUtils.loadAnimation(getMain(),
                R.anim.view_show_rev);
        animHideRev = AnimationUtils.loadAnimation(getMain(),
                R.anim.view_hide_rev);

    }

    /**
     * Comment paging for the open dialog, reset when the dialog opens and advanced by
     * ongetCommentSuccess.
     */
    int commentPageIndex = 0;
    int commentPageSize = 25;
    boolean isCommentLoading = false;

    /**
     * Appends a page of top-level comments. Missing author profiles are fetched first when needed;
     * otherwise the adapter is built at once. Replies are requested for new comments that have
     * any, and the paging state is updated.
     */
    public void ongetCommentSuccess(JsonObject jsonObject, RecyclerView recyclerView) {
        Log.e(TAG, jsonObject.toString());
        Gson gson = new Gson();
        CommentsEmbed comments = gson.fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (comments != null && comments.embedded != null && comments.embedded.commentList != null && comments.embedded.commentList.size() > 0) {
            layout_nocomments.setVisibility(View.GONE);
            MaincommentList.addAll(comments.embedded.commentList);

            JsonArray jsonArray = new JsonArray();
            Realm realm = Realm.getDefaultInstance();
            // The whole list is scanned, not just the new page, and ids with no cached profile are
            // queued for one bulk request.
            for (int i = 0; i < MaincommentList.size(); i++) {
                GetUserBulkRealm getUserBulkRealm = realm.where(GetUserBulkRealm.class).equalTo("id", MaincommentList.get(i).userId).findFirst();
                if (getUserBulkRealm == null) {
                    JsonObject jsonObject1 = new JsonObject();
                    jsonObject1.addProperty("id", MaincommentList.get(i).userId);
                    jsonObject1.addProperty("httpMethod", "Get");
                    jsonArray.add(jsonObject1);
                }
            }
            realm.close();
            isCommentLoading = false;
            // When profiles are missing, onGetUserDataBulkSuccess creates or refreshes the adapter
            // once they are stored.
            if (jsonArray.size() > 0) {
                presenter.getUserDataBulk(jsonArray, "PUBLIC");
                // The new page occupies the tail of the list. Example: 25 loaded plus 10 new
                // covers indexes 25 to 34; each with a comment total above 0 gets its replies
                // requested.
                for (int i = MaincommentList.size() - comments.embedded.commentList.size(); i < MaincommentList.size(); i++) {
                    if (MaincommentList.get(i).interactionSummary != null && MaincommentList.get(i).interactionSummary.interactionCounts != null && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        // Child comments of this page's comments are requested from their
                        // first page, with commentPageSize.
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, 0, commentPageSize, recyclerView, i);
                    }
                }
            } else {
                commentsAdapter = new CommentsAdapter(getMain(), MaincommentList, onReplyClickListener,
                        onOptionLongClickListener
                );
                recyclerView.setAdapter(commentsAdapter);
                for (int i = MaincommentList.size() - comments.embedded.commentList.size(); i < MaincommentList.size(); i++) {
                    if (MaincommentList.get(i).interactionSummary != null && MaincommentList.get(i).interactionSummary.interactionCounts != null && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, 0, commentPageSize, recyclerView, i);
                    }
                }
            }
        } else {
            layout_nocomments.setVisibility(View.VISIBLE);
        }
        Pages mPages;
        // Paging rule: when totalPages differs from commentPageIndex + 1 the next index is
        // page.number + 1. Example: 3 pages and index 0 move to 1. At index 2 of 3, or with 0
        // pages or no page block, paging stops.
        if (jsonObject.has("page")) {
            Type typeToken = new TypeToken<Pages>() {
            }.getType();
            mPages = gson.fromJson(jsonObject.getAsJsonObject("page"), typeToken);
            if (mPages.totalPages != 0) {
                if (mPages.totalPages != (commentPageIndex + 1)) {

                    commentPageIndex = mPages.number + 1;
                    isMoreCommentExist = true;
                } else {
                    isMoreCommentExist = false;
                }
            } else {
                isMoreCommentExist = false;

            }
        } else {
            isMoreCommentExist = false;
        }
    }

    /**
     * Replaces the local copy, found by its random local tag, with the server's comment. A
     * top-level comment moves to index 0 whether or not a local copy was found. A reply is swapped
     * within its parent's replies only when its local copy is found.
     */
    public void onPostCommentSuccess(JsonObject jsonObject, RecyclerView recyclerView, int local, boolean isChild, String parentId) {
        layout_nocomments.setVisibility(View.GONE);
        if (!isChild) {
            CommentList commentList = new Gson().fromJson(jsonObject, CommentList.class);
            for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).local == local) {
                    MaincommentList.remove(i);
                    break;
                }
            }
            MaincommentList.add(0, commentList);
        } else {
            CommentList commentList = new Gson().fromJson(jsonObject, CommentList.class);

            for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).id.equalsIgnoreCase(parentId)) {
                    for (int j = 0; j < MaincommentList.get(i).childCommentLists.size(); j++) {
                        if (MaincommentList.get(i).childCommentLists.get(j).local == local) {
                            MaincommentList.get(i).childCommentLists.remove(j);
                            MaincommentList.get(i).childCommentLists.add(0, commentList);
                            break;
                        }
                    }
                    break;
                }
            }

        }
        commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one page of replies to the top-level comment whose id equals the first reply's
     * parentId. Authors with no cached profile are then fetched.
     */
    public void ongetChildCommentSuccess(JsonObject jsonObject, RecyclerView recyclerView, int position) {
        Gson gson = new Gson();
        CommentsEmbed comments = gson.fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (comments != null && comments.embedded != null && comments.embedded.commentList != null && comments.embedded.commentList.size() > 0) {
            List<CommentList> ChildcommentList = new ArrayList<>();

            ChildcommentList.addAll(comments.embedded.commentList);
            // The Realm lookups and bulk request are posted to the UI thread, while the replies
            // are added right away on the calling thread.
            getMain().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsonArray jsonArray = new JsonArray();
                    for (int i = 0; i < ChildcommentList.size(); i++) {
                        GetUserBulkRealm getUserBulkRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", ChildcommentList.get(i).userId).findFirst();
                        if (getUserBulkRealm == null) {
                            JsonObject jsonObject1 = new JsonObject();
                            jsonObject1.addProperty("id", ChildcommentList.get(i).userId);
                            jsonObject1.addProperty("httpMethod", "Get");
                            jsonArray.add(jsonObject1);
                        }
                    }
                    if (jsonArray.size() > 0) {
                        presenter.getUserDataBulk(jsonArray, "PUBLIC");
                    }
                }
            });
            for (int i = 0; i < MaincommentList.size(); i++) {
                if (ChildcommentList.get(0).parentId.equalsIgnoreCase(MaincommentList.get(i).id)) {
                    MaincommentList.get(i).childCommentLists.addAll(ChildcommentList);
                    break;
                }
            }
            if (commentsAdapter != null) {
                commentsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the fetched profiles in Realm in one transaction. It then builds the comment adapter
     * when ongetCommentSuccess deferred it, or refreshes the existing one.
     */
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();
        if (jsonArray != null) {

            Realm.getDefaultInstance().beginTransaction();
            Type typeToken = new TypeToken<List<GetUserBulkRealm>>() {
            }.getType();
            List<GetUserBulkRealm> getUserBulkRealms = gson.fromJson(jsonArray.toString(), typeToken);
            Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealms);
            Realm.getDefaultInstance().commitTransaction();
            if (commentsAdapter == null) {
                commentsAdapter = new CommentsAdapter(getMain(), MaincommentList, onReplyClickListener,
                        onOptionLongClickListener
                );
                rv_comments.setAdapter(commentsAdapter);
            } else {
                commentsAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Stores profiles exactly like onGetUserDataBulkSuccess but leaves the comment list alone;
     * PostReply uses it for the user's own profile.
     */
    public void onGetUserDataBulkSuccessNew(JsonArray jsonArray) {
        Gson gson = new Gson();
        if (jsonArray != null) {

            Realm.getDefaultInstance().beginTransaction();
            Type typeToken = new TypeToken<List<GetUserBulkRealm>>() {
            }.getType();
            List<GetUserBulkRealm> getUserBulkRealms = gson.fromJson(jsonArray.toString(), typeToken);
            Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealms);
            Realm.getDefaultInstance().commitTransaction();

        }
    }
    public void onCommentDeletedSuccess(String id) {
        // Only a toast; the delete handlers have already removed the comment from the list.
        showToast("Comment deleted succesfully");

    }

    private void showReportingDialog() {
    }

    public void onEditCommentSuccess(JsonObject jsonObject) {

    }

    /**
     * Reply rows carry both the parent index and the reply's id as tags, and top-level rows carry
     * a plain index tag. Returning false leaves the long press unconsumed, so a click can still be
     * delivered when the finger lifts.
     */
    private View.OnLongClickListener onOptionLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if ((view.getTag(R.id.mainCommentpostion) != null) && (view.getTag(R.id.childCommentposition) != null)) {
                int MainCommentPosition = (int) view.getTag(R.id.mainCommentpostion);
                String childitem = (String) view.getTag(R.id.childCommentposition);
                showChildOptionDialog(MainCommentPosition, childitem);
            } else {
                int pos = (int) view.getTag();
                showOptionsDialog(pos);
            }
            return false;
        }

        // Options for one reply. Its author sees edit and delete. Other users see report, and also
        // delete when they are MODERATOR or ADMINISTRATOR of the reply's community. Nothing opens
        // when the parent has no replies.
        private void showChildOptionDialog(int mainCommentPosition, String childitem) {
            CommentList items;
            items = MaincommentList.get(mainCommentPosition);
            if (items.childCommentLists != null && items.childCommentLists.size() > 0) {
                for (int i = 0; i < items.childCommentLists.size(); i++) {
                    // Without a break, the last reply with a matching id becomes the option
                    // target.
                    if (items.childCommentLists.get(i).id.equalsIgnoreCase(childitem)) {
                        mOptionChildComment = items.childCommentLists.get(i);

                    }
                }
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                // Refreshing on dismiss brings back rows that were long-pressed but not changed.
                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        commentsAdapter.notifyDataSetChanged();
                    }
                });
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
                TextView edit_comment = (TextView) sheetView.findViewById(R.id.edit_comment);
                TextView delete_comment = (TextView) sheetView.findViewById(R.id.delete_comment);
                TextView report_comment = (TextView) sheetView.findViewById(R.id.report_comment);

                boolean isAdmin = false;

                if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {

                    // Only the first membership for the reply's community is checked, and any one
                    // of its roles grants delete.
                    for (int i = 0; i < getUser.userCommunities.size(); i++) {
                        if (mOptionChildComment.communityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {

                            if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                    if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("MODERATOR") || getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        isAdmin = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }


                if (mOptionChildComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                    edit_comment.setVisibility(View.VISIBLE);
                    delete_comment.setVisibility(View.VISIBLE);
                    report_comment.setVisibility(View.GONE);
                } else {
                    edit_comment.setVisibility(View.GONE);
                    if (isAdmin) {
                        delete_comment.setVisibility(View.VISIBLE);
                    } else {
                        delete_comment.setVisibility(View.GONE);
                    }
                    report_comment.setVisibility(View.VISIBLE);
                }

                report_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                        ReportingDialogSheet exampleBottomSheetDialog = ReportingDialogSheet.newInstance(mOptionChildComment.communityId, mOptionChildComment.id, "COMMENT", Utils.resourceVersion);
                        exampleBottomSheetDialog.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");
                    }
                });
                delete_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure you want to delete this comment?");
                        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request goes out and the reply is removed locally at
                                // once, without waiting for the server.
                                presenter.deleteComment(mOptionChildComment.id);
                                for (int i = 0; i < MaincommentList.get(mainCommentPosition).childCommentLists.size(); i++) {
                                    if (mOptionChildComment.id.equalsIgnoreCase(MaincommentList.get(mainCommentPosition).childCommentLists.get(i).id)) {
                                        MaincommentList.get(mainCommentPosition).childCommentLists.remove(i);
                                        commentsAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                mBottomSheetDialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mBottomSheetDialog.dismiss();

                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                });
                edit_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit sends the whole reply back with only html replaced, then
                        // updates the local text straight away.
                        LayoutInflater li = LayoutInflater.from(getActivity());
                        View promptsView = li.inflate(R.layout.dialog_edit_comment, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity());
                        alertDialogBuilder.setView(promptsView);
                        alertDialogBuilder.setTitle("Edit comment");
                        final EditText userInput = (EditText) promptsView
                                .findViewById(R.id.editTextDialogUserInput);
                        userInput.setText(mOptionChildComment.html);
                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("Update",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (Utils.validateString(userInput.getText().toString())) {
                                                    Gson gson = new Gson();
                                                    String json = gson.toJson(mOptionChildComment);
                                                    JsonParser jsonParser = new JsonParser();
                                                    JsonObject resourceObject = jsonParser.parse(json).getAsJsonObject();
                                                    resourceObject.remove("html");
                                                    resourceObject.addProperty("html", userInput.getText().toString());
                                                    presenter.editComment(mOptionChildComment.id, resourceObject);
                                                    for (int i = 0; i < MaincommentList.get(mainCommentPosition).childCommentLists.size(); i++) {
                                                        if (MaincommentList.get(mainCommentPosition).childCommentLists.get(i).id.equalsIgnoreCase(mOptionChildComment.id)) {
                                                            MaincommentList.get(mainCommentPosition).childCommentLists.get(i).html = userInput.getText().toString();
                                                            commentsAdapter.notifyDataSetChanged();
                                                            mBottomSheetDialog.dismiss();
                                                            break;
                                                        }
                                                    }

                                                } else {
                                                    showToast("Please write something");
                                                }
                                            }
                                        })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                mBottomSheetDialog.dismiss();
                                            }
                                        });

                        final AlertDialog alertDialog = alertDialogBuilder.create();

                        // The watcher is attached after setText, so the pre-filled text fires no
                        // callbacks. Typing happens once the dialog is shown and its buttons
                        // exist; Update stays disabled while the text is empty or unchanged.
                        userInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                if (TextUtils.isEmpty(s) || s.toString().equals(mOptionChildComment.html)) {
                                    // Disable ok button
                                    alertDialog.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    // Something into edit text. Enable the button.
                                    alertDialog.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (TextUtils.isEmpty(s) || s.toString().equals(mOptionChildComment.html)) {
                                    // Disable ok button
                                    alertDialog.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    // Something into edit text. Enable the button.
                                    alertDialog.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        alertDialog.show();
                    }
                });

                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
            }
        }

        // Same options sheet for a top-level comment: author gets edit and delete; others get
        // report, plus delete for moderators and administrators of its community.
        private void showOptionsDialog(int pos) {
            mOptionComment = MaincommentList.get(pos);

            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());

            View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
            TextView edit_comment = (TextView) sheetView.findViewById(R.id.edit_comment);
            TextView delete_comment = (TextView) sheetView.findViewById(R.id.delete_comment);
            TextView report_comment = (TextView) sheetView.findViewById(R.id.report_comment);
            boolean isAdmin = false;
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {

                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    if (mOptionComment.communityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {

                        if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                            for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("MODERATOR") || getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isAdmin = true;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }


            if (mOptionComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                edit_comment.setVisibility(View.VISIBLE);
                delete_comment.setVisibility(View.VISIBLE);
                report_comment.setVisibility(View.GONE);
            } else {
                edit_comment.setVisibility(View.GONE);
                if (isAdmin) {
                    delete_comment.setVisibility(View.VISIBLE);
                } else {
                    delete_comment.setVisibility(View.GONE);
                }

                report_comment.setVisibility(View.VISIBLE);
            }
            delete_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setMessage("Are you sure you want to delete this comment?");
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The top-level comment and its replies leave the list at once, and
                            // the request is sent without waiting.
                            presenter.deleteComment(mOptionComment.id);
                            for (int i = 0; i < MaincommentList.size(); i++) {
                                if (mOptionComment.id.equalsIgnoreCase(MaincommentList.get(i).id)) {
                                    MaincommentList.remove(i);
                                    commentsAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mBottomSheetDialog.dismiss();

                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                }
            });
            report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();

                    ReportingDialogSheet exampleBottomSheetDialog = ReportingDialogSheet.newInstance(mOptionComment.communityId, mOptionComment.id, "COMMENT", Utils.resourceVersion);
                    exampleBottomSheetDialog.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            edit_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View promptsView = li.inflate(R.layout.dialog_edit_comment, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity());
                    alertDialogBuilder.setView(promptsView);
                    alertDialogBuilder.setTitle("Edit comment");
                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.editTextDialogUserInput);
                    userInput.setText(mOptionComment.html);
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Update",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (Utils.validateString(userInput.getText().toString())) {
                                                Gson gson = new Gson();
                                                String json = gson.toJson(mOptionComment);
                                                JsonParser jsonParser = new JsonParser();
                                                JsonObject resourceObject = jsonParser.parse(json).getAsJsonObject();
                                                resourceObject.remove("html");
                                                resourceObject.addProperty("html", userInput.getText().toString());
                                                // As with replies, the full comment with new html
                                                // goes to the server and the local text changes
                                                // without waiting for the reply.
                                                presenter.editComment(mOptionComment.id, resourceObject);
                                                for (int i = 0; i < MaincommentList.size(); i++) {
                                                    if (MaincommentList.get(i).id.equalsIgnoreCase(mOptionComment.id)) {
                                                        MaincommentList.get(i).html = userInput.getText().toString();
                                                        commentsAdapter.notifyDataSetChanged();
                                                        mBottomSheetDialog.dismiss();
                                                        break;
                                                    }
                                                }

                                            } else {
                                                showToast("Please write something");
                                            }
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            mBottomSheetDialog.dismiss();
                                        }
                                    });

                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    userInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (TextUtils.isEmpty(s) && s.toString() == mOptionComment.html) {
                                // Disable ok button
                                alertDialog.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                // Something into edit text. Enable the button.
                                alertDialog.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The Update button is enabled only while the text is non-empty and
                            // differs from the stored html.
                            if (TextUtils.isEmpty(s) || s.toString().equals(mOptionComment.html)) {
                                // Disable ok button
                                alertDialog.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                // Something into edit text. Enable the button.
                                alertDialog.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    alertDialog.show();
                }
            });

            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }
    };

    /**
     * Index of the row last found playing when another started, kept so that row can be redrawn.
     * It is -1 until that first happens.
     */
    int oldposition = -1;

    private View.OnClickListener onAudioPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stores the row so onEvent knows which row the player's events belong to, then plays
            // or pauses that post's first audio file. The class name lets onEvent ignore events
            // meant for other screens.
            position = (int) view.getTag();

            radioManager.playOrPause(getCommunitiesPosts.get(position).media.auds.get(0).mediaUrl, false, BusinessPosts.class.getName());

        }
    };

    private View.OnClickListener onDocumentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            {
                // With storage write permission, the tag's link goes to
                // BackgroundNotificationService as the "TEST" extra. Without it, permission is
                // requested and the user must tap again once it is granted.
                if (checkPermission()) {
                    String downloadlink = (String) view.getTag();
                    Intent intent = new Intent(getActivity(), BackgroundNotificationService.class);
                    intent.putExtra("TEST", downloadlink);
                    getActivity().startService(intent);


                } else {
                    requestPermission();
                }
            }
        }
    };

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getMain(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ties requestPermission to the matching case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private void requestPermission() {
        ActivityCompat.requestPermissions(getMain(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A denial, including an empty result array, only shows a toast; a grant does
                // nothing more.
                boolean StoragePermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!StoragePermission) {
                    showToast("Permission Denied");
                }

                break;
        }


    }

    /**
     * The tag is the row index. For administered communities every option is hidden. Otherwise
     * report shows unless the user wrote the post, and edit and delete stay hidden. Only report
     * has a handler, which opens the reporting sheet for the post.
     */
    private View.OnClickListener onSettingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();
            final GetCommunitiesPost messageObject = getCommunitiesPosts.get(pos);
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
            boolean isAdmin = false;
            if (mAdminIds.size() > 0) {
                for (int j = 0; j < mAdminIds.size(); j++) {
                    if (messageObject.communityId.equalsIgnoreCase(mAdminIds.get(j))) {
                        isAdmin = true;
                    }
                }
            }
            View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_post_setting, null);
            mBottomSheetDialog.setContentView(sheetView);
            LinearLayout reportpost = (LinearLayout) sheetView.findViewById(R.id.report_post);
            LinearLayout editpost = (LinearLayout) sheetView.findViewById(R.id.edit_post);
            LinearLayout deletepost = (LinearLayout) sheetView.findViewById(R.id.delete_post);

            if (isAdmin) {
                reportpost.setVisibility(View.GONE);
                editpost.setVisibility(View.GONE);
                deletepost.setVisibility(View.GONE);
            } else {
                if (PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "").equalsIgnoreCase(messageObject.createdBy)) {
                    reportpost.setVisibility(View.GONE);
                } else {
                    reportpost.setVisibility(View.VISIBLE);
                }
                editpost.setVisibility(View.GONE);
                deletepost.setVisibility(View.GONE);
            }
            reportpost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                    ReportingDialogSheet exampleBottomSheetDialog = ReportingDialogSheet.newInstance(messageObject.communityId, messageObject.id, "POST", Utils.resourceVersion);
                    exampleBottomSheetDialog.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            mBottomSheetDialog.show();
        }
    };

    /**
     * Callbacks around showing the popup; preShow calls onPreShow and then onShow before the
     * window appears.
     */
    public interface ShowListener {
        void onPreShow();

        void onShow();

        void onDismiss();
    }

    /**
     * mWindow must already exist, since the view is handed to it at once; preShow sets it again
     * before each display.
     */
    public void setContentView(View view) {

        mView = view;
        mWindow.setContentView(mView);

    }

    /**
     * Inflated with no parent, so the layout's root layout parameters are not applied.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(inflater.inflate(layoutResID, null));
    }

    /**
     * Shows the popup next to the anchor. It opens above when the anchor's top is in the lower
     * half of the screen and below otherwise. It is centred on the anchor and shifted to stay on
     * screen, and an arrow margin points at the anchor's centre.
     */
    public void show(View anchor) {
        preShow();
        int xPos, yPos, arrowPos;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        // The content is measured to learn its size before a position is picked.
        mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int rootHeight = mView.getMeasuredHeight();
        int rootWidth = mView.getMeasuredWidth();
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        boolean onTop = true;
        // Example: on a 1920 px tall screen, an anchor top at 1200 is not under 960, so the popup
        // goes above. With a 150 px popup, yPos is 1050.
        if (anchorRect.top < screenHeight / 2) {
            onTop = false;
        }
        if (onTop) {
            yPos = (anchorRect.top - rootHeight);
        } else {
            yPos = anchorRect.bottom;
        }
        int dyTop = onTop ? R.id.arrow_down : R.id.arrow_up;
        int dyCenter = anchorRect.centerX();
        View showArrow = dyTop == R.id.arrow_up ? mUpImageView : mDownImageView;
        View hideArrow = dyTop == R.id.arrow_up ? mDownImageView : mUpImageView;
        int arrWidth = showArrow.getMeasuredWidth();
        // Both arrows end up invisible; the one matching the side still gets the left margin
        // computed below.
        showArrow.setVisibility(View.INVISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
        hideArrow.setVisibility(View.INVISIBLE);
        // Horizontal rule. Example: screen 1080, popup 600, anchor at left 100 with width 200. 700
        // fits, but 100 - 300 is negative, so xPos is 100 + 100 = 200 rather than centred.
        if (anchorRect.left + rootWidth > screenWidth) {

            xPos = screenWidth - rootWidth;

        } else {

            if (anchorRect.left - (rootWidth / 2) < 0) {

                xPos = anchorRect.left + (anchor.getWidth() / 2);

            } else {

                xPos = (anchorRect.centerX() - rootWidth / 2);

            }
        }
        // The arrow margin is the anchor centre relative to the popup's left edge, less half the
        // arrow width. Example: centre 200, xPos 200, arrow 40 gives -20.
        arrowPos = dyCenter - xPos - arrWidth / 2;

        param.leftMargin = arrowPos;

        // Set after preShow, so this transparent background replaces the one preShow chose.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        mView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.move));
    }

    /**
     * Prepares the window before every show. Without content it throws IllegalStateException. It
     * notifies the listener, sets the background, sets wrap-content size and makes the popup
     * focusable and dismissable by outside touches.
     */
    protected void preShow() {

        if (mView == null) {
            throw new IllegalStateException("view undefined");
        }

        if (showListener != null) {
            showListener.onPreShow();
            showListener.onShow();
        }

        if (mBackgroundDrawable == null) {
            mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            mWindow.setBackgroundDrawable(mBackgroundDrawable);
        }
        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);

        mWindow.setContentView(mView);
    }

    /**
     * Player events sent for this fragment apply to the row in position, the last audio row
     * tapped; events for other screens are ignored. Events arrive only between onStart and onStop,
     * where the bus registration lives.
     */
    @Subscribe
    public void onEvent(ExoplayerModel exoplayerModel) {
        if (!BusinessPosts.class.getName().equalsIgnoreCase(exoplayerModel.getClassName())) {
            return;
        }
        // Once a duration is known, the player state is attached to the row's first audio file so
        // the row can show it.
        if (exoplayerModel.getExoPlayer().getDuration() > 0) {
            getCommunitiesPosts.get(position).media.auds.get(0).setExoplayerModel(exoplayerModel);

            mcommunityBusinessAdapter.notifyItemChanged(position);
        }
        switch (exoplayerModel.getStatus()) {
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_IDLE":
                getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = false;
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;
                mcommunityBusinessAdapter.notifyItemChanged(position);
                break;
            case "PlaybackStatus_PLAYING":
                if (exoplayerModel.getClassName().equalsIgnoreCase(BusinessPosts.class.getName())) {
                    getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = true;
                    getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;

                    // A clip starting on this row marks any other row's first audio as stopped and
                    // remembers the last such row, so both rows redraw.
                    for (int k = 0; k < getCommunitiesPosts.size(); k++) {
                        if (getCommunitiesPosts.get(k).media != null && getCommunitiesPosts.get(k).media.auds != null)
                            if (k != position) {
                                if (getCommunitiesPosts.get(k).media.auds.get(0).isPlaying) {
                                    oldposition = k;
                                    getCommunitiesPosts.get(k).media.auds.get(0).isPlaying = false;
                                }
                            }
                    }
                    mcommunityBusinessAdapter.notifyItemChanged(position);
                    if (oldposition >= 0) {
                        mcommunityBusinessAdapter.notifyItemChanged(oldposition);
                    }
                }
                break;
            case "PlaybackStatus_PAUSED":
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = true;
                mcommunityBusinessAdapter.notifyItemChanged(position);
                break;
            case "PlaybackStatus_STOPPED":
                getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = false;
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;
                mcommunityBusinessAdapter.notifyItemChanged(position);
                break;
            case "PlaybackStatus_ERROR":
                // Errors only show a toast; the row keeps its current play flags.
                showToast(R.string.no_stream);
                break;
        }
    }

    public MainTabsActivity getMain() {
        // The main activity comes from its static instance, not from getActivity().
        return MainTabsActivity.getInstance();
    }

    private String getUserAgent() {
        // Builds the ExoPlayer user agent string from the activity and this class's simple name.
        return Util.getUserAgent(getActivity(), getClass().getSimpleName());
    }

    /**
     * Handles one page of posts. A refresh clears old rows and suggestions first. The page's posts
     * are appended and every row gets community data, comment setting, reaction and vote state.
     * Suggestions are then requested, and their callback reveals the list.
     */
    public void onGetPostDataBulkSuccess(JsonObject jsonObject, boolean isAll, String pageIndex1, String pageSize1) {
        Log.d(TAG, "onGetPostDataBulkSuccess() called with: pageIndex1 = [" + pageIndex1 + "], pageSize1 = [" + pageSize1 + "], jsonObject = [" + jsonObject + "]");
        // Only a refresh leaves the layout's refreshing flag on, which is why the swipe listener
        // and the banner timer both set it before reloading.
        if (simpleSwipeRefreshLayout.isRefreshing()) {
            getCommunitiesPosts.clear();
            suggestedcommunities.clear();
            simpleSwipeRefreshLayout.setRefreshing(false);
        }
        Gson gson = new Gson();
        JsonObject embeddedObject = jsonObject.getAsJsonObject("_embedded");
        if (embeddedObject != null) {
            Type typeToken = new TypeToken<List<GetCommunitiesPost>>() {
            }.getType();
            List<GetCommunitiesPost> posts = gson.fromJson(embeddedObject.getAsJsonArray("postList"), typeToken);
            getCommunitiesPosts.addAll(posts);
        }
        if (getCommunitiesPosts != null && getCommunitiesPosts.size() > 0) {
            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                // Each row gets name, category, type, badges and comment setting from the cached
                // community with the same id. The community's profile picture replaces the post's
                // only when the post has media.
                for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                    if (getCommunitiesPosts.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                        getCommunitiesPosts.get(i).communityName = getCommunitiesBulks.get(j).body.name;
                        getCommunitiesPosts.get(i).communityCategory = getCommunitiesBulks.get(j).body.businessCategory;
                        getCommunitiesPosts.get(i).communityType = getCommunitiesBulks.get(j).body.communityType;
                        getCommunitiesPosts.get(i).verified = getCommunitiesBulks.get(j).body.verified;
                        getCommunitiesPosts.get(i).premium = getCommunitiesBulks.get(j).body.premium;
                        if (getCommunitiesBulks.get(j).body.media.profilePic != null && getCommunitiesPosts.get(i).media != null) {
                            getCommunitiesPosts.get(i).media.profilePic = getCommunitiesBulks.get(j).body.media.profilePic;
                        }
                        if (getCommunitiesBulks.get(j).body.settings != null && getCommunitiesBulks.get(j).body.settings.size() > 0) {
                            for (int k = 0; k < getCommunitiesBulks.get(j).body.settings.size(); k++) {
                                // The COMM_COMMENTS_B setting decides isCommentEnabled; without
                                // that setting the row keeps its parsed value.
                                if (getCommunitiesBulks.get(j).body.settings.get(k).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                                    if (getCommunitiesBulks.get(j).body.settings.get(k).value) {
                                        getCommunitiesPosts.get(i).isCommentEnabled = true;
                                    } else {
                                        getCommunitiesPosts.get(i).isCommentEnabled = false;
                                    }
                                }
                            }
                        }
                    }
                }
                if (getCommunitiesPosts.get(i).interactionSummary != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null) {
                    for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                        // Liked state and type come from the last non-VIEW, non-poll entry, and
                        // isVoted from any POLL entry by the current user.
                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                            getCommunitiesPosts.get(i).isLiked = true;
                            getCommunitiesPosts.get(i).interactionType = getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType();
                        }
                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType().equalsIgnoreCase("POLL") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$userId().equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                            getCommunitiesPosts.get(i).isVoted = true;
                        }
                    }
                }
            }
            if (Math.round(getCommunitiesPosts.size() / 5) * 5 > 0) {
                Math.round(getCommunitiesPosts.size() / 5);
            }
            // This runs before pageIndex advances below, so suggestions use the page just loaded.
            // Example: the first page asks for suggestion page 0, then pageIndex becomes 1.
            getNearByCommunity(pageIndex, pageSize);
        } else {
            communityPostLayout.setVisibility(View.GONE);
            getNearByCommunity(pageIndex, 25);
        }
        if (jsonObject.has("page")) {
            Type typeToken = new TypeToken<Pages>() {
            }.getType();
            Pages mPages = gson.fromJson(jsonObject.getAsJsonObject("page"), typeToken);
            // Example: 4 total pages, request index 0 and page.number 0 set pageIndex to 1 with
            // more pages left. On the last page, totalPages equals pageIndex + 1 and paging stops.
            if (mPages.totalPages != (pageIndex + 1)) {
                pageIndex = mPages.number + 1;
                isMorePostExist = true;
            } else {
                isMorePostExist = false;
            }
        } else {
            isMorePostExist = false;
        }
    }

    /**
     * Applies a page of suggestions. For users with business communities it removes communities
     * they already belong to and interleaves the rest into the feed. Otherwise it shows the
     * suggestion strip in the empty state. It records whether another suggestion page exists.
     */
    public void onSuggestedCommunitySuccess(JsonObject jsonObject, int size) {
        Log.d(TAG, "onSuggestedCommunitySuccess() called with: jsonObject = [" + jsonObject + "]");
        Gson gson = new Gson();
        try {
            Embedded embedded = gson.fromJson(jsonObject.toString(), Embedded.class);
            if (embedded != null && embedded.embedded != null) {
                suggestedcommunities.addAll(embedded.embedded.communities);
                if (mUserCommunities != null && mUserCommunities.size() > 0 && getCommunitiesPosts != null) {
                    // drop suggestions the user already belongs to
                    for (int i = 0; i < getUser.userCommunities.size(); i++) {
                        // j-- keeps the loop on the item that moved into the removed slot.
                        // Example: removing index 2 of 5 checks the old index 3 next.
                        for (int j = 0; j < suggestedcommunities.size(); j++) {
                            if (suggestedcommunities.get(j).id.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                                suggestedcommunities.remove(j);
                                j--;
                            }
                        }
                    }
                    if (getCommunitiesPosts.size() > 0) {
                        List<GetCommunitiesPost> formattedPosts = new ArrayList<>();
                        // addNearByData returns getCommunitiesPosts itself, so the result is
                        // copied out before that list is cleared and refilled.
                        formattedPosts.addAll(addNearByData(getCommunitiesPosts));
                        getCommunitiesPosts.clear();
                        getCommunitiesPosts.addAll(formattedPosts);
                        loading_spinner.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        simpleSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        deen_recyclerview.setVisibility(View.VISIBLE);
                        mcommunityBusinessAdapter.notifyDataSetChanged();
                        isLoading = false;
                    } else {
                        communityPostLayout.setVisibility(View.GONE);
                        loading_spinner.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        horizontalAdapter.setData(suggestedcommunities, getMain());
                        nocommunityLayout.setVisibility(View.VISIBLE);
                        findCommunities.setVisibility(View.VISIBLE);
                    }
                } else {
                    communityPostLayout.setVisibility(View.GONE);
                    loading_spinner.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    horizontalAdapter.setData(suggestedcommunities, getMain());
                    nocommunityLayout.setVisibility(View.VISIBLE);
                    findCommunities.setVisibility(View.VISIBLE);
                }
            } else {
                // With no embedded block the suggestion strip and its heading are hidden. The feed
                // is shown if it has posts; otherwise the empty layout is.
                loading_spinner.setVisibility(View.GONE);
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                rv_nearbyComm.setVisibility(View.GONE);
                tv_recommentedComm.setVisibility(View.GONE);
                if (getCommunitiesPosts.size() > 0) {
                    communityPostLayout.setVisibility(View.VISIBLE);
                    simpleSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    deen_recyclerview.setVisibility(View.VISIBLE);
                    mcommunityBusinessAdapter.notifyDataSetChanged();
                    isLoading = false;
                } else {
                    simpleSwipeRefreshLayout.setVisibility(View.GONE);
                    communityPostLayout.setVisibility(View.GONE);
                    nocommunityLayout.setVisibility(View.VISIBLE);
                    findCommunities.setVisibility(View.VISIBLE);
                }
            }
            // A next link means more suggestion pages; getNearByCommunity checks this before any
            // further request.
            if (embedded != null && embedded.links != null && embedded.links.next != null && embedded.links.next.href != null) {
                isMoreCommunityExist = true;
            } else {
                isMoreCommunityExist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconciles a created reaction or vote with the server's reply. It marks non-poll reactions
     * as liked, adds one to the matching reaction count and records the entry. A reply of "{}"
     * changes nothing, and the view stays unclickable.
     */
    public void onCreateInteractionPostSuccess(JsonObject jsonObject, View view, int type) {
        if (jsonObject != null && !jsonObject.toString().equalsIgnoreCase("{}")) {
            view.setClickable(true);
            UserInteraction userInteraction = new Gson().fromJson(jsonObject.toString(), UserInteraction.class);
            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                // Rows are matched by the reply's resourceId, so a reply for a post no longer
                // listed changes nothing.
                if ((getCommunitiesPosts.get(i) != null) && (getCommunitiesPosts.get(i).id.equalsIgnoreCase(userInteraction.realmGet$resourceId()))) {
                    if (userInteraction.realmGet$resourceSubType() == null || !userInteraction.realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = userInteraction.realmGet$interactionType();
                    }
                    // Names are compared case-insensitively, so LIKEOPTION and lIKEOPTION match.
                    // Poll counts are not touched here because the vote handler already changed
                    // them.
                    if (getCommunitiesPosts.get(i).interactionSummary == null) {
                        InteractionList interactionList = new InteractionList();
                        InteractionCounts interactionCounts = new InteractionCounts();
                        if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                            int count = interactionCounts.realmGet$lIKEOPTION1();
                            interactionCounts.realmSet$lIKEOPTION1(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                            int count = interactionCounts.realmGet$lIKEOPTION2();
                            interactionCounts.realmSet$lIKEOPTION2(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                            int count = interactionCounts.realmGet$lIKEOPTION3();
                            interactionCounts.realmSet$lIKEOPTION3(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                            int count = interactionCounts.realmGet$lIKEOPTION4();
                            interactionCounts.realmSet$lIKEOPTION4(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                            int count = interactionCounts.realmGet$lIKEOPTION5();
                            interactionCounts.realmSet$lIKEOPTION5(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                            int count = interactionCounts.realmGet$lIKEOPTION6();
                            interactionCounts.realmSet$lIKEOPTION6(++count);
                        }
                        interactionList.interactionCounts = interactionCounts;
                        getCommunitiesPosts.get(i).interactionSummary = interactionList;

                        List<UserInteraction> userInteractions = new ArrayList<>();
                        userInteractions.add(userInteraction);
                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList = userInteractions;
                    } else if (userInteraction.realmGet$interactionType() != null) {
                        InteractionCounts interactionCounts = getCommunitiesPosts.get(i).interactionSummary.interactionCounts;
                        if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                            int count = interactionCounts.realmGet$lIKEOPTION1();
                            interactionCounts.realmSet$lIKEOPTION1(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                            int count = interactionCounts.realmGet$lIKEOPTION2();
                            interactionCounts.realmSet$lIKEOPTION2(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                            int count = interactionCounts.realmGet$lIKEOPTION3();
                            interactionCounts.realmSet$lIKEOPTION3(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                            int count = interactionCounts.realmGet$lIKEOPTION4();
                            interactionCounts.realmSet$lIKEOPTION4(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                            int count = interactionCounts.realmGet$lIKEOPTION5();
                            interactionCounts.realmSet$lIKEOPTION5(++count);
                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                            int count = interactionCounts.realmGet$lIKEOPTION6();
                            interactionCounts.realmSet$lIKEOPTION6(++count);
                        }
                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList == null) {
                            List<UserInteraction> userInteractions = new ArrayList<>();
                            userInteractions.add(userInteraction);
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList = userInteractions;
                        } else {
                            // Every POLL entry is removed before the new entry is appended,
                            // whatever its type, leaving at most the new one.
                            for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                    getCommunitiesPosts.get(i).interactionSummary.userInteractionList.remove(j);
                                    j--;
                                }
                            }
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteraction);
                        }
                    }
                }
            }
            // Reaction views carry R.id.position and poll option views carry R.id.mainPostpostion,
            // and either tag picks the row to redraw.
            if (view.getTag(R.id.position) != null) {
                mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
            }
            if (view.getTag(R.id.mainPostpostion) != null) {
                mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.mainPostpostion));
            }
        }
    }

    /**
     * Removes the deleted reaction from whichever post lists its id, lowers that reaction's count
     * and clears the liked state. Example: deleting a LIKEOPTION3 entry takes its count from 4 to
     * 3.
     */
    public void onDeleteInteractionPostSuccess(String interactionId, View view) {
        view.setClickable(true);
        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
            if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).interactionSummary != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size() > 0) {
                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$id().equalsIgnoreCase(interactionId)) {
                        getCommunitiesPosts.get(i).UserInteraction = null;
                        getCommunitiesPosts.get(i).isLiked = false;
                        String removedType = getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType();
                        InteractionCounts interactionCounts = getCommunitiesPosts.get(i).interactionSummary.interactionCounts;
                        if (removedType.equalsIgnoreCase("LIKEOPTION1")) {
                            int count = interactionCounts.realmGet$lIKEOPTION1();
                            interactionCounts.realmSet$lIKEOPTION1(--count);
                        } else if (removedType.equalsIgnoreCase("LIKEOPTION2")) {
                            int count = interactionCounts.realmGet$lIKEOPTION2();
                            interactionCounts.realmSet$lIKEOPTION2(--count);
                        } else if (removedType.equalsIgnoreCase("LIKEOPTION3")) {
                            int count = interactionCounts.realmGet$lIKEOPTION3();
                            interactionCounts.realmSet$lIKEOPTION3(--count);
                        } else if (removedType.equalsIgnoreCase("LIKEOPTION4")) {
                            int count = interactionCounts.realmGet$lIKEOPTION4();
                            interactionCounts.realmSet$lIKEOPTION4(--count);
                        } else if (removedType.equalsIgnoreCase("LIKEOPTION5")) {
                            int count = interactionCounts.realmGet$lIKEOPTION5();
                            interactionCounts.realmSet$lIKEOPTION5(--count);
                        } else if (removedType.equalsIgnoreCase("LIKEOPTION6")) {
                            int count = interactionCounts.realmGet$lIKEOPTION6();
                            interactionCounts.realmSet$lIKEOPTION6(--count);
                        }
                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.remove(j);
                        getCommunitiesPosts.get(i).interactionType = null;
                        // The break ends only the entry loop; later posts are still scanned for
                        // the same id.
                        break;
                    }
                }
            }
        }
        // The redraw uses the tapped view's row tag; counts changed on any other row appear on its
        // next bind.
        mcommunityBusinessAdapter.notifyItemChanged((int) view.getTag(R.id.position), getCommunitiesPosts.get((int) view.getTag(R.id.position)));
    }

    public void onDeleteInteractionPostFail(int code, String message) {
        // Each failure callback shows the server message only while the fragment is attached,
        // because showToast needs an activity.
        if (getActivity() != null) {
            showToast(message);
        }
    }

    public void onCreateInteractionPostFail(int code, String message) {
        if (getActivity() != null) {
            showToast(message);
        }
    }

    public void onSuggestedCommunityFail(int code, String message) {
        if (getActivity() != null) {
            showToast(message);
        }
    }

    public void onGetPostDataBulkFail(int code, String message) {
        if (getActivity() != null) {
            showToast(message);
        }
    }

}
