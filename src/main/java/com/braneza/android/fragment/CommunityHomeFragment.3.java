package com.braneza.android.fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.R;
import com.braneza.android.RadioPlayer.RadioManager;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetInteractionCount;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.Option;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.ReportModel;
import com.braneza.android.presenters.CommunityHomePresenter;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of one community: header, paged post list and a banner for a post upload still
 * running in the background.
 */
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {
    FloatingActionButton fabChat;
    ImageView imgCommunityProfilePic, imgCommunityCoverPic, iv_share, iv_posting;
    TextView tv_post_count, tv_posting;
    ProgressBar pbImage, pbCover, pb_post;
    LinearLayout llWritePost;
    LinearLayout llCommunityJoin, llCommunitySettings;
    GetCommunity getCommunity;
    TextView tvCommunityJoin, tvViewCount;
    TextView tvFollowingTxt, tvFollowingCount;
    ProgressBar pbJoin;
    GetUser getUser;
    RadioManager radioManager;
    RecyclerView rvCommunityPost;
    LinearLayoutManager linearLayoutManager;
    TextView tvGreetingHome;
    List<GetInteractionCount> listGetInteractionCountsArray;
    List<RemoteFeatureList> remoteFeatureLists;
    List<Option> reportOptionList;
    boolean isRemoteCommentEnabled, isChatEnabled, isUniversalChatEnabled, isMemebershipEnabled;
    private boolean isAdmin;
    LinearLayout llCommunityPosts;
    TextView tvCommunityName, tvCommunityType, tvCommunityLocation, tvCommunityTime;
    LinearLayout nopostLayout;
    TextView tvNoPost;
    LinearLayout llFollowingLayout;
    LinearLayout llCommunitiesHome;
    ProgressBar pbLoading;
    String strCommunityId;
    boolean userAPI;
    String strCommunityHandle;
    List<GetCommunitiesPost> listGetCommunityPosts;
    View mRoot;
    RelativeLayout layout_posting;
    TextView tv_become_member;
    ImageView iv_premium, iv_verify;
    NestedScrollView nestedScrollview;
    ArrayList<GetCommunityMembership> mGetKeyPeoples;
    CommunityHomePresenter presenter;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    List<GetCommunityMembership> listRejectedCommunityMembership;
    List<GetCommunityMembership> listGetCommunityMembership;
    String strUserId;
    boolean isLoading, isMorePostExist;
    private AppHelper appHelper;
    private AmazonS3Client s3;
    boolean isPosting;
    String postId;


    @Override
    public void onStop() {
        // Once the fragment is stopped, EventBus events no longer reach it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        params.putString("item_name", CommunityHomeFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.MY_COMMUNITY_HOME, params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot must be set before initData runs, because initData looks up every view through
        // mRoot rather than through its parameter.
        mRoot = inflater.inflate(R.layout.layout_community_home, container, false);
        // The post list starts empty on every view creation, so paging always begins from an empty
        // list.
        listGetCommunityPosts = new ArrayList<>();
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpToolbar(mRoot);
        initUI();
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // getUser is parsed only when stored user JSON is non-empty; otherwise it stays null.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
            getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
        }

        tv_become_member = mRoot.findViewById(R.id.tv_become_member);
        tv_become_member.setOnClickListener(this);

        iv_share = mRoot.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);

        tv_post_count = mRoot.findViewById(R.id.tv_post_count);
        layout_posting = mRoot.findViewById(R.id.layout_posting);
        tv_posting = mRoot.findViewById(R.id.tv_posting);
        pb_post = mRoot.findViewById(R.id.pb_post);
        iv_posting = mRoot.findViewById(R.id.iv_posting);

        nestedScrollview = mRoot.findViewById(R.id.nestedScrollview);
        // Load the next page of posts once the user scrolls down to the bottom
        nestedScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is null-checked so an empty scroll view is ignored.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only on downward scrolls that reach the bottom. With content 2400 px
                    // tall and a viewport of 1600 px, it fires once scrollY reaches 800.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvCommunityPost.getLayoutManager();
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                        if (!isLoading) {
                            // True when the last adapter item is on screen. With 10 items, the
                            // first visible at 6 and 4 visible, 6 + 4 >= 10.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                if (isMorePostExist) {
                                    // getCommunity must already be loaded here, since its id is
                                    // read without a null check.
                                    GetCommunityPost(getCommunity.id);
                                }
                                // isLoading is set even when no more posts exist, so later bottom
                                // scrolls do nothing until it is cleared again.
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
        mGetKeyPeoples = new ArrayList<>();
        fabChat = mRoot.findViewById(R.id.fabChat);
        fabChat.setOnClickListener(this);
        radioManager = RadioManager.with(getActivity());
        remoteFeatureLists = new ArrayList<>();
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {
            Gson gson = new Gson();
            String featureListStr = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST);
            // Flags for features missing from the stored list stay false. If a feature appears
            // twice, the later entry wins.
            remoteFeatureLists.addAll(gson.fromJson(featureListStr, new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));
            for (int i = 0; i < remoteFeatureLists.size(); i++) {
                if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("POST_COMMENT")) {
                    isRemoteCommentEnabled = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("CD_CHAT")) {
                    isChatEnabled = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("CD_UNIVERSAL_CHAT")) {
                    isUniversalChatEnabled = remoteFeatureLists.get(i).active;
                } else if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("CD_BUYMEMBERSHIP")) {
                    isMemebershipEnabled = remoteFeatureLists.get(i).active;
                }
            }
        }
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST))) {
            Gson gson = new Gson();
            String reportListStr = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.REPORTLIST);
            List<ReportModel> mReportModels = gson.fromJson(reportListStr, new TypeToken<List<ReportModel>>() {
            }.getType());
            for (int i = 0; i < mReportModels.size(); i++) {
                // Only the English report options are kept, and the last "en" entry wins. With no
                // such entry, reportOptionList stays null.
                if (mReportModels.get(i).lang.equalsIgnoreCase("en")) {
                    reportOptionList = mReportModels.get(i).options;
                }
            }
        }

        iv_premium = mRoot.findViewById(R.id.iv_premium);
        iv_verify = mRoot.findViewById(R.id.iv_verify);
        iv_verify.setOnClickListener(this);
        iv_premium.setOnClickListener(this);

        presenter = new CommunityHomePresenter(CommunityHomeFragment.this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Both ids fall back to an empty string when nothing is stored.
        strCommunityId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "");
        strUserId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        listGetCommunityMembership = new ArrayList<>();
        listRejectedCommunityMembership = new ArrayList<>();
        appHelper = new AppHelper();
        s3 = new AmazonS3Client(AWSMobileClient.getInstance());

        llCommunityPosts = mRoot.findViewById(R.id.event_newpost);
        rvCommunityPost = mRoot.findViewById(R.id.communityPost_recyclerview);
        tvGreetingHome = mRoot.findViewById(R.id.greeting_home);
        llCommunitySettings = mRoot.findViewById(R.id.community_settings);
        llCommunitySettings.setOnClickListener(this);
        pbImage = mRoot.findViewById(R.id.image_progressbar);
        pbImage.setVisibility(View.GONE);
        pbCover = mRoot.findViewById(R.id.cover_progressbar);
        pbCover.setVisibility(View.GONE);
        pbJoin = mRoot.findViewById(R.id.join_progressbar);
        pbJoin.setVisibility(View.GONE);
        tvFollowingTxt = mRoot.findViewById(R.id.followingtxt);
        llFollowingLayout = mRoot.findViewById(R.id.followingLayout);
        llFollowingLayout.setOnClickListener(this);
        tvFollowingCount = mRoot.findViewById(R.id.tv_following_count);

        PreferencesManager.getInstance().remove("communityIDEvents");

        linearLayoutManager = new LinearLayoutManager(getActivity());
        listGetInteractionCountsArray = new ArrayList<>();
        rvCommunityPost.setLayoutManager(linearLayoutManager);
        imgCommunityProfilePic = mRoot.findViewById(R.id.communtiy_profile_pic);
        imgCommunityCoverPic = mRoot.findViewById(R.id.communityCoverPic);
        llCommunityPosts.setVisibility(View.VISIBLE);
        llCommunityJoin = mRoot.findViewById(R.id.home_communtiy_join);
        llCommunityJoin.setVisibility(View.GONE);
        tvNoPost = mRoot.findViewById(R.id.noPost);
        nopostLayout = mRoot.findViewById(R.id.nopostLayout);
        pbLoading = mRoot.findViewById(R.id.loading_spinner);
        llCommunitiesHome = mRoot.findViewById(R.id.community_home);
        // The spinner shows and the community content stays hidden until a load completes.
        pbLoading.setVisibility(View.VISIBLE);
        llCommunitiesHome.setVisibility(View.GONE);
        tvCommunityName = mRoot.findViewById(R.id.home_community_name);
        tvCommunityName.setTypeface(BraneZaApplication.mSemiboldFont);
        tvCommunityType = mRoot.findViewById(R.id.home_community_type);
        tvCommunityType.setTypeface(BraneZaApplication.mRegularFont);
        tvCommunityLocation = mRoot.findViewById(R.id.home_community_location);
        tvCommunityLocation.setTypeface(BraneZaApplication.mRegularFont);
        tvCommunityTime = mRoot.findViewById(R.id.home_community_time);
        tvCommunityTime.setTypeface(BraneZaApplication.mRegularFont);
        tvCommunityJoin = mRoot.findViewById(R.id.home_community_join);
        tvCommunityJoin.setTypeface(BraneZaApplication.mRegularFont);
        tvViewCount = mRoot.findViewById(R.id.tvViewCount);
        llWritePost = mRoot.findViewById(R.id.writePost);
    }

    // Shows the progress of a post upload for this community that is still running
    private void checkPostProgress() {
        String jsonString = PreferencesManager.getInstance().getString("post_progress");
        String jsonImgeString = PreferencesManager.getInstance().getString("post_img_json");
        // With no stored progress, the banner is hidden and the key is reset to an empty string.
        if (Utils.validateString(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // The image settings are parsed even when the stored community differs. If either
                // string is not valid JSON, the exception is caught and the banner state is left
                // as it was.
                JSONObject jsonObjectCommon = new JSONObject(jsonImgeString);
                String communityId = jsonObject.getString("communityId");
                // getCommunity must be loaded before this runs. Progress stored for another
                // community is left untouched.
                if (getCommunity.id.equalsIgnoreCase(communityId)) {
                    long postTime = jsonObject.getLong("time");
                    long currentTime = System.currentTimeMillis();
                    String imgPath = jsonObject.getString("imgPath");
                    Log.e("CommunityHomeFragment", "posting second " + postTime);
                    Log.e("CommunityHomeFragment", "currentTime second " + currentTime);
                    // The expected upload time comes from the configured per-upload seconds and
                    // the stored "total" count.
                    int postDuration = Utils.calculatePostImageDuration(jsonObjectCommon.getInt("uploadDurationInSeconds"), jsonObject.getInt("total"));
                    Log.e("CommunityHomeFragment", "post duration " + postDuration);
                    // Holds the seconds elapsed since the post started. A post stored at 1,000,000
                    // ms and checked at 1,025,500 ms gives 25.
                    int remainSeconds = (int) ((currentTime - postTime) / 1000);
                    Log.e("CommunityHomeFragment", "Remaining posting second " + remainSeconds);
                    // Once the elapsed time reaches the expected duration, the upload counts as
                    // finished and its stored progress is cleared instead of shown.
                    if (remainSeconds < postDuration) {
                        File imgFile = new File(imgPath);

                        if (imgFile.exists()) {
                            Picasso.get().load(imgFile).into(iv_posting);
                        }
                        tv_posting.setText(jsonObjectCommon.getString("postImageUploadMessage"));
                        isPosting = true;
                        postId = jsonObject.getString("Id");
                        layout_posting.setVisibility(View.VISIBLE);
                        pb_post.setMax(postDuration);
                        pb_post.setProgress(remainSeconds);
                        // The timer runs only for the time still left. A duration of 60 s with 25
                        // s elapsed gives 35,000 ms.
                        int seconds = (postDuration - remainSeconds) * 1000;
                        Log.e("CommunityHomeFragment", "Remaining Seconds " + seconds);
                        new CountDownTimer(seconds, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The bar shows elapsed seconds as max minus seconds left, so it
                                // carries on from the value set above. For example, 60 - 35 gives
                                // 25 at the first tick.
                                int finishedSeconds = (int) (millisUntilFinished / 1000);
                                Log.e("CommunityHomeFragment", "Total " + (pb_post.getMax() - finishedSeconds));
                                pb_post.setProgress(pb_post.getMax() - finishedSeconds);
                            }

                            @Override
                            public void onFinish() {
                                // If the fragment is no longer attached, onFinish does nothing.
                                // The stored progress then stays and is checked again on the next
                                // call.
                                if (isAdded()) {
                                    refreshpage();
                                    isPosting = false;
                                    postId = "";
                                    layout_posting.setVisibility(View.GONE);
                                    // Resetting the key to an empty string makes the next check
                                    // take the "no progress" branch.
                                    PreferencesManager.getInstance().put("post_progress", "");
                                }
                            }
                        }.start();
                    } else {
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
            layout_posting.setVisibility(View.GONE);
            PreferencesManager.getInstance().put("post_progress", "");
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        llCommunityPosts.setOnClickListener(this);
        // With arguments, a community is opened by handle or by notification id, and the handle
        // takes precedence. Without arguments, the stored COMMUNITY_ID is opened with isAdmin set.
        if (getArguments() != null) {
            isAdmin = false;
            strCommunityHandle = getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_HANDLE);
            userAPI = getArguments().getBoolean(PreferencesManager.PrefKey.USER_API);
            if (Utils.validateString(strCommunityHandle)) {
                if (Utils.checkInternetConnection(getActivity())) {
                    GetCommunityHandle(strCommunityHandle);
                } else {
                    showToast("No internet connection");
                }
            } else {
                // This branch calls the presenter without the connectivity check used for the
                // handle.
                GetCommunityNotif(getArguments().getString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID));
            }

            // USER_API shows the write-post and settings controls and greets the stored user name.
            if (userAPI) {
                llCommunityJoin.setVisibility(View.VISIBLE);
                llCommunityJoin.setOnClickListener(this);
                llWritePost.setVisibility(View.VISIBLE);
                llCommunitySettings.setVisibility(View.VISIBLE);
                llCommunityJoin.setVisibility(View.GONE);
                tvGreetingHome.setText("Salam, " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, ""));
                if (Utils.checkInternetConnection(getActivity())) {
                    GetUser();
                } else {
                    showToast("No internet connection");
                }
            }
        } else {
            // The join row is given a click listener but ends up hidden, and its label becomes the
            // invite text.
            isAdmin = true;
            llCommunityJoin.setVisibility(View.VISIBLE);
            llCommunityJoin.setOnClickListener(this);
            llWritePost.setVisibility(View.VISIBLE);
            llCommunitySettings.setVisibility(View.VISIBLE);
            tvCommunityJoin.setText("Invite to Community");
            llCommunityJoin.setVisibility(View.GONE);
            tvGreetingHome.setText("Salam, " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, ""));
            if (Utils.checkInternetConnection(getActivity())) {
                GetCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
            } else {
                showToast("No internet connection");
            }
        }
        // The outer NestedScrollView does the scrolling, which is why paging is driven by its
        // scroll listener rather than by the RecyclerView.
        rvCommunityPost.setNestedScrollingEnabled(false);
    }

    @Override
    public void setUpToolbar(View mRoot) {
        super.setUpToolbar(mRoot);

    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The toolbar is rebuilt only when the first child fragment is one of these three
                // screens. Any exception while checking is printed and ignored.
                if (getMain().getCurrentChildFragmentName(0) instanceof CommunityHomeFragment || getMain().getCurrentChildFragmentName(0) instanceof CommunityEventsListFragment || getMain().getCurrentChildFragmentName(0) instanceof CommunityTabFragment) {
                    FragmentToolbarJ toolbarJ = new FragmentToolbarJ.Builder()
                            .withId(R.id.toolbar_cd)
                            .withTitle(R.string.title_my_community)
                            .enableBack()
                            .enableRightHamburger()
                            .build();
                    setUpToolbar2(toolbarJ, getMain().getToolbarCD(), CommunityHomeFragment.class.getSimpleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void GetUser() {
        // An empty user id is sent when none is stored.
        presenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
    }

    private void GetCommunityNotif(String communityId) {
        presenter.getCommunity(communityId, 1);
    }

}
