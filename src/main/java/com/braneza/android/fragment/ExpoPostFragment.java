/*
 * Shows a paged list of posts for one expo and lets the user react to, vote on, comment on, share,
 * report and play audio from them. Loading starts in initUI, which calls GetUser to rebuild the
 * user's admin and followed-community lists from stored preferences and then asks
 * ExpoPostPresenter for the page at pageIndex. The public on...Success and on...Fail methods take
 * the presenter's results: they merge pages into getCommunitiesPosts, advance the paging state and
 * update the comment dialog. The click listeners kept in fields are handed to
 * GetCommunityPostsAdapter; most of them change the matching post in getCommunitiesPosts at once,
 * send the interaction, and refresh the row by the position stored in the tapped view's tags.
 * Comments live in a full-screen dialog backed by MaincommentList, with replies nested under their
 * parents and comment authors cached in Realm, while audio state arrives as EventBus events
 * between onStart and onStop.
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
import android.os.Vibrator;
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
import com.braneza.android.CommunityJoinActivity;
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
import com.braneza.android.presenters.ExpoPostPresenter;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lifecycle sets the call order: onCreate logs an analytics event, onCreateView inflates the
 * layout and runs initData, and onViewCreated sets up the toolbar and runs initUI, which sends the
 * first page request. initData, initUI, setUpToolbar, setUpToolbar2, showToast and
 * mFirebaseAnalytics come from BaseFragment.
 */
public class ExpoPostFragment extends BaseFragment {
    /**
     * mRoot holds the inflated screen layout. mView holds the reaction popup's content, which
     * setContentView assigns; preShow throws if it is still null when the popup is shown.
     */
    View mRoot, mView;
    /**
     * Filled by each long press and read by show to get the screen width and height used to place
     * the popup.
     */
    WindowManager mWindowManager;
    /**
     * A new PopupWindow is built on every long press, so this field always refers to the most
     * recent reaction picker; the reaction handlers dismiss it.
     */
    PopupWindow mWindow;
    /**
     * Built once in initData over getCommunitiesPosts. Every handler that changes a post refreshes
     * that post's row through this adapter, by position or with notifyDataSetChanged.
     */
    GetCommunityPostsAdapter mcommunityBusinessAdapter;
    String TAG = "BusinessPosts";
    /**
     * Gives a 50 ms pulse on a like tap, on a long press and on picking a reaction.
     */
    Vibrator vibe;
    /**
     * Plays audio attached to posts. It is bound in onResume, stopped on pull-to-refresh, and
     * reports playback state back as ExoplayerModel events handled by onEvent.
     */
    RadioManager radioManager;
    /**
     * Created in initData with this fragment as its view. Every network call except changing an
     * existing reaction goes through it, and its results come back through the public success and
     * fail methods below.
     */
    ExpoPostPresenter presenter;
    private TextView mHelpTextView;
    private ImageView mUpImageView;
    private ImageView mDownImageView;
    /**
     * Loaded only by initAnimation.
     */
    private Animation animShow, animHide, animShowRev, animHideRev;

    //Nearby Communites
    RecyclerView rv_nearbyComm;
    TextView tv_viewAll, tv_recommentedComm;
    HorizontalNearby horizontalAdapter;
    /**
     * Container for the empty state; initData hides it and initUI shows it again before the first
     * load.
     */
    NestedScrollView nocommunityLayout;
    LinearLayout findCommunities, noBusinesspost, incomplete_Profile, communityPostLayout;
    /**
     * The main post list. It stays hidden behind the shimmer placeholder until
     * onGetPostDataBulkSuccess makes it visible.
     */
    RecyclerView deen_recyclerview;
    /**
     * Parsed from the stored user JSON on each GetUser call. The like, reaction, poll, reply and
     * comment-option handlers read its type and userCommunities, so they expect a stored user to
     * have been loaded first.
     */
    GetUser getUser;
    /**
     * Index in getCommunitiesPosts of the post whose audio button was tapped last. onEvent applies
     * every player event to this index, so it must still point at an audio post when events
     * arrive.
     */
    int position;
    /**
     * Expo id read from the "expo_id" argument and passed as the first value of every getExpoPost
     * request; it stays null when the fragment has no arguments.
     */
    String mCommunityId;
    /**
     * Parsed from the USER_COMMUNITIES preference in GetUser and matched against the user's
     * memberships by id, ignoring case.
     */
    List<GetCommunitiesBulk> getCommunitiesBulks;
    /**
     * The posts shown in the list. Each page is appended, a pull-to-refresh clears it first, and
     * every handler looks posts up here by id or by adapter position.
     */
    List<GetCommunitiesPost> getCommunitiesPosts;
    /**
     * Options taken from the stored report list; when several entries have lang "en", the last one
     * wins, and it stays null when none do.
     */
    List<Option> reportOptionList;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * preShow calls onPreShow and then onShow on this listener when one has been set through
     * setShowListener.
     */
    protected BusinessPosts.ShowListener showListener;
    ProgressBar loading_spinner;
    SwipeRefreshLayout simpleSwipeRefreshLayout;
    /**
     * Rebuilt from scratch on each GetUser call; it keeps only memberships whose matching
     * community body is marked as a business.
     */
    List<GetCommunityMembership> mUserCommunities = new ArrayList<>();
    /**
     * The pool that addNearByData slices into groups of up to five per inserted row; a
     * pull-to-refresh clears it together with the posts.
     */
    List<GetCommunity> suggestedcommunities = new ArrayList<>();
    List<RemoteFeatureList> remoteFeatureLists;
    /**
     * Set from the POST_COMMENT entry of the stored feature list. The comment dialog opens only
     * when this flag and the post's isCommentEnabled are both true. It stays false when no feature
     * list is stored or the list has no POST_COMMENT entry.
     */
    boolean isRemoteCommentEnabled = false;
    /**
     * Tag read from the "expo_tag" argument and sent as the last value of every post request.
     */
    String expoTag;


    public interface ShowListener {

        void onPreShow();

        void onShow();

        void onDismiss();
    }


    //Pagination
    private int pageIndex = 0, pageSize = 25;
    /**
     * isMorePostExist allows the scroll listener to ask for another page. isLoading is set when
     * that request is sent and cleared by onGetPostDataBulkSuccess, so only one next-page request
     * is in flight at a time.
     */
    private boolean isMorePostExist = false, isMoreCommentExist = false, isMoreCommunityExist = true, isLoading = false;
    /**
     * Written by the post list's scroll listener on every scroll step.
     */
    int lastVisibleItem, totalItemCount, firstVisibleItem;
    private int previousTotal = 0;
    /**
     * How many items before the end the next page starts to load. With 25 items and the last
     * visible one at position 20, 25 <= 20 + 5 holds and a request goes out.
     */
    private int visibleThreshold = 5;
    /**
     * Paging state for the comment dialog; onCommentClickListener resets the index and size each
     * time a dialog opens, and ongetCommentSuccess advances the index.
     */
    int commentPageIndex = 0, commentPageSize = 25, totalCommentCount, lastVisibleComment;

    /**
     * Ids of communities where the user holds an ADMINISTRATOR role, rebuilt by GetUser. An id
     * appears once per such role. The poll-results and settings handlers use it to decide what a
     * user may see.
     */
    ArrayList<String> mAdminIds = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means onEvent only receives audio
        // events while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // The event is logged under the LIFESTYLE name, with the simple name of the BusinessPosts
        // class as item_name.
        bundle.putString("item_name", BusinessPosts.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.LIFESTYLE, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // pageIndex is reset along with inflating, so a recreated view always starts again from
        // the first page.
        mRoot = inflater.inflate(R.layout.fragment_playlist, container, false);
        isMoreCommunityExist = true;
        pageIndex = 0;
        // initData runs before the root is returned, so every view field is set before
        // onViewCreated calls initUI.
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is set up before initUI, because initUI starts the first request straight
        // away.
        setUpToolbar(mRoot);
        initUI();
    }

    //init : Mapping the wedgets, adapters.
    @Override
    public void initData(View mRoot) {
        super.initData(mRoot);
        // Every view and helper that the listeners use is looked up here; the listeners themselves
        // are fields and already exist because Java runs field initializers when the fragment is
        // constructed.
        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        shimmer_view_container = (ShimmerFrameLayout) mRoot.findViewById(R.id.shimmer_view_container);
        radioManager = RadioManager.with(getActivity());
        remoteFeatureLists = new ArrayList<>();
        // When the feature-list preference is empty, the parse is skipped and comments stay
        // switched off through isRemoteCommentEnabled.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {
            Gson gson = new Gson();
            remoteFeatureLists.addAll(gson.<List<RemoteFeatureList>>fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST), new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));
            // There is no break, so if the list holds more than one POST_COMMENT entry, the last
            // one sets the flag; entries active true and then false leave it false.
            for (int i = 0; i < remoteFeatureLists.size(); i++) {
                if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("POST_COMMENT")) {
                    isRemoteCommentEnabled = remoteFeatureLists.get(i).active;
                }
            }
        }
        // A missing report list leaves reportOptionList null.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST))) {
            List<ReportModel> reportModels = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST), new TypeToken<List<ReportModel>>() {
            }.getType());
            for (int i = 0; i < reportModels.size(); i++) {
                if (reportModels.get(i).lang.equalsIgnoreCase("en")) {
                    reportOptionList = reportModels.get(i).options;
                }
            }
        }

        // The presenter must exist before initUI runs, since the first GetUser call ends in
        // presenter.getExpoPost.
        presenter = new ExpoPostPresenter(this);
        // The list is created before the adapter so the adapter is built over the same list object
        // that the handlers later change.
        getCommunitiesPosts = new ArrayList<>();
        rv_nearbyComm = (RecyclerView) mRoot.findViewById(R.id.rv_nearbyComm);
        rv_nearbyComm.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tv_viewAll = (TextView) mRoot.findViewById(R.id.tv_viewAll);
        tv_recommentedComm = (TextView) mRoot.findViewById(R.id.tv_recommentedComm);
        horizontalAdapter = new HorizontalNearby();
        nocommunityLayout = (NestedScrollView) mRoot.findViewById(R.id.nocommunityLayout);
        findCommunities = (LinearLayout) mRoot.findViewById(R.id.findCommunities);
        noBusinesspost = (LinearLayout) mRoot.findViewById(R.id.noBusinesspost);
        incomplete_Profile = (LinearLayout) mRoot.findViewById(R.id.incomplete_Profile);
        communityPostLayout = (LinearLayout) mRoot.findViewById(R.id.communityPostLayout);
        deen_recyclerview = (RecyclerView) mRoot.findViewById(R.id.community_post_recyclerview);
        // Each listener reads its post, position or link from tags that the adapter sets on the
        // tapped view, for example R.id.post and R.id.position for the like button.
        mcommunityBusinessAdapter = new GetCommunityPostsAdapter(getActivity(), getCommunitiesPosts, onInteractionClickListener, onCommuntiyNameClickListener, OnTextclickListener, onYouTubeThumbnailClickListener, "BUSINESS_BRAND", onLongInteractionClickListener, onShareClickListener, onCommentClickListener, onPollOptionClickListener, onSettingsClickListener, onDocumentClickListener, onAudioPlayClickListener, onPollsResultClickListener);
        deen_recyclerview.setAdapter(mcommunityBusinessAdapter);
        loading_spinner = (ProgressBar) mRoot.findViewById(R.id.loading_spinner);
        simpleSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.simpleSwipeRefreshLayout);
        simpleSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.topaz));
        // Start state: spinner and shimmer visible, post list and swipe layout hidden.
        // onGetPostDataBulkSuccess reverses all four once a page arrives.
        loading_spinner.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
        shimmer_view_container.setVisibility(View.VISIBLE);
        communityPostLayout.setVisibility(View.VISIBLE);
        nocommunityLayout.setVisibility(View.GONE);
        simpleSwipeRefreshLayout.setVisibility(View.GONE);
        deen_recyclerview.setVisibility(View.GONE);
        incomplete_Profile = (LinearLayout) mRoot.findViewById(R.id.incomplete_Profile);
        profileInfo = (TextView) mRoot.findViewById(R.id.profileInfo);
    }


    @Override
    public void onUserVisibleChanged(boolean isFragmentVisible_) {
        super.onUserVisibleChanged(isFragmentVisible_);
        try {
            // The CommunityJoinActivity instance is preferred when it exists; otherwise the
            // MainTabsActivity instance is used. Any exception, including a missing instance, is
            // printed and leaves the toolbar as it was.
            if (getMain1() != null) {
                // The expo toolbar, with title and back button, is applied only when the fragment
                // becomes visible while the host reports this class as its current fragment, or
                // reports none.
                if (isFragmentVisible_ && (getMain1().getCurrentFragmentName() instanceof ExpoPostFragment || getMain1().getCurrentFragmentName() == null)) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                                    .withId(R.id.toolbar_cd)
                                    .withTitle(R.string.title_community_post_expo).enableBack()
                                    .build(),
                            getMain1().getToolbarCD(), ExpoPostFragment.class.getSimpleName());
                }
            } else {
                if (isFragmentVisible_ && (getMain().getCurrentFragmentName() instanceof ExpoPostFragment || getMain().getCurrentFragmentName() == null)) {
                    setUpToolbar2(new FragmentToolbarJ.Builder()
                                    .withId(R.id.toolbar_cd)
                                    .withTitle(R.string.title_community_post_expo).enableBack()
                                    .build(),
                            getMain().getToolbarCD(), ExpoPostFragment.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpToolbar(View root_view) {
        super.setUpToolbar(root_view);
    }


    //Set up the data
    @Override
    public void initUI() {
        super.initUI();
        // Without arguments, expoTag and mCommunityId stay null and are sent as null with each
        // request.
        if (getArguments() != null) {
            expoTag = getArguments().getString("expo_tag");
            mCommunityId = getArguments().getString("expo_id");
        }
        rv_nearbyComm.setAdapter(horizontalAdapter);
        // View-all is hidden here, so the click listener set on it below only fires if something
        // shows it again.
        tv_viewAll.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        deen_recyclerview.setLayoutManager(linearLayoutManager);
        // One listener does two jobs: onScrolled asks for the next page near the end, and
        // onScrollStateChanged records view interactions when a drag starts.
        deen_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Read fresh on each scroll step, because the count grows whenever a page is
                // appended.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Near the end of the list, load the next page
                    if (isMorePostExist) {
                        // GetUser re-reads the stored user and the membership lists before it
                        // sends the request for the page now in pageIndex. isLoading is set right
                        // after, so later scroll steps do not send the same page again before the
                        // success handler clears it.
                        GetUser();
                        isLoading = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Views are counted only when the user starts a drag, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    try {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int visiblePastItems = linearLayoutManager.findFirstVisibleItemPosition();
                        // Example: 4 rows on screen, first visible at 21, 25 items in all; 4 + 21
                        // >= 25, so every position after the first visible one is recorded.
                        if ((visibleItemCount + visiblePastItems) >= totalItemCount) {
                            // Bottom of the list reached
                            for (int postpostion = visiblePastItems + 1; postpostion < totalItemCount; postpostion++) {
                                GetCommunityPostsAdapter.MyViewHolder viewHolder = (GetCommunityPostsAdapter.MyViewHolder) deen_recyclerview.findViewHolderForAdapterPosition(postpostion);
                                // The adapter stores the post object on likeLinearLayout under
                                // R.id.post, so the post is read from the row's holder rather than
                                // from the list.
                                GetCommunitiesPost communitiesPost = (GetCommunitiesPost) viewHolder.likeLinearLayout.getTag(R.id.post);
                                viewPostInteraction(recyclerView, communitiesPost, "VIEW", postpostion);

                            }
                        } else {
                            // Away from the bottom, only the first visible post is recorded.
                            GetCommunityPostsAdapter.MyViewHolder viewHolder = (GetCommunityPostsAdapter.MyViewHolder) deen_recyclerview.findViewHolderForAdapterPosition(visiblePastItems);
                            GetCommunitiesPost communitiesPost = (GetCommunitiesPost) viewHolder.likeLinearLayout.getTag(R.id.post);
                            viewPostInteraction(recyclerView, communitiesPost, "VIEW", visiblePastItems);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        tv_viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nearby-communities screen is added on top of the main container and can be
                // popped back under the "WeCommunityTab" back-stack name.
                NearByCommunitiesFragment nearByCommunitiesFragment = new NearByCommunitiesFragment();
                getActivity().getSupportFragmentManager().beginTransaction().
                        add(R.id.main_container_wrapper, nearByCommunitiesFragment).addToBackStack("WeCommunityTab").commit();

            }
        });
        simpleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Audio is stopped because refreshed rows replace the ones that showed playing
                // state.
                radioManager.stop();
                // Back to page 0. onGetPostDataBulkSuccess sees that the swipe layout is still
                // refreshing and clears the old posts before appending the new first page.
                pageIndex = 0;
                isMoreCommunityExist = true;
                GetUser();


            }
        });
        // The incomplete-profile banner is hidden and its click listener cleared, so it does
        // nothing on this screen.
        nocommunityLayout.setVisibility(View.VISIBLE);
        incomplete_Profile.setVisibility(View.GONE);
        incomplete_Profile.setOnClickListener(null);
        // First load. If no user JSON is stored, nothing is requested and the shimmer keeps
        // running.
        GetUser();

    }

    /**
     * Returns "done" when the stored user has at least one of first name, last name or date of
     * birth. It returns "Personal_info" when all three are missing or no user is stored. A user
     * with only a last name gives "done".
     */
    private String checkUserData() {
        String checkValue = "Personal_info";

        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            GetUser user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            if (!Utils.validateString(user.firstName) && !Utils.validateString(user.lastName) && !Utils.validateString(user.dateOfBirth)) {
                checkValue = "Personal_info";
            } else {
                checkValue = "done";
            }
        }
        return checkValue;
    }

    //    Collecting all the community list for showing Community post
    private void GetUser() {
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            Gson gson = new Gson();
            getUser = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
            // Both lists are replaced rather than cleared, so a role or membership removed from
            // the stored user disappears on the next call.
            mUserCommunities = new ArrayList<>();
            mAdminIds = new ArrayList<>();
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                // The community bulk list is parsed only when the user has memberships. Each
                // membership is then compared with every bulk entry.
                getCommunitiesBulks = gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_COMMUNITIES, ""), new TypeToken<List<GetCommunitiesBulk>>() {
                }.getType());
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                        for (int k = 0; k < getUser.userCommunities.get(i).userCommunityRoles.size(); k++) {
                            // Each ADMINISTRATOR role adds the community id once, so a membership
                            // with two such roles adds it twice.
                            if (getUser.userCommunities.get(i).userCommunityRoles.get(k).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                mAdminIds.add(getUser.userCommunities.get(i).communityId);
                            }
                        }
                    }
                    for (int j = 0; j < getCommunitiesBulks.size(); j++) {
                        if (getUser.userCommunities.get(i).communityId.equalsIgnoreCase(getCommunitiesBulks.get(j).id)) {
                            // A FOLLOWING membership is kept only when the bulk entry has a body
                            // marked as a business.
                            if (getUser.userCommunities.get(i).status != null && getUser.userCommunities.get(i).status.equalsIgnoreCase("FOLLOWING")) {
                                if (getCommunitiesBulks.get(j).body != null && getCommunitiesBulks.get(j).body.business) {
                                    mUserCommunities.add(getUser.userCommunities.get(i));
                                }
                            } else if (getUser.userCommunities.get(i).status == null && getUser.userCommunities.get(i).community != null) {
                                if (getCommunitiesBulks.get(j).body.business)
                                    mUserCommunities.add(getUser.userCommunities.get(i));
                            }
                        }
                    }
                }

            }
            // The post request goes out whether or not the user has any memberships.
            getCommunityPost();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-bound on every resume so playback keeps reporting to the player after the fragment
        // comes back.
        radioManager.bind();
    }

    /**
     * Always uses the MainTabsActivity instance and sets a search toolbar with the community
     * search hint, unlike onUserVisibleChanged.
     */
    public void reflectToToolbar() {
        setUpToolbar2(new FragmentToolbarJ.Builder()
                        .withId(R.id.toolbar_cd)
                        .enableParentSearch(getResources().getString(R.string.searchCommunity))
                        .build(),
                getMain().getToolbarCD(), BusinessPosts.class.getSimpleName());
    }

    private void getCommunityPost() {

        // Page index and size are sent as strings. The fixed "REGULAR" type and the two true flags
        // go with every page request.
        presenter.getExpoPost(mCommunityId, "REGULAR", "" + pageIndex, "" + pageSize, true, true
                , expoTag);
    }

    // Inserts a nearby-communities row after every fifth post
    private List<GetCommunitiesPost> addNearByData(List<GetCommunitiesPost> finalList) {
        Log.d(TAG, "addNearByData() called with: finalList = [" + finalList.size() + "]");
        // Fewer than five posts give one row at the end holding all suggested communities. The row
        // is copied from the first post, so the list must not be empty.
        if (finalList.size() < 5) {
            GetCommunitiesPost nearByPost = new GetCommunitiesPost(finalList.get(0));
            nearByPost.viewType = 1;
            nearByPost.NearBycommunities.addAll(suggestedcommunities);
            nearByPost.id = "";
            nearByPost.uuid = "";
            nearByPost.media = null;
            finalList.add(finalList.size(), nearByPost);
        } else {
            // Trace with 12 posts and 10 suggestions: at i=5 a row with suggestions 0 to 4 goes in
            // at index 5, then at i=10 a row with suggestions 5 to 9 goes in at index 10, giving
            // 14 items.
            for (int i = 1; i <= finalList.size(); i++) {
                GetCommunitiesPost nearByPost = new GetCommunitiesPost(finalList.get(0));
                // A row is added at a multiple of five only when the item already there has no
                // nearby communities, or when i has reached the end. This stops a second run from
                // stacking rows on rows.
                if (i % 5 == 0 && ((i != finalList.size() && finalList.get(i).NearBycommunities.isEmpty()) || i == finalList.size())) {
                    Log.d(TAG, "addNearByData() called with: i = [" + i + "]");
                    nearByPost.viewType = 1;
                    nearByPost.id = "";
                    nearByPost.uuid = "";
                    nearByPost.media = null;
                    List<GetCommunity> nearByList = new ArrayList<>();
                    // The window is suggestions i-5 up to i-1; with 7 suggestions, i=10 takes only
                    // 5 and 6, and i=15 takes none, so no row is added.
                    if (suggestedcommunities.size() > i - 5) {
                        for (int j = i - 5; j < i; j++) {
                            if (suggestedcommunities.size() - 1 >= j) {
                                nearByList.add(suggestedcommunities.get(j));
                            }
                        }
                    }
                    if (nearByList.size() > 0) {
                        nearByPost.NearBycommunities.clear();
                        nearByPost.NearBycommunities.addAll(nearByList);
                        Log.d(TAG, "addNearByData() finalList.add = [" + nearByList.size() + "]");
                        finalList.add(i, nearByPost);
                        // Steps past the inserted row; the list grew by one, so the loop bound
                        // moves with it.
                        i++;
                    }
                }
            }
        }
        return finalList;
    }

    /**
     * preShow uses this drawable when set and an empty BitmapDrawable when not; show then replaces
     * either with a transparent ColorDrawable.
     */
    protected Drawable mBackgroundDrawable = null;

    public void setBackgroundDrawable(Drawable background) {
        mBackgroundDrawable = background;
    }

    public void setShowListener(BusinessPosts.ShowListener showListener) {
        this.showListener = showListener;
    }

    // Post ids whose view has already been sent from this screen
    private final Set<String> viewedPostIds = new HashSet<>();

    // Registers a view interaction once per post and updates the local view count
    private void viewPostInteraction(View view, GetCommunitiesPost communitiesPost, String interactionType, int postPosition) {
        // Set.add returns false for an id already present, which makes a repeat call return before
        // any request or count change.
        if (!viewedPostIds.add(communitiesPost.id)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("resourceId", communitiesPost.id);
        jsonObject.addProperty("resourceType", "POST");
        jsonObject.addProperty("interactionType", interactionType);
        jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        // The request carries the same resourceId, resourceType, interactionType and userId fields
        // as a like, with 0 as the last value where likes pass 1.
        presenter.createViewInteractionPost(jsonObject, view, 0);
        // postPosition indexes getCommunitiesPosts directly, so it must be an adapter position in
        // a list without extra header rows.
        InteractionList interactionSummary = getCommunitiesPosts.get(postPosition).interactionSummary;
        Integer viewCount = 1;
        // Three cases: with no summary, a new one starts with VIEW at 1; a summary without counts
        // gets counts with VIEW at 1; otherwise VIEW goes up by one, for example 7 to 8. In every
        // case a local VIEW entry is added to the interaction list.
        if (interactionSummary == null) {
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            InteractionCounts interactionCounts = new InteractionCounts();
            interactionCounts.setVIEW(viewCount);
            InteractionList interactionList = new InteractionList();
            interactionList.setInteractionCounts(interactionCounts);
            interactionList.addUserInteraction(userInteraction);
            getCommunitiesPosts.get(postPosition).interactionSummary = interactionList;
        } else if (getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts == null) {
            InteractionCounts interactionCounts = new InteractionCounts();
            interactionCounts.setVIEW(viewCount);
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            getCommunitiesPosts.get(postPosition).interactionSummary.setInteractionCounts(interactionCounts);
            getCommunitiesPosts.get(postPosition).interactionSummary.addUserInteraction(userInteraction);
        } else {
            UserInteraction userInteraction = new UserInteraction();
            userInteraction.realmSet$resourceType("VIEW");
            getCommunitiesPosts.get(postPosition).interactionSummary.addUserInteraction(userInteraction);
            getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts
                    .setVIEW(getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts.getVIEW().intValue() + 1);
        }
    }

    Context context = getActivity();

    //    long press on the like button opens the reaction picker
    private View.OnLongClickListener onLongInteractionClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View v) {
            // Fires before the popup is built, so the user feels the press even if building the
            // popup fails.
            vibe.vibrate(50);
            // The view must also carry an R.id.position tag, because SmileyInteraction uses it to
            // refresh the row.
            final GetCommunitiesPost DeenId = (GetCommunitiesPost) v.getTag(R.id.post);
            Context context = getActivity();
            mWindow = new PopupWindow(context);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Assigns mView, which the lookups below read. It also sets mView on mWindow, so the
            // PopupWindow has to be created first, as it is above.
            setContentView(R.layout.dialog_reaction);
            mHelpTextView = (TextView) mView.findViewById(R.id.text);
            mUpImageView = (ImageView) mView.findViewById(R.id.arrow_up);
            mDownImageView = (ImageView) mView.findViewById(R.id.arrow_down);

            ImageView myImage1 = (ImageView) mView.findViewById(R.id.ivReaction1);
            ImageView myImage2 = (ImageView) mView.findViewById(R.id.ivReaction2);
            ImageView myImage3 = (ImageView) mView.findViewById(R.id.ivReaction3);
            ImageView myImage4 = (ImageView) mView.findViewById(R.id.ivReaction4);
            ImageView myImage5 = (ImageView) mView.findViewById(R.id.ivReaction5);
            ImageView myImage6 = (ImageView) mView.findViewById(R.id.ivReaction6);
            // One animation object is shared by all six images, so they animate together.
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.move);

            myImage1.startAnimation(myFadeInAnimation);
            myImage2.startAnimation(myFadeInAnimation);
            myImage3.startAnimation(myFadeInAnimation);
            myImage4.startAnimation(myFadeInAnimation);
            myImage5.startAnimation(myFadeInAnimation);
            myImage6.startAnimation(myFadeInAnimation);

            // The six images map in order to LIKEOPTION1 through LIKEOPTION6; the third image
            // sends LIKEOPTION3. Each passes the long-pressed view, not the image, so the row's
            // tags are used.
            myImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View reactionView) {
                    SmileyInteraction(v, DeenId, "LIKEOPTION1");


                }
            });
            myImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View reactionView) {
                    SmileyInteraction(v, DeenId, "LIKEOPTION2");

                }
            });
            myImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View reactionView) {
                    SmileyInteraction(v, DeenId, "LIKEOPTION3");

                }
            });
            myImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View reactionView) {
                    SmileyInteraction(v, DeenId, "LIKEOPTION4");

                }
            });
            myImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View reactionView) {
                    SmileyInteraction(v, DeenId, "LIKEOPTION5");

                }
            });
            myImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View reactionView) {
                    SmileyInteraction(v, DeenId, "LIKEOPTION6");

                }
            });


            // Placement and arrow are worked out in show from the long-pressed view's screen
            // position.
            show(v);
            // The long press is consumed, so the click listener on the same view (a plain like)
            // doesn't fire when the finger lifts.
            return true;
        }

        // Two paths: a post not yet liked gets a new reaction through the presenter, and a liked
        // post has its existing reaction changed to the new type with a direct update call.
        private void SmileyInteraction(View v, GetCommunitiesPost DeenId, String interactionConstants) {

            // Anonymous users get the sign-up sheet, and neither the post nor the server changes.
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog bottomSheetDialog = new SignUpDialog();
                bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            vibe.vibrate(50);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId", DeenId.id);
            jsonObject.addProperty("resourceType", "POST");
            jsonObject.addProperty("interactionType", interactionConstants);
            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            // Taps are blocked until a callback turns them back on: onCreateInteractionPostSuccess
            // for a new reaction, and the update callback below for a change.
            v.setClickable(false);

            // The list is changed and the row refreshed before the request is sent, so the picked
            // reaction shows at once. The counts are only raised when the server answers in
            // onCreateInteractionPostSuccess.
            if (!DeenId.isLiked) {
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id)) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = interactionConstants;
                        break;
                    }
                }
                // The payload is the post at the tagged position, so that tag must index
                // getCommunitiesPosts.
                mcommunityBusinessAdapter.notifyItemChanged((Integer) v.getTag(R.id.position), getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                presenter.createInteractionPost(jsonObject, v, 1);
                mWindow.dismiss();

            } else {
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id)) {
                        // The post stays liked and only its type changes before the server
                        // answers; counts move later in the update callback.
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = interactionConstants;
                        break;
                    }
                }
                mcommunityBusinessAdapter.notifyItemChanged((Integer) v.getTag(R.id.position), getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                // This call skips the presenter, so its result is handled in the anonymous
                // callback below instead of in a fragment success method.
                APIsInterface serviceApi = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                // Changing an existing reaction updates the first non-VIEW interaction without a
                // sub type, falling back to the first entry. The list must therefore be non-null
                // and hold at least one entry.
                String reactionInteractionId = DeenId.interactionSummary.userInteractionList.get(0).realmGet$id();
                for (UserInteraction userInteraction : DeenId.interactionSummary.userInteractionList) {
                    if (userInteraction.realmGet$interactionType() != null && !userInteraction.realmGet$interactionType().equalsIgnoreCase("VIEW") && userInteraction.realmGet$resourceSubType() == null) {
                        reactionInteractionId = userInteraction.realmGet$id();
                        break;
                    }
                }
                Call<JsonObject> mService = serviceApi.UpdateInteractionsPost(reactionInteractionId, jsonObject);

                // The call is handed to APIHelper.enqueueWithRetry with a value of 3 along with
                // the callback.
                APIHelper.enqueueWithRetry(mService, 3, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Taps are turned back on for any response. A failed response leaves the
                        // new type shown in the row while the counts stay as they were.
                        v.setClickable(true);
                        if (!response.isSuccessful()) {
                            return;
                        }

                        // On success, the count of every non-VIEW reaction's old type drops by
                        // one, and then the first non-VIEW reaction takes the new type and its count
                        // rises by one. Example: LIKEOPTION2 at 4 and LIKEOPTION5 at 1, switching
                        // to LIKEOPTION5, become 3 and 2.
                        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                            if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id)) {
                                // Poll votes are also non-VIEW entries but match none of the
                                // LIKEOPTION branches, so their counts are left alone.
                                // interactionCounts must be non-null here.
                                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW")) {
                                        getCommunitiesPosts.get(i).isLiked = true;
                                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() - 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() - 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() - 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() - 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() - 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() - 1);


                                        }
                                    }
                                }
                                // The post-level type is set before the retype loop, so the row
                                // shows the new reaction even if no entry qualifies for retyping.
                                getCommunitiesPosts.get(i).interactionType = interactionConstants;
                                // Only the first non-VIEW entry without a sub type (not a poll
                                // vote) is retyped, because of the break below, while the
                                // decrement loop above touched every non-VIEW entry.
                                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmSet$interactionType(interactionConstants);
                                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() + 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() + 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + 1);

                                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() + 1);

                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // Refreshes the row at the tagged position rather than at the index i
                        // where the post was found, so the two must agree.
                        mcommunityBusinessAdapter.notifyItemChanged((Integer) v.getTag(R.id.position), getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                        mWindow.dismiss();

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        // On failure the new type stays in the list and only the view's clickable
                        // state is restored.
                        Log.e("TAG", "EXCEPTION e " + e.getMessage());
                        v.setClickable(true);
                    }

                });
                // The popup closes right after the request is queued, without waiting for the
                // server.
                mWindow.dismiss();
            }

        }

    };

    //    like button toggles the default reaction
    private View.OnClickListener onInteractionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Anonymous users get the sign-up sheet and nothing changes.
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog bottomSheetDialog = new SignUpDialog();
                bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            vibe.vibrate(50);
            final GetCommunitiesPost DeenId = (GetCommunitiesPost) v.getTag(R.id.post);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId", DeenId.id);
            jsonObject.addProperty("resourceType", "POST");
            // A plain tap always uses LIKEOPTION1; other reactions are only reachable through the
            // long-press picker.
            jsonObject.addProperty("interactionType", "LIKEOPTION1");
            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            v.setClickable(false);
            // Liking is optimistic: the row shows the like before the create request is sent.
            if (!DeenId.isLiked) {
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id)) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = "LIKEOPTION1";
                        break;
                    }
                }
                mcommunityBusinessAdapter.notifyItemChanged((Integer) v.getTag(R.id.position), getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));
                // The 1 is passed through the presenter to onCreateInteractionPostSuccess as its
                // type argument, and the view goes with it so the row can be refreshed.
                presenter.createInteractionPost(jsonObject, v, 1);

            } else {
                // Unliking is also optimistic: the row loses its like before any delete request
                // goes out.
                for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                    if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id)) {
                        getCommunitiesPosts.get(i).isLiked = false;
                        getCommunitiesPosts.get(i).interactionType = null;
                        break;
                    }
                }
                mcommunityBusinessAdapter.notifyItemChanged((Integer) v.getTag(R.id.position), getCommunitiesPosts.get((Integer) v.getTag(R.id.position)));

                // One delete is sent for every non-VIEW entry without a sub type, so views and
                // poll votes stay. For entries VIEW, LIKEOPTION2 and a POLL vote, only the
                // LIKEOPTION2 entry is deleted, and onDeleteInteractionPostSuccess removes it by
                // id.
                if (DeenId.interactionSummary != null && DeenId.interactionSummary.userInteractionList != null && DeenId.interactionSummary.userInteractionList.size() > 0) {
                    for (int j = 0; j < DeenId.interactionSummary.userInteractionList.size(); j++) {
                        if (DeenId.interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !DeenId.interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && DeenId.interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                            presenter.deleteInteractionPost(DeenId.interactionSummary.userInteractionList.get(j).realmGet$id(), v);
                        }
                    }
                }
            }
        }
    };


    private View.OnClickListener onPollsResultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Unlike most buttons, this one carries the post as its plain tag rather than under
            // R.id.post.
            GetCommunitiesPost communitiesPost = (GetCommunitiesPost) v.getTag();

            boolean isAdministrator = false;
            // Only an administrator of the post's community gets the results screen; for anyone
            // else the tap does nothing.
            if (mAdminIds.size() > 0) {
                for (int i = 0; i < mAdminIds.size(); i++) {
                    if (communitiesPost.communityId.equalsIgnoreCase(mAdminIds.get(i))) {
                        isAdministrator = true;
                    }
                }
            }
            if (isAdministrator) {
                PollsResults pollsResults = new PollsResults();
                // The post goes to PollsResults as a Serializable argument under the DEEN_POST
                // key.
                bundle.putSerializable(PreferencesManager.PrefKey.DEEN_POST, communitiesPost);
                pollsResults.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().
                        add(R.id.main_container_wrapper, pollsResults).addToBackStack(BusinessPosts.class.getSimpleName()).commit();
            }
        }
    };

    //    on text click, open the single post screen
    private View.OnClickListener OnTextclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The post goes to CommunitySinglePost as a JSON string, so that screen works on a
            // copy and its changes do not reach this list.
            GetCommunitiesPost deenId = (GetCommunitiesPost) view.getTag();
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String json = gson.toJson(deenId);
            bundle.putString(PreferencesManager.PrefKey.DEEN_POST, json);

            CommunitySinglePost communitySinglePost = new CommunitySinglePost();
            communitySinglePost.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container_wrapper, communitySinglePost).addToBackStack(BusinessPosts.class.getSimpleName()).commit();

        }
    };
    private View.OnClickListener onPollOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                SignUpDialog bottomSheetDialog = new SignUpDialog();
                bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                return;
            }
            // Three tags are needed: the post under R.id.mainPost, the 0-based option index, and
            // the post's adapter position.
            final GetCommunitiesPost DeenId = (GetCommunitiesPost) view.getTag(R.id.mainPost);
            int childPostion = (int) view.getTag(R.id.childPollposition);
            int mainPostPostion = (int) view.getTag(R.id.mainPostpostion);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("resourceId", DeenId.id);
            jsonObject.addProperty("resourceType", "POST");
            jsonObject.addProperty("resourceSubType", "POLL");
            // The option index is 0-based and the type is 1-based: index 0 sends POLLOPTION1 and
            // index 2 sends POLLOPTION3.
            jsonObject.addProperty("interactionType", "POLLOPTION" + (childPostion + 1));
            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
            view.setClickable(false);
            // The request goes out before the local update. onCreateInteractionPostSuccess turns
            // the view back on and, for poll types, leaves the counts alone because they are
            // raised here.
            presenter.createInteractionPost(jsonObject, view, 1);
            // The local entry is parsed from the same JSON as the request, so it carries the POLL
            // sub type and userId that the later checks use to spot a vote.
            UserInteraction pollObject = new Gson().fromJson(jsonObject.toString(), UserInteraction.class);

            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(DeenId.id)) {
                    getCommunitiesPosts.get(i).isVoted = true;
                    if (getCommunitiesPosts.get(i).interactionSummary != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null) {
                        // If the list already holds a POLL entry, the counts and list stay as they
                        // are and only isVoted is set, so one user's vote is counted at most once
                        // on this screen.
                        boolean isResourcePOLLinList = false;
                        for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                            if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                isResourcePOLLinList = true;

                            }
                        }
                        if (!isResourcePOLLinList) {
                            // Only options 1 to 5 have counters here; a sixth option adds the
                            // entry without raising any count.
                            if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {

                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1();
                                optionCount = optionCount + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(optionCount);

                            } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2();
                                optionCount = optionCount + 1;

                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(optionCount);
                            } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3();
                                optionCount = optionCount + 1;


                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(optionCount);
                            } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4();
                                optionCount = optionCount + 1;

                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(optionCount);
                            } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                                optionCount = optionCount + 1;

                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(optionCount);
                            }
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(pollObject);

                        }
                    } else if (getCommunitiesPosts.get(i).interactionSummary == null) {
                        InteractionList interactionList = new InteractionList();
                        InteractionCounts interactionCounts = new InteractionCounts();
                        if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {
                            interactionCounts.realmGet$POLLOPTION1();
                            interactionCounts.realmSet$POLLOPTION1(interactionCounts.realmGet$POLLOPTION1() + 1);

                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                            interactionCounts.realmGet$POLLOPTION2();
                            interactionCounts.realmSet$POLLOPTION2(interactionCounts.realmGet$POLLOPTION2() + 1);

                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                            interactionCounts.realmGet$POLLOPTION3();
                            interactionCounts.realmSet$POLLOPTION3(interactionCounts.realmGet$POLLOPTION3() + 1);

                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                            interactionCounts.realmGet$POLLOPTION4();
                            interactionCounts.realmSet$POLLOPTION4(interactionCounts.realmGet$POLLOPTION4() + 1);

                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                            interactionCounts.realmGet$POLLOPTION5();
                            interactionCounts.realmSet$POLLOPTION5(interactionCounts.realmGet$POLLOPTION5() + 1);

                        }
                        interactionList.interactionCounts = interactionCounts;
                        getCommunitiesPosts.get(i).interactionSummary = interactionList;

                        List<UserInteraction> userInteractions = new ArrayList<>();
                        userInteractions.add(pollObject);

                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList = userInteractions;

                    } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList == null) {
                        if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION1")) {

                            int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION1();
                            optionCount = optionCount + 1;
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION1(optionCount);

                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION2")) {
                            int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION2();
                            optionCount = optionCount + 1;

                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION2(optionCount);
                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION3")) {
                            int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION3();
                            optionCount = optionCount + 1;


                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION3(optionCount);
                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION4")) {
                            int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION4();
                            optionCount = optionCount + 1;

                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION4(optionCount);
                        } else if (pollObject.realmGet$interactionType().equalsIgnoreCase("POLLOPTION5")) {
                            int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$POLLOPTION5();
                            optionCount = optionCount + 1;

                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$POLLOPTION5(optionCount);
                        }

                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList == null) {
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList = new ArrayList<>();
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(pollObject);
                        } else {
                            getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(pollObject);

                        }

                    }

                    // Refreshes by the tagged post position and stops at the first post with a
                    // matching id.
                    mcommunityBusinessAdapter.notifyItemChanged((Integer) view.getTag(R.id.mainPostpostion));
                    break;

                }
            }

        }
    };

    //    on community name click, open the community screen
    private View.OnClickListener onCommuntiyNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The community name view carries the community id as its plain tag.
            String entityId = (String) v.getTag();

            // The user is parsed again here into a local variable that hides the field. With no
            // stored user, or a user with no memberships, nothing opens.
            if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                boolean isAdministrator = false;
                if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                    for (int i = 0; i < getUser.userCommunities.size(); i++) {
                        if (entityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                            if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                    if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        // Before opening, the id of the community the user
                                        // administers is saved under COMMUNITY_ID, and the admin
                                        // path passes no arguments. The break leaves only the role
                                        // loop, so the membership loop keeps running.
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getUser.userCommunities.get(i).communityId);
                                        isAdministrator = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (isAdministrator) {
                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().
                                add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(BusinessPosts.class.getSimpleName()).commit();
                    } else {
                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                        Bundle b = new Bundle();
                        //Passing the community id
                        b.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, entityId);

                        communityTabFragment.setArguments(b);
                        getActivity().getSupportFragmentManager().beginTransaction().
                                add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(BusinessPosts.class.getSimpleName()).commit();
                    }
                }
            }

        }
    };
    private View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The share button carries the post's position as its tag. The post's media must be
            // non-null because its profile picture is passed along.
            int postPosition = (int) v.getTag();

            Utils.shareCommunityPost(getUser, getActivity(), getCommunitiesPosts.get(postPosition), getCommunitiesPosts.get(postPosition).media.profilePic, false);

        }
    };

    private View.OnClickListener onYouTubeThumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String videoId = (String) v.getTag();
            // The thumbnail's tag is the video id, passed on under the "video_id" extra.
            startActivity(new Intent(getActivity(), YoutubeDialogActivity.class).putExtra("video_id", videoId));
        }
    };

    public void show(View anchor) {
        // preShow sets up mWindow first and throws if mView was never set.
        preShow();
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        // anchorRect holds the long-pressed view's bounds in screen coordinates, which is what
        // showAtLocation below expects.
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The measured content size is used both to place the popup above the anchor and to keep
        // it inside the screen width.
        int rootHeight = mView.getMeasuredHeight();
        int rootWidth = mView.getMeasuredWidth();

        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        int xPos = 0;
        // The default places the popup's bottom edge at the anchor's top edge.
        int yPos = anchorRect.top - rootHeight;

        // Show above the anchor unless it sits in the upper half of the screen
        boolean onTop = true;
        // On a 1920-pixel-tall screen, an anchor whose top is at 700 is above 960, so the popup
        // goes below it and yPos becomes the anchor's bottom.
        if (anchorRect.top < (screenHeight / 2)) {
            yPos = anchorRect.bottom;
            onTop = false;

        }

        int arrowId;
        // A popup above the anchor uses the down arrow, and one below it uses the up arrow.
        if (onTop) {
            arrowId = R.id.arrow_down;
        } else {
            arrowId = R.id.arrow_up;
        }
        final View arrow = (arrowId == R.id.arrow_up) ? mUpImageView : mDownImageView;

        final View arrow_invisible = (arrowId == R.id.arrow_up) ? mDownImageView : mUpImageView;

        final int arrowWidth = arrow.getMeasuredWidth();

        // Both arrow views end up invisible; the chosen one still has its width read and its left
        // margin set below.
        arrow.setVisibility(View.INVISIBLE);


        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        arrow_invisible.setVisibility(View.INVISIBLE);

        // With a 1080-pixel-wide screen, a 600-pixel popup and an anchor starting at 600, 600 +
        // 600 > 1080, so the popup is pinned to the right edge at 480.
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        } else {
            // When centring would push the popup past the left edge, it starts at the anchor's
            // centre instead.
            if (anchorRect.left - (rootWidth / 2) < 0) {
                xPos = anchorRect.left + (anchor.getWidth() / 2);
            } else {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            }
        }

        // The arrow's margin is the anchor's centre measured from the popup's left edge, minus
        // half the arrow's width. With the anchor centred at 650 and xPos 480, that is 170 minus
        // half the arrow's width.
        int arrowPos = anchorRect.centerX() - xPos - (arrowWidth / 2);

        param.leftMargin = arrowPos;

        // Replaces the background set in preShow, so the popup is drawn with a transparent
        // background.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // NO_GRAVITY makes xPos and yPos absolute screen coordinates.
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

        final Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.move);
        mView.setAnimation(anim);


    }

    protected void preShow() {
        if (mView == null){
            throw new IllegalStateException("view undefined");
        }

        if (showListener != null) {
            // Both callbacks fire back to back, before the window is shown.
            showListener.onPreShow();
            showListener.onShow();
        }

        if (mBackgroundDrawable == null) {
            mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            mWindow.setBackgroundDrawable(mBackgroundDrawable);
        }

        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touchable, focusable and outside-touchable together let the reaction images take taps
        // and let a tap outside close the popup.
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mView);

    }

    public void setContentView(View v) {
        // mWindow must already exist, because the view is set on it straight away.
        mView = v;

        mWindow.setContentView(mView);
    }

    public void setContentView(int id) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so layout params on its root are not resolved
        // against a container.
        setContentView(inflater.inflate(id, null));
    }

    //    downloads the attached document in the background
    private View.OnClickListener onDocumentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When permission is missing, only the request is made; after granting, the user has
            // to tap the document again.
            if (checkPermission()) {
                String media_link = (String) v.getTag();

                Intent intent = new Intent(getActivity(), BackgroundNotificationService.class);
                // The document link from the tag goes to BackgroundNotificationService under the
                // "TEST" extra.
                intent.putExtra("TEST", media_link);
                getActivity().startService(intent);

            } else {
                requestPermission();
            }
        }
    };

    private View.OnClickListener onSettingsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The settings button carries the post's position as its tag.
            int position = (int) v.getTag();
            GetCommunitiesPost communitiesPostMedia = getCommunitiesPosts.get(position);
            boolean isAdministrator = false;
            if (mAdminIds.size() > 0) {
                for (int i = 0; i < mAdminIds.size(); i++) {
                    if (communitiesPostMedia.communityId.equalsIgnoreCase(mAdminIds.get(i))) {
                        isAdministrator = true;
                    }
                }
            }
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
            View sheetView = getActivity().getLayoutInflater().inflate(R.layout.popup_post_setting, null);
            mBottomSheetDialog.setContentView(sheetView);
            LinearLayout reportPostLayout = (LinearLayout) sheetView.findViewById(R.id.report_post);
            LinearLayout editPostLayout = (LinearLayout) sheetView.findViewById(R.id.edit_post);
            LinearLayout deletePostLayout = (LinearLayout) sheetView.findViewById(R.id.delete_post);


            // Administrators see none of the three options. Others see Report unless they wrote
            // the post, and Edit and Delete are hidden in both branches, so Report is the only
            // option the sheet can offer.
            if (isAdministrator) {
                reportPostLayout.setVisibility(View.GONE);
                editPostLayout.setVisibility(View.GONE);
                deletePostLayout.setVisibility(View.GONE);

            } else {
                if (PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "").equalsIgnoreCase(communitiesPostMedia.createdBy)) {
                    reportPostLayout.setVisibility(View.GONE);

                } else {
                    reportPostLayout.setVisibility(View.VISIBLE);

                }
                editPostLayout.setVisibility(View.GONE);
                deletePostLayout.setVisibility(View.GONE);
            }
            reportPostLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                    // Reports the post with its community id, the "POST" type and
                    // Utils.resourceVersion.
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(communitiesPostMedia.communityId, communitiesPostMedia.id, "POST", Utils.resourceVersion);
                    reportingDialogSheet.show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });


            mBottomSheetDialog.show();
        }
    };

    /**
     * Index of a post that was last marked as not playing when another started; it is not reset,
     * so later PLAYING events may refresh that row again.
     */
    int oldposition = -1;

    //    plays or pauses the audio attached to a post
    private View.OnClickListener onAudioPlayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Saved in the field so that onEvent knows which post later player events belong to.
            position = (int) v.getTag();

            // Plays or pauses the post's first audio file. The class name passed here is what
            // onEvent compares before marking a post as playing.
            radioManager.playOrPause(getCommunitiesPosts.get(position).media.auds.get(0).mediaUrl, false, BusinessPosts.class.getName());
        }
    };

    //    check if storage write permission is granted
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Matched in onRequestPermissionsResult to pick out this fragment's storage request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    //    request to save media in phone storage
    private void requestPermission() {

        // The fragment's own requestPermissions is used so the result comes back to this
        // fragment's handler.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);


    }


    //    get permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // An empty result array, as when the request is cancelled, counts as denied. A
                // grant does nothing further here.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("Permission Denied");
                }
                break;
        }

    }

    @Subscribe
    public void onEvent(ExoplayerModel exoplayerModel) {
        // A known duration means the player has loaded the file, so the model is attached to the
        // post's first audio for the row to show progress.
        if (exoplayerModel.getExoPlayer().getDuration() > 0) {
            getCommunitiesPosts.get(position).media.auds.get(0).setExoplayerModel(exoplayerModel);

            mcommunityBusinessAdapter.notifyItemChanged(position);
        }
        switch (exoplayerModel.getStatus()) {
            case "PlaybackStatus_LOADING":
                // Loading State
                break;
            case "PlaybackStatus_STOPPED":
                getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = false;
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;
                mcommunityBusinessAdapter.notifyItemChanged(position);

                // Stopped State
                break;
            case "PlaybackStatus_PAUSED":
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = true;
                mcommunityBusinessAdapter.notifyItemChanged(position);
                // Paused State
                break;
            case "PlaybackStatus_PLAYING":
                // Playing State
                if (exoplayerModel.getClassName().equalsIgnoreCase(BusinessPosts.class.getName())) {
                    getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = true;
                    getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;
                    // Any other post still marked as playing is switched off. Each post whose auds
                    // list is non-null must hold at least one entry.
                    for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                        if (getCommunitiesPosts.get(i).media != null && getCommunitiesPosts.get(i).media.auds != null) {

                            if (i != position && getCommunitiesPosts.get(i).media.auds.get(0).isPlaying) {
                                oldposition = i;
                                getCommunitiesPosts.get(i).media.auds.get(0).isPlaying = false;

                            }
                        }
                    }
                    mcommunityBusinessAdapter.notifyItemChanged(position);
                    if (oldposition >= 0) {
                        mcommunityBusinessAdapter.notifyItemChanged(oldposition);

                    }

                }
                break;
            case "PlaybackStatus_ERROR":
                // An error shows a toast but leaves the post's playing and paused flags unchanged.
                showToast(R.string.no_stream);
                // Error States
                break;
            case "PlaybackStatus_IDLE":
                getCommunitiesPosts.get(position).media.auds.get(0).isPlaying = false;
                getCommunitiesPosts.get(position).media.auds.get(0).isPaused = false;
                mcommunityBusinessAdapter.notifyItemChanged(position);
                break;
        }
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    public MainTabsActivity getMain() {
        // Static instance of the host activity; it may be null, which onUserVisibleChanged relies
        // on its catch for.
        return MainTabsActivity.getInstance();
    }

    public CommunityJoinActivity getMain1() {
        // Static instance of the other host activity; onUserVisibleChanged treats null as "not
        // hosted here".
        return CommunityJoinActivity.getInstance();
    }

    private String getUserAgent() {
        // Uses the ExoPlayer utility, with this class's simple name as the application name.
        return Util.getUserAgent(getActivity(), getClass().getSimpleName());
    }

    public void onGetPostDataBulkSuccess(JsonObject response) {
        // The refreshing flag is still set only on a pull-to-refresh load, so only that load
        // replaces the list instead of appending to it.
        if (simpleSwipeRefreshLayout.isRefreshing()) {
            getCommunitiesPosts.clear();
            suggestedcommunities.clear();
            simpleSwipeRefreshLayout.setRefreshing(false);
        }
        Gson gson = new Gson();
        JsonObject embeded = response.getAsJsonObject("_embedded");
        // A response without "_embedded" appends nothing, but the rest still runs: placeholders
        // are hidden and paging is updated.
        if (embeded != null) {
            getCommunitiesPosts.addAll(gson.<Collection<? extends GetCommunitiesPost>>fromJson(embeded.getAsJsonArray("postList"), new TypeToken<List<GetCommunitiesPost>>() {
            }.getType()));
        }
        // The loop covers every post in the list, including earlier pages, so their derived fields
        // are set again. Each post must carry a community whose media is non-null.
        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
            getCommunitiesPosts.get(i).communityName = getCommunitiesPosts.get(i).community.name;
            getCommunitiesPosts.get(i).communityCategory = getCommunitiesPosts.get(i).community.businessCategory;
            getCommunitiesPosts.get(i).communityType = getCommunitiesPosts.get(i).community.communityType;
            getCommunitiesPosts.get(i).verified = getCommunitiesPosts.get(i).community.verified;
            getCommunitiesPosts.get(i).premium = getCommunitiesPosts.get(i).community.premium;
            // The community's profile picture replaces the post's only when both the picture and
            // the post's media exist.
            if (getCommunitiesPosts.get(i).community.media.profilePic != null && getCommunitiesPosts.get(i).media != null) {
                getCommunitiesPosts.get(i).media.profilePic = getCommunitiesPosts.get(i).community.media.profilePic;
            }

            if (getCommunitiesPosts.get(i).community.settings != null && getCommunitiesPosts.get(i).community.settings.size() > 0) {
                for (int j = 0; j < getCommunitiesPosts.get(i).community.settings.size(); j++) {
                    // A COMM_COMMENTS_B setting switches comments on or off for the post. Without
                    // that setting, isCommentEnabled keeps the value parsed from the response.
                    if (getCommunitiesPosts.get(i).community.settings.get(j).key.equalsIgnoreCase("COMM_COMMENTS_B")) {
                        if (getCommunitiesPosts.get(i).community.settings.get(j).value == true) {
                            getCommunitiesPosts.get(i).isCommentEnabled = true;
                        } else {
                            getCommunitiesPosts.get(i).isCommentEnabled = false;

                        }
                    }
                }
            }
            if (getCommunitiesPosts.get(i).interactionSummary != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null) {
                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {

                    // There is no break, so if several entries qualify, the last one's type is
                    // shown as the user's reaction.
                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() == null) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType();
                    }
                    // A poll entry counts as the user's vote only when its userId matches the
                    // stored user id; poll entries must therefore have a userId.
                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType().equalsIgnoreCase("POLL") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$userId().equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                        getCommunitiesPosts.get(i).isVoted = true;
                    }

                }
            }
        }


        // The first page ends the shimmer, and later pages repeat these calls without visible
        // change.
        shimmer_view_container.stopShimmer();
        shimmer_view_container.setVisibility(View.GONE);
        loading_spinner.setVisibility(View.GONE);
        simpleSwipeRefreshLayout.setVisibility(View.VISIBLE);
        deen_recyclerview.setVisibility(View.VISIBLE);
        mcommunityBusinessAdapter.notifyDataSetChanged();
        // Cleared before the page check, so the next scroll can ask for more as soon as
        // isMorePostExist allows it.
        isLoading = false;
        if (response.has("page")) {
            Pages page = gson.fromJson(response.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());
            // With 3 pages: the first answer has number 0 and pageIndex 0, 3 != 1, so pageIndex
            // becomes 1. The next gives 3 != 2 and pageIndex 2. At pageIndex 2, 3 == 3 stops
            // loading.
            if (page.totalPages != pageIndex + 1) {
                pageIndex = page.number + 1;
                isMorePostExist = true;
            } else {
                isMorePostExist = false;
            }
        } else {
            isMorePostExist = false;
        }
    }


    public void onCreateInteractionPostSuccess(JsonObject response, View view, int type) {
        // An empty response, or one that serialises to "{}", changes nothing here.
        if (response != null && !response.toString().equalsIgnoreCase("{}")) {
            view.setClickable(true);
            UserInteraction object = new Gson().fromJson(response.toString(), UserInteraction.class);


            for (int i = 0; i < getCommunitiesPosts.size(); i++) {
                if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).id.equalsIgnoreCase(object.realmGet$resourceId())) {
                    // Poll votes do not set the like state; every other interaction marks the post
                    // as liked with the returned type.
                    if (!(object.realmGet$resourceSubType() != null && object.realmGet$resourceSubType().equalsIgnoreCase("POLL"))) {
                        getCommunitiesPosts.get(i).isLiked = true;
                        getCommunitiesPosts.get(i).interactionType = object.realmGet$interactionType();
                    }
                    if (getCommunitiesPosts.get(i).interactionSummary == null) {
                        InteractionList interactionList = new InteractionList();
                        InteractionCounts interactionCounts = new InteractionCounts();
                        // equalsIgnoreCase lets these lIKEOPTION names match the LIKEOPTION types
                        // sent. POLLOPTION types match none, so poll counts raised by
                        // onPollOptionClickListener are not raised twice.
                        if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                            interactionCounts.realmGet$lIKEOPTION1();
                            interactionCounts.realmSet$lIKEOPTION1(interactionCounts.realmGet$lIKEOPTION1() + 1);


                        } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                            interactionCounts.realmGet$lIKEOPTION2();
                            interactionCounts.realmSet$lIKEOPTION2(interactionCounts.realmGet$lIKEOPTION2() + 1);


                        } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                            interactionCounts.realmGet$lIKEOPTION3();
                            interactionCounts.realmSet$lIKEOPTION3(interactionCounts.realmGet$lIKEOPTION3() + 1);


                        } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                            interactionCounts.realmGet$lIKEOPTION4();
                            interactionCounts.realmSet$lIKEOPTION4(interactionCounts.realmGet$lIKEOPTION4() + 1);


                        } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                            interactionCounts.realmGet$lIKEOPTION5();
                            interactionCounts.realmSet$lIKEOPTION5(interactionCounts.realmGet$lIKEOPTION5() + 1);


                        } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                            interactionCounts.realmGet$lIKEOPTION6();
                            interactionCounts.realmSet$lIKEOPTION6(interactionCounts.realmGet$lIKEOPTION6() + 1);


                        }
                        interactionList.interactionCounts = interactionCounts;
                        getCommunitiesPosts.get(i).interactionSummary = interactionList;

                        List<UserInteraction> userInteractions = new ArrayList<>();
                        userInteractions.add(object);

                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList = userInteractions;

                    } else {
                        // A response without an interaction type leaves the counts and the list as
                        // they were.
                        if (object.realmGet$interactionType() != null) {
                            if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION1")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                                optionCount = optionCount + 1;

                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(optionCount);

                            } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION2")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                                optionCount = optionCount + 1;

                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(optionCount);
                            } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION3")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                                optionCount = optionCount + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(optionCount);
                            } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION4")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                                optionCount = optionCount + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(optionCount);
                            } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION5")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                                optionCount = optionCount + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(optionCount);
                            } else if (object.realmGet$interactionType().equalsIgnoreCase("lIKEOPTION6")) {
                                int optionCount = getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                                optionCount = optionCount + 1;
                                getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(optionCount);
                            }
                            if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList == null) {
                                List<UserInteraction> userInteractions = new ArrayList<>();
                                userInteractions.add(object);

                                getCommunitiesPosts.get(i).interactionSummary.userInteractionList = userInteractions;
                            } else {
                                // Earlier poll entries are removed before the returned entry is
                                // added, so only the server's copy of a vote stays. The j-- keeps
                                // the next entry from being skipped after each removal: in [POLL,
                                // POLL, LIKE], both POLL entries go.
                                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType() != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$resourceSubType().equalsIgnoreCase("POLL")) {
                                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.remove(j);
                                        j--;
                                    }
                                }
                                getCommunitiesPosts.get(i).interactionSummary.userInteractionList.add(object);

                            }
                        }
                    }
                }
            }
            // Likes carry R.id.position and poll options carry R.id.mainPostpostion, so whichever
            // tag the view has decides which row is refreshed.
            if (view.getTag(R.id.position) != null) {
                mcommunityBusinessAdapter.notifyItemChanged((Integer) view.getTag(R.id.position), getCommunitiesPosts.get((Integer) view.getTag(R.id.position)));

            }
            if (view.getTag(R.id.mainPostpostion) != null) {
                mcommunityBusinessAdapter.notifyItemChanged((Integer) view.getTag(R.id.mainPostpostion));

            }

        }


    }

    public void onDeleteInteractionPostSuccess(String response, View view) {
        // The response is the id of the deleted interaction, and the search below matches it
        // across every post.
        view.setClickable(true);
        for (int i = 0; i < getCommunitiesPosts.size(); i++) {
            if (getCommunitiesPosts.get(i) != null && getCommunitiesPosts.get(i).interactionSummary != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList != null && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size() > 0) {
                for (int j = 0; j < getCommunitiesPosts.get(i).interactionSummary.userInteractionList.size(); j++) {
                    // Only a non-VIEW entry with exactly that id qualifies, and its post is marked
                    // as not liked.
                    if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType() != null && !getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("VIEW") && getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$id().equalsIgnoreCase(response)) {
                        getCommunitiesPosts.get(i).UserInteraction = null;
                        getCommunitiesPosts.get(i).isLiked = false;
                        // The matching reaction count drops by one; an entry of another type, such
                        // as a poll vote, changes no count.
                        if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION1")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1();
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION1(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() - 1);


                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION2")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2();
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION2(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() - 1);


                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION3")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3();
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION3(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() - 1);


                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION4")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4();
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION4(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() - 1);


                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION5")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5();
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION5(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() - 1);


                        } else if (getCommunitiesPosts.get(i).interactionSummary.userInteractionList.get(j).realmGet$interactionType().equalsIgnoreCase("LIKEOPTION6")) {
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                            getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmSet$lIKEOPTION6(getCommunitiesPosts.get(i).interactionSummary.interactionCounts.realmGet$lIKEOPTION6() - 1);


                        }
                        // The entry is removed and the break ends the search within that post; the
                        // outer loop still checks the other posts.
                        getCommunitiesPosts.get(i).interactionSummary.userInteractionList.remove(j);
                        getCommunitiesPosts.get(i).interactionType = null;
                        break;

                    }
                }
            }
        }
        // The refreshed row is the tagged position of the view that started the delete.
        mcommunityBusinessAdapter.notifyItemChanged((Integer) view.getTag(R.id.position), getCommunitiesPosts.get((Integer) view.getTag(R.id.position)));

    }

    public void onGetPostDataBulkFail(int statusCode, String msg) {
        // Failures only show a toast while the fragment is attached. isLoading is not cleared
        // here, so after a failed next page the scroll listener sends no further page request
        // until a later load succeeds.
        if (getActivity() != null) {
            showToast(msg);

        }
    }

    public void onSuggestedCommunityFail(int statusCode, String msg) {
        // Same pattern: a toast only while attached.
        if (getActivity() != null) {
            showToast(msg);

        }
    }

    public void onCreateInteractionPostFail(int statusCode, String msg) {
        // Any view disabled before the failed request stays as it is here.
        if (getActivity() != null) {
            showToast(msg);

        }
    }

    public void onDeleteInteractionPostFail(int statusCode, String msg) {
        // The row keeps the unliked state that the like handler set before the delete was sent.
        if (getActivity() != null) {
            showToast(msg);
        }
    }

    public void ongetCommentSuccess(JsonObject response, RecyclerView rv_comments) {
        // The whole response is written to the log at error level.
        Log.e(TAG, response.toString());
        Gson gson = new Gson();
        CommentsEmbed commentsEmbed = gson.fromJson(response.toString(), CommentsEmbed.class);
        if (commentsEmbed != null && commentsEmbed.embedded != null && commentsEmbed.embedded.commentList != null && commentsEmbed.embedded.commentList.size() > 0) {
            layout_nocomments.setVisibility(View.GONE);
            // firstNewComment marks where this page starts: with 25 comments already loaded and 10
            // new ones, replies are fetched for indices 25 to 34 only.
            int firstNewComment = MaincommentList.size();
            MaincommentList.addAll(commentsEmbed.embedded.commentList);

            JsonArray jsonArray = new JsonArray();
            // Every comment in the list is checked against the Realm cache, not just the new ones.
            // An author with several uncached comments is listed once per comment.
            for (int i = 0; i < MaincommentList.size(); i++) {
                GetUserBulkRealm getUserBulkRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", MaincommentList.get(i).userId).findFirst();
                if (getUserBulkRealm == null) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("id", MaincommentList.get(i).userId);
                    jsonObject.addProperty("httpMethod", "Get");
                    jsonArray.add(jsonObject);

                }

            }
            // Cleared before the follow-up requests, so the comment scroll listener can ask for
            // the next page while authors and replies load.
            isCommentLoading = false;
            if (jsonArray.size() > 0) {
                // When authors are missing, the adapter is created later in
                // onGetUserDataBulkSuccess, once their profiles are in Realm.
                presenter.getUserDataBulk(jsonArray, "PUBLIC");
                for (int i = firstNewComment; i < MaincommentList.size(); i++) {
                    if (MaincommentList.get(i).interactionSummary != null && MaincommentList.get(i).interactionSummary.interactionCounts != null && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        // Replies are fetched for every newly listed comment whose cOMMENTTOT is
                        // above zero, and the list index is passed so the reply can be matched back.
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, 0, commentPageSize, rv_comments, i);
                    }
                }
            } else {
                // With every author cached, a new adapter is built over the same list right away,
                // carrying the reply and options listeners.
                commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList, onReplyClickListener, onOptionLongClickListener);

                rv_comments.setAdapter(commentsAdapter);
                for (int i = firstNewComment; i < MaincommentList.size(); i++) {
                    if (MaincommentList.get(i).interactionSummary != null && MaincommentList.get(i).interactionSummary.interactionCounts != null && MaincommentList.get(i).interactionSummary.interactionCounts.cOMMENTTOT > 0) {
                        presenter.getChildComments(MaincommentList.get(i).resourceId, "POST", MaincommentList.get(i).id, 0, commentPageSize, rv_comments, i);
                    }
                }
            }


        } else {
            // An empty page shows the no-comments view; comments already in the list stay.
            layout_nocomments.setVisibility(View.VISIBLE);
        }

        if (response.has("page")) {
            Pages page = gson.fromJson(response.getAsJsonObject("page"), new TypeToken<Pages>() {
            }.getType());
            // totalPages of 0 ends paging. With 2 pages, the first answer moves commentPageIndex
            // to 1, and the second gives 2 == 2 and stops.
            if (page.totalPages != 0) {

                if (page.totalPages != commentPageIndex + 1) {
                    commentPageIndex = page.number + 1;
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
     * These fields are set each time a comment dialog opens, and the comment callbacks act on the
     * latest dialog's views.
     */
    Dialog dialog;
    RecyclerView rv_comments;
    EditText et_comment;
    TextView profileInfo;
    LinearLayout layout_nocomments;
    CommentsAdapter commentsAdapter;
    /**
     * Set when reply is tapped; the send path decides between reply and top-level comment from
     * mReplyComment instead.
     */
    boolean isChildComment = false;

    /**
     * Top-level comments of the open dialog, each holding its replies in childCommentLists.
     */
    List<CommentList> MaincommentList, ChildcommentList;
    /**
     * mReplyComment is the parent of the next reply and is cleared after sending. The other two
     * are the targets of the options sheets.
     */
    CommentList mReplyComment = null, mOptionComment = null, mOptionChildComment = null;

    private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The comment button carries the post's position as its tag.
            int postPosition = (int) view.getTag();
            commentPageIndex = 0;
            commentPageSize = 25;


            // Paging and the comment list start again for each dialog, and the adapter is dropped
            // so the first page builds a new one.
            if (MaincommentList != null) {
                MaincommentList.clear();
            }
            MaincommentList = new ArrayList<>();
            commentsAdapter = null;

            GetCommunitiesPost communitiesPost = getCommunitiesPosts.get(postPosition);
            // Both the community's COMM_COMMENTS_B setting, applied in onGetPostDataBulkSuccess,
            // and the remote POST_COMMENT feature must be on.
            if (communitiesPost.isCommentEnabled && isRemoteCommentEnabled) {

//            Quick COmment
                dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.popup_comment);

//                 centre the dialog and clear the blur flag
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.gravity = Gravity.CENTER ;
                // Clears the blur flag on the dialog window's layout params before they are
                // applied.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);

                //set windowmanager of a dialog, default is not full width to full width
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                ColorDrawable colorDraw = new ColorDrawable(Color.TRANSPARENT);
                // The 20-pixel transparent inset leaves a margin around the full-screen dialog.
                InsetDrawable insetDraw = new InsetDrawable(colorDraw, 20);

                //set dialog window background
                dialog.getWindow().setBackgroundDrawable(insetDraw);

                TextView tv_liked = (TextView) dialog.findViewById(R.id.tv_liked);
                rv_comments = (RecyclerView) dialog.findViewById(R.id.rv_comments);
                et_comment = (EditText) dialog.findViewById(R.id.et_comment);
                ImageView iv_send = (ImageView) dialog.findViewById(R.id.iv_send);
                layout_nocomments = dialog.findViewById(R.id.layout_nocomments);
                LinearLayout likeCounts = (LinearLayout) dialog.findViewById(R.id.likescountlayout);
                if (getCommunitiesPosts.get(postPosition).interactionSummary != null && getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts != null) {
                    int reactionpx20 = Utils.dp(dialog.getContext(), 20);
                    // One icon is added per known reaction in InteractionsArray. An entry matching
                    // none of the six removes every icon added so far, and later entries still add
                    // theirs.
                    for (int i = 0; i < getCommunitiesPosts.get(postPosition).InteractionsArray.size(); i++) {
                        if (getCommunitiesPosts.get(postPosition).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION1")) {
                            ImageView gifImage = new ImageView(dialog.getContext());
                            gifImage.setLayoutParams(new LinearLayout.LayoutParams(reactionpx20, reactionpx20));
                            Picasso.get().load(R.mipmap.peace_icon).into(gifImage);
                            likeCounts.addView(gifImage);
                        } else if (getCommunitiesPosts.get(postPosition).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION2")) {
                            ImageView gifImage = new ImageView(dialog.getContext());
                            gifImage.setLayoutParams(new LinearLayout.LayoutParams(reactionpx20, reactionpx20));
                            Picasso.get().load(R.mipmap.mashallah_icon).into(gifImage);
                            likeCounts.addView(gifImage);

                        } else if (getCommunitiesPosts.get(postPosition).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION3")) {
                            ImageView gifImage = new ImageView(dialog.getContext());
                            gifImage.setLayoutParams(new LinearLayout.LayoutParams(reactionpx20, reactionpx20));
                            Picasso.get().load(R.mipmap.grateful_icon).into(gifImage);
                            likeCounts.addView(gifImage);
                        } else if (getCommunitiesPosts.get(postPosition).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION4")) {
                            ImageView gifImage = new ImageView(dialog.getContext());
                            gifImage.setLayoutParams(new LinearLayout.LayoutParams(reactionpx20, reactionpx20));
                            Picasso.get().load(R.mipmap.prayers_icon).into(gifImage);
                            likeCounts.addView(gifImage);
                        } else if (getCommunitiesPosts.get(postPosition).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION5")) {
                            ImageView gifImage = new ImageView(dialog.getContext());
                            gifImage.setLayoutParams(new LinearLayout.LayoutParams(reactionpx20, reactionpx20));
                            Picasso.get().load(R.mipmap.thankyou_icon).into(gifImage);
                            likeCounts.addView(gifImage);
                        } else if (getCommunitiesPosts.get(postPosition).InteractionsArray.get(i).equalsIgnoreCase("lIKEOPTION6")) {
                            ImageView gifImage = new ImageView(dialog.getContext());
                            gifImage.setLayoutParams(new LinearLayout.LayoutParams(reactionpx20, reactionpx20));
                            Picasso.get().load(R.mipmap.sad_icon).into(gifImage);
                            likeCounts.addView(gifImage);
                        } else {
                            likeCounts.removeAllViews();
                        }
                    }


                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 0, 0);
                    TextView textView = new TextView(dialog.getContext());
                    textView.setLayoutParams(params);
                    textView.setTextColor(dialog.getContext().getResources().getColor(R.color.brownish_grey));
                    textView.setTypeface(BraneZaApplication.mRegularFont);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.getContext().getResources().getDimension(R.dimen.margin_5));
                    // The total is the sum of the six reaction counts; counts of 3, 0, 1, 0, 0 and
                    // 2 show 6 next to the icons.
                    int reactionscount = getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts.realmGet$lIKEOPTION1() + getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts.realmGet$lIKEOPTION2() + getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts.realmGet$lIKEOPTION3() + getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts.realmGet$lIKEOPTION4() + getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts.realmGet$lIKEOPTION5() + getCommunitiesPosts.get(postPosition).interactionSummary.interactionCounts.realmGet$lIKEOPTION6();
                    // Zero reactions hide the icon row and show the invitation text instead.
                    if (reactionscount == 0) {
                        likeCounts.setVisibility(View.GONE);
                        tv_liked.setVisibility(View.VISIBLE);
                        tv_liked.setText("Be the first one to like this post");
                    } else {
                        likeCounts.setVisibility(View.VISIBLE);
                        tv_liked.setVisibility(View.GONE);

                        textView.setText(reactionscount + "");
                        likeCounts.addView(textView);
                    }
                } else {

                    likeCounts.setVisibility(View.GONE);
                    tv_liked.setVisibility(View.VISIBLE);
                    tv_liked.setText("Be the first one to like this post");
                }

                //LinearLayoutManager
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("page", 0);
                jsonObject.addProperty("size", 10);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                rv_comments.setLayoutManager(linearLayoutManager);
                // Shares visibleThreshold with the post list: with 25 comments and the last
                // visible at 20, the next comment page is requested.
                rv_comments.setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                            try {
                                int visibleCommentCount = linearLayoutManager.getChildCount();
                                int totalCommentCount = linearLayoutManager.getItemCount();
                                int visiblePastComments = linearLayoutManager.findFirstVisibleItemPosition();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalCommentCount = linearLayoutManager.getItemCount();
                        lastVisibleComment = linearLayoutManager.findLastVisibleItemPosition();
                        if (!isCommentLoading && totalCommentCount <= (lastVisibleComment + visibleThreshold)) {
                            // Near the end of the comments, load the next page
                            if (isMoreCommentExist) {
                                presenter.getComments(communitiesPost.id, "POST", commentPageIndex, commentPageSize, rv_comments);
                                isCommentLoading = true;
                            }
                        }
                    }
                });

                // First comment page for this post; ongetCommentSuccess fills the list and
                // advances commentPageIndex.
                presenter.getComments(communitiesPost.id, "POST", commentPageIndex, commentPageSize, rv_comments);

                iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostReply();

                    }

                    private void PostReply() {
                        // Anonymous users get the sign-up sheet and nothing is posted.
                        if (getUser.type.equalsIgnoreCase(PreferencesManager.PrefKey.ANONYMOUS)) {
                            SignUpDialog bottomSheetDialog = new SignUpDialog();
                            bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "SignUpDialog");
                            return;
                        }
                        if (Utils.validateString(et_comment.getText().toString())) {
                            layout_nocomments.setVisibility(View.GONE);
                            // The current user must be in the Realm cache for the new comment to
                            // show an author. When missing, a local copy is written from the
                            // stored user JSON, then getUserDataBulkNew fetches the server profile
                            // to replace it.
                            GetUserBulkRealm getUserBulkRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "")).findFirst();
                            if (getUserBulkRealm == null) {
                                Realm.getDefaultInstance().beginTransaction();
                                GetUserRealm getUserRealm = new GetUserRealm();
                                GetUserBulkRealm getUserBulkRealm1 = new GetUserBulkRealm();

                                if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                                    GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                                    getUserRealm.setFirstName(getUser.firstName);
                                    getUserRealm.setLastName(getUser.lastName);
                                    // The stored user's media must be non-null; its profile
                                    // picture sizes are copied one by one into Realm objects.
                                    if (getUser.media.profilePic != null) {
                                        RealmMedia realmMedia = new RealmMedia();

                                        RealmList<ResizedMediaListRealm> resizedMediaListRealms = new RealmList<>();
                                        for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {
                                            ResizedMediaListRealm resizedMediaListRealm = new ResizedMediaListRealm();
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

                            Random rand = new Random();
                            // A random number from 0 to 19 marks the optimistic comment so
                            // onPostCommentSuccess can find and replace it when the server answers
                            // with this value.
                            int value = rand.nextInt(20);
                            //
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("html", et_comment.getText().toString());
                            jsonObject.addProperty("userId", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                            jsonObject.addProperty("communityId", communitiesPost.communityId);
                            jsonObject.addProperty("resourceType", "POST");
                            jsonObject.addProperty("resourceId", communitiesPost.id);
                            // Replies carry parentId, and the parent's id goes to
                            // onPostCommentSuccess so the reply can be matched back.
                            if (mReplyComment != null) {
                                jsonObject.addProperty("parentId", mReplyComment.id);
                                presenter.postComment(jsonObject, rv_comments, value, true, mReplyComment.id);
                                CommentList commentLis = gson.fromJson(jsonObject.toString(), CommentList.class);
                                // The local timestamp uses the UTC pattern with milliseconds and a
                                // literal Z, so optimistic comments look like server ones.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String output = dateFormat.format(new Date());
                                commentLis.createdTS = output;
                                commentLis.local = value;
                                // The reply is added under its parent, and the parent is marked
                                // visible so its replies show.
                                for (int i = 0; i < MaincommentList.size(); i++) {
                                    if (MaincommentList.get(i).id.equalsIgnoreCase(mReplyComment.id)) {
                                        MaincommentList.get(i).isVisible = true;
                                        MaincommentList.get(i).childCommentLists.add(commentLis);
                                        commentsAdapter.notifyDataSetChanged();
                                        break;

                                    }

                                }
                                rv_comments.smoothScrollToPosition(0);


                            } else {
                                // A top-level comment is appended at the end for now, while
                                // onPostCommentSuccess later puts the server copy at index 0.
                                presenter.postComment(jsonObject, rv_comments, value, false, "");
                                CommentList commentLis = gson.fromJson(jsonObject.toString(), CommentList.class);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String output = dateFormat.format(new Date());
                                commentLis.createdTS = output;
                                commentLis.local = value;
                                MaincommentList.add(commentLis);
                                if (commentsAdapter != null) {
                                    commentsAdapter.notifyDataSetChanged();
                                } else {
                                    // The adapter built on this path gets no reply or options
                                    // listeners.
                                    commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList);
                                    rv_comments.setAdapter(commentsAdapter);
                                }
                                rv_comments.smoothScrollToPosition(0);

                            }

                            //
                            et_comment.setText("");
                            // The reply target is cleared, so the next message is top-level unless
                            // reply is tapped again.
                            mReplyComment = null;
                            Utils.hideSoftKeyboardInDialog(getActivity(), dialog);
                        } else {
                            showToast("Please write something");
                        }
                    }
                });


                dialog.show();
            } else {
                // Shown when either the community setting or the remote feature turns comments
                // off.
                showToast("Comments are disabled for this community");
            }
        }
    };


    /**
     * Set when a next comment page is requested and cleared in ongetCommentSuccess.
     */
    boolean isCommentLoading = false;


    private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The reply button carries the comment's index in MaincommentList, so replies can only
            // target top-level comments.
            int position = (int) view.getTag();
            mReplyComment = MaincommentList.get(position);
            isChildComment = true;
            et_comment.setFocusable(true);
            et_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggling and then forcing the keyboard opens it over the dialog for the focused
            // comment field.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(dialog.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    };

    private View.OnLongClickListener onOptionLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {

            // Reply rows carry both their parent's index and their own id, and top-level rows
            // carry only their index, so the tags pick the sheet.
            if (view.getTag(R.id.mainCommentpostion) != null && view.getTag(R.id.childCommentposition) != null) {
                int mainCommentPosition = (int) view.getTag(R.id.mainCommentpostion);
                String childCommentId = (String) view.getTag(R.id.childCommentposition);
                showChildOptionDialog(mainCommentPosition, childCommentId);

            } else {
                int position = (int) view.getTag();
                showOptionsDialog(position);
            }
            // Returning false leaves the long press unconsumed, so a click listener on the same
            // view may also fire.
            return false;
        }

        private void showChildOptionDialog(int mainCommentPosition, String childCommentId) {
            CommentList commentList = MaincommentList.get(mainCommentPosition);
            if (commentList.childCommentLists != null && commentList.childCommentLists.size() > 0) {
                // There is no break, so if ids repeat, the last matching reply becomes the target.
                for (int j = 0; j < commentList.childCommentLists.size(); j++) {
                    if (commentList.childCommentLists.get(j).id.equalsIgnoreCase(childCommentId)) {
                        mOptionChildComment = commentList.childCommentLists.get(j);
                    }
                }
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                // Refreshes the comment list whenever the reply options sheet closes, however it
                // was closed.
                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        commentsAdapter.notifyDataSetChanged();

                    }
                });
                View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
                final TextView editTextView = sheetView.findViewById(R.id.edit_comment);
                final TextView deleteTextView = sheetView.findViewById(R.id.delete_comment);
                final TextView reportTextView = sheetView.findViewById(R.id.report_comment);
                boolean isModerator = false;
                // Only the first membership matching the reply's community is checked; a MODERATOR
                // or ADMINISTRATOR role there allows deleting others' replies.
                if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                    for (int i = 0; i < getUser.userCommunities.size(); i++) {
                        if (mOptionChildComment.communityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                            if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                    if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("MODERATOR") || getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                        isModerator = true;
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // The author sees Edit and Delete but not Report. Others see Report, plus Delete
                // only when they moderate or administer that community.
                if (mOptionChildComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {

                    editTextView.setVisibility(View.VISIBLE);
                    deleteTextView.setVisibility(View.VISIBLE);
                    reportTextView.setVisibility(View.GONE);
                } else {
                    editTextView.setVisibility(View.GONE);
                    if (isModerator) {
                        deleteTextView.setVisibility(View.VISIBLE);
                    } else {
                        deleteTextView.setVisibility(View.GONE);

                    }
                    reportTextView.setVisibility(View.VISIBLE);

                }


                reportTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mBottomSheetDialog.dismiss();
                        ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(mOptionChildComment.communityId, mOptionChildComment.id, "COMMENT", Utils.resourceVersion);
                        reportingDialogSheet.show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                    }
                });

                deleteTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure you want to delete this comment?");
                        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The delete request goes out and the reply is removed from its
                                // parent at once, without waiting for the server.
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
                            public void onClick(DialogInterface dialog, int id) {
                                mBottomSheetDialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });

                editTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_comment, null);

                        final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
                        alertDialogBuilderUserInput.setView(dialogView);
                        alertDialogBuilderUserInput.setTitle("Edit comment");

                        final EditText userInput = (EditText) dialogView
                                .findViewById(R.id.editTextDialogUserInput);
                        userInput.setText(mOptionChildComment.html);
                        alertDialogBuilderUserInput
                                .setCancelable(false)
                                .setPositiveButton("Update",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogBox, int id) {
                                                if (Utils.validateString(userInput.getText().toString())) {
                                                    // The whole reply is serialised and only its html
                                                    // replaced, so the update carries every other field
                                                    // unchanged.
                                                    String jsonStr = new Gson().toJson(mOptionChildComment);
                                                    JsonParser parser = new JsonParser();
                                                    JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
                                                    jsonObject.remove("html");
                                                    jsonObject.addProperty("html", userInput.getText().toString());
                                                    presenter.editComment(mOptionChildComment.id, jsonObject);
                                                    // The edit is applied locally right after the
                                                    // request, without waiting for onEditCommentSuccess.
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
                                            public void onClick(DialogInterface dialogBox, int id) {
                                                dialogBox.cancel();
                                                mBottomSheetDialog.dismiss();
                                            }
                                        });

                        final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                        userInput.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                if (TextUtils.isEmpty(s) && s.toString() == mOptionChildComment.html) {
                                    alertDialogAndroid.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialogAndroid.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // onTextChanged runs after beforeTextChanged for the same edit, so
                                // its rule decides: Update is off when the text is empty or equals
                                // the saved html, for example an unchanged reply.
                                if (TextUtils.isEmpty(s) || s.toString().equals(mOptionChildComment.html)) {
                                    alertDialogAndroid.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    alertDialogAndroid.getButton(
                                            AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });


                        alertDialogAndroid.show();
                    }
                });
                mBottomSheetDialog.setContentView(sheetView);


                mBottomSheetDialog.show();
            }
        }

        private void showOptionsDialog(int position) {
            // The position indexes MaincommentList directly, so it must match the adapter position
            // of a top-level row.
            mOptionComment = MaincommentList.get(position);
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_options_comments, null);
            final TextView editTextView = sheetView.findViewById(R.id.edit_comment);
            final TextView deleteTextView = sheetView.findViewById(R.id.delete_comment);
            final TextView reportTextView = sheetView.findViewById(R.id.report_comment);
            boolean isModerator = false;
            // Same role check as for replies: the first matching membership decides whether a
            // non-author may delete.
            if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                for (int i = 0; i < getUser.userCommunities.size(); i++) {
                    if (mOptionComment.communityId.equalsIgnoreCase(getUser.userCommunities.get(i).communityId)) {
                        if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                            for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("MODERATOR") || getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                    isModerator = true;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // The same visibility rules as for replies, applied to top-level comments.
            if (mOptionComment.userId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                editTextView.setVisibility(View.VISIBLE);
                deleteTextView.setVisibility(View.VISIBLE);
                reportTextView.setVisibility(View.GONE);
            } else {
                editTextView.setVisibility(View.GONE);
                if (isModerator) {
                    deleteTextView.setVisibility(View.VISIBLE);
                } else {
                    deleteTextView.setVisibility(View.GONE);

                }
                reportTextView.setVisibility(View.VISIBLE);


            }

            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Are you sure you want to delete this comment?");
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Removing a top-level comment from the list also removes the replies
                            // nested under it.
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
                        public void onClick(DialogInterface dialog, int id) {
                            mBottomSheetDialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            reportTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBottomSheetDialog.dismiss();
                    ReportingDialogSheet reportingDialogSheet = ReportingDialogSheet.newInstance(mOptionComment.communityId, mOptionComment.id, "COMMENT", Utils.resourceVersion);
                    reportingDialogSheet.show(getActivity().getSupportFragmentManager(), "ReportingDialogSheet");
                }
            });

            editTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_comment, null);

                    final AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
                    alertDialogBuilderUserInput.setView(dialogView);
                    alertDialogBuilderUserInput.setTitle("Edit comment");

                    final EditText userInput = (EditText) dialogView
                            .findViewById(R.id.editTextDialogUserInput);
                    userInput.setText(mOptionComment.html);
                    alertDialogBuilderUserInput
                            .setCancelable(false)
                            .setPositiveButton("Update",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogBox, int id) {
                                            if (Utils.validateString(userInput.getText().toString())) {
                                                // As with replies, the whole comment is serialised
                                                // and only html is replaced before the update is
                                                // sent.
                                                String jsonStr = new Gson().toJson(mOptionComment);
                                                JsonParser parser = new JsonParser();
                                                JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
                                                jsonObject.remove("html");
                                                jsonObject.addProperty("html", userInput.getText().toString());
                                                presenter.editComment(mOptionComment.id, jsonObject);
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
                                        public void onClick(DialogInterface dialogBox, int id) {
                                            dialogBox.cancel();
                                            mBottomSheetDialog.dismiss();
                                        }
                                    });

                    final AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    userInput.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            if (TextUtils.isEmpty(s) && s.toString() == mOptionComment.html) {
                                alertDialogAndroid.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialogAndroid.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Update stays off while the text is empty or equal to the saved
                            // comment.
                            if (TextUtils.isEmpty(s) || s.toString().equals(mOptionComment.html)) {
                                alertDialogAndroid.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialogAndroid.getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });


                    alertDialogAndroid.show();
                }
            });
            mBottomSheetDialog.setContentView(sheetView);


            mBottomSheetDialog.show();
        }
    };

    public void onPostCommentSuccess(JsonObject jsonObject, RecyclerView rv_comments, int value, boolean isChild, String commentId) {
        // A successful post always hides the no-comments view, even when it was a reply.
        layout_nocomments.setVisibility(View.GONE);


        // Top-level: the optimistic comment with the same marker, say 7, is removed, and the
        // server copy goes to index 0. If no marker matches, the copy is still added.
        if (!isChild) {
            CommentList commentLis = new Gson().fromJson(jsonObject, CommentList.class);

            for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).local == value) {
                    MaincommentList.remove(i);

                    break;
                }
            }
            MaincommentList.add(0, commentLis);

        } else {
            // Reply: the optimistic reply is replaced by the server copy at the top of its
            // parent's replies only when a marker matches.
            CommentList commentLis = new Gson().fromJson(jsonObject, CommentList.class);
            for (int i = 0; i < MaincommentList.size(); i++) {
                if (MaincommentList.get(i).id.equalsIgnoreCase(commentId)) {
                    for (int j = 0; j < MaincommentList.get(i).childCommentLists.size(); j++) {
                        if (MaincommentList.get(i).childCommentLists.get(j).local == value) {
                            MaincommentList.get(i).childCommentLists.remove(j);
                            MaincommentList.get(i).childCommentLists.add(0, commentLis);
                            break;

                        }

                    }
                    break;
                }
            }
        }

        // commentsAdapter must exist here; on the send path it always does, since the optimistic
        // comment created or refreshed it.
        commentsAdapter.notifyDataSetChanged();

    }

    public void ongetChildCommentSuccess(JsonObject jsonObject, RecyclerView recyclerView, int position) {
        CommentsEmbed commentsEmbed = new Gson().fromJson(jsonObject.toString(), CommentsEmbed.class);
        if (commentsEmbed != null && commentsEmbed.embedded != null && commentsEmbed.embedded.commentList != null && commentsEmbed.embedded.commentList.size() > 0) {
            List<CommentList> CwcommentList = new ArrayList<>();
            CwcommentList.addAll(commentsEmbed.embedded.commentList);
            // The Realm lookups run on the UI thread, where the default instance used elsewhere in
            // this class is read.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    JsonArray jsonArray = new JsonArray();
                    for (int i = 0; i < CwcommentList.size(); i++) {
                        GetUserBulkRealm getUserBulkRealm = Realm.getDefaultInstance().where(GetUserBulkRealm.class).equalTo("id", CwcommentList.get(i).userId).findFirst();
                        if (getUserBulkRealm == null) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("id", CwcommentList.get(i).userId);
                            jsonObject.addProperty("httpMethod", "Get");
                            jsonArray.add(jsonObject);

                        }

                    }
                    if (jsonArray.size() > 0) {
                        presenter.getUserDataBulk(jsonArray, "PUBLIC");
                    }
                }
            });
            for (int i = 0; i < MaincommentList.size(); i++) {
                // Replies are matched to their parent by the first reply's parentId, so a page is
                // taken to hold replies of one parent.
                if (CwcommentList.get(0).parentId.equalsIgnoreCase(MaincommentList.get(i).id)) {
                    MaincommentList.get(i).childCommentLists.addAll(CwcommentList);
                    break;

                }
            }
            // The adapter may not exist yet if the author profiles are still loading;
            // onGetUserDataBulkSuccess then builds it with these replies already in place.
            if (commentsAdapter != null) {
                commentsAdapter.notifyDataSetChanged();
            }

        }

    }

    public void onGetUserDataBulkSuccess(JsonArray getCommunityModels) {
        Gson gson = new Gson();

        if (getCommunityModels != null) {
            // Profiles are written in one transaction, and copyToRealmOrUpdate replaces cached
            // users with the same primary key.
            Realm.getDefaultInstance().beginTransaction();
            List<GetUserBulkRealm> getCommunityModelsRealms = gson.fromJson(getCommunityModels.toString(), new TypeToken<List<GetUserBulkRealm>>() {
            }.getType());

            Realm.getDefaultInstance().copyToRealmOrUpdate(getCommunityModelsRealms);
            Realm.getDefaultInstance().commitTransaction();
            // This is where the comment adapter is created when ongetCommentSuccess had to wait
            // for author profiles.
            if (commentsAdapter == null) {
                commentsAdapter = new CommentsAdapter(getActivity(), MaincommentList, onReplyClickListener, onOptionLongClickListener);
                rv_comments.setAdapter(commentsAdapter);

            } else {
                commentsAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Same Realm write as onGetUserDataBulkSuccess, but it leaves the comment adapter alone;
     * PostReply uses it to refresh the current user's cached profile.
     */
    public void onGetUserDataBulkSuccessNew(JsonArray getCommunityModels) {
        Gson gson = new Gson();

        if (getCommunityModels != null) {
            Realm.getDefaultInstance().beginTransaction();
            List<GetUserBulkRealm> getCommunityModelsRealms = gson.fromJson(getCommunityModels.toString(), new TypeToken<List<GetUserBulkRealm>>() {
            }.getType());

            Realm.getDefaultInstance().copyToRealmOrUpdate(getCommunityModelsRealms);
            Realm.getDefaultInstance().commitTransaction();

        }
    }

    public void onCommentDeletedSuccess(String msg) {
        // Shown for every successful delete, whether of a reply or a top-level comment.
        showToast("Comment deleted succesfully");

    }

    private void initAnimation() {
        // Loads the four show and hide animations into their fields.
        animShow = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide);
        animShowRev = AnimationUtils.loadAnimation(getActivity(), R.anim.view_show_rev);
        animHideRev = AnimationUtils.loadAnimation(getActivity(), R.anim.view_hide_rev);
    }

    private void showReportingDialog() {
    }

    /**
     * Edits are applied to MaincommentList before the request is sent, so a successful edit needs
     * no further change to the list.
     */
    public void onEditCommentSuccess(JsonObject jsonObject) {

    }

}
