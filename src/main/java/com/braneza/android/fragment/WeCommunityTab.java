/*
 * Shows a paged feed of posts from the communities the stored user follows, with cards of
 * suggested communities mixed in, and shows a suggestion list when the user follows none. GetUser
 * reads the cached user from PreferencesManager and asks WeCommunityPresenter for a post page. The
 * presenter replies through the public on...Success and on...Fail methods, and each post page
 * triggers a suggestion request whose reply merges cards into getCommunitiesPosts. Taps send
 * likes, reactions, poll votes, views and reports, and change that list either before or after the
 * server reply. A reaction popup, a comments dialog with its own paging, an upload-progress banner
 * and EventBus audio updates all share the same fields.
 */
package com.braneza.android.fragment;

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
import com.braneza.android.presenters.WeCommunityPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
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
 * Implements View.OnClickListener only for the find and create buttons wired in initData; every
 * other control uses one of the listener fields handed to GetCommunityPostsAdapter. The presenter
 * is built with this instance, so the public on* methods below are where its results come in.
 */
public class WeCommunityTab extends BaseFragment implements View.OnClickListener {
    CommentsAdapter commentsAdapter;
    TextView profileInfo;
    View mRoot, mView;
    WeCommunityPresenter presenter;
    NestedScrollView nocommunityLayout;
    LinearLayout findCommunities, createCommunity, communityPostLayout, incomplete_Profile;
    RecyclerView community_post_recyclerview, rv_comments;
    ProgressBar loading_spinner;
    TextView findcommunitiesbtn, createCommunitybtn, tv_viewAll, tv_recommentedComm;
    GetUser getUser;
    WindowManager mWindowManager;
    PopupWindow mWindow;
    private TextView mHelpTextView;
    private ImageView mUpImageView;
    private ImageView mDownImageView;
    /**
     * Memberships that pass GetUser's filter, rebuilt on every GetUser call. When it is non-empty
     * a post page is requested; when empty the suggestion-only layout is shown.
     * onSuggestedCommunitySuccess also checks its size to choose between merging cards into posts
     * and filling the horizontal list.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    /**
     * Community bodies parsed from USER_COMMUNITIES. They are matched by id against memberships in
     * GetUser and against posts in onGetPostDataBulkSuccess, which copies name, category, flags,
     * picture and the comment setting onto each post.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * Accumulates suggested communities across pages; it is cleared in onCreateView and when a
     * swipe-refresh reply arrives. addNearByData takes consecutive windows of five from it by list
     * index, so its order decides which card shows which suggestions.
     */
    List<GetCommunity> suggestedcommunities = new ArrayList<>();
    /**
     * Feed rows in display order: real posts plus suggestion cards with viewType 1 and an empty
     * id. Click listeners index it directly with the position stored in the view tag, and several
     * loops find a post here by comparing ids.
     */
    List<GetCommunitiesPost> getCommunitiesPosts;
    GetCommunityPostsAdapter getCommunityPostsAdapter;
    RecyclerView rv_nearbyComm;
    HorizontalNearby horizontalAdapter;
    /**
     * pageIndex is the next post page to request. onGetPostDataBulkSuccess moves it to the reply's
     * page number plus one while pages remain, and a refresh or a new view puts it back to 0. The
     * same value is also passed as the suggestion page index. pageSize is the post page size and
     * is sent as a string.
     */
    private int pageIndex = 0, pageSize = 25;
    /**
     * isMorePostExist gates the scroll-triggered load and is set only from the post reply's page
     * block. isMoreCommunityExist follows whether the suggestion reply has a next link; when
     * false, getNearByCommunity returns without a request. isLoading is raised after a
     * scroll-triggered load and lowered when the suggestion step finishes, which keeps one scroll
     * from starting several loads.
     */
    private boolean isMorePostExist = false, isMoreCommentExist = false,
            isMoreCommunityExist = true, isLoading = false;
    /**
     * Rows from the end at which the next page is loaded; the feed and comment scroll listeners
     * both use it. Example: with 25 rows loaded, a load starts once the last visible row index
     * reaches 20, since 25 <= 20 + 5.
     */
    private int previousTotal = 0,
            visibleThreshold = 5;
    RadioManager radioManager;
    /**
     * Set only in onAudioPlayClickListener. It must still point at a row whose media has an auds
     * list when playback events arrive, because onEvent reads auds.get(0) at this index.
     */
    int position;

    private static final int PERMISSION_REQUEST_CODE = 1;
    ShimmerFrameLayout shimmer_view_container;
    LinearLayout layout_nocomments;
    EditText et_comment;
    Dialog dialog;
    List<Option> reportOptionList;
    List<RemoteFeatureList> remoteFeatureLists;
    /**
     * Set in initData from the POST_COMMENT entry of the stored feature list, and false when no
     * list is stored. The comments dialog opens only when this flag and the post's own
     * isCommentEnabled are both true.
     */
    boolean isRemoteCommentEnabled = false;
    /**
     * Ids of communities where the user holds the ADMINISTRATOR role, rebuilt in GetUser. A post
     * from one of these communities opens poll results and gets a settings sheet with every option
     * hidden.
     */
    ArrayList<String> mAdminIds = new ArrayList<>();
    /**
     * Lets setUserVisibleHint load only on the first visible call for each view; onCreateView puts
     * it back to false, so a recreated view loads again.
     */
    boolean isFragmentLoaded = false;
    RelativeLayout layout_posting;
    TextView tv_posting;
    ProgressBar pb_post;
    ImageView iv_posting;
    /**
     * Set by checkPostProgress while an upload banner is counting down. getCommunityPost sends
     * postId with the page request only while isPosting is true, and either the timer finishing or
     * an expired record clears both.
     */
    boolean isPosting = false;
    String postId = "";
    /**
     * Holds the running banner timer so a second checkPostProgress call can cancel it before
     * starting another, and so onDestroyView can cancel it before the views its callbacks touch
     * are gone.
     */
    CountDownTimer postCountDownTimer;
    SwipeRefreshLayout simpleSwipeRefreshLayout;
    /**
     * Resets paging and the suggestion flag, then reloads from the cached user. The old rows are
     * not cleared here: onGetPostDataBulkSuccess clears posts and suggestions when it finds the
     * layout still refreshing, so the reply replaces the list instead of appending. Audio is
     * stopped before the rows that carry its play state are replaced.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListner = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Log.i(TAG, "onRefresh called from SwipeRefreshLayout");

            radioManager.stop();
            pageIndex = 0;
            isMoreCommunityExist = true;
            GetUser();
        }
    };
    /**
     * MaincommentList holds the top-level comments of the open comments dialog, each carrying its
     * replies in childCommentLists. onCommentClickListener replaces it each time a dialog opens.
     */
    List<CommentList> ChildcommentList, MaincommentList;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isFragmentLoaded) {

            try {
                checkPostProgress();
                nocommunityLayout.setVisibility(View.VISIBLE);
                incomplete_Profile.setVisibility(View.GONE);
                incomplete_Profile.setOnClickListener(null);
                GetUser();

            } catch (Exception e) {
                e.printStackTrace();
            }
            isFragmentLoaded = true;
        }

    }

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

    @Override
    public void onDestroyView() {
        // Cancelling here keeps onTick and onFinish from touching the progress bar, banner and
        // refresh layout of a view that no longer exists. Nulling the field means
        // checkPostProgress starts fresh on the next view.
        if (postCountDownTimer != null) {
            postCountDownTimer.cancel();
            postCountDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a FirebaseEventList.FAITH event with this class's simple name as item_name once per
        // fragment creation. mFirebaseAnalytics is not declared in this class.
        Bundle bundleHomeTabClick = new Bundle();
        bundleHomeTabClick.putString("item_name", WeCommunityTab.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.FAITH, bundleHomeTabClick);
    }

    String TAG = "WeCommunityTab";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets paging and the loaded flag on every new view, so a fragment that returns from the
        // back stack starts again from page 0 with an empty suggestion list. initData binds every
        // view here, and it must run before onViewCreated calls initUI.
        mRoot = inflater.inflate(R.layout.fragment_playlist, container, false);
        isMoreCommunityExist = true;
        isFragmentLoaded = false;
        pageIndex = 0;
        suggestedcommunities.clear();
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup toolbar
        setUpToolbar(mRoot);

        // initUI attaches adapters, layout managers and listeners to the views that initData found
        // during onCreateView.
        initUI();
    }

    /**
     * Finds the views, restores flags from stored JSON, and builds the presenter and the feed
     * adapter. The feed starts hidden behind the shimmer and spinner; onSuggestedCommunitySuccess
     * or onGetPostDataBulkFail reveals the content once the first load ends.
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        layout_posting = mRoot.findViewById(R.id.layout_posting);
        tv_posting = mRoot.findViewById(R.id.tv_posting);
        pb_post = mRoot.findViewById(R.id.pb_post);
        iv_posting = mRoot.findViewById(R.id.iv_posting);
        // Runs right after the four banner views are found, because it shows or hides
        // layout_posting at once.
        checkPostProgress();
        shimmer_view_container = mRoot.findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        shimmer_view_container.setVisibility(View.VISIBLE);
        radioManager = RadioManager.with(getActivity());
        remoteFeatureLists = new ArrayList<>();
        reportOptionList = new ArrayList<>();
        // The stored feature list is a JSON array of RemoteFeatureList. The loop keeps the active
        // flag of the last entry whose feature is POST_COMMENT (case ignored), and comments stay
        // off when nothing is stored or no entry matches.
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
        // Takes the options of the last report entry whose lang is en. If none matches,
        // reportOptionList stays the empty list created above.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST))) {
            List<ReportModel> reportModelList = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST), new TypeToken<List<ReportModel>>() {
            }.getType());
            for (int i = 0; i < reportModelList.size(); i++) {
                if (reportModelList.get(i).lang.equalsIgnoreCase("en")) {
                    reportOptionList = reportModelList.get(i).options;
                }
            }
        }
        MaincommentList = new ArrayList<>();
        ChildcommentList = new ArrayList<>();
        presenter = new WeCommunityPresenter(this);
        getCommunitiesPosts = new ArrayList<>();
        rv_nearbyComm = mRoot.findViewById(R.id.rv_nearbyComm);
        rv_nearbyComm.setLayoutManager(new LinearLayoutManager(getMain(), LinearLayoutManager.HORIZONTAL, false));
        tv_viewAll = mRoot.findViewById(R.id.tv_viewAll);
        tv_recommentedComm = mRoot.findViewById(R.id.tv_recommentedComm);


        horizontalAdapter = new HorizontalNearby();
        nocommunityLayout = mRoot.findViewById(R.id.nocommunityLayout);
        findCommunities = mRoot.findViewById(R.id.findCommunities);
        createCommunity = mRoot.findViewById(R.id.createCommunity);
        communityPostLayout = mRoot.findViewById(R.id.communityPostLayout);
        findcommunitiesbtn = mRoot.findViewById(R.id.findcommunitiesbtn);
        findcommunitiesbtn.setOnClickListener(this);
        createCommunitybtn = mRoot.findViewById(R.id.createCommunitybtn);
        createCommunitybtn.setOnClickListener(this);
        community_post_recyclerview = mRoot.findViewById(R.id.community_post_recyclerview);
        // The adapter receives getCommunitiesPosts and every row listener at construction. The
        // listener fields are instance initialisers, so they are already set when the fragment
        // object is built, before onCreateView runs this.
        getCommunityPostsAdapter = new GetCommunityPostsAdapter(getMain(), getCommunitiesPosts,
                onInteractionClickListener, onCommuntiyNameClickListener, OnTextClickListener,
                onYouTubeThumbnailClickListener, "FAITH", onLongInteractionClickListener,
                onShareClickListener, onCommentClickListener,
                onPollOptionClickListener, onSettingsClickListener, onDocumentClickListener,
                onAudioPlayClickListener, onPollsResultClickListener);

        community_post_recyclerview.setAdapter(getCommunityPostsAdapter);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);

        simpleSwipeRefreshLayout = mRoot.findViewById(R.id.simpleSwipeRefreshLayout);
        simpleSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.topaz)
        );

        incomplete_Profile = mRoot.findViewById(R.id.incomplete_Profile);
        profileInfo = mRoot.findViewById(R.id.profileInfo);

        // Initial state: only the spinner and the post container are visible. The swipe layout and
        // the list stay hidden until data arrives, and the empty-state layout stays hidden until a
        // load finds no followed communities.
        loading_spinner.setVisibility(View.VISIBLE);
        communityPostLayout.setVisibility(View.VISIBLE);
        nocommunityLayout.setVisibility(View.GONE);
        simpleSwipeRefreshLayout.setVisibility(View.GONE);
        community_post_recyclerview.setVisibility(View.GONE);

        incomplete_Profile = mRoot.findViewById(R.id.incomplete_Profile);
        profileInfo = mRoot.findViewById(R.id.profileInfo);
    }

    /**
     * Restores the upload banner from two stored JSON strings: post_progress holds the post's
     * start time, image path, total and id, and post_img_json holds the minimum duration and the
     * message. While the computed duration has not passed, a timer advances the bar once a second
     * and refreshes the feed at the end. Otherwise, or when there is no record, the banner and
     * posting state are cleared.
     */
    private void checkPostProgress() {

        String postprogress = PreferencesManager.getInstance().getString("post_progress");
        String postImgJsonProgress = PreferencesManager.getInstance().getString("post_img_json");

        // Utils.validateString decides whether a record exists. Both strings must parse as JSON
        // objects; if either fails, the JSONException is logged and the banner and posting state
        // are left as they were.
        if (Utils.validateString(postprogress)) {

            try {
                JSONObject object = new JSONObject(postprogress);
                JSONObject postImgData = new JSONObject(postImgJsonProgress);
                // A true type means no banner is shown, and the stored record is left in place.
                if (object.getBoolean("type")) {
                    layout_posting.setVisibility(View.GONE);
                } else {
                    long postingTimeInSeconds = object.getLong("time");
                    long currentTimeInSeconds = System.currentTimeMillis();
                    String profilePic = object.getString("imgPath");
                    int minTime = postImgData.getInt("uploadDurationInSeconds");
                    Log.e(TAG, "posting second " + postingTimeInSeconds);
                    Log.e(TAG, "currentTime second " + currentTimeInSeconds);
                    // postDuration comes from Utils.calculatePostImageDuration, using the minimum
                    // upload duration and the post's total. The bar's maximum is this value in
                    // seconds.
                    int postDuration = Utils.calculatePostImageDuration(minTime, object.getInt("total"));
                    Log.e(TAG, "post duration " + postDuration);
                    // Both times are read in milliseconds. The difference is cast to int and then
                    // divided by 1000, which gives the whole seconds elapsed since the post
                    // started. Example: a post started 23,400 ms ago gives 23.
                    int leftSeconds = (int) (currentTimeInSeconds - postingTimeInSeconds) / 1000;
                    Log.e(TAG, "Remaining posting second " + leftSeconds);
                    // Example: a duration of 60 with 23 seconds elapsed shows the bar at 23 of 60
                    // and starts a 37,000 ms timer. At 60 or more seconds elapsed, the stored
                    // record is cleared instead.
                    if (leftSeconds < postDuration) {

                        // The preview image is loaded only if the saved file still exists;
                        // otherwise iv_posting keeps whatever it showed before.
                        File file = new File(profilePic);
                        if (file.exists()) {
                            Picasso.get().load(file).into(iv_posting);
                        }
                        tv_posting.setText(postImgData.getString("postImageUploadMessage"));
                        isPosting = true;
                        postId = object.getString("Id");
                        layout_posting.setVisibility(View.VISIBLE);
                        pb_post.setMax(postDuration);
                        pb_post.setProgress(leftSeconds);

                        int leftSecondsTimer = (postDuration - leftSeconds) * 1000;
                        Log.e(TAG, "Remaining Seconds " + leftSecondsTimer);
                        // Cancels any timer left from an earlier call, so two timers never drive
                        // the same bar.
                        if (postCountDownTimer != null) {
                            postCountDownTimer.cancel();
                        }
                        CountDownTimer countDownTimer = new CountDownTimer(leftSecondsTimer, 1000) {

                            // Progress is the maximum minus the whole seconds left. Example: a
                            // maximum of 60 with 29,900 ms left gives diff 29 and progress 31.
                            public void onTick(long millisUntilFinished) {

                                int diff = (int) (millisUntilFinished / 1000);
                                Log.e(TAG, "Total " + (pb_post.getMax() - diff));
                                pb_post.setProgress(pb_post.getMax() - diff);
                            }

                            // The refresh is queued on the layout, so the four lines after the
                            // post run first and isPosting is already false when the refresh
                            // requests its page. The spinner is turned on before onRefresh, so
                            // onGetPostDataBulkSuccess treats the reply as a reload and replaces
                            // the list.
                            public void onFinish() {
                                simpleSwipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        simpleSwipeRefreshLayout.setRefreshing(true);
                                        //Now fetching from Api
                                        swipeRefreshListner.onRefresh();
                                    }
                                });
                                isPosting = false;
                                postId = "";
                                layout_posting.setVisibility(View.GONE);
                                PreferencesManager.getInstance().put("post_progress", "");
                            }
                        };
                        countDownTimer.start();
                        postCountDownTimer = countDownTimer;

                    } else {
                        // The elapsed time has already reached the duration, so the stored record
                        // is emptied and later calls go straight to the no-record branch.
                        isPosting = false;
                        postId = "";
                        layout_posting.setVisibility(View.GONE);
                        PreferencesManager.getInstance().put("post_progress", "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            isPosting = false;
            postId = "";
            // layout_posting can still be null when this runs from setUserVisibleHint before
            // initData has found it.
            if (layout_posting != null) {
                layout_posting.setVisibility(View.GONE);
            }
            PreferencesManager.getInstance().put("post_progress", "");
        }
    }

    @Override
    public void initUI() {
        super.initUI();


        initAnimation();
        rv_nearbyComm.setAdapter(horizontalAdapter);
        tv_viewAll.setVisibility(View.GONE);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
        community_post_recyclerview.setLayoutManager(linearLayoutManager);
        // setOnScrollListener replaces any earlier listener instead of adding one, so this is the
        // feed's only scroll listener.
        community_post_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Loads the next page when the last visible row is within visibleThreshold of the
                // end, no load is running, and the previous reply reported more pages. GetUser
                // re-reads the cached user and reaches getCommunityPost with the advanced
                // pageIndex, or the empty-state path if no followed community remains. isLoading
                // is set after the call and cleared when the suggestion step completes.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && isMorePostExist) {
                    // End has been reached
                    GetUser();

                    isLoading = true;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When a drag starts, this records VIEW interactions. It covers only the first
                // visible row, or, once the visible rows reach the end of the list, every row
                // after the first visible one. Each row's post is read from the R.id.post tag on
                // its like layout.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    try {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        // Example: 3 rows visible from row 18 of 21 gives 21 >= 21, so rows 19 and
                        // 20 each get a VIEW. With the first visible row at 10 and the end not
                        // reached, only row 10 gets one.
                        if((visibleItemCount+firstVisibleItem) >= totalItemCount){
                            for (int i = firstVisibleItem+1; i < totalItemCount; i++) {
                                 GetCommunitiesPost getCommunitiesPost  = (GetCommunitiesPost) ((GetCommunityPostsAdapter.MyViewHolder)
                                         community_post_recyclerview.
                                                 findViewHolderForAdapterPosition(i)).likeLinearLayout.getTag(R.id.post);
                                 viewPostInteraction(recyclerView,getCommunitiesPost,"VIEW",i);
                            }
                        }else {
                            GetCommunitiesPost getCommunitiesPost  = (GetCommunitiesPost) ((GetCommunityPostsAdapter.MyViewHolder)
                                    community_post_recyclerview.
                                    findViewHolderForAdapterPosition(firstVisibleItem)).likeLinearLayout.getTag(R.id.post);
                            viewPostInteraction(recyclerView,getCommunitiesPost,"VIEW",firstVisibleItem);
                        }

                    } catch (Exception illegalException) {
                        illegalException.printStackTrace();

                    }
                }
            }
        });
        // Opens NearByCommunitiesFragment with add rather than replace, so this fragment's view
        // stays underneath and is shown again on back press.
        tv_viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearByCommunitiesFragment findCommunities = new NearByCommunitiesFragment();
                getMain().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, findCommunities)
                        .addToBackStack("WeCommunityTab").commit();
            }
        });
        simpleSwipeRefreshLayout.setOnRefreshListener(swipeRefreshListner);
    }

    /**
     * Rebuilds the followed-community list and the admin ids from the stored user JSON, then
     * either requests a post page or shows the empty state with suggestions. With no stored user
     * JSON, nothing happens and the shimmer stays visible.
     */
    private void GetUser() {

        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            this.mUserCommunities = new ArrayList<>();
            mAdminIds = new ArrayList<>();
            // Memberships are matched against USER_COMMUNITIES by community id. A membership
            // counts if its status is FOLLOWING, or if it has no status but has a community
            // object, and in both cases its community must not be a business. Example: a FOLLOWING
            // membership in a business community is left out; a null-status membership with a
            // community object in a non-business community is kept.
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                        for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                            // Each ADMINISTRATOR role adds the id, so an id can appear twice. The
                            // lookups in onPollsResultClickListener and onSettingsClickListener
                            // only test whether an id is present.
                            if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                mAdminIds.add(getUser.userCommunities.get(i).communityId);
                            }
                        }
                    }
                    for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                        if (getUser.userCommunities.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                            if (getUser.userCommunities.get(i).status != null && getUser.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING")) {
                                if (getCommunitiesBulks.get(j).body != null && getCommunitiesBulks.get(j).body.business == false) {
                                    this.mUserCommunities.add(getUser.userCommunities.get(i));
                                }
                            } else if (getUser.userCommunities.get(i).status == null && getUser.userCommunities.get(i).community != null) {
                                if (!getCommunitiesBulks.get(j).body.business)
                                    this.mUserCommunities.add(getUser.userCommunities.get(i));
                            }
                        }
                    }
                }
            }
            // At least one followed non-business community leads to a post request. Otherwise the
            // post container is hidden, and the empty state is shown with suggestion page
            // pageIndex.
            if (this.mUserCommunities != null && this.mUserCommunities.size() > 0) {
                getCommunityPost();
            } else {
                communityPostLayout.setVisibility(View.GONE);
                getNearByCommunity(pageIndex, 25);
                nocommunityLayout.setVisibility(View.VISIBLE);
                findCommunities.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the RadioManager obtained in initData on every resume.
        radioManager.bind();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);

    }

    /**
     * Configures the activity toolbar with a community search hint, keyed by this class's simple
     * name. Any failure is logged and ignored, and the toolbar is left as it was.
     */
    public void reflectToToolbar() {
        try{
            FragmentToolbarJ toolbarRequest = new FragmentToolbarJ.Builder()
                    .withId(R.id.toolbar_cd)
                    .enableParentSearch(getResources().getString(R.string.searchCommunity))
                    .build();

            setUpToolbar2(toolbarRequest, getMain().getToolbarCD(), WeCommunityTab.class.getSimpleName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns Personal_info when no user JSON is stored, or when first name, last name and date of
     * birth are all invalid per Utils.validateString. One valid field of the three is enough for
     * done. Example: a user with only a first name returns done.
     */
    private String checkUserData() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();

            GetUser getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (!Utils.validateString(getUser.firstName) && !Utils.validateString(getUser.lastName) && !Utils.validateString(getUser.dateOfBirth)) {
                return "Personal_info";
            }

            return "done";
        } else {
            return "Personal_info";
        }
    }


    /**
     * Requests page pageIndex of pageSize posts for the stored user id. While an upload banner
     * runs, the uploading post's id is sent along; otherwise an empty string is sent. The reply
     * arrives in onGetPostDataBulkSuccess or onGetPostDataBulkFail.
     */
    private void getCommunityPost() {

        JsonObject placeObj = new JsonObject();
        placeObj.addProperty("cdUserId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

        if (isPosting)
            presenter.getPostDataBulkAll(placeObj, true, pageIndex + "", pageSize + "", false, postId);
        else
            presenter.getPostDataBulkAll(placeObj, true, pageIndex + "", pageSize + "", false, "");

    }

    /**
     * Inserts suggestion cards into the given list in place and returns that same list. A card is
     * a copy of the first post with viewType 1, an empty id and uuid, no media, and some
     * suggestions attached. The caller must pass at least one post, because get(0) is the
     * template.
     */
    private List<GetCommunitiesPost> addNearByData(List<GetCommunitiesPost> finalList) {
        Log.d(TAG, "addNearByData() called with: finalList = [" + finalList.size() + "]");
        // With fewer than five posts, a single card holding every suggestion goes at the end.
        // Example: 3 posts and 7 suggestions give 4 rows, and the last row is a card with 7
        // communities.
        if (finalList.size() < 5) {
            GetCommunitiesPost getCommunitiesPostobj = new GetCommunitiesPost(finalList.get(0));
            getCommunitiesPostobj.viewType = 1;
            getCommunitiesPostobj.id = "";
            getCommunitiesPostobj.uuid = "";
            getCommunitiesPostobj.media = null;
            getCommunitiesPostobj.NearBycommunities.addAll(suggestedcommunities);
            finalList.add(finalList.size(), getCommunitiesPostobj);
        } else {

            // Otherwise a card is considered at every index divisible by five, while the list
            // grows as cards go in. It is inserted unless the row already at that index is a card
            // (non-empty NearBycommunities), so cards from earlier pages are not doubled when a
            // later page runs this over the whole list. The extra i++ steps past the new card.
            for (int i = 1; i <= finalList.size(); i++) {
                GetCommunitiesPost getCommunitiesPostobj = new GetCommunitiesPost(finalList.get(0));
                if (i % 5 == 0 && ((i != finalList.size() && finalList.get(i).NearBycommunities.isEmpty()) || i == finalList.size())) {
                    Log.d(TAG, "addNearByData() called with: i = [" + i + "]");
                    getCommunitiesPostobj.viewType = 1;
                    getCommunitiesPostobj.id = "";
                    getCommunitiesPostobj.uuid = "";
                    getCommunitiesPostobj.media = null;
                    List<GetCommunity> nearlist = new ArrayList<>();
                    // The window is suggestions i-5 to i-1 by list index, clipped to what exists,
                    // and an empty window inserts nothing. Example: 10 posts and 12 suggestions.
                    // At i=5 a card with suggestions 0-4 goes before post 5, and the list grows to
                    // 11. At i=10 the row is post 9, so a card with suggestions 5-9 goes before
                    // it. The loop ends at i=13.
                    if (suggestedcommunities.size() > i - 5) {
                        for (int j = i - 5; j < i; j++) {
                            if (suggestedcommunities.size() - 1 >= j) {
                                nearlist.add(suggestedcommunities.get(j));
                            }
                        }
                    }
                    if (nearlist.size() > 0) {
                        // Clearing before adding leaves the card holding only this window,
                        // whatever the copy constructor put there.
                        getCommunitiesPostobj.NearBycommunities.clear();
                        getCommunitiesPostobj.NearBycommunities.addAll(nearlist);
                        Log.d(TAG, "addNearByData() finalList.add = [" + nearlist.size() + "] at : " + i);

                        finalList.add(i, getCommunitiesPostobj);
                        i++;

                    }


                }
            }

        }


        return finalList;
    }

    /**
     * Requests a page of communities near the stored coordinates for the FAITH type. If the last
     * reply had no next link, it only clears isLoading and redraws the feed. Page sizes 1 to 24
     * are sent as they are and any other value as 25, while the last argument always carries size
     * unchanged. Example: size 10 sends 10 and 10; size 40 sends 25 and 40.
     */
    private void getNearByCommunity(int pageIndex, int size) {
        if(!isMoreCommunityExist){
            isLoading = false;
            getCommunityPostsAdapter.notifyDataSetChanged();
            return;
        }
        if(size > 0 && size < 25){
            presenter.getSuggestedCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""),
                    PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""), "25", "FAITH",
                    pageIndex, size, size);
        }else {
            presenter.getSuggestedCommunities(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""),
                    PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""), "25", "FAITH",
                    pageIndex, 25, size);
        }

    }

    /**
     * Fetches one community by id; onGetCommunitySuccess then opens its page.
     */
    private void GetCommunity(String communityId) {
        presenter.getCommunity(communityId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.findcommunitiesbtn) {

            if (Utils.checkInternetConnection(getMain())) {
                NearByCommunitiesFragment findCommunities = new NearByCommunitiesFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, findCommunities)
                        .addToBackStack(TAG).commit();

            } else {

                showToast("No Internet Connection");
            }
        } else if (id == R.id.createCommunitybtn) {
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }

            // call adminCommunityOnBoardingFragment
            AdminCommunityOnBoardingFragment adminCommunityOnBoardingFragment = new AdminCommunityOnBoardingFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, adminCommunityOnBoardingFragment)
                    .addToBackStack(TAG).commit();
        }
    }

    /**
     * Uses the static MainTabsActivity instance, not the activity this fragment is attached to.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    /**
     * Appends a post page, copies community details and the user's like and vote state onto every
     * post in the list, requests the matching suggestion page, and advances paging. If the swipe
     * refresh is still spinning, this reply is the first page of a reload, so earlier rows and
     * suggestions are dropped first.
     */
    public void onGetPostDataBulkSuccess(JsonObject jsonObject, boolean pageReset, String pageIndex1, String pageSize1) {

        Log.d(TAG, "onGetPostDataBulkSuccess() called with: pageIndex1 = [" + pageIndex1 + "], pageSize1 = [" + pageSize1 + "], jsonObject = [" + jsonObject + "]");
        if (simpleSwipeRefreshLayout.isRefreshing()) {
            this.getCommunitiesPosts.clear();
            suggestedcommunities.clear();
            simpleSwipeRefreshLayout.setRefreshing(false);
        }

        // A reply without an _embedded block adds no rows, but the existing rows are still
        // enriched again and suggestions are still requested.
        JsonObject jsonObjectEmbed = jsonObject.getAsJsonObject("_embedded");

        Gson gson = new Gson();
        if (jsonObjectEmbed != null) {
            this.getCommunitiesPosts.addAll(gson.fromJson(jsonObjectEmbed.getAsJsonArray("postList"),
                    new TypeToken<List<GetCommunitiesPost>>() {
                    }.getType()));
        }
        if (getCommunitiesPosts != null && getCommunitiesPosts.size() > 0) {
            // Walks the whole list, not just the new page, so rows already shown are rewritten
            // with the same values. Each post takes name, category, type, verified and premium
            // from the bulk entry with the same community id, plus visibility and profile picture
            // when those are present.
            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                    if (getCommunitiesPosts.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                        getCommunitiesPosts.get(i).communityName = getCommunitiesBulks.get(j).body.name;
                        getCommunitiesPosts.get(i).communityCategory = getCommunitiesBulks.get(j).body.businessCategory;
                        getCommunitiesPosts.get(i).communityType = getCommunitiesBulks.get(j).body.communityType;
                        getCommunitiesPosts.get(i).verified = getCommunitiesBulks.get(j).body.verified;
                        getCommunitiesPosts.get(i).premium = getCommunitiesBulks.get(j).body.premium;
                        if (getCommunitiesBulks.get(j).body.contentVisibilityType != null) {
                            getCommunitiesPosts.get(i).contentVisibilityType = getCommunitiesBulks.get(j).body.contentVisibilityType;
                        }
                        if (getCommunitiesBulks.get(j).body.media.profilePic != null && getCommunitiesPosts.get(i).media != null) {
                            getCommunitiesPosts.get(i).media.profilePic = getCommunitiesBulks.get(j).body.media.profilePic;
                        }
                        // If the COMM_COMMENTS_B setting is present, it sets isCommentEnabled to
                        // its value; without it, the post keeps the value it was parsed with.
                        if (getCommunitiesBulks.get(j).body.settings != null && getCommunitiesBulks.get(j).body.settings.size() > 0) {
                            for (int k = 0; k < getCommunitiesBulks.get(j).body.settings.size(); k++) {
                                if (getCommunitiesBulks.get(j).body.settings.get(k).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                                    if (getCommunitiesBulks.get(j).body.settings.get(k).value) {
                                        getCommunitiesPosts.get(i).isCommentEnabled = true;
                                    } else
                                        getCommunitiesPosts.get(i).isCommentEnabled = false;
                                }
                            }
                        }


                    }
                }
                // Any interaction with a type other than VIEW and no sub type marks the post liked
                // with that type, and a later matching entry overwrites an earlier one. A POLL
                // entry with the stored user id marks the post voted.
                if (getCommunitiesPosts.get(i).interactionSummary != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null) {
                    for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null &&
                                !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")
                                && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                .realmGet$resourceSubType() == null) {
                            getCommunitiesPosts.get(i).isLiked = true;
                            getCommunitiesPosts.get(i).interactionType = getCommunitiesPosts.get(i).
                                    interactionSummary.userInteractionList.get(j).realmGet$interactionType();

                        }

                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                .realmGet$resourceSubType() != null &&
                                getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                        .realmGet$resourceSubType()
                                        .equalsIgnoreCase("POLL") &&
                                getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$userId()
                                        .equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                            getCommunitiesPosts.get(i).isVoted = true;

                        }
                    }
                }


            }

            if (Math.round(getCommunitiesPosts.size() / 5) * 5 > 0) {
                int i1 = Math.round(getCommunitiesPosts.size() / 5);
            }
            // The suggestion request uses pageIndex before it is advanced below, so suggestion
            // page n is requested together with post page n.
            getNearByCommunity(pageIndex,pageSize);

        } else {
            // With no posts at all, the post container is hidden and the suggestion reply then
            // shows the empty state.
            communityPostLayout.setVisibility(View.GONE);
            getNearByCommunity(pageIndex, 25);

        }

        // Example: totalPages 3 with pageIndex 0 sets pageIndex to number + 1 = 1 and marks more
        // pages. When page 2 arrives with pageIndex 2, 3 equals 2 + 1, so no further page is
        // requested. A reply without a page block stops paging.
        if (jsonObject.has("page")) {

            Pages pages = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());


            if (pages.totalPages != (this.pageIndex) + 1) {
                this.pageIndex = pages.number + 1;
                isMorePostExist = true;
            } else {
                isMorePostExist = false;
            }
        } else {
            isMorePostExist = false;
        }
    }


    /**
     * On failure the loading views are removed and the empty state with suggestions is shown; rows
     * already in the list are not touched.
     */
    public void onGetPostDataBulkFail(int errorCode, String errorMessage) {
        simpleSwipeRefreshLayout.setRefreshing(false);
        loading_spinner.setVisibility(View.GONE);
        shimmer_view_container.stopShimmer();
        shimmer_view_container.setVisibility(View.GONE);
        simpleSwipeRefreshLayout.setVisibility(View.VISIBLE);
        getNearByCommunity(pageIndex,  25);
        nocommunityLayout.setVisibility(View.VISIBLE);
        findCommunities.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the suggestion page and decides what the tab shows. With followed communities,
     * suggestions the user already belongs to are removed, and if posts exist the cards are merged
     * into the feed. With no posts, or no followed communities, the horizontal suggestion list is
     * shown instead. A reply without _embedded hides the suggestion row. Any exception is logged
     * and the layout stays as it was.
     */
    public void onSuggestedCommunitySuccess(JsonObject jsonObject, int ItemCount) {
        Log.d(TAG, "onSuggestedCommunitySuccess() called with: jsonObject = [" + jsonObject + "]");

            if (jsonObject != null && Utils.validateString(jsonObject.toString())) {
            Gson gson = new Gson();
            try {
                Embedded response = gson.fromJson(jsonObject.toString(), Embedded.class);
                if (response != null && response.embedded != null) {

                    suggestedcommunities.addAll(response.embedded.communities);
                    if (mUserCommunities != null && mUserCommunities.size() > 0 && getCommunitiesPosts != null) {

                        // Removes every suggestion whose id matches any of the user's memberships,
                        // whatever the membership status. The j-- re-checks the same index after a
                        // removal, so adjacent matches are not skipped.
                        for (int i = 0; i < getUser.userCommunities.size(); i++) {

                            for (int j = 0; j < suggestedcommunities.size(); j++) {
                                if (suggestedcommunities.get(j).id.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                                    suggestedcommunities.remove(j);
                                    j--;
                                }
                            }

                        }


                        if (getCommunitiesPosts.size() > 0) {
                            // addNearByData changes getCommunitiesPosts in place and returns that
                            // same object, so its rows are copied into finalList before the clear;
                            // clearing first would empty the returned list as well. Refilling
                            // keeps the same list object that initData handed to the adapter.
                            List<GetCommunitiesPost> finalList = new ArrayList<>();
                            finalList.addAll(addNearByData(getCommunitiesPosts));
                            getCommunitiesPosts.clear();
                            getCommunitiesPosts.addAll(finalList);

                            loading_spinner.setVisibility(View.GONE);
                            shimmer_view_container.stopShimmer();
                            shimmer_view_container.setVisibility(View.GONE);
                            simpleSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            community_post_recyclerview.setVisibility(View.VISIBLE);
                            getCommunityPostsAdapter.notifyDataSetChanged();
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
                        loading_spinner.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        horizontalAdapter.setData(suggestedcommunities, getMain());
                        nocommunityLayout.setVisibility(View.VISIBLE);
                        findCommunities.setVisibility(View.VISIBLE);
                    }
                } else {
                    loading_spinner.setVisibility(View.GONE);
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    rv_nearbyComm.setVisibility(View.GONE);
                    tv_recommentedComm.setVisibility(View.GONE);
                    tv_viewAll.setVisibility(View.GONE);
                    if (getCommunitiesPosts.size() > 0) {
                        communityPostLayout.setVisibility(View.VISIBLE);
                        simpleSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        community_post_recyclerview.setVisibility(View.VISIBLE);
                        getCommunityPostsAdapter.notifyDataSetChanged();
                        isLoading = false;
                    } else {
                        simpleSwipeRefreshLayout.setVisibility(View.GONE);
                        communityPostLayout.setVisibility(View.GONE);
                        nocommunityLayout.setVisibility(View.VISIBLE);
                        findCommunities.setVisibility(View.VISIBLE);
                    }
                }
                // A next link with an href means another suggestion page exists. Anything else
                // makes later getNearByCommunity calls return without a request, until a refresh
                // sets the flag back.
                if(response!=null && response.links != null && response.links.next != null
                        && response.links.next.href != null){
                    isMoreCommunityExist = true;
                }else {
                    isMoreCommunityExist = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onSuggestedCommunityFail(int errorCode, String errorMessage) {
        showToast(errorMessage);

    }

    /**
     * Sends a VIEW interaction for the post and raises the row's local VIEW count without waiting
     * for the reply. The local entry has only resourceType set to VIEW and no interactionType, so
     * the like checks, which skip entries with a null type, ignore it. Example: a count of 4
     * becomes 5, and a post with no summary gets a new one with count 1.
     */
    private void viewPostInteraction(View view, GetCommunitiesPost o, String INTERACTION_TYPE,int position) {
        JsonObject interaction = new JsonObject();
        interaction.addProperty("resourceId", o.id);
        interaction.addProperty("resourceType", "POST");
        interaction.addProperty("interactionType", INTERACTION_TYPE);
        interaction.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        presenter.createViewInteractionPost(interaction, view,0);
        if (getCommunitiesPosts.get(position).interactionSummary == null) {
            InteractionList summary = new InteractionList();
            InteractionCounts interactionCounts = new InteractionCounts();
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            interactionCounts.setVIEW(1);
            summary.setInteractionCounts(interactionCounts);
            summary.addUserInteraction(userInteraction);
            getCommunitiesPosts.get(position).interactionSummary = summary;

        } else if (getCommunitiesPosts.get(position).interactionSummary.interactionCounts == null) {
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
            getCommunitiesPosts.get(position).interactionSummary.interactionCounts
                    .setVIEW(getCommunitiesPosts.get(position).interactionSummary.interactionCounts.getVIEW() + 1);
        }
    }

    /**
     * Set the view to display in the popup window
     *
     * @param view the view to display
     */
    public void setContentView(View view) {
        // preShow and show read mView. mWindow must already exist, so
        // onLongInteractionClickListener creates the PopupWindow before calling this.
        mView = view;
        mWindow.setContentView(view);

    }

    /**
     * Set the view resource to display in the popup window
     *
     * @param layoutResID the view resource to display
     */
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        LayoutInflater inflator = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(inflator.inflate(layoutResID, null));
    }

    /**
     * Show the popup
     */
    public void show(View anchor) {

        // preShow throws if no content view was set and configures the window; the rest of this
        // method places the window next to the anchor.
        preShow();

        int xPos, yPos;

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        // Measures the content to get its size before it is shown; the measured width and height
        // drive the placement and the arrow margin.
        mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int rootHeight = mView.getMeasuredHeight();

        int rootWidth = mView.getMeasuredWidth();

        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // automatically get X coord of popup (top left)
        if ((anchorRect.left + rootWidth) > screenWidth) {
            xPos = screenWidth - rootWidth;

        } else {
            if ((anchorRect.left - rootWidth / 2) < 0) {
                xPos = anchorRect.left + anchor.getWidth() / 2;

            } else {
                xPos = anchorRect.centerX() - rootWidth / 2;

            }

        }

        boolean onTop = true;

        // Anchors in the lower half of the screen get the popup above them, at top minus its
        // height; anchors in the upper half get it just below.
        if (anchorRect.top < screenHeight / 2)
            onTop = false;
        int arrowInactive = R.id.arrow_up;
        if (onTop)
            arrowInactive = R.id.arrow_down;

        int arrowMoveto = anchorRect.centerX();
        ImageView arrowIn = null;

        if (arrowInactive == R.id.arrow_up) {
            arrowIn = mUpImageView;
        } else {
            arrowIn = mDownImageView;
        }

        yPos = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;

        ImageView arrowHide = null;
        arrowHide = arrowInactive == R.id.arrow_up ? mDownImageView : mUpImageView;
        int arrowHeight = 0;
        arrowHeight = arrowIn.getMeasuredWidth();

        // Both arrow images end up invisible; only the chosen arrow's left margin is set.
        arrowIn.setVisibility(View.INVISIBLE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowIn.getLayoutParams();

        arrowHide.setVisibility(View.INVISIBLE);

        int xPos2 = 0;


        if (anchorRect.left + rootWidth > screenWidth) {
            xPos2 = screenWidth - rootWidth;

        } else {
            if (anchorRect.left - rootWidth / 2 < 0) {
                xPos2 = anchorRect.left + anchor.getWidth() / 2;
            } else {
                xPos2 = (anchorRect.centerX() - rootWidth / 2);
            }

        }

        int hArrowMovedTo = 0;

        // The arrow's left margin aims it at the anchor's centre, measured from the popup's left
        // edge, using half the arrowHeight value read from the measured width. Example: anchor
        // centre 200, popup x 200 and a 40 px arrow give a margin of -20.
        hArrowMovedTo = anchorRect.centerX() - xPos2 - arrowHeight / 2;

        params.leftMargin = hArrowMovedTo;

        hArrowMovedTo = xPos2;
        // xPos ends up equal to xPos2, which is computed with the same rule as xPos above.
        xPos = hArrowMovedTo;

        // This transparent background is set after the one from preShow, so it is the background
        // the window is shown with.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        // The move animation is loaded fresh and set on the content as the window appears.
        mView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.move));

    }

    /**
     * Pre-show initialization
     */
    protected void preShow() {
        // A content view must be set first through setContentView. The listener, when present,
        // gets onPreShow and then onShow before the window is configured.
        if (mView == null)
            throw new IllegalStateException("view undefined");

        if (showListener != null) {
            showListener.onPreShow();
            showListener.onShow();
        }

        // Uses the drawable passed to setBackgroundDrawable when one was given, and an empty
        // BitmapDrawable otherwise.
        if (mBackgroundDrawable == null)
            mWindow.setBackgroundDrawable(new BitmapDrawable());
        else
            mWindow.setBackgroundDrawable(mBackgroundDrawable);


        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Touchable, focusable and outside-touchable together let the window take input and close
        // when the user touches outside it.
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);

        mWindow.setContentView(mView);


    }

    /**
     * Sets the listener on window
     *
     * @param listener m listener
     */
    public void setShowListener(BusinessPosts.ShowListener listener) {
        showListener = listener;
    }

    /**
     * Null unless setShowListener was called; preShow checks for null before using it.
     */
    protected BusinessPosts.ShowListener showListener;


    /**
     * Parses the fetched community and opens CommunityTabFragment on top of this fragment, passing
     * only the handle under COMMUNITY_HANDLE.
     */
    public void onGetCommunitySuccess(JsonObject jsonObject) {

        GetCommunity community = new Gson().fromJson(jsonObject.toString(), GetCommunity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, community.handle);
        CommunityTabFragment communityChildFragment = new CommunityTabFragment();
        communityChildFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper
                , communityChildFragment).addToBackStack(TAG).commit();
    }

    public void onGetCommunityFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Applies a confirmed like, reaction or poll vote to every row whose id equals the reply's
     * resourceId. A null or {} body leaves both the view and the rows unchanged, and the view
     * stays unclickable.
     */
    public void onCreateInteractionPostSuccess(JsonObject jsonObject, View view, int posFrom) {
        if (jsonObject != null && !jsonObject.toString().equalsIgnoreCase("{}")) {
            view.setClickable(true);
            Gson gson = new Gson();
            UserInteraction userInteraction = gson.fromJson(jsonObject.toString(), UserInteraction.class);
            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(userInteraction.realmGet$resourceId())) {

                    // Poll votes leave isLiked and interactionType alone; every other type marks
                    // the row liked with that type.
                    if (userInteraction.realmGet$resourceSubType() != null &&
                            userInteraction.realmGet$resourceSubType()
                                    .equalsIgnoreCase("POLL")) {


                    } else {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = userInteraction.realmGet$interactionType();
                    }

                    // Without a summary, a new one is made whose counts start from a fresh
                    // InteractionCounts. The lIKEOPTIONn literals match LIKEOPTIONn because the
                    // comparison ignores case. Poll types match none of these branches, so their
                    // counts are not raised here; onPollOptionClickListener raises them before the
                    // request.
                    if (getCommunitiesPosts.get(i).interactionSummary == null) {
                        InteractionList interactionList = new InteractionList();
                        InteractionCounts interactionCounts = new InteractionCounts();

                        if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                            interactionCounts.realmSet$lIKEOPTION1(interactionCounts.realmGet$lIKEOPTION1() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                            interactionCounts.realmSet$lIKEOPTION2(interactionCounts.realmGet$lIKEOPTION2() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                            interactionCounts.realmSet$lIKEOPTION3(interactionCounts.realmGet$lIKEOPTION3() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                            interactionCounts.realmSet$lIKEOPTION4(interactionCounts.realmGet$lIKEOPTION4() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                            interactionCounts.realmSet$lIKEOPTION5(interactionCounts.realmGet$lIKEOPTION5() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                            interactionCounts.realmSet$lIKEOPTION6(interactionCounts.realmGet$lIKEOPTION6() + 1);

                        }
                        interactionList.interactionCounts = interactionCounts;
                        getCommunitiesPosts.get(i).interactionSummary = interactionList;

                        List<UserInteraction> list = new ArrayList<>();
                        list.add(userInteraction);
                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList = list;

                    } else if (userInteraction.realmGet$interactionType() != null) {

                        if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                    .realmSet$lIKEOPTION1(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                            .realmGet$lIKEOPTION1() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                    .realmSet$lIKEOPTION2(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                            .realmGet$lIKEOPTION2() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                    .realmSet$lIKEOPTION3(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                            .realmGet$lIKEOPTION3() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                    .realmSet$lIKEOPTION4(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                            .realmGet$lIKEOPTION4() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                    .realmSet$lIKEOPTION5(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                            .realmGet$lIKEOPTION5() + 1);

                        } else if (userInteraction.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                    .realmSet$lIKEOPTION6(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                            .realmGet$lIKEOPTION6() + 1);

                        }
                        // Every entry with sub type POLL is removed before the reply's interaction
                        // is appended, whatever that interaction's type. Example: a list of VIEW
                        // and POLLOPTION2 that receives LIKEOPTION3 ends as VIEW and LIKEOPTION3.
                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList == null) {
                            List<UserInteraction> list = new ArrayList<>();
                            list.add(userInteraction);
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList = list;
                        } else {

                            for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                if(getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                        .realmGet$resourceSubType()!=null&&
                                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$resourceSubType()
                                                .equalsIgnoreCase("POLL")) {

                                    getCommunitiesPosts.get(i).interactionSummary.userInteractionList.remove(j);
                                    j--;
                                }
                            }
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteraction);
                        }
                    }

                }
            }
            // Like and reaction views carry R.id.position and get a change with the post as
            // payload. Poll option views carry R.id.mainPostpostion and get a plain change.
            if (view.getTag(R.id.position) != null)
                getCommunityPostsAdapter.notifyItemChanged((Integer) view.getTag(R.id.position),
                        getCommunitiesPosts.get((Integer) view.getTag(R.id.position)));
            if (view.getTag(R.id.mainPostpostion) != null)
                getCommunityPostsAdapter.notifyItemChanged((Integer) view.getTag(R.id.mainPostpostion));
        }
    }

    /**
     * Removes the deleted interaction from whichever post holds it, lowers the count of its like
     * option, clears the like state, and redraws the row tagged on the view. The break only ends
     * the inner loop, so every post is still searched.
     */
    public void onDeleteInteractionPostSuccess(String InteractionId,View view) {
        view.setClickable(true);
        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
            if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).interactionSummary != null &&
                    getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null
                    && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size() > 0) {

                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                            .realmGet$interactionType() != null
                            && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                            .realmGet$interactionType().equalsIgnoreCase("VIEW")) {

                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                .realmGet$id().equalsIgnoreCase(InteractionId)) {
                            getCommunitiesPosts.get(i).UserInteraction = null;
                            getCommunitiesPosts.get(i).isLiked = false;
                            if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                    .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.
                                        realmSet$lIKEOPTION1(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                .realmGet$lIKEOPTION1() - 1);
                            }else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                    .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.
                                        realmSet$lIKEOPTION2(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                .realmGet$lIKEOPTION2() - 1);
                            }else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                    .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.
                                        realmSet$lIKEOPTION3(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                .realmGet$lIKEOPTION3() - 1);
                            }else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                    .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.
                                        realmSet$lIKEOPTION4(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                .realmGet$lIKEOPTION4() - 1);
                            }else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                    .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.
                                        realmSet$lIKEOPTION5(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                .realmGet$lIKEOPTION5() - 1);
                            }else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                    .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.
                                        realmSet$lIKEOPTION6(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                .realmGet$lIKEOPTION6() - 1);
                            }
                            // The entry is removed only after its type was read for the count, and
                            // the loop stops at once because the list has just shifted.
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.remove(j);
                            getCommunitiesPosts.get(i).interactionType = null;
                            break;
                        }
                    }
                }
            }
        }
        getCommunityPostsAdapter.notifyItemChanged((Integer) view.getTag(R.id.position),
                getCommunitiesPosts.get((Integer) view.getTag(R.id.position)));
    }

    /**
     * Audio playback updates from the radio player. `position` is the row last tapped in
     * `onAudioPlayClickListener`, so every status is applied to that row. Events sent for another
     * class name are ignored. Delivered only between
     * `onStart` and `onStop`, while the bus registration is held.
     */
    @Subscribe
    public void onEvent(ExoplayerModel exoplayerModel) {
        if (!WeCommunityTab.class.getName().equalsIgnoreCase(exoplayerModel.getClassName())) {
            return;
        }
        // Whenever the player reports a positive duration, the model is attached to the row's
        // first audio and the row is redrawn, before the status below is handled.
        if (exoplayerModel.getExoPlayer().getDuration() > 0) {

            getCommunitiesPosts.get(position).media.auds.get(0).setExoplayerModel(exoplayerModel);
            getCommunityPostsAdapter.notifyItemChanged(position);
        }
        switch (exoplayerModel.getStatus()) {
            case "PlaybackStatus_LOADING":
                break;
            case "PlaybackStatus_STOPPED":
                getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = false;
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;

                getCommunityPostsAdapter.notifyItemChanged(position);
                break;
            case "PlaybackStatus_PAUSED":
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = true;
                getCommunityPostsAdapter.notifyItemChanged(position);
                break;
            // Marks this row playing, and marks any other audio row that was playing as stopped.
            // The last such row is kept in oldposition so both rows are redrawn. oldposition keeps
            // its value between events, so a row found earlier is redrawn again even when none is
            // found this time.
            case "PlaybackStatus_PLAYING":
                if (exoplayerModel.getClassName().equalsIgnoreCase(WeCommunityTab.class.getName())) {
                    getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = true;
                    getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;

                    for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                        if (getCommunitiesPosts.get(i).media != null &&
                                getCommunitiesPosts.get(i).media.auds != null &&
                                i != position) {
                            if (getCommunitiesPosts.get(i).media.auds.get(0).isPlaying) {
                                oldposition = i;
                                getCommunitiesPosts.get(i).media.auds.get(0).isPlaying = false;
                            }
                        }
                    }
                    getCommunityPostsAdapter.notifyItemChanged(position);
                    if (oldposition >= 0) {

                        getCommunityPostsAdapter.notifyItemChanged(oldposition);
                    }
                }
                break;
            // An error shows a message but leaves the row's playing and paused flags as they were.
            case "PlaybackStatus_ERROR":

                showToast(R.string.no_stream);
                break;
            case "PlaybackStatus_IDLE":
                getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = false;
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;

                getCommunityPostsAdapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE against the activity instance; onDocumentClickListener starts
     * a download only when this returns true.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getMain(), "android.permission.WRITE_EXTERNAL_STORAGE");
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks through the activity with PERMISSION_REQUEST_CODE; nothing here retries the tapped
     * download.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(getMain(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only a denial is reported. A grant does not start the download, so the user has to tap
        // the document again.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean writeExternal = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!writeExternal) {
                    showToast("Permission Denied");
                }
                break;
        }
    }

    public void onDeleteInteractionPostFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    public void onCreateInteractionPostFail(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Appends a comment page, fetches authors missing from the Realm user cache, requests replies
     * for comments that have any, and advances comment paging. When authors must be fetched, the
     * adapter is created or refreshed later in onGetUserDataBulkSuccess; otherwise it is handled
     * right here.
     */
    public void ongetCommentSuccess(JsonObject jsonObject, RecyclerView view) {

        Log.e(TAG,  jsonObject.toString());
        Gson gson = new Gson();
        CommentsEmbed commentsEmbed = gson.fromJson(jsonObject.toString(),CommentsEmbed.class);
        if(commentsEmbed!=null&&  commentsEmbed.embedded!=null && commentsEmbed.embedded.commentList!=null  && commentsEmbed.embedded.commentList.size()>0){
            layout_nocomments.setVisibility(View.GONE);
            MaincommentList.addAll(commentsEmbed.embedded.commentList);
            JsonArray jsonElements = new JsonArray();
            Realm realm = Realm.getDefaultInstance();
            // Checks every comment loaded so far, not just this page, against GetUserBulkRealm by
            // user id. The Realm instance is closed once the lookups are done.
            for (int i = 0; i < MaincommentList.size(); i++) {
                GetUserBulkRealm bulkRealmUser = realm.where(GetUserBulkRealm.class).equalTo("id",MaincommentList.get(i).userId).findFirst();
                if (bulkRealmUser == null) {
                    JsonObject getUsers = new JsonObject();
                    getUsers.addProperty("id", MaincommentList.get(i).userId);
                    getUsers.addProperty("httpMethod", "Get");
                    jsonElements.add(getUsers);
                }
            }
            realm.close();
            // isCommentLoading is cleared only when the page has comments; after an empty page it
            // keeps its value.
            isCommentLoading = false;

            if(jsonElements.size()>0) {
                presenter.getUserDataBulk(jsonElements, "PUBLIC");
                // Reply requests go out for every loaded comment with a positive cOMMENTTOT, using
                // the top-level commentPageIndex and commentPageSize. The index passed is the
                // comment's position in MaincommentList.
                for (int i = 0; i < MaincommentList.size(); i++) {
                    if (MaincommentList.get(i).interactionSummary!=null
                            && MaincommentList.get(i).interactionSummary.interactionCounts!=null
                            && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT>0)
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST",
                                MaincommentList.get(i).id, commentPageIndex, commentPageSize, view,i);
                }
            }else {
                if (commentsAdapter == null) {
                    commentsAdapter = new CommentsAdapter(getMain(), MaincommentList, onReplyClickListener,onOptionLongClickListener);
                    view.setAdapter(commentsAdapter);
                } else {
                    commentsAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).interactionSummary!=null
                        && MaincommentList.get(i).interactionSummary.interactionCounts!=null
                        && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT>0)
                    presenter.getChildComments(MaincommentList.get(i).resourceId, "POST",
                            MaincommentList.get(i).id, commentPageIndex, commentPageSize, view,i);
                }
            }

        }else {
            layout_nocomments.setVisibility(View.VISIBLE);
        }

        if (jsonObject.has("page")) {

            Pages pages = gson.fromJson(jsonObject.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());

            // A reply with totalPages 0 stops paging; otherwise the rule matches the feed.
            // Example: totalPages 2 with commentPageIndex 0 sets the index to number + 1 = 1, and
            // the next reply stops because 2 equals 1 + 1.
            if(pages.totalPages!=0){
            if (pages.totalPages != (this.commentPageIndex ) + 1) {
                this.commentPageIndex = pages.number + 1;
                isMoreCommentExist = true;
            } else {
                isMoreCommentExist = false;
            }}else{
                isMoreCommentExist = false;
            }
        } else {
            isMoreCommentExist = false;
        }
    }

    /**
     * The tag holds a community id. The community stored as COMMUNITY_ID opens at once with no
     * arguments; any other community is fetched first and opened from onGetCommunitySuccess.
     */
    private View.OnClickListener onCommuntiyNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String s = (String) v.getTag();

            if (PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "") .equalsIgnoreCase(s)){
                CommunityTabFragment communityChildFragment = new CommunityTabFragment();
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper
                        , communityChildFragment).addToBackStack(TAG).commit();
            }else {
                GetCommunity(s);
            }
        }
    };
    /**
     * The tag holds a YouTube video id, which is passed to YoutubeDialogActivity under video_id.
     */
    private View.OnClickListener onYouTubeThumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String videoId = (String) v.getTag();

            startActivity(new Intent(getMain(), YoutubeDialogActivity.class)
                    .putExtra("video_id", videoId));

        }
    };
    /**
     * The tag holds the row index. A post whose visibility is PUBLIC is shared with false as the
     * last argument; any other or missing visibility shares with true.
     */
    private View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            if (getCommunitiesPosts.get(pos).contentVisibilityType != null
                    && getCommunitiesPosts.get(pos).contentVisibilityType.equalsIgnoreCase("PUBLIC")) {
                Utils.shareCommunityPost(getUser, getActivity(), getCommunitiesPosts.get(pos),
                        getCommunitiesPosts.get(pos).media.profilePic, false);
            } else {
                Utils.shareCommunityPost(getUser, getActivity(), getCommunitiesPosts.get(pos),
                        getCommunitiesPosts.get(pos).media.profilePic, true);
            }
        }
    };
    /**
     * The tag holds the post itself. It is serialized to JSON under DEEN_POST, and
     * CommunitySinglePost is added on top of this fragment.
     */
    private View.OnClickListener OnTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GetCommunitiesPost deenPost = (GetCommunitiesPost) v.getTag();


            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String dnPost= gson.toJson(deenPost);
            bundle.putString(PreferencesManager.PrefKey.DEEN_POST, dnPost);

            CommunitySinglePost communitySinglePost = new CommunitySinglePost();
            communitySinglePost.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, communitySinglePost)
                    .addToBackStack(TAG).commit();
        }
    };
    Context context = getActivity();
    /**
     * Optional window background read by preShow; null means an empty BitmapDrawable is used.
     */
    protected Drawable mBackgroundDrawable = null;

    public void setBackgroundDrawable(Drawable background) {
        this.mBackgroundDrawable = background;
    }


    /**
     * A plain tap on the like control toggles LIKEOPTION1, and anonymous users get the sign-up
     * dialog instead. If not liked, the row is marked liked at once and a create request is sent;
     * the count rises in onCreateInteractionPostSuccess. If already liked, the row is unmarked at
     * once and a delete is sent for each non-VIEW entry without a sub type; counts fall in
     * onDeleteInteractionPostSuccess.
     */
    private View.OnClickListener onInteractionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            GetCommunitiesPost getCommunitiesPost = (GetCommunitiesPost) v.getTag(R.id.post);

            JsonObject interaction = new JsonObject();
            interaction.addProperty("resourceId", getCommunitiesPost.id);
            interaction.addProperty("resourceType", "POST");
            interaction.addProperty("interactionType", "LIKEOPTION1");
            interaction.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

            // The view stays unclickable until a success callback enables it again, so a second
            // tap cannot send another request in the meantime.
            v.setClickable(false);
            try {
                // getCommunitiesPost is the object from the tag, so isLiked is whatever that
                // object held when the row was bound. The loops below change the row with the same
                // id in the list.
                if (!getCommunitiesPost.isLiked) {
                    for (int i = 0; i < getCommunitiesPosts.size(); i++) {

                        if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(getCommunitiesPost.id)) {
                            getCommunitiesPosts.get(i).isLiked = true;
                            getCommunitiesPosts.get(i).interactionType = "LIKEOPTION1";
                            break;
                        }
                    }
                    getCommunityPostsAdapter.notifyItemChanged((Integer) v.getTag(R.id.position),
                            getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                    presenter.createInteractionPost(interaction,v,1);
                } else {

                    for (int i = 0; i < getCommunitiesPosts.size(); i++) {

                        if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(getCommunitiesPost.id)) {
                            getCommunitiesPosts.get(i).isLiked = false;
                            getCommunitiesPosts.get(i).interactionType = null;
                            break;
                        }
                    }
                    getCommunityPostsAdapter.notifyItemChanged((Integer) v.getTag(R.id.position),
                            getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));

                    // Each matching entry gets its own delete request, so a post with several
                    // non-VIEW, non-poll entries sends several deletes.
                    if (getCommunitiesPost.interactionSummary != null
                            && getCommunitiesPost.interactionSummary.userInteractionList != null
                            && getCommunitiesPost.interactionSummary.userInteractionList.size() > 0) {
                        for (int i = 0; i < getCommunitiesPost.interactionSummary.userInteractionList.size(); i++) {
                            if (getCommunitiesPost.interactionSummary.userInteractionList.get(i)
                                    .realmGet$interactionType() != null
                                    && !getCommunitiesPost.interactionSummary.userInteractionList.get(i)
                                    .realmGet$interactionType().equalsIgnoreCase("VIEW")
                                    && getCommunitiesPost.interactionSummary.userInteractionList.get(i)
                                    .realmGet$resourceSubType() == null) {
                                presenter.deleteInteractionPost(getCommunitiesPost.interactionSummary.userInteractionList.get(i)
                                        .realmGet$id(), v);
                            }
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * A long press opens the six-reaction popup above or below the pressed view. The reactions map
     * to LIKEOPTION1 through LIKEOPTION6 in layout order, and each goes through SmileyInteraction
     * with the pressed view rather than the icon.
     */
    private View.OnLongClickListener onLongInteractionClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {


            GetCommunitiesPost getCommunitiesPost = (GetCommunitiesPost) v.getTag(R.id.post);
            Context context = getActivity();
            // A new PopupWindow is made on each long press. setContentView, preShow and show all
            // rely on the mWindow and mWindowManager set here.
            mWindow = new PopupWindow(context);

            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            setContentView(R.layout.dialog_reaction);

            mHelpTextView = (TextView) mView.findViewById(R.id.text);

            mUpImageView = (ImageView) mView.findViewById(R.id.arrow_up);
            mDownImageView = (ImageView) mView.findViewById(R.id.arrow_down);

            ImageView like = (ImageView) mView.findViewById(R.id.ivReaction1);
            ImageView mashallah = (ImageView) mView.findViewById(R.id.ivReaction2);
            ImageView grateful = (ImageView) mView.findViewById(R.id.ivReaction3);
            ImageView helpful = (ImageView) mView.findViewById(R.id.ivReaction4);
            ImageView therapeutic = (ImageView) mView.findViewById(R.id.ivReaction5);
            ImageView awful = (ImageView) mView.findViewById(R.id.ivReaction6);

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.move);


            like.startAnimation(animation);
            mashallah.startAnimation(animation);
            grateful.startAnimation(animation);
            helpful.startAnimation(animation);
            therapeutic.startAnimation(animation);
            awful.startAnimation(animation);

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SmileyInteraction(v, getCommunitiesPost, "LIKEOPTION1");
                }
            });
            mashallah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SmileyInteraction(v, getCommunitiesPost, "LIKEOPTION2");
                }
            });
            grateful.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SmileyInteraction(v, getCommunitiesPost, "LIKEOPTION3");
                }
            });
            helpful.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SmileyInteraction(v, getCommunitiesPost, "LIKEOPTION4");
                }
            });
            therapeutic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SmileyInteraction(v, getCommunitiesPost, "LIKEOPTION5");
                }
            });
            awful.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SmileyInteraction(v, getCommunitiesPost, "LIKEOPTION6");
                }
            });


            show(v);

            // The long press is consumed, so the click listener on the same view (a plain like)
            // doesn't fire when the finger lifts.
            return true;
        }


        // Applies the chosen reaction. If the post is not liked yet, it is created the same way as
        // a plain tap. If it is liked, the existing like is changed with a PUT that carries that
        // like's id, and the row shows the new type at once. On failure the previous type is
        // restored and a connection message is shown.
        private void SmileyInteraction(View v, GetCommunitiesPost getCommunitiesPost, String interactionType) {


            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            JsonObject interaction = new JsonObject();
            interaction.addProperty("resourceId", getCommunitiesPost.id);
            interaction.addProperty("resourceType", "POST");
            interaction.addProperty("interactionType", interactionType);
            interaction.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));

            v.setClickable(false);
            if (!getCommunitiesPost.isLiked) {
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {

                    if (getCommunitiesPosts.get(i) != null &&
                            getCommunitiesPosts.get(i).id.equalsIgnoreCase(getCommunitiesPost.id)) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = interactionType;
                        break;
                    }
                }
                getCommunityPostsAdapter.notifyItemChanged((Integer) v.getTag(R.id.position),
                        getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                presenter.createInteractionPost(interaction,v,1);
                mWindow.dismiss();

            } else {

                String interactionId = "";
                // Takes the id of the last non-VIEW interaction without a sub type (not a poll
                // vote) in the list as the one being changed.
                for (int j = 0; j < getCommunitiesPost.interactionSummary.userInteractionList.size(); j++) {
                    if (getCommunitiesPost.interactionSummary.userInteractionList.get(j)
                            .realmGet$interactionType() != null
                            && !getCommunitiesPost.interactionSummary.userInteractionList.get(j)
                            .realmGet$interactionType().equalsIgnoreCase("VIEW")
                            && getCommunitiesPost.interactionSummary.userInteractionList.get(j)
                            .realmGet$resourceSubType() == null) {
                        interactionId = getCommunitiesPost.interactionSummary.userInteractionList.get(j).realmGet$id();

                    }
                }
                // The id goes into both the body and the path; an empty id is sent if no like
                // entry was found.
                interaction.addProperty("id", interactionId);
                final String previousInteractionType = getCommunitiesPost.interactionType;

                for (int i = 0; i < getCommunitiesPosts.size(); i++) {

                    if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(getCommunitiesPost.id)) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = interactionType;
                        break;
                    }
                }
                getCommunityPostsAdapter.notifyItemChanged((Integer) v.getTag(R.id.position),
                        getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));

                // The update is sent through a new service and APIHelper.enqueueWithRetry with an
                // argument of 3, not through the presenter, so its reply is handled by the
                // callback below.
                APIsInterface service = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                Call<JsonObject> call = service.UpdateInteractionsPost(interactionId, interaction);

                APIHelper.enqueueWithRetry(call, 3, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // When the update reply arrives, the count of the old reaction type is
                        // lowered first. Then the first non-VIEW like entry is given the new type and
                        // that type's count is raised; the `break` limits this to one entry. This
                        // runs for any reply, including error responses.
                        for (int i = 0; i < getCommunitiesPosts.size(); i++) {

                            if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(getCommunitiesPost.id)) {

                                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {

                                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                            .realmGet$interactionType() != null
                                            && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                            .realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                                        getCommunitiesPosts.get(i).isLiked = true;

                                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION1(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION1() - 1);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION2(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION2() - 1);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION3(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION3() - 1);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION4(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION4() - 1);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION5(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION5() - 1);
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION6(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION6() - 1);
                                        }
                                    }


                                }
                                // The post's interactionType is set to the new reaction before the
                                // entry loop changes the list.
                                getCommunitiesPosts.get(i).interactionType = interactionType;
                                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {

                                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                            .realmGet$interactionType() != null
                                            && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                            .realmGet$interactionType().equalsIgnoreCase("VIEW")
                                            && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                            .realmGet$resourceSubType() == null) {

                                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmSet$interactionType(interactionType);

                                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION1(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION1() + 1);
                                            break;
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION2(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION2() + 1);
                                            break;
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION3(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION3() + 1);
                                            break;
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION4(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION4() + 1);
                                            break;
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION5(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION5() + 1);
                                            break;
                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j)
                                                .realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {

                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                    .realmSet$lIKEOPTION6(getCommunitiesPosts.get(i).interactionSummary.interactionCounts
                                                            .realmGet$lIKEOPTION6() + 1);
                                        }
                                        break;
                                    }


                                }
                            }
                        }
                        getCommunityPostsAdapter.notifyItemChanged((Integer) v.getTag(R.id.position),
                                getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                        mWindow.dismiss();


                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // isLiked was already true before the change, and counts change only in
                        // onResponse, so restoring the type undoes the optimistic step.
                        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                            if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(getCommunitiesPost.id)) {
                                getCommunitiesPosts.get(i).interactionType = previousInteractionType;
                                break;
                            }
                        }
                        v.setClickable(true);
                        getCommunityPostsAdapter.notifyItemChanged((Integer) v.getTag(R.id.position),
                                getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                        showToast("No Internet Connection");
                    }
                });
                // The popup closes as soon as the request is queued; onResponse dismisses it
                // again.
                mWindow.dismiss();

            }
        }

    };

    // Comment replies
    private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
        // The tag holds the index of a top-level comment, and the next send from the comments
        // dialog posts a reply to it. Focus moves to the comment field, and the keyboard is forced
        // open for the dialog's focused view.
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            mReplyComment = MaincommentList.get(pos);
            isChildComment = true;
            et_comment.setFocusable(true);
            et_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) getMain().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(dialog.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    };
    /**
     * Scroll bookkeeping, written on every scroll event by the feed and comment scroll listeners.
     */
    int totalItemCount, lastVisibleItem, firstVisibleItem,
            lastVisibleComment, totalCommentCount;
    // Comments
    private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
        // Opens the comments dialog for the tapped row when both the post's setting and the remote
        // POST_COMMENT flag allow it. Comment state is reset first, so each open starts from page
        // 0 with no adapter. The adapter is made when the first page, or its authors, arrive.
        @Override
        public void onClick(View v) {

            int pos = (int) v.getTag();

            commentPageIndex = 0;
            commentPageSize = 25;
            MaincommentList.clear();
            MaincommentList = new ArrayList<>();
            commentsAdapter=null;
            GetCommunitiesPost getCommunitiesPost = getCommunitiesPosts.get(pos);
            if(getCommunitiesPost.isCommentEnabled&& isRemoteCommentEnabled) {
                dialog = new Dialog(getMain());
                dialog.setContentView(R.layout.popup_comment);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The dialog fills the screen, without the blur-behind flag, and uses a
                // transparent background inset by 20 pixels.
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

                window.setAttributes(layoutParams);

                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable inset = new InsetDrawable(back, 20);
                dialog.getWindow().setBackgroundDrawable(inset);
                TextView tv_likesCount = dialog.findViewById(R.id.tv_liked);
                rv_comments = dialog.findViewById(R.id.rv_comments);
                et_comment = dialog.findViewById(R.id.et_comment);
                ImageView iv_send = dialog.findViewById(R.id.iv_send);
                layout_nocomments = dialog.findViewById(R.id.layout_nocomments);
                LinearLayout likesCount = dialog.findViewById(R.id.likescountlayout);
                // The header shows one 20 dp icon for each InteractionsArray entry, with
                // lIKEOPTION1 to lIKEOPTION6 each mapped to its own image. An unrecognised entry
                // removes every icon added before it.
                if (getCommunitiesPosts.get(pos).interactionSummary != null
                        && getCommunitiesPosts.get(pos).interactionSummary.interactionCounts != null) {
                    int viewdimen = Utils.dp(dialog.getContext(), 20);

                    for (int i = 0; i < getCommunitiesPosts.get(pos).InteractionsArray.size(); i++) {
                        if (getCommunitiesPosts.get(pos).InteractionsArray.get(i)
                                .equalsIgnoreCase("lIKEOPTION1")) {
                            ImageView view = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    viewdimen,
                                    viewdimen);
                            view.setLayoutParams(layoutParam);
                            Picasso.get().load(R.mipmap.peace_icon).into(view);
                            likesCount.addView(view);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i)
                                .equalsIgnoreCase("lIKEOPTION2")) {

                            ImageView view = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    viewdimen,
                                    viewdimen);
                            view.setLayoutParams(layoutParam);
                            Picasso.get().load(R.mipmap.mashallah_icon).into(view);
                            likesCount.addView(view);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i)
                                .equalsIgnoreCase("lIKEOPTION3")) {

                            ImageView view = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    viewdimen,
                                    viewdimen);
                            view.setLayoutParams(layoutParam);
                            Picasso.get().load(R.mipmap.grateful_icon).into(view);
                            likesCount.addView(view);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i)
                                .equalsIgnoreCase("lIKEOPTION4")) {

                            ImageView view = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    viewdimen,
                                    viewdimen);
                            view.setLayoutParams(layoutParam);
                            Picasso.get().load(R.mipmap.prayers_icon).into(view);
                            likesCount.addView(view);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i)
                                .equalsIgnoreCase("lIKEOPTION5")) {

                            ImageView view = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    viewdimen,
                                    viewdimen);
                            view.setLayoutParams(layoutParam);
                            Picasso.get().load(R.mipmap.thankyou_icon).into(view);
                            likesCount.addView(view);
                        } else if (getCommunitiesPosts.get(pos).InteractionsArray.get(i)
                                .equalsIgnoreCase("lIKEOPTION6")) {

                            ImageView view = new ImageView(dialog.getContext());
                            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                    viewdimen,
                                    viewdimen);
                            view.setLayoutParams(layoutParam);
                            Picasso.get().load(R.mipmap.sad_icon).into(view);
                            likesCount.addView(view);
                        } else {
                            likesCount.removeAllViews();
                        }

                    }
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(5, 0, 0, 0);
                    TextView textView = new TextView(dialog.getContext());
                    textView.setLayoutParams(layoutParams1);
                    textView.setTextColor(dialog.getContext().getResources().getColor(R.color.brownish_grey));
                    textView.setTypeface(BraneZaApplication.mRegularFont);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.getContext().getResources().getDimension(R.dimen.margin_5));

                    // The total is the sum of the six like option counts, and zero shows the
                    // invitation text instead of the row. Example: counts 2, 0, 1, 0, 0, 0 show
                    // the icons followed by 3.
                    int sum = (getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() +
                            getCommunitiesPosts.get(pos).interactionSummary.interactionCounts.realmGet$lIKEOPTION6());

                    if (sum == 0) {
                        likesCount.setVisibility(View.GONE);
                        tv_likesCount.setVisibility(View.VISIBLE);
                        tv_likesCount.setText("Be the first one to like this post");
                    } else {
                        likesCount.setVisibility(View.VISIBLE);
                        tv_likesCount.setVisibility(View.GONE);
                        textView.setText(sum + "");

                        likesCount.addView(textView);
                    }
                } else {
                    likesCount.setVisibility(View.GONE);
                    tv_likesCount.setVisibility(View.VISIBLE);
                    tv_likesCount.setText("Be the first one to like this post");
                }

                JsonObject jsonObjectGetComments = new JsonObject();
                jsonObjectGetComments.addProperty("page", 0);
                jsonObjectGetComments.addProperty("size", 10);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
                rv_comments.setLayoutManager(linearLayoutManager);
                // Uses the same threshold rule as the feed, guarded by isCommentLoading and
                // isMoreCommentExist. The request passes rv_comments, so later pages go to this
                // dialog's list.
                rv_comments.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalCommentCount = linearLayoutManager.getItemCount();
                        lastVisibleComment = linearLayoutManager.findLastVisibleItemPosition();
                        if (!isCommentLoading && totalCommentCount <= (lastVisibleComment + visibleThreshold) && isMoreCommentExist ) {
                            // End has been reached
                            presenter.getComments(getCommunitiesPost.id, "POST",
                                     commentPageIndex, commentPageSize, rv_comments);
                            isCommentLoading = true;
                        }
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            try {
                                linearLayoutManager.getChildCount();
                                linearLayoutManager.getItemCount();
                                linearLayoutManager.findFirstVisibleItemPosition();
                            } catch (Exception illegalException) {
                                illegalException.printStackTrace();

                            }
                        }
                    }
                });

                // First page request; the reply goes to ongetCommentSuccess along with
                // rv_comments.
                presenter.getComments(getCommunitiesPost.id, "POST",
                        commentPageIndex, commentPageSize, rv_comments);
                iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anonymous users can read comments, but tapping send opens the sign-up
                        // dialog.
                        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                            SignUpDialog signUpDialog = new SignUpDialog();
                            signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                            return;
                        }
                        PostReply();

                    }

                    // Sends the typed text as a comment, or as a reply when mReplyComment is set.
                    // It shows the text at once as a local entry tagged with a random number, so
                    // onPostCommentSuccess can swap it for the server's copy.
                    private void PostReply() {
                        if (Utils.validateString(et_comment.getText().toString())) {
                            layout_nocomments.setVisibility(View.GONE);
                            // If the user's own entry is missing from the GetUserBulkRealm cache,
                            // a minimal one is written from USER_JSON inside a transaction, and a
                            // fresh copy is requested through getUserDataBulkNew.
                            GetUserBulkRealm bulkRealmUser = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id",PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")).findFirst();
                            if(bulkRealmUser == null){
                                Realm.getDefaultInstance().beginTransaction();

                                GetUserRealm userRealm = new GetUserRealm();
                                GetUserBulkRealm getUserBulkRealm = new GetUserBulkRealm();

                                if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                    GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""),GetUser.class);
                                    userRealm.setFirstName(user.firstName);
                                    userRealm.setLastName(user.lastName);
                                    if(user.media.profilePic!=null) {
                                        RealmMedia media = new RealmMedia();
                                        RealmList<ResizedMediaListRealm> mediaListRealms = new RealmList<>();
                                        for(int i=0;i<user.media.profilePic.resizedMediaList.size();i++){
                                            ResizedMediaListRealm resizedMediaListRealm = new ResizedMediaListRealm();
                                            resizedMediaListRealm.setType(user.media.profilePic.resizedMediaList.get(i).type);
                                            resizedMediaListRealm.setMediaUrl(user.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                            mediaListRealms.add(resizedMediaListRealm);
                                        }
                                        media.realmSet$profilePic(new ProfilePicRealm());
                                        media.realmGet$profilePic().setResizedMediaList(mediaListRealms);
                                        userRealm.setMedia(media);
                                    }

                                    getUserBulkRealm.setId(user.id);
                                    getUserBulkRealm.setBody(userRealm);
                                    Realm.getDefaultInstance().copyToRealmOrUpdate(getUserBulkRealm);
                                    Realm.getDefaultInstance().commitTransaction();
                                    JsonArray array = new JsonArray();
                                    JsonObject getUserObj = new JsonObject();
                                    getUserObj.addProperty("id",PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                                    getUserObj.addProperty("httpMethod","Get");
                                    array.add(getUserObj);
                                    presenter.getUserDataBulkNew(array,"PUBLIC");
                                }

                            }
                                Gson gson = new Gson();
                            // nextInt(20) gives a number from 0 to 19, and the success handler
                            // replaces the first pending entry with the same number. Example:
                            // random 7 is stored in local, and when the reply for 7 arrives that
                            // entry is removed and the server copy is inserted.
                            int random = new Random().nextInt(20);
                                JsonObject placeObj = new JsonObject();
                                placeObj.addProperty("html", et_comment.getText().toString());
                                placeObj.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                                placeObj.addProperty("communityId", getCommunitiesPost.communityId);
                                placeObj.addProperty("resourceType", "POST");
                                placeObj.addProperty("resourceId", getCommunitiesPost.id);
                                if (mReplyComment != null) {
                                    placeObj.addProperty("parentId", mReplyComment.id);
                                    presenter.postComment(placeObj,rv_comments,random, true,mReplyComment.id);
                                    // The request JSON is parsed into a CommentList, which fills
                                    // the fields whose names match, and is stamped with the
                                    // current UTC time in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
                                    // The local reply is added to its parent's replies, and the
                                    // parent is marked visible.
                                    CommentList commentList = gson.fromJson(placeObj.toString(), CommentList.class);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    commentList.createdTS = dateFormat.format(new Date());
                                    commentList.local = random;
                                    for (int i = 0; i < MaincommentList.size(); i++) {
                                        if(MaincommentList.get(i).id.equalsIgnoreCase(mReplyComment.id)){
                                            MaincommentList.get(i).isVisible =true;
                                            MaincommentList.get(i).childCommentLists.add(commentList);
                                            commentsAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }

                                rv_comments.smoothScrollToPosition(0);
                                } else {
                                    presenter.postComment(placeObj,rv_comments, random,false,"");
                                    // A local top-level comment goes at the end of the list, while
                                    // the server reply is inserted at index 0. The view scrolls to
                                    // the top either way.
                                    CommentList commentList = gson.fromJson(placeObj.toString(), CommentList.class);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    commentList.createdTS = dateFormat.format(new Date());
                                    commentList.local = random;
                                    MaincommentList.add(commentList);
                                    if(commentsAdapter!=null) {
                                        commentsAdapter.notifyDataSetChanged();
                                    }else {
                                        commentsAdapter = new CommentsAdapter(getMain(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                                        rv_comments.setAdapter(commentsAdapter);
                                    }
                                    rv_comments.smoothScrollToPosition(0);
                                }
                                // Clearing mReplyComment makes the next send top-level unless
                                // reply is tapped again.
                                et_comment.setText("");
                                mReplyComment = null;
                                Utils.hideSoftKeyboardInDialog(getMain(), dialog);
                        } else {
                            showToast("Please write something");
                        }
                    }
                });
                dialog.show();
            }else {
                showToast("Comments are disabled for this community");
            }
        }
    };

    /**
     * -1 until onEvent finds another playing row; after that it holds the last such row.
     */
    int oldposition =-1;

    /**
     * Opens PollsResults with the post under DEEN_POST only when the post's community is one the
     * user administers; for anyone else the tap does nothing.
     */
    private View.OnClickListener onPollsResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            GetCommunitiesPost resourceObj = (GetCommunitiesPost) v.getTag();
            boolean isAdminCommunity = false;
            if(mAdminIds.size()>0){
                for(int i =0;i<mAdminIds.size();i++){
                    if(resourceObj.communityId.equalsIgnoreCase(mAdminIds.get(i))){
                        isAdminCommunity = true;
                    }
                }
            }

             if(isAdminCommunity){
                PollsResults pollsResults = new PollsResults();
                bundle.putSerializable(PreferencesManager.PrefKey.DEEN_POST, resourceObj);
                pollsResults.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, pollsResults).addToBackStack(TAG).commit();
            }
        }
    };
    /**
     * Remembers the row and asks the radio to play or pause its first audio. The request is tagged
     * with this class's name so onEvent accepts the events that follow.
     */
    private View.OnClickListener onAudioPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            position = (int) v.getTag();
            radioManager.playOrPause(getCommunitiesPosts.get(position).media.auds.get(0).mediaUrl, false,
                    WeCommunityTab.class.getName());
        }
    };
    /**
     * The tag holds the document URL. With storage permission it goes to
     * BackgroundNotificationService under the TEST extra; otherwise permission is requested.
     */
    private View.OnClickListener onDocumentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkPermission()) {
                String documentUrl = (String) v.getTag();
                Intent intent = new Intent(getActivity(), BackgroundNotificationService.class);
                intent.putExtra("TEST", documentUrl);
                getActivity().startService(intent);
            } else {
                requestPermission();
            }
        }
    };
    /**
     * Builds the post settings sheet. In communities the user administers, report, edit and delete
     * are all hidden. Elsewhere, report is shown unless the user created the post, and edit and
     * delete stay hidden.
     */
    private View.OnClickListener onSettingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            GetCommunitiesPost getCommunitiesPost = getCommunitiesPosts.get(pos);
            boolean isAdminCommunity = false;
            if (mAdminIds.size() > 0) {
                for (int i = 0; i < mAdminIds.size(); i++) {
                    if (getCommunitiesPost.communityId.equalsIgnoreCase(mAdminIds.get(i))) {
                        isAdminCommunity = true;
                    }
                }
            }
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
            View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_post_setting, null);
            mBottomSheetDialog.setContentView(sheetView);
            LinearLayout report_post = sheetView.findViewById(R.id.report_post);
            LinearLayout edit_post = sheetView.findViewById(R.id.edit_post);
            LinearLayout delete_post = sheetView.findViewById(R.id.delete_post);
            if (isAdminCommunity) {
                report_post.setVisibility(View.GONE);
                edit_post.setVisibility(View.GONE);
                delete_post.setVisibility(View.GONE);
            } else {
                if (PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")
                        .equalsIgnoreCase(getCommunitiesPost.createdBy)) {
                    report_post.setVisibility(View.GONE);
                } else {
                    report_post.setVisibility(View.VISIBLE);
                }
                edit_post.setVisibility(View.GONE);
                delete_post.setVisibility(View.GONE);
            }
            // Report closes the sheet and opens ReportingDialogSheet for the post with
            // Utils.resourceVersion.
            report_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(getCommunitiesPost.communityId,
                            getCommunitiesPost.id, "POST", Utils.resourceVersion);
                    reportingDialogSheet.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });
            mBottomSheetDialog.show();
        }
    };
    /**
     * Records a vote: the option index in R.id.childPollposition becomes POLLOPTION n+1 and is
     * sent with sub type POLL. The row is marked voted, and if the list has no POLL entry yet, the
     * chosen option's count is raised and the vote appended, all before the reply.
     */
    private View.OnClickListener onPollOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog signUpDialog = new SignUpDialog();
                signUpDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }

            GetCommunitiesPost resourceObj = (GetCommunitiesPost) v.getTag(R.id.mainPost);

            int childPosition = (int) v.getTag(R.id.childPollposition);

            int mainPostpostiona = (int) v.getTag(R.id.mainPostpostion);

            JsonObject interaction = new JsonObject();
            interaction.addProperty("resourceId", resourceObj.id);
            interaction.addProperty("resourceType", "POST");
            interaction.addProperty("resourceSubType", "POLL");
            // Example: the third option has childPosition 2 and sends POLLOPTION3.
            interaction.addProperty("interactionType", "POLLOPTION" + (childPosition + 1));
            interaction.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            v.setClickable(false);
            presenter.createInteractionPost(interaction,v,1);
            UserInteraction userInteractionobject = new Gson().fromJson(interaction.toString(),UserInteraction.class);
            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(resourceObj.id)) {
                    getCommunitiesPosts.get(i).isVoted = true;
                    boolean isalreadyAvailable = false;
                    if(getCommunitiesPosts.get(i).interactionSummary!=null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList!=null){

                        for(int j =0;j<getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size();j++){
                            if(getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).
                                    realmGet$resourceSubType()!=null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).
                                    realmGet$resourceSubType().equalsIgnoreCase("POLL")){
                                isalreadyAvailable = true;
                            }
                        }

                        // An existing POLL entry means a vote is already counted, so only isVoted
                        // changes. Only options 1 to 5 have counters.
                        if(!isalreadyAvailable){
                            if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")){
                                int count =getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1() + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(count);
                            }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")){
                                int count =getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2() + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(count);
                            }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")){
                                int count =getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3() + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(count);
                            }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")){
                                int count =getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4() + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(count);
                            }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")){
                                int count =getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5() + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(count);
                            }

                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteractionobject);
                        }


                    }else if(getCommunitiesPosts.get(i).interactionSummary==null){

                        InteractionList interactionList = new InteractionList();
                        InteractionCounts interactionCounts = new InteractionCounts();
                        if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")){
                            int count =interactionCounts.realmGet$POLLOPTION1() + 1;
                            interactionCounts.realmSet$POLLOPTION1(count);
                        }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")){
                            int count =interactionCounts.realmGet$POLLOPTION2() + 1;
                            interactionCounts.realmSet$POLLOPTION2(count);
                        }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")){
                            int count =interactionCounts.realmGet$POLLOPTION3() + 1;
                            interactionCounts.realmSet$POLLOPTION3(count);
                        }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")){
                            int count =interactionCounts.realmGet$POLLOPTION4() + 1;
                            interactionCounts.realmSet$POLLOPTION4(count);
                        }else if(userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")){
                            int count =interactionCounts.realmGet$POLLOPTION5() + 1;
                            interactionCounts.realmSet$POLLOPTION5(count);
                        }
                        interactionList.interactionCounts = interactionCounts;
                        getCommunitiesPosts.get(i).interactionSummary = interactionList;
                        List<UserInteraction> userInteractions = new ArrayList<>();
                        userInteractions.add(userInteractionobject);
                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList = userInteractions;

                    }else if(getCommunitiesPosts.get(i).interactionSummary.userInteractionList==null) {

                        if (userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1() + 1;
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(count);
                        } else if (userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2() + 1;
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(count);
                        } else if (userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3() + 1;
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(count);
                        } else if (userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4() + 1;
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(count);
                        } else if (userInteractionobject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                            int count = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5() + 1;
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(count);
                        }
                        if(getCommunitiesPosts.get(i).interactionSummary.userInteractionList==null){
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList= new ArrayList<>();
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteractionobject);
                        }else
                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(userInteractionobject);
                    }
                    getCommunityPostsAdapter.notifyItemChanged((Integer) v.getTag(R.id.mainPostpostion));
                    break;
                }
            }
        }
    };


    boolean isChildComment = false;
    CommentList mReplyComment = null;
    CommentList mOptionComment = null;
    CommentList mOptionChildComment = null;
    /**
     * Reply rows carry both R.id.mainCommentpostion and R.id.childCommentposition: the first tag
     * holds the parent's index and the second holds the reply's id string. Returning false leaves
     * the long press unconsumed, unlike the reaction popup's listener.
     */
    private View.OnLongClickListener onOptionLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(v.getTag(R.id.mainCommentpostion)!=null && v.getTag(R.id.childCommentposition)!=null){
                int childCommentposition = (int) v.getTag(R.id.mainCommentpostion);
                String childCommentid = (String) v.getTag(R.id.childCommentposition);
                showChildOptionDialog(childCommentposition,childCommentid);
            }else {
            int pos = (int) v.getTag();
                showOptionsDialog(pos);
            }

            return false;
        }

        // Opens edit, delete and report options for one reply, and opens nothing if the parent has
        // no replies. The reply is found by id among the parent's replies; if none matches,
        // mOptionChildComment keeps the reply chosen last time.
        private void showChildOptionDialog(int childCommentposition, String childCommentid) {
            CommentList mainComment = MaincommentList.get(childCommentposition);
            if(mainComment.childCommentLists!=null && mainComment.childCommentLists.size()>0){
                for(int i=0;i<mainComment.childCommentLists.size();i++){
                    if(mainComment.childCommentLists.get(i).id.equalsIgnoreCase(childCommentid)){
                        mOptionChildComment = mainComment.childCommentLists.get(i);
                    }
                }

                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());

                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        commentsAdapter.notifyDataSetChanged();
                    }
                });

                View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
                TextView edit_comment = sheetView.findViewById(R.id.edit_comment);
                TextView delete_comment = sheetView.findViewById(R.id.delete_comment);
                TextView report_comment = sheetView.findViewById(R.id.report_comment);
                // The user counts as a moderator when their membership in the comment's community
                // has a MODERATOR or ADMINISTRATOR role. Only the first membership with that
                // community id is checked.
                boolean ismoderator = false;
                if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                    for (int i = 0; i < getUser.userCommunities.size(); i++) {
                        if (mOptionChildComment.communityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                            if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {

                                for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                    if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("MODERATOR") ||
                                            getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        ismoderator = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Own replies can be edited and deleted but not reported. Other users' replies can
                // be reported, and can be deleted only by moderators.
                if (mOptionChildComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                    edit_comment.setVisibility(View.VISIBLE);
                    delete_comment.setVisibility(View.VISIBLE);
                    report_comment.setVisibility(View.GONE);
                } else {
                    edit_comment.setVisibility(View.GONE);
                    if(!ismoderator)
                        delete_comment.setVisibility(View.GONE);
                    else
                        delete_comment.setVisibility(View.VISIBLE);
                    report_comment.setVisibility(View.VISIBLE);
                }
                report_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                        ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(mOptionChildComment.communityId
                                , mOptionChildComment.id, "COMMENT", Utils.resourceVersion);
                        reportingDialogSheet.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");

                    }
                });

                delete_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure you want to delete this comment?");
                        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            // The reply is removed locally right after the delete request is sent,
                            // without waiting for onCommentDeletedSuccess.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteComment(mOptionChildComment.id);
                                for(int i =0; i < MaincommentList.get(childCommentposition).childCommentLists.size();i++){
                                    if(mOptionChildComment.id.equalsIgnoreCase(MaincommentList.get(childCommentposition).childCommentLists.get(i).id)) {
                                        MaincommentList.get(childCommentposition).childCommentLists.remove(i);
                                        commentsAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                mBottomSheetDialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mBottomSheetDialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                });

                edit_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View subView = inflater.inflate(R.layout.dialog_edit_comment, null);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setView(subView);
                        alertDialogBuilder.setTitle("Edit comment");
                        final EditText userInput = (EditText) subView
                                .findViewById(R.id.editTextDialogUserInput);

                        userInput.setText(mOptionChildComment.html);
                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("Update",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // Sends the whole comment object with html replaced,
                                                // then updates the local reply. The sheet closes
                                                // only if the reply is still found.
                                                if (Utils.validateString(userInput.getText().toString())) {
                                                    String commentJson = new Gson().toJson(mOptionChildComment);
                                                    JsonObject commentObject = new JsonParser().parse(commentJson).getAsJsonObject();
                                                    commentObject.remove("html");
                                                    commentObject.addProperty("html", userInput.getText().toString());
                                                    presenter.editComment(mOptionChildComment.id, commentObject);

                                                    for (int i = 0; i < MaincommentList.get(childCommentposition).childCommentLists.size(); i++) {
                                                        if (MaincommentList.get(childCommentposition).childCommentLists.get(i).id.equalsIgnoreCase(mOptionChildComment.id)) {
                                                            MaincommentList.get(childCommentposition).childCommentLists.get(i).html = userInput.getText().toString();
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

                        // create alert dialog
                        final AlertDialog alertDialog = alertDialogBuilder.create();

                        // The watcher is added after the initial setText, so it reacts only to the
                        // user's edits, which can only happen once the dialog is shown.
                        // onTextChanged runs after beforeTextChanged for each edit, so the button
                        // follows the new text: disabled when it is empty or equals the original.
                        userInput.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                                if (TextUtils.isEmpty(s) || TextUtils.equals(s, mOptionChildComment.html)) {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {

                                if (TextUtils.isEmpty(s) || TextUtils.equals(s, mOptionChildComment.html)) {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }
                        });
                        alertDialog.show();
                    }
                });


                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
            }
        }

        // Offers the same options as for replies, but for the top-level comment at the given
        // index. Delete removes it from MaincommentList after sending the request.
        private void showOptionsDialog(int pos) {
            mOptionComment = MaincommentList.get(pos);
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());

            View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
            TextView edit_comment = sheetView.findViewById(R.id.edit_comment);
            TextView delete_comment = sheetView.findViewById(R.id.delete_comment);
            TextView report_comment = sheetView.findViewById(R.id.report_comment);
            boolean ismoderator = false;
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    if (mOptionComment.communityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                        if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {

                            for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("MODERATOR") ||
                                        getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    ismoderator = true;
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
                if(!ismoderator)
                    delete_comment.setVisibility(View.GONE);
                else
                    delete_comment.setVisibility(View.VISIBLE);
                report_comment.setVisibility(View.VISIBLE);
            }

            delete_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Are you sure you want to delete this comment?");
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });

            edit_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View subView = inflater.inflate(R.layout.dialog_edit_comment, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setView(subView);
                    alertDialogBuilder.setTitle("Edit comment");
                    final EditText userInput = (EditText) subView
                            .findViewById(R.id.editTextDialogUserInput);

                    userInput.setText(mOptionComment.html);
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Update",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            if (Utils.validateString(userInput.getText().toString())) {
                                                String commentJson = new Gson().toJson(mOptionComment);
                                                JsonObject commentObject = new JsonParser().parse(commentJson).getAsJsonObject();
                                                commentObject.remove("html");
                                                commentObject.addProperty("html", userInput.getText().toString());
                                                presenter.editComment(mOptionComment.id, commentObject);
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

                    // create alert dialog
                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    userInput.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                            if (TextUtils.isEmpty(s) && s.toString() == mOptionComment.html) {
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                            // onTextChanged runs last for each edit, so Update ends disabled when
                            // the new text is empty or equals the original html, whatever
                            // beforeTextChanged set.
                            if (TextUtils.isEmpty(s) || s.toString().equals(mOptionComment.html)) {
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }
                    });
                    alertDialog.show();
                }
            });
            report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(mOptionComment.communityId,
                            mOptionComment.id, "COMMENT", Utils.resourceVersion);
                    reportingDialogSheet.show(getMain().getSupportFragmentManager(), "ReportingDialogSheet");

                }
            });

            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }
    };

    /**
     * Comment paging state for the open dialog; onCommentClickListener resets it to 0 and 25 each
     * time a dialog opens. isCommentLoading gates the comment scroll listener.
     */
    int commentPageIndex=0,commentPageSize=25;
    boolean isCommentLoading = false;
    /**
     * Swaps a pending local comment for the server's copy. For a top-level comment, the first
     * entry with no id and the same random number is removed, and the server copy is inserted at
     * index 0. For a reply, the parent is found by id and the matching pending reply is replaced
     * at index 0; if no pending reply matches, nothing is added.
     */
    public void onPostCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments,int random, boolean isChild, String parentId) {
        layout_nocomments.setVisibility(View.GONE);
        if(!isChild) {
            CommentList commentList = new Gson().fromJson(jsonObject,CommentList.class);
            for(int i = 0;i<MaincommentList.size();i++){
                if(MaincommentList.get(i).id == null && MaincommentList.get(i).local == random){
                    MaincommentList.remove(i);
                    break;
                }
            }
            MaincommentList.add(0, commentList);
        }else {
            CommentList commentList = new Gson().fromJson(jsonObject,CommentList.class);
            for (int i =0;i <MaincommentList.size();i++){
                if(MaincommentList.get(i).id.equalsIgnoreCase(parentId)){
                    for(int j = 0;j<MaincommentList.get(i).childCommentLists.size();j++){
                        if(MaincommentList.get(i).childCommentLists.get(j).local == random){
                            MaincommentList.get(i).childCommentLists.remove(j);
                            MaincommentList.get(i).childCommentLists.add(0,commentList);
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
     * Attaches a page of replies to the parent named by the first reply's parentId, appending to
     * any replies already there. Authors missing from the Realm cache are fetched; that lookup is
     * posted to the UI thread, while the attachment runs at once.
     */
    public void ongetChildCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments1, int parentpos) {
        Gson gson = new Gson();
        CommentsEmbed commentsEmbed = gson.fromJson(jsonObject.toString(),CommentsEmbed.class);
        if(commentsEmbed!=null&&  commentsEmbed.embedded!=null && commentsEmbed.embedded.commentList!=null  && commentsEmbed.embedded.commentList.size()>0) {
            final List<CommentList> ChildcommentList =new ArrayList<>();
            ChildcommentList.addAll(commentsEmbed.embedded.commentList);
            getMain().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsonArray jsonElements = new JsonArray();
                    for (int i = 0; i < ChildcommentList.size(); i++) {
                        GetUserBulkRealm bulkRealmUser = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", ChildcommentList.get(i).userId).findFirst();
                        if (bulkRealmUser == null) {
                            JsonObject getUsers = new JsonObject();
                            getUsers.addProperty("id", ChildcommentList.get(i).userId);
                            getUsers.addProperty("httpMethod", "Get");
                            jsonElements.add(getUsers);
                        }
                    }
                    if(jsonElements.size()>0){
                        presenter.getUserDataBulk(jsonElements,"PUBLIC");
                    }
                }
            });
            for (int i =0;i<MaincommentList.size();i++){
                if(ChildcommentList.get(0).parentId.equalsIgnoreCase(MaincommentList.get(i).id)){
                    MaincommentList.get(i).childCommentLists.addAll(ChildcommentList);
                    break;
                }
            }


           if(commentsAdapter!=null) commentsAdapter.notifyDataSetChanged();
        }

    }

    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(getMain(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getMain(), R.anim.view_hide);
        animShowRev = AnimationUtils.loadAnimation(getMain(), R.anim.view_show_rev);
        animHideRev = AnimationUtils.loadAnimation(getMain(), R.anim.view_hide_rev);

    }
    private Animation animShow, animHide,animShowRev, animHideRev;
    /**
     * Stores fetched users in Realm in one transaction, replacing entries with the same primary
     * key. It then shows the comments: the adapter is created here if ongetCommentSuccess deferred
     * it, or refreshed otherwise, always on the rv_comments of the dialog opened last.
     */
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {
        Gson gson = new Gson();

        if (jsonArray != null) {

            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            List<GetUserBulkRealm> getUserBulkRealms = gson.fromJson(jsonArray.toString(),new TypeToken<List<GetUserBulkRealm>>(){}.getType());
            realm.copyToRealmOrUpdate(getUserBulkRealms);
            realm.commitTransaction();
            if(commentsAdapter==null){
                commentsAdapter = new CommentsAdapter(getMain(),MaincommentList,onReplyClickListener,onOptionLongClickListener);
                rv_comments.setAdapter(commentsAdapter);

            }
                else
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs the same Realm write as onGetUserDataBulkSuccess without touching the comments
     * adapter.
     */
    public void onGetUserDataBulkSuccessNew(JsonArray jsonArray) {
        Gson gson = new Gson();

        if (jsonArray != null) {

            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            List<GetUserBulkRealm> getUserBulkRealms = gson.fromJson(jsonArray.toString(),new TypeToken<List<GetUserBulkRealm>>(){}.getType());
            realm.copyToRealmOrUpdate(getUserBulkRealms);
            realm.commitTransaction();
        }
    }

    public void onCommentDeletedSuccess(String message) {
        showToast("Comment deleted succesfully");
    }

    private void showReportingDialog() {

    }

    public void onEditCommentSuccess(JsonObject jsonObject) {

    }

    /**
     * An interface to set listeners in order to react with different events
     */
    public interface ShowListener {
        void onDismiss();

        void onPreShow();

        void onShow();
    }

}
