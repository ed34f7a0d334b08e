/*
 * Drives an admin home screen for the community whose id is stored in preferences. Inflation binds
 * the views and starts a community fetch. When that fetch succeeds it fills the header, action
 * grid and poster card, then chains into pending join requests and a member count that feeds the
 * Remote Config milestone bar. A bulk fetch of the communities the user administers feeds a
 * picker, which rewrites the stored id and reattaches the fragment to reload. Network callbacks
 * write fields such as getCommunity, Communityresponse and mGetCommunityMembership, and click
 * handlers read them, so those handlers rely on the matching fetch having finished.
 */
package com.braneza.android.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.results.Device;
import com.amazonaws.mobile.client.results.Tokens;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.adapter.AdminCommunitiesAdapter;
import com.braneza.android.adapter.CustomGridViewAdapter;
import com.braneza.android.dialogs.WebviewDIalog;
import com.braneza.android.model.GetCommunitiesBulk;
import com.braneza.android.model.GetCommunity;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.GetUserBulk;
import com.braneza.android.model.Pages;
import com.braneza.android.model.RemoteFeatureList;
import com.braneza.android.model.ReportEmbedded;
import com.braneza.android.presenters.AdminTabPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.BackgroundNotificationService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.ExpandableHeightGridView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick switch serves every view registered here with setOnClickListener(this) in init().
 * Views wired with anonymous listeners, such as the grid items, the profile picture and the
 * request cards, bypass it.
 */
public class AdminTabFragment extends BaseFragment implements View.OnClickListener {

    private static final long TICKET_FIELD_APP_VERSION = 24328555L;
    private static final long TICKET_FIELD_DEVICE_FREE_SPACE = 24274009L;
    private static final long TICKET_FORM_ID = 62599L;
    /**
     * Tag for the WebView console messages logged by PaymentDialog; the other logging calls use
     * their own literal tags.
     */
    private final String TAG = "AdminTabFragment";
    /**
     * Bound to gridString and gridInteger. GetCommunity and the community picker clear and refill
     * those lists, then set this adapter on the grid again so the new tiles are drawn.
     */
    CustomGridViewAdapter adapterViewAndroid;
    View mRoot;
    ExpandableHeightGridView androidGridView;
    String[] gridViewString = {
            "Community Home",
            "Events",
            "Settings",
            "Invite Member"
    };
    int[] gridViewImageId = {
            R.mipmap.community,
            R.mipmap.events,
            R.mipmap.settings,
            R.mipmap.invites
    };
    /**
     * Parallel lists for the action grid: the label at index i goes with the icon at index i. The
     * item click handler dispatches on the label text, ignoring case, so a label changed here must
     * be changed in that handler too. Example: after GetCommunity, position 1 holds "Givings" with
     * R.mipmap.givings_icon, and tapping it clicks the payment card.
     */
    ArrayList<String> gridString = new ArrayList<>();
    ArrayList<Integer> gridInteger = new ArrayList<>();
    LinearLayout post_AdminTab, post_AdminTabLayout;
    TextView greeting_adminTab, sharesomething;
    ImageView profilePic_AdminTab;
    /**
     * Raw JSON of the current community, set by GetCommunity and by the community-setting-change
     * broadcast. The Settings tile passes this string unchanged to CommunityMainSettings, so it is
     * still null there if neither has run yet.
     */
    String Communityresponse;
    ImageView firstRequest, secondRequest, thirdRequest;
    LinearLayout morerequestlayout;
    TextView moreReuest, multiplereq;
    LinearLayout communityLayout;
    TextView communityName;
    ImageView community_profile;
    ImageView user_profile_request;
    TextView SinglejoinRequest, location_user;
    LinearLayout singleRequestLayout, approve, reject, selectCommunityLayout, multipleRequestLayout;
    RecyclerView communityList;
    AdminCommunitiesAdapter myCommunitiesAdapter;
    List<GetCommunitiesBulk> getCommunitiesBulks;
    CardView llMileStone;
    /**
     * Parsed current community, replaced by GetCommunity, the settings broadcast, the community
     * picker and setGetCommunity. Account copy, posting, poster download, payment and the
     * milestone screen all dereference it, so they assume one of these has already run.
     */
    GetCommunity getCommunity;
    /**
     * Full user records for the pending requests, rebuilt by getUserAPIBulk or getUserAPI and
     * handed to AdminJoinRequestsFragment under the USERLIST key.
     */
    ArrayList<GetUser> getUsersArray = new ArrayList<>();
    /**
     * Pending memberships from the last successful getPendinRequests response. A new list is
     * created on every such response, so a pull-to-refresh replaces the entries rather than
     * appending. Entry 0 is the request that approve, reject and the contact lookups act on.
     */
    ArrayList<GetCommunityMembership> mGetCommunityMembership;
    CardView llMilestone, paymentCard;
    /**
     * Feature flags decoded from the stored FEATURELIST preference in initData; stays empty when
     * nothing is stored.
     */
    List<RemoteFeatureList> remoteFeatureLists;
    /**
     * Limit of the milestone level chosen by the level loop. It is the first limit above the
     * member count, or the last limit when the count reaches all of them, or 0 when level_data is
     * empty. It is passed to MilestoneFragment together with the milestone JSON.
     */
    int levelCount;
    String communityid;
    TextView tvPointsAway, tvPointsGain, tvPointsTotal;
    ProgressBar pbMilestone, loading_spinner, mobile_progressbar, email_progressbar;
    SwipeRefreshLayout simpleSwipeRefreshLayout;
    TextView iv_email, iv_mobile;
    TextView approveadmin, rejectadmin;
    TextView request_email, request_mobile;
    RelativeLayout email_layout, layout_report;
    ImageView tv_account_copy;
    TextView tv_accountid;
    String userID;
    CardView llPoster;
    TextView posterTitle;
    /**
     * Retry counter for getPendinRequests failures. A retry is scheduled while it is at most 5,
     * and it is incremented just before each retried call. A request that keeps failing is
     * therefore sent seven times: the first call plus retries at counts 0 through 5, after which
     * the count is 6 and the error toast shows.
     */
    int getPendingRetry = 0;
    /**
     * Milestone definition used until Remote Config supplies CD_MILESTONE_v2, and passed as-is to
     * MilestoneFragment. With these levels and 320 members, the first limit above the count is
     * 500, so the bar reads 320 of 500 with 180 to go. The [limit] and [remain_count] tokens in
     * the messages are left untouched by this class.
     */
    String strMileStone = "{\"active\":true,\"data\":{\"total_level\":3," +
            "\"msg_to_unlock_next\":\"Invite [remain_count] members to unlock this level and to earn your gift card.\"," +
            "\"level_data\":[" +
            "{\"level_num\":1,\"limit\":100,\"icon\":\"https://images.app.example/Milestone+Images/group_170.png\",\"title\":\"[limit] Members!\",\"msg\":\"Congratulations Milestone achieved, you have [limit] members in your community. \"}," +
            "{\"level_num\":2,\"limit\":500,\"icon\":\"https://images.app.example/Milestone+Images/group_180.png\",\"title\":\"[limit] Members!\",\"msg\":\"Congratulations Milestone achieved, you have [limit] members in your community. \"}," +
            "{\"level_num\":3,\"limit\":1000,\"icon\":\"https://images.app.example/Milestone+Images/group_180.png\",\"title\":\"[limit] Members!\",\"msg\":\"Congratulations Milestone achieved, you have [limit] members in your community. \"}," +
            "{\"level_num\":4,\"limit\":1250,\"icon\":\"https://images.app.example/Milestone+Images/group_180.png\",\"title\":\"[limit] Members!\",\"msg\":\"Congratulations Milestone achieved, you have [limit] members in your community. \"}" +
            "]}}";
    private LiveData<JsonObject> liveDataGetCommunityMemberCount;
    /**
     * Created with this fragment in onCreateView. getCommunityMemberCount delegates to it, and the
     * public onGetCommunityMemberCountSuccess and onGetCommunityMemberCountFail methods take the
     * outcome.
     */
    private AdminTabPresenter presenter;
    /**
     * Registered in initUI and unregistered in onDestroyView. Setting it to null afterwards keeps
     * a second onDestroyView from unregistering it twice.
     */
    private BroadcastReceiver communitySettingReceiver;
    /**
     * Member count from the last successful count response, compared with each milestone limit; it
     * is 0 until that response arrives.
     */
    int totalCommunityMember = 0;

    /**
     * Logs one analytics event per fragment creation, carrying this class's simple name as the
     * item name, through the analytics instance inherited from BaseFragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AdminTabFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.ADMIN, bundle);

    }

    /**
     * Order matters here. mRoot must be inflated before init() looks up views in it, and presenter
     * must exist before init() starts the community fetch whose success ends in
     * getCommunityMemberCount. initData runs last and only reads preferences.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.admin_tab, container, false);
        getCommunitiesBulks = new ArrayList<GetCommunitiesBulk>();
        presenter = new AdminTabPresenter(this);
        init();
        initData(mRoot);

        return mRoot;
    }

    /**
     * initUI runs here, after the view exists, so its receiver registration pairs with the
     * unregistration in onDestroyView; a detach and attach runs both again.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();

    }

    /**
     * Reads the stored feature list and sets isGivingEnabled from the CD_GIVING entry. With no
     * stored list, remoteFeatureLists stays empty and isGivingEnabled keeps its previous value,
     * which starts as false.
     */
    @Override
    public void initData(View view) {
        super.initData(view);
        remoteFeatureLists = new ArrayList<RemoteFeatureList>();

        // Decoding runs only when the stored string passes Utils.validateString; Gson maps it to a
        // list of RemoteFeatureList through the anonymous TypeToken.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST))) {

            Gson gson = new Gson();
            remoteFeatureLists.addAll(gson.fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.FEATURELIST), new TypeToken<List<RemoteFeatureList>>() {
            }.getType()));

            // The loop has no break, so when several entries are named CD_GIVING (compared
            // ignoring case), the last one decides isGivingEnabled.
            for (int i = 0; i < remoteFeatureLists.size(); i++) {
                if (remoteFeatureLists.get(i).feature.equalsIgnoreCase("CD_GIVING")) {
                    isGivingEnabled = remoteFeatureLists.get(i).active;
                }
            }
        }

    }

    /**
     * The receiver keeps Communityresponse and getCommunity in step by replacing both from the
     * same "community" extra. The Settings tile and the other handlers therefore see the community
     * as it was last changed in settings.
     */
    @Override
    public void initUI() {
        super.initUI();
        communitySettingReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Communityresponse = intent.getExtras().getString("community");
                getCommunity = new Gson().fromJson(Communityresponse, GetCommunity.class);
            }
        };
        // LocalBroadcastManager delivers only within this process, and the sender must use exactly
        // the action community-setting-change for this receiver to fire.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(communitySettingReceiver, new IntentFilter("community-setting-change"));
    }

    /**
     * Removes the receiver registered in initUI. Without this, a later onCreateView and initUI
     * pass, such as the picker's detach and attach, would leave two receivers active.
     */
    @Override
    public void onDestroyView() {
        if (communitySettingReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(communitySettingReceiver);
            communitySettingReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);


    }

    /**
     * Builds the toolbar description from the toolbar_cd id and the admin title. It hands that to
     * BaseFragment's setUpToolbar2 together with the activity's toolbar and this class's simple
     * name.
     */
    public void reflectToToolbar() {
        setUpToolbar2(new FragmentToolbarJ.Builder()
                .withId(R.id.toolbar_cd)
                .withTitle(R.string.title_admin)
                .build(), getMain().getToolbarCD(), AdminTabFragment.class.getSimpleName());

    }


    /**
     * Fetches and activates Remote Config, then picks the first level in CD_MILESTONE_v2 whose
     * limit exceeds totalCommunityMember and shows that target on the bar. It runs after the
     * member count arrives, because the choice depends on the count. The card is hidden when the
     * fetch fails, active is false, parsing throws, or the count is at or above every limit.
     */
    private void getMileStoneLevelDetail() {
        firebaseRemoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull final Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseRemoteConfig.activateFetched();

                    try {
                        // The remote string replaces strMileStone before it is parsed, so
                        // MilestoneFragment later receives the remote value even when this parse
                        // fails.
                        strMileStone = firebaseRemoteConfig.getString("CD_MILESTONE_v2");
                        JSONObject jsonObject = new JSONObject(strMileStone);
                        if (jsonObject.getBoolean("active")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            // getInt throws when total_level is missing or not a number, which
                            // sends control to the catch and hides the card.
                            int iTotalLevel = jsonObject1.getInt("total_level");
                            // Starting at 0 means an empty level_data array leaves levelCount at
                            // 0; any count is then at or above it, and the card is hidden.
                            levelCount = 0;
                            JSONArray jsonArray = jsonObject1.getJSONArray("level_data");
                            // Levels are taken in array order, and the loop stops at the first
                            // limit above the count. Example with limits 100, 500, 1000 and 1250:
                            // 320 members stop at 500, giving total 500, gained 320 and away 180.
                            // With 1300 members the loop runs through every level and leaves
                            // levelCount at 1250.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                levelCount = jsonObject2.getInt("limit");
                                if (totalCommunityMember < levelCount) {
                                    tvPointsTotal.setText(String.valueOf(levelCount));
                                    tvPointsGain.setText(String.valueOf(totalCommunityMember));
                                    tvPointsAway.setText(String.valueOf(levelCount - totalCommunityMember));
                                    pbMilestone.setMax(levelCount);
                                    pbMilestone.setProgress(totalCommunityMember);
                                    break;
                                }

                            }
                            // After the loop, levelCount is either the limit the loop stopped at,
                            // which is above the count, or the last limit. Only the second case
                            // can satisfy this test, so reaching every level hides the card.
                            if (totalCommunityMember >= levelCount) { //Hide bar if final milestone achieved
                                llMilestone.setVisibility(View.GONE);
                            } else {
                                llMilestone.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llMilestone.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        llMilestone.setVisibility(View.GONE);
                    }
                } else {
                    llMilestone.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Applies the same first-limit-above-count rule to an already parsed milestone object. It
     * reads data directly and does not look at the active flag, so the caller decides whether the
     * milestone applies.
     */
    private void setupLlMilestoneView(JSONObject jObject) {
        try {

            JSONObject jsonObject1 = jObject.getJSONObject("data");
            int iTotalLevel = jsonObject1.getInt("total_level");
            levelCount = 0;
            JSONArray jsonArray = jsonObject1.getJSONArray("level_data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                levelCount = jsonObject2.getInt("limit");
                if (totalCommunityMember < levelCount) {
                    tvPointsTotal.setText(String.valueOf(levelCount));
                    tvPointsGain.setText(String.valueOf(totalCommunityMember));
                    tvPointsAway.setText(String.valueOf(levelCount - totalCommunityMember));
                    pbMilestone.setMax(levelCount);
                    pbMilestone.setProgress(totalCommunityMember);
                    break;
                }

            }
            if (totalCommunityMember >= levelCount) { //Hide bar if final milestone achieved
                llMilestone.setVisibility(View.GONE);
            } else {
                llMilestone.setVisibility(View.VISIBLE);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            llMilestone.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the stored user and keeps only communities where the user holds the ADMINISTRATOR role
     * and the community status is ACTIVE. It then sends one bulk GET for all of them. A 207
     * response fills getCommunitiesBulks and shows the picker only when there is more than one
     * entry. With no stored communities, nothing is requested.
     */
    private void getCommunitiesNameBulk() {
        GetUser getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

        if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
            // keep only active communities where the user is an administrator
            for (int i = 0; i < getUser.userCommunities.size(); i++) {

                boolean isAdmin = false;

                if (getUser.userCommunities.get(i).userCommunityRoles != null && getUser.userCommunities.get(i).userCommunityRoles.size() > 0) {
                    for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {


                        // One role entry named ADMINISTRATOR (ignoring case) on an ACTIVE
                        // community is enough. The null checks on community and status make
                        // entries that lack them count as not admin instead of throwing.
                        if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR") && getUser.userCommunities.get(i).community != null && getUser.userCommunities.get(i).community.status != null && getUser.userCommunities.get(i).community.status.equalsIgnoreCase("ACTIVE")) {
                            isAdmin = true;
                        }
                    }
                }

                // Removing an item shifts later items left, so i is stepped back to examine the
                // item that moved into slot i. Example: for [A, B] where A is not admin, A is
                // removed at i = 0, i becomes -1, the loop increment brings it back to 0, and B is
                // checked next. Only the parsed copy changes; the stored USER_JSON is untouched.
                if (!isAdmin) {
                    getUser.userCommunities.remove(i);
                    i--;
                }


            }

            APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

            JsonArray jsonArray = new JsonArray();
            JSONObject jsonObject = new JSONObject();

            // Each element of the bulk body is an object with a community id and httpMethod Get.
            // The reply is read back as a list of GetCommunitiesBulk entries.
            for (int i = 0; i < getUser.userCommunities.size(); i++) {
                JsonObject extraJsonObj = new JsonObject();
                extraJsonObj.addProperty("id", getUser.userCommunities.get(i).communityId);
                extraJsonObj.addProperty("httpMethod", "Get");
                jsonArray.add(extraJsonObj);
            }

            // The bulk call receives the array built above, which is empty when no community
            // passed the filter.
            Call<JsonArray> call = apiService.GetCOmmunitiesBulk(jsonArray);

            // APIHelper handles retries with a budget of 5; this callback sees only the final
            // outcome.
            APIHelper.enqueueWithRetry(call, 5, new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                    // Only the 207 multi-status code is handled; any other code leaves the list
                    // and the picker as they were.
                    if (response.code() == 207) {
                        Gson gson = new Gson();
                        getCommunitiesBulks = gson.fromJson(response.body().toString(), new TypeToken<List<GetCommunitiesBulk>>() {
                        }.getType());

                        // With one or zero administered communities the picker is hidden, since
                        // there is nothing to switch to.
                        if (getCommunitiesBulks.size() > 1) {
                            selectCommunityLayout.setVisibility(View.VISIBLE);
                        } else {
                            selectCommunityLayout.setVisibility(View.GONE);
                        }
                        // The picker toggles the list. Before showing it, the entry whose id
                        // matches the stored community is swapped to the front, so the current
                        // community is listed first. For [X, Y, Z] with Z current, the list
                        // becomes [Z, Y, X]. The swap reorders getCommunitiesBulks itself, which
                        // both the adapter and the click listener read.
                        selectCommunityLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (communityList.getVisibility() == View.GONE) {

                                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
                                        for (int i = 0; i < getCommunitiesBulks.size(); i++) {

                                            if (PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "").equalsIgnoreCase(getCommunitiesBulks.get(i).id)) {
                                                Collections.swap(getCommunitiesBulks, i, 0);
                                                break;
                                            }
                                        }
                                    }

                                    ShowCommunities();
                                } else {
                                    communityList.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {

                    loading_spinner.setVisibility(View.GONE);
                    simpleSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * Builds a new adapter on every open from the current list, the shared community click
     * listener and the stored community id, so the reordering from the swap shows up.
     */
    private void ShowCommunities() {
        communityList.setVisibility(View.VISIBLE);

        myCommunitiesAdapter = new AdminCommunitiesAdapter(getMain(), getCommunitiesBulks, onCommunityClickListener, PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
        communityList.setAdapter(myCommunitiesAdapter);
    }


    /**
     * Calls GetReportingList for the given community with 0 and 25. The report row is shown when
     * the response carries an embedded report list. APIHelper handles retries with a budget of 5.
     * A non-200 status or a failure leaves the row as it was and shows an error toast.
     */
    private void checkReport(String id) {

        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = apiService.GetReportingList(id, 0, 25);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    ReportEmbedded reportEmbedded = gson.fromJson(response.body().toString(), ReportEmbedded.class);
                    // The test checks that the list is present, not that it is non-empty, so an
                    // embedded but empty list still shows the row; a reply without embedded data
                    // hides it.
                    if (reportEmbedded != null && reportEmbedded.embedded != null && reportEmbedded.embedded.reportItemList != null) {
                        layout_report.setVisibility(View.VISIBLE);
                    } else {
                        layout_report.setVisibility(View.GONE);
                    }
                } else {
                    showToast("There seems to be some issue. Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showToast("There seems to be some issue. Please try again later.");
            }
        });
    }





    /**
     * Binds every view, wires listeners and sets the start state: header, grid, post layout and
     * request cards hidden, spinner shown. When a community id is stored, it starts three
     * independent requests whose callbacks may arrive in any order. Without a stored id nothing is
     * fetched, and those views keep the start state.
     */
    private void init() {
        tv_account_copy = mRoot.findViewById(R.id.tv_account_copy);
        tv_account_copy.setOnClickListener(this);
        tv_accountid = mRoot.findViewById(R.id.tv_accountid);
        request_mobile = mRoot.findViewById(R.id.request_mobile);
        iv_mobile = mRoot.findViewById(R.id.iv_mobile);
        request_email = mRoot.findViewById(R.id.request_email);
        email_layout = mRoot.findViewById(R.id.email_layout);
        iv_email = mRoot.findViewById(R.id.iv_email);
        mobile_progressbar = mRoot.findViewById(R.id.mobile_progressbar);
        email_progressbar = mRoot.findViewById(R.id.email_progressbar);
        layout_report = mRoot.findViewById(R.id.layout_report);
        layout_report.setOnClickListener(this);
        paymentCard = mRoot.findViewById(R.id.paymentCard);
        paymentCard.setOnClickListener(this);
        simpleSwipeRefreshLayout = mRoot.findViewById(R.id.simpleSwipeRefreshLayout);
        simpleSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.topaz));
        // implement setOnRefreshListener event on SwipeRefreshLayout
        simpleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                          @Override
                                                          public void onRefresh() {
                                                              getPendinRequests();
                                                          }
                                                      }
        );

        getUsersArray = new ArrayList<>();
        // The adapter starts over the empty gridString and gridInteger lists; tiles appear once
        // GetCommunity fills them and makes the grid visible.
        adapterViewAndroid = new CustomGridViewAdapter(getActivity(), gridString, gridInteger);
        // get the reference of GridView
        androidGridView = (ExpandableHeightGridView) mRoot.findViewById(R.id.grid_view_image_text);
        post_AdminTabLayout = mRoot.findViewById(R.id.post_AdminTabLayout);
        post_AdminTabLayout.setVisibility(View.GONE);
        androidGridView.setExpanded(true);
        androidGridView.setVisibility(View.GONE);
        post_AdminTab = mRoot.findViewById(R.id.post_AdminTab);
        post_AdminTab.setOnClickListener(this);
        PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        greeting_adminTab = mRoot.findViewById(R.id.greeting_adminTab);
        // The greeting uses the stored user name, or an empty name when none is stored.
        greeting_adminTab.setText("Salam, " + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_NAME, ""));
        greeting_adminTab.setTypeface(BraneZaApplication.mSemiboldFont);
        sharesomething = mRoot.findViewById(R.id.sharesomething);
        sharesomething.setTypeface(BraneZaApplication.mRegularFont);
        firstRequest = mRoot.findViewById(R.id.firstRequest);
        secondRequest = mRoot.findViewById(R.id.secondRequest);
        thirdRequest = mRoot.findViewById(R.id.thirdRequest);
        morerequestlayout = mRoot.findViewById(R.id.morerequestlayout);
        moreReuest = mRoot.findViewById(R.id.moreReuest);
        multiplereq = mRoot.findViewById(R.id.multiplereq);
        multiplereq.setTypeface(BraneZaApplication.mRegularFont);
        communityLayout = mRoot.findViewById(R.id.communityLayout);
        communityLayout.setVisibility(View.GONE);
        communityName = mRoot.findViewById(R.id.communityName);
        communityName.setTypeface(BraneZaApplication.mSemiboldFont);
        selectCommunityLayout = mRoot.findViewById(R.id.selectCommunityLayout);
        community_profile = mRoot.findViewById(R.id.community_profile);
        llMileStone = mRoot.findViewById(R.id.llMilestone);
        llMileStone.setOnClickListener(this);
        pbMilestone = mRoot.findViewById(R.id.pbMilestone);
        tvPointsAway = mRoot.findViewById(R.id.tvPointsAway);
        tvPointsGain = mRoot.findViewById(R.id.tvPointsGain);
        tvPointsTotal = mRoot.findViewById(R.id.tvPointsTotal);
        profilePic_AdminTab = mRoot.findViewById(R.id.profilePic_AdminTab);
        // Opens CommunityTabFragment with add, so this fragment keeps its view underneath, and
        // puts it on the back stack. Without a connection, only a toast is shown.
        profilePic_AdminTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.checkInternetConnection(getMain())) {
                    CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(CommunityTabFragment.class.getSimpleName())
                            .commit();
                } else {
                    showToast("No Internet Connection");
                }
            }
        });
        // The thumbnail is loaded only when the stored URL passes Utils.validateString; otherwise
        // the image view is left as inflated.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, ""))) {
            Picasso.get().load(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, "")).into(profilePic_AdminTab);
        }
        user_profile_request = mRoot.findViewById(R.id.user_profile_request);
        SinglejoinRequest = mRoot.findViewById(R.id.SinglejoinRequest);
        SinglejoinRequest.setTypeface(BraneZaApplication.mSemiboldFont);
        location_user = mRoot.findViewById(R.id.location_user);
        location_user.setTypeface(BraneZaApplication.mRegularFont);
        singleRequestLayout = mRoot.findViewById(R.id.singleRequestLayout);
        singleRequestLayout.setVisibility(View.GONE);
        approve = mRoot.findViewById(R.id.approve);
        reject = mRoot.findViewById(R.id.reject);
        multipleRequestLayout = mRoot.findViewById(R.id.multipleRequestLayout);
        multipleRequestLayout.setVisibility(View.GONE);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);
        // The spinner stays visible until a pending-request path hides it or the bulk community
        // fetch fails.
        loading_spinner.setVisibility(View.VISIBLE);
        communityList = mRoot.findViewById(R.id.communityList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMain());
        communityList.setLayoutManager(layoutManager);

        // llMilestone and llMileStone are looked up by the same id and so refer to the same card:
        // its click is wired through llMileStone and its visibility through llMilestone.
        llMilestone = mRoot.findViewById(R.id.llMilestone);
        llPoster = mRoot.findViewById(R.id.llPoster);
        posterTitle = mRoot.findViewById(R.id.posterTitle);
        llPoster.setOnClickListener(this);

        androidGridView.setAdapter(adapterViewAndroid);
        // Tiles are dispatched by label text, ignoring case, so "Invite member" as filled by
        // GetCommunity matches the "Invite Member" test. A label with no matching branch does
        // nothing.
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Givings reuses the payment card's click path, which reaches paymentWebview
                // through onClick.
                if (gridString.get(position).equalsIgnoreCase("Givings")) {
                    paymentCard.performClick();
                }else if (gridString.get(position).equalsIgnoreCase("Events")) {
                    // Opens the community tab with COMMUNITY_EVENT set to true in its arguments,
                    // added over this fragment and put on the back stack.
                    if (Utils.checkInternetConnection(getMain())) {
                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(PreferencesManager.PrefKey.COMMUNITY_EVENT, true);
                        communityTabFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack(CommunityTabFragment.class.getSimpleName())
                                .commit();
                    } else {
                        showToast("No internet connection");
                    }
                } else if (gridString.get(position).equalsIgnoreCase("Community Home")) {


                    if (Utils.checkInternetConnection(getMain())) {
                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();

                        getActivity().getSupportFragmentManager().beginTransaction()
                                .add(R.id.main_container_wrapper, communityTabFragment).addToBackStack("AdminTabFragment")
                                .commit();
                    } else {
                        showToast("No internet connection");
                    }
                } else if (gridString.get(position).equalsIgnoreCase("Settings")) {

                    // Settings uses replace, so this fragment's view is destroyed while settings
                    // is shown and rebuilt by onCreateView when the user goes back. The raw
                    // community JSON travels under COMMUNITY_RESPONSE.
                    CommunityMainSettings communityMainSettings = new CommunityMainSettings();
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_RESPONSE, Communityresponse);
                    communityMainSettings.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, communityMainSettings).addToBackStack("AdminTabFragment")
                            .commit();
                } else if (gridString.get(position).equalsIgnoreCase("Invite Member")) {
                    // The user is parsed only when USER_JSON is stored; otherwise null is passed
                    // to shareCommunity along with the current community.
                    GetUser getUser = null;
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        getUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                    }

                    Utils.shareCommunity(getCommunity, getUser, getMain());
                }
            }
        });


        // GetCommunity, the bulk community list and the report check all read the same stored id.
        // Pending requests are not started here but after GetCommunity succeeds, because their
        // multiple-request text reads getCommunity.name.
        if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""))) {
            Log.i("error", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, "") + "");
            GetCommunity(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
            getCommunitiesNameBulk();
            checkReport(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""));
        }

    }

    /**
     * Loads pending-approval memberships for the stored community, asking for user media, home
     * location and contact points as named in the call. It picks a layout from the server's total
     * count. One request shows a detail card with approve and reject; two or more show an avatar
     * strip leading to AdminJoinRequestsFragment. Network failures retry on their own schedule,
     * and a non-200 response is ignored.
     */
    private void getPendinRequests() {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = apiService.CommunityPendingRequest(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COMMUNITY_ID, ""), true, "user.media.proImg", 0, 15, "PENDING_APPROVAL", "homeLocation,contactPoints");
        // Uses call.enqueue directly rather than APIHelper, so the retry logic lives in onFailure
        // below.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    // The list is replaced on each 200 response, so stale requests from an earlier
                    // load do not remain.
                    mGetCommunityMembership = new ArrayList<>();
                    Pages pages = null;
                    if (Utils.validateString(response.body().toString())) {
                        Gson gson = new Gson();
                        try {
                            JsonObject container = response.body().getAsJsonObject("_embedded");
                            // No _embedded object means no pending requests. Refreshing and the
                            // spinner stop, and cards already visible keep their state.
                            if (container == null) {
                                simpleSwipeRefreshLayout.setRefreshing(false);
                                loading_spinner.setVisibility(View.GONE);
                            } else {
                                JsonArray array = container.getAsJsonArray("userCommunityRelationshipList");
                                ArrayList<GetCommunityMembership> tempMGetCommunityMembership = gson.fromJson(array, new TypeToken<List<GetCommunityMembership>>() {
                                }.getType());
                                int previousSize = mGetCommunityMembership.size();
                                if (tempMGetCommunityMembership.size() > 0) {
                                    simpleSwipeRefreshLayout.setRefreshing(false);
                                    mGetCommunityMembership.addAll(tempMGetCommunityMembership);
                                    if (previousSize == mGetCommunityMembership.size()) {
                                        simpleSwipeRefreshLayout.setRefreshing(false);
                                        loading_spinner.setVisibility(View.GONE);
                                    }
                                    // totalElements from the page metadata picks the layout. It
                                    // counts every pending request on the server, not only the
                                    // ones returned in this page.
                                    if (response.body().has("page")) {
                                        pages = gson.fromJson(response.body().getAsJsonObject("page"), new TypeToken<Pages>() {
                                        }.getType());
                                    }
                                    if (pages.totalElements == 1) {
                                        loading_spinner.setVisibility(View.GONE);
                                        iv_email.setVisibility(View.VISIBLE);
                                        iv_mobile.setVisibility(View.VISIBLE);
                                        singleRequestLayout.setVisibility(View.VISIBLE);
                                        // Contact values come from contactPoints, and when several
                                        // share a type the last one wins. The email row is shown
                                        // only if an EMAIL entry exists; the mobile row is not
                                        // toggled here.
                                        boolean isEmail = false;
                                        if (mGetCommunityMembership.get(0).getUser.contactPoints != null && mGetCommunityMembership.get(0).getUser.contactPoints.size() > 0) {
                                            for (int i = 0; i < mGetCommunityMembership.get(0).getUser.contactPoints.size(); i++) {
                                                if (mGetCommunityMembership.get(0).getUser.contactPoints.get(i).realmGet$type().equalsIgnoreCase("EMAIL")) {
                                                    request_email.setText(mGetCommunityMembership.get(0).getUser.contactPoints.get(i).realmGet$value());
                                                    isEmail = true;
                                                } else if (mGetCommunityMembership.get(0).getUser.contactPoints.get(i).realmGet$type().equalsIgnoreCase("MOBILE")) {
                                                    request_mobile.setText(mGetCommunityMembership.get(0).getUser.contactPoints.get(i).realmGet$value());
                                                }
                                            }
                                        }

                                        if (isEmail) {
                                            email_layout.setVisibility(View.VISIBLE);
                                        } else {
                                            email_layout.setVisibility(View.GONE);
                                        }

                                        // Tapping a reveal icon swaps it for a progress bar and
                                        // asks GetContactInfoAPI for request 0's value of that
                                        // type. GetContactInfoAPI restores the icon only on
                                        // failure.
                                        iv_email.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                email_progressbar.setVisibility(View.VISIBLE);
                                                iv_email.setVisibility(View.GONE);
                                                GetContactInfoAPI(0, "EMAIL");
                                            }
                                        });
                                        iv_mobile.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mobile_progressbar.setVisibility(View.VISIBLE);
                                                iv_mobile.setVisibility(View.GONE);
                                                GetContactInfoAPI(0, "MOBILE");
                                            }
                                        });


                                        SinglejoinRequest.setText(mGetCommunityMembership.get(0).getUser.firstName + " " + mGetCommunityMembership.get(0).getUser.lastName);
                                        // Location shows "city, country" when a city is present,
                                        // the country alone when only an address exists, and empty
                                        // text when there is no address.
                                        if (mGetCommunityMembership.get(0).getUser.homeLocation != null && mGetCommunityMembership.get(0).getUser.homeLocation.address != null && mGetCommunityMembership.get(0).getUser.homeLocation.address.city != null) {
                                            location_user.setText(mGetCommunityMembership.get(0).getUser.homeLocation.address.city + ", " + mGetCommunityMembership.get(0).getUser.homeLocation.address.country);
                                        } else if (mGetCommunityMembership.get(0).getUser.homeLocation != null && mGetCommunityMembership.get(0).getUser.homeLocation.address != null) {
                                            location_user.setText(mGetCommunityMembership.get(0).getUser.homeLocation.address.country);
                                        } else {
                                            location_user.setText("");
                                        }
                                        // Uses the resized media entry typed thumbnail, taking the
                                        // last such entry when several exist. With no resized
                                        // media, gender 1 picks the male placeholder and any other
                                        // value the female one.
                                        if (mGetCommunityMembership.get(0).getUser.media != null && mGetCommunityMembership.get(0).getUser.media.profilePic != null && mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList != null && mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.size() > 0) {
                                            for (int i = 0; i < mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.size(); i++) {
                                                if (mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                                    Picasso.get().load(mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(user_profile_request);
                                                }
                                            }
                                        } else if (mGetCommunityMembership.get(0).getUser.gender == 1) {
                                            Picasso.get().load(R.mipmap.male_default).into(user_profile_request);
                                        } else {
                                            Picasso.get().load(R.mipmap.female_default).into(user_profile_request);
                                        }
                                        // Tapping the card opens UserDetailsFragment with the
                                        // membership's GetUser serialized under USER_DETAILS,
                                        // added over this fragment.
                                        singleRequestLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                GetUser getUser = mGetCommunityMembership.get(0).getUser;
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable(PreferencesManager.PrefKey.USER_DETAILS, getUser);

                                                UserDetailsFragment userDetailsFragment = new UserDetailsFragment();
                                                userDetailsFragment.setArguments(bundle);
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .add(R.id.main_container_wrapper, userDetailsFragment).addToBackStack("AdminTabFragment")
                                                        .commit();
                                            }
                                        });

                                        // An effectively final copy of pages, so the anonymous
                                        // approve and reject listeners can capture it.
                                        Pages finalPages = pages;
                                        approve.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (finalPages.totalElements == 1) {
                                                    approveApi();
                                                } else {
                                                    AdminJoinRequestsFragment adminTabFragment = new AdminJoinRequestsFragment();
                                                    getActivity().getSupportFragmentManager().beginTransaction()
                                                            .replace(R.id.main_container_wrapper, adminTabFragment).addToBackStack("AdminTabFragment")
                                                            .commit();
                                                }
                                            }
                                        });
                                        // Reject goes through a confirmation dialog before
                                        // rejectApi, while approve calls approveApi at once.
                                        reject.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (finalPages.totalElements == 1) {
                                                    ConfirmRejectDialog();
                                                } else {
                                                    AdminJoinRequestsFragment adminTabFragment = new AdminJoinRequestsFragment();
                                                    getActivity().getSupportFragmentManager().beginTransaction()
                                                            .replace(R.id.main_container_wrapper, adminTabFragment).addToBackStack("AdminTabFragment")
                                                            .commit();
                                                }
                                            }
                                        });

                                    } else if (pages.totalElements == 2) {
                                        loading_spinner.setVisibility(View.GONE);
                                        multipleRequestLayout.setVisibility(View.VISIBLE);
                                        // getCommunity.name is set by this point, because this
                                        // call chain starts from GetCommunity's success or from a
                                        // later refresh.
                                        multiplereq.setText(getCommunity.name + " has multiple join requests.");

                                        // With exactly two requests, each avatar gets a thumbnail
                                        // or a gender placeholder, while the third avatar and the
                                        // counter stay hidden.
                                        if (mGetCommunityMembership.get(0).getUser.media != null && mGetCommunityMembership.get(0).getUser.media.profilePic != null && mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList != null && mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.size() > 0) {
                                            for (int i = 0; i < mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.size(); i++) {
                                                if (mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                                    Picasso.get().load(mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(firstRequest);
                                                }
                                            }
                                        } else if (mGetCommunityMembership.get(0).getUser.gender == 1) {
                                            Picasso.get().load(R.mipmap.male_default).into(firstRequest);
                                        } else {
                                            Picasso.get().load(R.mipmap.female_default).into(firstRequest);
                                        }
                                        if (mGetCommunityMembership.get(1).getUser.media != null && mGetCommunityMembership.get(1).getUser.media.profilePic != null && mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList != null && mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.size() > 0) {
                                            for (int i = 0; i < mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.size(); i++) {
                                                if (mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                                    Picasso.get().load(mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(secondRequest);
                                                }
                                            }
                                        } else if (mGetCommunityMembership.get(1).getUser.gender == 1) {
                                            Picasso.get().load(R.mipmap.male_default).into(secondRequest);
                                        } else {
                                            Picasso.get().load(R.mipmap.female_default).into(secondRequest);
                                        }
                                        firstRequest.setVisibility(View.VISIBLE);
                                        secondRequest.setVisibility(View.VISIBLE);
                                        thirdRequest.setVisibility(View.GONE);
                                        morerequestlayout.setVisibility(View.GONE);

                                        // The list screen receives the user records under USERLIST
                                        // and the memberships under RequestLIST, and it replaces
                                        // this fragment on the back stack.
                                        multipleRequestLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle args = new Bundle();
                                                args.putSerializable("USERLIST", getUsersArray);
                                                args.putSerializable("RequestLIST", mGetCommunityMembership);

                                                AdminJoinRequestsFragment adminTabFragment = new AdminJoinRequestsFragment();
                                                adminTabFragment.setArguments(args);
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.main_container_wrapper, adminTabFragment).addToBackStack("AdminTabFragment")
                                                        .commit();
                                            }
                                        });
                                    } else if (pages.totalElements > 2) {
                                        // With more than two requests, the first two avatars are
                                        // loaded from thumbnails only, with no placeholder
                                        // fallback, and the rest are summarized in the counter.
                                        loading_spinner.setVisibility(View.GONE);
                                        multipleRequestLayout.setVisibility(View.VISIBLE);
                                        multiplereq.setText(getCommunity.name + " has multiple join requests.");

                                        if (mGetCommunityMembership.get(0).getUser.media != null && mGetCommunityMembership.get(0).getUser.media.profilePic != null && mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList != null && mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.size() > 0) {
                                            for (int i = 0; i < mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.size(); i++) {
                                                if (mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                                    Picasso.get().load(mGetCommunityMembership.get(0).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(firstRequest);
                                                }
                                            }
                                        }
                                        if (mGetCommunityMembership.get(1).getUser.media != null && mGetCommunityMembership.get(1).getUser.media.profilePic != null && mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList != null && mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.size() > 0) {
                                            for (int i = 0; i < mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.size(); i++) {
                                                if (mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                                    Picasso.get().load(mGetCommunityMembership.get(1).getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(secondRequest);
                                                }
                                            }
                                        }

                                        firstRequest.setVisibility(View.VISIBLE);
                                        secondRequest.setVisibility(View.VISIBLE);
                                        thirdRequest.setVisibility(View.GONE);
                                        morerequestlayout.setVisibility(View.VISIBLE);
                                        // The counter holds the total beyond the two avatars: 7
                                        // pending requests show "+5".
                                        int size = pages.totalElements - 2;
                                        moreReuest.setText("+" + size);

                                        multipleRequestLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle args = new Bundle();
                                                args.putSerializable("USERLIST", getUsersArray);
                                                args.putSerializable("RequestLIST", mGetCommunityMembership);

                                                AdminJoinRequestsFragment adminTabFragment = new AdminJoinRequestsFragment();
                                                adminTabFragment.setArguments(args);
                                                getActivity().getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.main_container_wrapper, adminTabFragment).addToBackStack("AdminTabFragment")
                                                        .commit();
                                            }
                                        });
                                    } else {
                                        // A total of zero or less only stops the refresh indicator
                                        // and the spinner.
                                        simpleSwipeRefreshLayout.setRefreshing(false);
                                        loading_spinner.setVisibility(View.GONE);
                                    }
                                } else {
                                    loading_spinner.setVisibility(View.GONE);
                                    simpleSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception while parsing or binding is only printed; the
                            // indicators stay in whatever state they had reached.
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retries after one second through a Handler on the current thread, which is the
                // main thread for Retrofit callbacks on Android. Retries continue until
                // getPendingRetry passes 5; then the indicators stop and an error toast appears.
                if (getPendingRetry <= 5) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPendingRetry++;
                            getPendinRequests();
                        }
                    }, 1 * 1000);
                } else {
                    simpleSwipeRefreshLayout.setRefreshing(false);
                    loading_spinner.setVisibility(View.GONE);
                    showToast("There seems to be some issue. Please try again later.");
                }
            }
        });
    }

    /**
     * Shows a Yes/No dialog naming request 0's user in bold via Html.fromHtml. Yes sends the
     * rejection and closes; No only closes. Because it is not cancelable, back presses and outside
     * taps do not dismiss it.
     */
    private void ConfirmRejectDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        // set title
        alertDialogBuilder.setTitle("Reject Request to Join");

        // set dialog message
        alertDialogBuilder.setMessage(Html.fromHtml("Are you sure you want to Reject the 'Join community' request from <b>" + mGetCommunityMembership.get(0).getUser.firstName + " " + mGetCommunityMembership.get(0).getUser.lastName + "</b>?"))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rejectApi();
                        dialog.cancel();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // just close the dialog box and do nothing
                        dialog.cancel();
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("Reject Request to Join");
        // show it
        alertDialog.show();
    }


    /**
     * Fetches the full contact value of the given type for membership i and takes the value field
     * of the first element in the returned array. It shows that value and makes it tappable with
     * Linkify. APIHelper runs the call with a retry budget of 1.
     */
    private void GetContactInfoAPI(int i, String emailOrphone) {
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        // i indexes mGetCommunityMembership; both reveal icons pass 0, the single request on
        // screen.
        Call<JsonArray> call = apiService.GetContactInfo(mGetCommunityMembership.get(i).getUser.id, mGetCommunityMembership.get(i).communityId, emailOrphone);
        APIHelper.enqueueWithRetry(call, 1, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    try {
                        Log.e("JOINREQUEST", response.body().toString());
                        JSONArray array = new JSONArray(response.body().toString());
                        // An empty array or a missing value field throws JSONException, which the
                        // catch below only prints.
                        JSONObject object = array.getJSONObject(0);
                        String value = object.getString("value");

                        // Any type other than EMAIL is treated as mobile, matching the two values
                        // the reveal icons pass.
                        if (emailOrphone.equalsIgnoreCase("EMAIL")) {

                            request_email.setText(value);

                            // Linkify wraps the text in an email link, and setLinksClickable lets
                            // a tap open a mail handler; the phone branch does the same with a
                            // dialable number.
                            Linkify.addLinks(request_email, Linkify.EMAIL_ADDRESSES);
                            request_email.setLinksClickable(true);
                            email_progressbar.setVisibility(View.GONE);
                        } else {

                            request_mobile.setText(value);
                            Linkify.addLinks(request_mobile, Linkify.PHONE_NUMBERS);

                            request_mobile.setLinksClickable(true);
                            mobile_progressbar.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e("JOINREQUEST", String.valueOf(t.getMessage()));
                // On failure, the icon for that type comes back and its progress bar hides, so the
                // admin can tap again.
                if (emailOrphone.equalsIgnoreCase("EMAIL")) {
                    email_progressbar.setVisibility(View.GONE);
                    iv_email.setVisibility(View.VISIBLE);
                } else {
                    mobile_progressbar.setVisibility(View.GONE);
                    iv_mobile.setVisibility(View.VISIBLE);
                }
                showToast("There seems to be some issue. Please try again later.");
            }
        });
    }

    /**
     * Handles the views that init registered with this fragment as their listener, dispatching on
     * the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_copy:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the current community's accountId as plain text labelled Account;
                // getCommunity must already be loaded.
                ClipData clip = ClipData.newPlainText("Account", String.valueOf(getCommunity.accountId));
                clipboard.setPrimaryClip(clip);
                showToast("Copied");
                break;
            // Opens MilestoneFragment over this one with the milestone JSON, the member count, the
            // chosen level limit, and the community serialized back to JSON by Gson.
            case R.id.llMilestone:
                MilestoneFragment milestoneFragment = new MilestoneFragment();
                Bundle bundle = new Bundle();
                bundle.putString("strMileStone", strMileStone);
                bundle.putInt("totalCommunityMember", totalCommunityMember);
                bundle.putInt("levelCount", levelCount);
                bundle.putString("getCommunity", new Gson().toJson(getCommunity));
                milestoneFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, milestoneFragment).addToBackStack(MilestoneFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.approve:
                if (Utils.checkInternetConnection(getMain())) {
                    approveApi();
                } else {
                    showToast("No internet Connection");
                }

                break;
            case R.id.reject:
                if (Utils.checkInternetConnection(getMain())) {
                    rejectApi();
                } else {
                    showToast("No internet Connection");
                }
                break;
            case R.id.post_AdminTab:

                // Clears the stored moderatorcommunityID key before opening AdminCommunityPost and
                // passes the current community's communityType under ISBUSINESS. The post screen
                // replaces this fragment on the back stack.
                if (Utils.checkInternetConnection(getMain())) {
                    Bundle args = new Bundle();
                    PreferencesManager.getInstance().remove("moderatorcommunityID");
                    Fragment adminCommunityPost = new AdminCommunityPost();
                    args.putString(PreferencesManager.PrefKey.ISBUSINESS, getCommunity.communityType);
                    adminCommunityPost.setArguments(args);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container_wrapper, adminCommunityPost).addToBackStack("AdminTabFragment")
                            .commit();
                } else {
                    showToast("No internet Connection");
                }

                break;

            case R.id.layout_report:
                // The report list is added over this fragment and put on the back stack under the
                // AdminTabFragment name.
                CommunityReportList communityReportList = new CommunityReportList();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container_wrapper, communityReportList).addToBackStack("AdminTabFragment")
                        .commit();
                break;

            case R.id.llPoster:

                // Only a community with a poster document reacts. With storage permission the
                // download starts at once; otherwise permission is requested with
                // PERMISSION_REQUEST_CODE.
                if (getCommunity.media.posterDoc != null) {
                    if (checkPermission()) {
                        startImageDownload();
                    } else {
                        requestPermission();
                    }
                }
                break;
            case R.id.paymentCard:
                paymentWebview();
                break;

        }
    }

    /**
     * Gets the signed-in user's tokens and then the device key from AWSMobileClient in two nested
     * calls. It builds a JSON payload with the community id, the ManageGiving feature, pool and
     * client settings, the region, the stored subject id, the three token strings and the device
     * key. The payload opens in WebviewDIalog. Errors from either call are dropped, and nothing
     * opens in that case.
     */
    private void paymentWebview() {

        JsonObject paymentObject = new JsonObject();

        AWSMobileClient.getInstance().getTokens(new com.amazonaws.mobile.client.Callback<Tokens>() {
            @Override
            public void onResult(Tokens result) {
                if (Utils.validateString(PreferencesManager.getInstance().
                        getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                    GetUser mainUser = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                }
                // Each AWS callback hops to the UI thread before the next step, so the dialog is
                // shown from the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AWSMobileClient.getInstance().getDeviceOperations().get(new com.amazonaws.mobile.client.Callback<Device>() {
                            @Override
                            public void onResult(Device device) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            // paymentObject is created by the enclosing method, so
                                            // each call of paymentWebview builds a fresh payload.
                                            paymentObject.addProperty("communityid", getCommunity.id);
                                            paymentObject.addProperty("featureid", "ManageGiving");

                                            paymentObject.addProperty("userpoolid", "YOUR_USER_POOL_ID");
                                            paymentObject.addProperty("identitypoolid", "YOUR_IDENTITY_POOL_ID");

                                            paymentObject.addProperty("clientid", "YOUR_CLIENT_ID");

                                            paymentObject.addProperty("region", "ap-southeast-1");
                                            // The subject id is read from the stored AWS_SUB_ID
                                            // preference rather than from the tokens.
                                            paymentObject.addProperty("sub", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_SUB_ID));

                                            // The id, access and refresh token strings come from
                                            // the Tokens result captured by the outer callback.
                                            paymentObject.addProperty("idtoken", result.getIdToken().getTokenString());
                                            paymentObject.addProperty("accesstoken", result.getAccessToken().getTokenString());
                                            paymentObject.addProperty("refreshtoken", result.getRefreshToken().getTokenString());
                                            paymentObject.addProperty("devicekey", device.getDeviceKey());

                                            // Any fragment already tagged dialog is removed in the
                                            // same transaction before the new one is shown, so
                                            // only one payment dialog exists. addToBackStack(null)
                                            // lets back undo the transaction.
                                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                                            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                                            if (prev != null)
                                                ft.remove(prev);

                                            ft.addToBackStack(null);

                                            // The dialog receives the payload as its JSON string.
                                            WebviewDIalog webviewDIalog = WebviewDIalog.newInstance(paymentObject.toString());
                                            // Setting this fragment as target with
                                            // TARGET_FRAGMENT_REQUEST_CODE gives the dialog a
                                            // reference back to it.
                                            webviewDIalog.setTargetFragment(AdminTabFragment.this, TARGET_FRAGMENT_REQUEST_CODE);
                                            webviewDIalog.show(ft, "dialog");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                });

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Request code attached to the payment dialog's target link; it only needs to differ from
     * other codes this fragment receives.
     */
    private static final int TARGET_FRAGMENT_REQUEST_CODE = 20;


    /**
     * Builds a javascript: URL whose function getJsonStrRequestContext raises an alert and returns
     * data placed inside double quotes; data is inserted as given.
     */
    private String getJsonStrRequestContext(String data) {
        return "javascript:(function (function getJsonStrRequestContext() { alert('Alert from Java'); " + "return \"" + data + "\";" + "}))()";
    }

    /**
     * Defines getJsonStrRequestContext in the loaded page by appending a script element to its
     * head. The function source travels Base64-encoded and is decoded by atob in the page, so
     * quotes inside it cannot end the single-quoted literal of the outer script. NO_WRAP keeps the
     * encoding on one line, since a line break inside that literal would break the script.
     */
    private void injectScriptFile(WebView view, String jsonVal) {
        try {
            // appends a script defining getJsonStrRequestContext() to the page head
            final String urlJavascript = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.innerHTML = window.atob('" + Base64.encodeToString(("function getJsonStrRequestContext() { alert('Alert from Java'); " + "return \"" + jsonVal + "\" ;" + "}").getBytes(), Base64.NO_WRAP) + "');" +
                    "parent.appendChild(script)" +
                    "})()";

            // loadUrl with a javascript: URL runs the script in the current page instead of
            // navigating away.
            view.loadUrl(urlJavascript);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a full-screen translucent dialog hosting a WebView that loads the launch page and
     * talks back through the cdHybridApp bridge. respString becomes the value returned by a
     * display() function defined at each page start. The close icon hides the dialog, and back
     * goes through WebView history first.
     */
    private void PaymentDialog(String respString) {

        final Dialog dialog = new Dialog(getMain(), android.R.style.Theme_Translucent_NoTitleBar);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_webview);
        ImageView close_agreement = dialog.findViewById(R.id.close_agreement);
        close_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps the dialog and its WebView alive for a later show(), unlike
                // dismiss().
                dialog.hide();

            }
        });

        ImageView backButton = (ImageView) dialog.findViewById(R.id.backButton);

        WebView webView = (WebView) dialog.findViewById(R.id.webview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon steps through WebView history first and hides the dialog only when
                // there is no page to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dialog.hide();
                }

            }
        });


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back acts only at ACTION_UP, so the key-down and key-up of one press cause a
                // single step; this path dismisses the dialog rather than hiding it.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    return true;


                }

                return true;

            }
        });
        // Enables DOM storage and JavaScript for the page, and allows script to open windows while
        // multiple-window support stays off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page receives this fixed user-agent string instead of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13E233 Safari/601.1");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page console output is logged at error level under TAG; returning true marks
                // each message as handled.
                Log.e(TAG, "CONSOLE ::::" + cm.message().toString());
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs at each page start and defines display() so it returns respString passed
                // through JSON.stringify. respString is spliced in as script text, so it must be a
                // valid JavaScript expression, such as a JSON object.
                String statement = "function display(){return JSON.stringify(" + respString + ");}";
                view.loadUrl("JavaScript:" + statement);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every navigation itself instead of
                // handing it to another app.
                return false;
            }


        });
        // The query names display and cdHybridApp.postMessage, which match the function defined in
        // onPageStarted and the bridge registered on the next line.
        webView.loadUrl("https://static-web.app.example/launch.html?fReq=display&callbackFn=cdHybridApp.postMessage");
        webView.addJavascriptInterface(new JavaScriptInterface(getMain()), "cdHybridApp");
        dialog.show();
    }


    /**
     * Bridge object exposed to page script as cdHybridApp; postMessage is its only method
     * annotated for JavaScript.
     */
    private class JavaScriptInterface {

        final Context context;

        JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postMessage(String response) {
            // Calls arrive on the WebView's JavaScript bridge thread, so the toast is shown on the
            // main thread. The getMain() check skips it when no activity instance is held.
            if (getMain() != null) {
                getMain().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null message into the text null rather than
                        // throwing.
                        showToast(String.valueOf(response));
                    }
                });
            }

        }
    }

    private void startImageDownload() {
        // Hands the poster URL to BackgroundNotificationService under the TEST extra and starts
        // the service through the activity from getMain().
        Intent intent = new Intent(getMain(), BackgroundNotificationService.class);
        intent.putExtra("TEST", getCommunity.media.posterDoc.mediaUrl);
        getMain().startService(intent);
    }

    private boolean checkPermission() {
        // Checks WRITE_EXTERNAL_STORAGE against the activity from getMain() rather than this
        // fragment's host.
        return ContextCompat.checkSelfPermission(getMain(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Links the request made in requestPermission to the branch in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Sends request 0 back with status REJECTED. Gson serializes the whole membership and it is
     * resent, so every other field goes back as received. The card is hidden only on a successful
     * response; an error status or a network failure leaves it visible and shows a toast.
     */
    private void rejectApi() {
        Gson gson = new Gson();
        String membership = gson.toJson(mGetCommunityMembership.get(0));
        try {

            JSONObject jo = new JSONObject(membership);
            jo.remove("status");
            jo.put("status", "REJECTED");

            APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
            // The body is sent as UTF-8 JSON text, and the membership's uuid selects the record in
            // UpdateCommunityRequest.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jo));
            Call<GetCommunityMembership> call = apiService.UpdateCommunityRequest(mGetCommunityMembership.get(0).uuid, body);
            call.enqueue(new Callback<GetCommunityMembership>() {
                @Override
                public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                    if (response.isSuccessful()) {
                        singleRequestLayout.setVisibility(View.GONE);
                    } else {
                        showToast("There seems to be some issue. Please try again later.");
                    }
                }

                @Override
                public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                    showToast("There seems to be some issue. Please try again later.");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Follows the same flow as rejectApi with status APPROVED: Gson serializes membership 0, the
     * copy's status is replaced, and the record is updated by its uuid. Only the JSON copy
     * changes, so mGetCommunityMembership keeps its old status. Success hides the single-request
     * card; an error status or a failure shows a toast.
     */
    private void approveApi() {
        Gson gson = new Gson();
        String membership = null;
        try {
            membership = gson.toJson(mGetCommunityMembership.get(0));


            JSONObject jo = new JSONObject(membership);
            // remove followed by put leaves exactly one status key in the copy.
            jo.remove("status");
            jo.put("status", "APPROVED");

            APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), String.valueOf(jo));
            Call<GetCommunityMembership> call = apiService.UpdateCommunityRequest(mGetCommunityMembership.get(0).uuid, body);
            call.enqueue(new Callback<GetCommunityMembership>() {
                @Override
                public void onResponse(Call<GetCommunityMembership> call, Response<GetCommunityMembership> response) {
                    if (response.isSuccessful()) {
                        singleRequestLayout.setVisibility(View.GONE);
                    } else {
                        showToast("There seems to be some issue. Please try again later.");
                    }
                }

                @Override
                public void onFailure(Call<GetCommunityMembership> call, Throwable t) {
                    showToast("There seems to be some issue. Please try again later.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches all pending members' user records in one bulk GET with the ADMIN argument and lays
     * out the cards from them. Exactly one membership gives the detail card. Otherwise the avatar
     * strip shows one to three avatars plus a counter beyond three; five users show three avatars
     * and "+2". Failures are ignored.
     */
    private void getUserAPIBulk() {

        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);


        JsonArray jsonArray = new JsonArray();

        for (int i = 0; i < mGetCommunityMembership.size(); i++) {
            JsonObject image = new JsonObject();
            image.addProperty("id", mGetCommunityMembership.get(i).userId);
            image.addProperty("httpMethod", "Get");
            jsonArray.add(image);
        }

        Call<JsonArray> call = apiService.getUserBulk(jsonArray, "ADMIN");

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only the 207 multi-status response is processed; each entry's body is one user,
                // collected in response order.
                if (response.code() == 207) {
                    simpleSwipeRefreshLayout.setRefreshing(false);
                    Gson gson = new Gson();
                    getUsersArray = new ArrayList<>();
                    List<GetUserBulk> getUserBulk = gson.fromJson(response.body().toString(), new TypeToken<List<GetUserBulk>>() {
                    }.getType());

                    if (getUserBulk.size() >= 1) {
                        for (int i = 0; i < getUserBulk.size(); i++) {
                            getUsersArray.add(getUserBulk.get(i).body);
                        }
                    }


                    // The choice of card uses the membership count, while the avatar layouts below
                    // use the number of user records returned.
                    if (mGetCommunityMembership.size() == 1) {
                        singleRequestLayout.setVisibility(View.VISIBLE);
                        SinglejoinRequest.setText(getUsersArray.get(0).firstName + " " + getUsersArray.get(0).lastName + " wants to join " + getCommunity.name);
                        if (getUsersArray.size() > 0 && getUsersArray.get(0).homeLocation != null && getUsersArray.get(0).homeLocation.address != null && getUsersArray.get(0).homeLocation.address.city != null) {
                            location_user.setText(getUsersArray.get(0).homeLocation.address.city);
                        }
                        if (getUsersArray.size() > 0 && getUsersArray.get(0).media != null && getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                            for (int i = 0; i < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); i++) {
                                if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(i).mediaUrl).into(user_profile_request);
                                }
                            }
                        }
                        singleRequestLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GetUser getUser = getUsersArray.get(0);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(PreferencesManager.PrefKey.USER_DETAILS, getUser);

                                UserDetailsFragment userDetailsFragment = new UserDetailsFragment();
                                userDetailsFragment.setArguments(bundle);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .add(R.id.main_container_wrapper, userDetailsFragment).addToBackStack("AdminTabFragment")
                                        .commit();
                            }
                        });
                    } else {
                        multipleRequestLayout.setVisibility(View.VISIBLE);
                        multiplereq.setText(getCommunity.name + " has multiple join requests.");

                        for (int i = 0; i < getUsersArray.size(); i++) {

                            if (getUsersArray.size() == 1) {
                                if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                        }
                                    }
                                }

                                firstRequest.setVisibility(View.VISIBLE);
                                secondRequest.setVisibility(View.GONE);
                                thirdRequest.setVisibility(View.GONE);
                                morerequestlayout.setVisibility(View.GONE);
                            } else if (getUsersArray.size() == 2) {
                                if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                        }
                                    }
                                }
                                if (getUsersArray.get(1).media.profilePic != null && getUsersArray.get(1).media.profilePic.resizedMediaList != null && getUsersArray.get(1).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(1).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).mediaUrl).into(secondRequest);
                                        }
                                    }
                                }

                                firstRequest.setVisibility(View.VISIBLE);
                                secondRequest.setVisibility(View.VISIBLE);
                                thirdRequest.setVisibility(View.GONE);
                                morerequestlayout.setVisibility(View.GONE);
                            } else if (getUsersArray.size() == 3) {
                                if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                        }
                                    }
                                }
                                if (getUsersArray.get(1).media.profilePic != null && getUsersArray.get(1).media.profilePic.resizedMediaList != null && getUsersArray.get(1).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(1).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).mediaUrl).into(secondRequest);
                                        }
                                    }
                                }
                                if (getUsersArray.get(2).media.profilePic != null && getUsersArray.get(2).media.profilePic.resizedMediaList != null && getUsersArray.get(2).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(2).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).mediaUrl).into(thirdRequest);
                                        }
                                    }
                                }
                                firstRequest.setVisibility(View.VISIBLE);
                                secondRequest.setVisibility(View.VISIBLE);
                                thirdRequest.setVisibility(View.VISIBLE);
                                morerequestlayout.setVisibility(View.GONE);
                            } else if (getUsersArray.size() > 3) {
                                if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                        }
                                    }
                                }
                                if (getUsersArray.get(1).media.profilePic != null && getUsersArray.get(1).media.profilePic.resizedMediaList != null && getUsersArray.get(1).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(1).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).mediaUrl).into(secondRequest);
                                        }
                                    }
                                }
                                if (getUsersArray.get(2).media.profilePic != null && getUsersArray.get(2).media.profilePic.resizedMediaList != null && getUsersArray.get(2).media.profilePic.resizedMediaList.size() > 0) {
                                    for (int index = 0; index < getUsersArray.get(2).media.profilePic.resizedMediaList.size(); index++) {
                                        if (getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                            Picasso.get().load(getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).mediaUrl).into(thirdRequest);
                                        }
                                    }
                                }
                                firstRequest.setVisibility(View.VISIBLE);
                                secondRequest.setVisibility(View.VISIBLE);
                                thirdRequest.setVisibility(View.VISIBLE);
                                // Three avatars are drawn, so the counter holds the rest: 5 users
                                // give "+2".
                                int remainingCount = getUsersArray.size() - 3;
                                moreReuest.setText("+" + remainingCount);
                                morerequestlayout.setVisibility(View.VISIBLE);
                            }
                        }

                        multipleRequestLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle args = new Bundle();
                                args.putSerializable("USERLIST", getUsersArray);
                                args.putSerializable("RequestLIST", mGetCommunityMembership);

                                AdminJoinRequestsFragment adminTabFragment = new AdminJoinRequestsFragment();
                                adminTabFragment.setArguments(args);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.main_container_wrapper, adminTabFragment).addToBackStack("AdminTabFragment")
                                        .commit();
                            }
                        });
                    }
                    // The spinner is hidden here only after a 207 response.
                    loading_spinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }

    /**
     * Loads one community by id. On a 200 while the fragment is still added, it stores the raw and
     * parsed community, fills the account line, grid, poster card and header, then starts the
     * pending requests and the member count. The isAdded check keeps the getActivity() call and
     * the view updates from running after the fragment has left its activity. Failures are
     * ignored, leaving the header hidden.
     */
    private void GetCommunity(String id) {


        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        // An id that fails Utils.validateString returns before any call is made.
        if (!Utils.validateString(id)) {
            return;
        }
        Call<JsonObject> call = apiService.GetCommunity(id, true);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 && isAdded()) {
                    Communityresponse = response.body().toString();
                    Gson gson = new Gson();
                    getCommunity = gson.fromJson(response.body().toString(), GetCommunity.class);
                    // The account number is formatted into the account_number string resource and
                    // rendered as HTML.
                    tv_accountid.setText(Html.fromHtml(getActivity().getString(R.string.account_number, getCommunity.accountId)));

                    // Rebuilds the grid from scratch with four tiles in a fixed order; clearing
                    // first stops repeated loads from appending duplicates.
                    gridString.clear();
                    gridString.add(0, "Community Home");
                    gridString.add(1, "Givings");
                    gridString.add(2, "Settings");
                    gridString.add(3, "Invite member");
                    gridInteger.clear();
                    gridInteger.add(0, R.mipmap.community);
                    gridInteger.add(1, R.mipmap.givings_icon);
                    gridInteger.add(2, R.mipmap.settings);
                    gridInteger.add(3, R.mipmap.invites);

                    androidGridView.setAdapter(adapterViewAndroid);
                    // The poster card appears only when the community has a poster document; the
                    // title text is set either way.
                    if (getCommunity.media.posterDoc != null) {
                        llPoster.setVisibility(View.VISIBLE);
                        posterTitle.setText("DOWNLOAD COMMUNITY POSTER");
                    } else {
                        posterTitle.setText("REQUEST COMMUNITY POSTER");
                        llPoster.setVisibility(View.GONE);
                    }
                    // Started here so getCommunity is already set when the pending-request
                    // callbacks read its name.
                    getPendinRequests();
                    communityLayout.setVisibility(View.VISIBLE);
                    communityName.setText(getCommunity.name);
                    // The community image is its thumbnail when resized media exists, otherwise a
                    // business or community placeholder chosen by the business flag.
                    if (getCommunity.media.profilePic != null && getCommunity.media.profilePic.resizedMediaList != null && getCommunity.media.profilePic.resizedMediaList.size() > 0) {
                        for (int i = 0; i < getCommunity.media.profilePic.resizedMediaList.size(); i++) {
                            if (getCommunity.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                Picasso.get().load(getCommunity.media.profilePic.resizedMediaList.get(i).mediaUrl).into(community_profile);
                            }
                        }
                    } else if (getCommunity.business) {
                        Picasso.get().load(R.mipmap.business_default).into(community_profile);
                    } else {
                        Picasso.get().load(R.mipmap.community_default).into(community_profile);
                    }

                    post_AdminTabLayout.setVisibility(View.VISIBLE);
                    androidGridView.setVisibility(View.VISIBLE);
                    // The member count leads on to getMileStoneLevelDetail, so the milestone card
                    // waits on this response.
                    getCommunityMemberCount(getCommunity.id);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Replaces the shared community without touching any view; later handlers read the new value.
     */
    public void setGetCommunity(GetCommunity getCommunity) {
        this.getCommunity = getCommunity;
    }

    /**
     * Returns the activity held by MainTabsActivity.getInstance() rather than this fragment's
     * host; many calls here use it as their context.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    private void requestPermission() {
        // Requests WRITE_EXTERNAL_STORAGE through the activity from getMain() with
        // PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(getMain(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Acts only on PERMISSION_REQUEST_CODE. An empty result array, which occurs when the request
     * is interrupted, counts as denied and shows a toast; a grant starts the poster download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {

            // Checking whether user granted the permission or not.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startImageDownload();

            } else {

                showToast("Permission Denied");

            }
        }
    }

    public void getCommunityMemberCount(String communityId) {
        // Delegates to the presenter with the community id and 0.
        presenter.getCommunityMemberCount(communityId, 0);
    }

    /**
     * Parses the count fields with Integer.parseInt, so each must hold a decimal number. The value
     * kept is approved when it is nonzero, otherwise following. For example, approved 35 gives 35,
     * and approved 0 with following 60 gives 60. The milestone lookup then runs with that count.
     */
    public void onGetCommunityMemberCountSuccess(JsonObject response) {
        totalCommunityMember = Integer.parseInt(response.get("active").getAsString()) + Integer.parseInt(response.get("admins").getAsString());
        if (Integer.parseInt(response.get("approved").getAsString()) != 0) { //get member count
            totalCommunityMember = Integer.parseInt(response.get("approved").getAsString());
        } else {
            totalCommunityMember = Integer.parseInt(response.get("following").getAsString());
        }
        getMileStoneLevelDetail();
    }

    public void onGetCommunityMemberCountFail(int responseCode, String message) {
        // Shows the presenter's message as a toast; the milestone card keeps its previous state.
        showToast(message);
    }


    /**
     * Background task that fetches each pending member's user record one at a time with execute().
     * It then draws the same single or multiple request cards as getUserAPIBulk, in onPostExecute
     * on the UI thread.
     */
    class getUserAPI extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
            Call<JsonObject> call;
            getUsersArray = new ArrayList<>();
            for (int i = 0; i < mGetCommunityMembership.size(); i++) {
                call = apiService.GetUser(mGetCommunityMembership.get(i).userId);
                try {
                    // A failed response or one without a body throws during conversion, and the
                    // catch skips that user, so the list can end up shorter than the membership
                    // list.
                    Response<JsonObject> userresp = call.execute();
                    JsonObject user = userresp.body();
                    Gson gson = new Gson();
                    GetUser getUser = gson.fromJson(user.toString(), GetUser.class);
                    getUsersArray.add(getUser);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void vs) {
            super.onPostExecute(vs);
            simpleSwipeRefreshLayout.setRefreshing(false);
            // The single card needs exactly one membership and at least one fetched user; anything
            // else goes to the multiple-request layout.
            if (mGetCommunityMembership.size() == 1 && getUsersArray.size() > 0) {
                singleRequestLayout.setVisibility(View.VISIBLE);
                SinglejoinRequest.setText(getUsersArray.get(0).firstName + " " + getUsersArray.get(0).lastName + " wants to join " + getCommunity.name);
                if (getUsersArray.get(0).homeLocation != null && getUsersArray.get(0).homeLocation.address != null && getUsersArray.get(0).homeLocation.address.city != null) {
                    location_user.setText(getUsersArray.get(0).homeLocation.address.city);
                }
                if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                    for (int i = 0; i < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); i++) {
                        if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                            Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(i).mediaUrl).into(user_profile_request);
                        }
                    }
                }
            } else {
                multipleRequestLayout.setVisibility(View.VISIBLE);
                multiplereq.setText(getCommunity.name + " has multiple join requests.");

                for (int i = 0; i < getUsersArray.size(); i++) {

                    if (getUsersArray.size() == 1) {
                        if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                }
                            }
                        }

                        firstRequest.setVisibility(View.VISIBLE);
                        secondRequest.setVisibility(View.GONE);
                        thirdRequest.setVisibility(View.GONE);
                        morerequestlayout.setVisibility(View.GONE);
                    } else if (getUsersArray.size() == 2) {
                        if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                }
                            }
                        }
                        if (getUsersArray.get(1).media.profilePic != null && getUsersArray.get(1).media.profilePic.resizedMediaList != null && getUsersArray.get(1).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(1).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).mediaUrl).into(secondRequest);
                                }
                            }
                        }

                        firstRequest.setVisibility(View.VISIBLE);
                        secondRequest.setVisibility(View.VISIBLE);
                        thirdRequest.setVisibility(View.GONE);
                        morerequestlayout.setVisibility(View.GONE);
                    } else if (getUsersArray.size() == 3) {
                        if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                }
                            }
                        }
                        if (getUsersArray.get(1).media.profilePic != null && getUsersArray.get(1).media.profilePic.resizedMediaList != null && getUsersArray.get(1).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(1).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).mediaUrl).into(secondRequest);
                                }
                            }
                        }
                        if (getUsersArray.get(2).media.profilePic != null && getUsersArray.get(2).media.profilePic.resizedMediaList != null && getUsersArray.get(2).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(2).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).mediaUrl).into(thirdRequest);
                                }
                            }
                        }
                        firstRequest.setVisibility(View.VISIBLE);
                        secondRequest.setVisibility(View.VISIBLE);
                        thirdRequest.setVisibility(View.VISIBLE);
                        morerequestlayout.setVisibility(View.GONE);
                    } else if (getUsersArray.size() > 3) {
                        if (getUsersArray.get(0).media.profilePic != null && getUsersArray.get(0).media.profilePic.resizedMediaList != null && getUsersArray.get(0).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(0).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(0).media.profilePic.resizedMediaList.get(index).mediaUrl).into(firstRequest);
                                }
                            }
                        }
                        if (getUsersArray.get(1).media.profilePic != null && getUsersArray.get(1).media.profilePic.resizedMediaList != null && getUsersArray.get(1).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(1).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(1).media.profilePic.resizedMediaList.get(index).mediaUrl).into(secondRequest);
                                }
                            }
                        }
                        if (getUsersArray.get(2).media.profilePic != null && getUsersArray.get(2).media.profilePic.resizedMediaList != null && getUsersArray.get(2).media.profilePic.resizedMediaList.size() > 0) {
                            for (int index = 0; index < getUsersArray.get(2).media.profilePic.resizedMediaList.size(); index++) {
                                if (getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail")) {
                                    Picasso.get().load(getUsersArray.get(2).media.profilePic.resizedMediaList.get(index).mediaUrl).into(thirdRequest);
                                }
                            }
                        }
                        firstRequest.setVisibility(View.VISIBLE);
                        secondRequest.setVisibility(View.VISIBLE);
                        thirdRequest.setVisibility(View.VISIBLE);

                        int remainingCount = getUsersArray.size() - 3;
                        moreReuest.setText("+" + remainingCount);
                        morerequestlayout.setVisibility(View.VISIBLE);
                    }
                }

                multipleRequestLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable("USERLIST", getUsersArray);
                        args.putSerializable("RequestLIST", mGetCommunityMembership);

                        AdminJoinRequestsFragment adminTabFragment = new AdminJoinRequestsFragment();
                        adminTabFragment.setArguments(args);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.main_container_wrapper, adminTabFragment).addToBackStack("AdminTabFragment")
                                .commit();
                    }
                });
            }
            loading_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * False unless initData finds an active CD_GIVING entry in the stored feature list.
     */
    boolean isGivingEnabled = false;


    /**
     * Handles a tap on a picker row, whose tag is the community id. It stores the id and name,
     * refreshes the report row, copies the chosen bulk body into getCommunity and redraws the
     * grid, poster card and header. It then detaches and reattaches this fragment.
     */
    private View.OnClickListener onCommunityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row tag must be a String holding the community id, since it is cast directly.
            String communityid = (String) v.getTag();
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, communityid);
            checkReport(communityid);
            for (int i = 0; i < getCommunitiesBulks.size(); i++) {
                // Matches on the bulk body's id, ignoring case; if nothing matches, only the
                // stored id and the report check change.
                if (communityid.equalsIgnoreCase(getCommunitiesBulks.get(i).body.id)) {
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_NAME, getCommunitiesBulks.get(i).body.name);

                    getCommunity = getCommunitiesBulks.get(i).body;
                    gridString.clear();
                    gridString.add(0, "Community Home");
                    gridString.add(1, "Givings");
                    gridString.add(2, "Settings");
                    gridString.add(3, "Invite member");
                    gridInteger.clear();
                    gridInteger.add(0, R.mipmap.community);
                    gridInteger.add(1, R.mipmap.givings_icon);
                    gridInteger.add(2, R.mipmap.settings);
                    gridInteger.add(3, R.mipmap.invites);

                    androidGridView.setAdapter(adapterViewAndroid);
                    if (getCommunity.media.posterDoc != null) {
                        llPoster.setVisibility(View.VISIBLE);
                        posterTitle.setText("DOWNLOAD COMMUNITY POSTER");
                    } else {
                        posterTitle.setText("REQUEST COMMUNITY POSTER");
                        llPoster.setVisibility(View.GONE);
                    }
                    communityName.setText(getCommunitiesBulks.get(i).body.name);
                    if (getCommunitiesBulks.get(i).body.media.profilePic != null && getCommunitiesBulks.get(i).body.media.profilePic.resizedMediaList != null && getCommunitiesBulks.get(i).body.media.profilePic.resizedMediaList.size() > 0) {
                        for (int index = 0; index < getCommunitiesBulks.get(i).body.media.profilePic.resizedMediaList.size(); index++) {
                            if (getCommunitiesBulks.get(i).body.media.profilePic.resizedMediaList.get(index).type.equalsIgnoreCase("thumbnail"))
                                Picasso.get().load(getCommunitiesBulks.get(i).body.media.profilePic.resizedMediaList.get(index).mediaUrl).into(community_profile);
                        }
                    } else if (getCommunitiesBulks.get(i).body.business) {
                        Picasso.get().load(R.mipmap.business_default).into(community_profile);
                    } else {
                        Picasso.get().load(R.mipmap.community_default).into(community_profile);
                    }
                    // Detach and attach in one transaction tear down and rebuild this fragment's
                    // view. That unregisters and re-registers the settings receiver and runs
                    // init() again, so fresh fetches start for the newly stored id.
                    getFragmentManager().beginTransaction().detach(AdminTabFragment.this).attach(AdminTabFragment.this).commit();
                    communityList.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };
}
