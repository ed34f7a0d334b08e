/*
 * Sends the user to community screens from two sources: Branch referral parameters read once in
 * onCreate, and a "DEEPLINK" string extra handled in onNewIntent. Each route puts a fragment into
 * main_container_wrapper. Some do it at once, some after a profile request through
 * CommunityJoinNotifPresenter (onGetProfileSuccess then picks the screen from the same stored
 * DEEPLINK string), and some after a single-post request in getCommunitySinglePost. The shared
 * mStartedFromDeepLink flag, set by most routes, makes back navigation with an empty back stack go
 * to the parent activity. Stage 7 links open a payment web dialog built from AWSMobileClient
 * tokens.
 */
package com.braneza.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.results.Device;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.braneza.android.dialogs.WebviewDIalog;
import com.braneza.android.fragment.CommunitySinglePost;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.fragment.ErrorFragment;
import com.braneza.android.fragment.EventDetailUserV2Fragment;
import com.braneza.android.fragment.ExpoFragment;
import com.braneza.android.fragment.PrayerRequestSingle;
import com.braneza.android.fragment.ReportingActionFragment;
import com.braneza.android.fragment.UnauthorizedFragment;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetUser;
import com.braneza.android.presenters.CommunityJoinNotifPresenter;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.ToolbarManagerJ;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.branch.referral.Branch;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deep-link landing screen. It uses the no-drawer tab layout, and its only clickable view is the
 * toolbar back area.
 */
public class CommunityJoinActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Toolbar found by id toolbar_cd in initData. Fragments reach it through getToolbarCD.
     */
    Toolbar toolbar;
    /**
     * llBackToolbar is the toolbar's back area and routes clicks to onBackPressed. loading_spinner
     * is shown while a post or profile request is in flight and hidden when it resolves.
     */
    LinearLayout llBackToolbar,loading_spinner;
    /**
     * Static handle to the live instance, returned by getInstance. It is set in initData and
     * cleared in onDestroy, but only if it still points at this instance, and also when back
     * navigation jumps to the parent.
     */
    static CommunityJoinActivity mainTabs;
    /**
     * True once a deep-link or referral route has placed a screen. With an empty back stack,
     * onBackPressed then opens the parent activity instead of just finishing.
     */
    boolean mStartedFromDeepLink;

    /**
     * Intentdata holds the latest "DEEPLINK" extra, which onNewIntent and later
     * onGetProfileSuccess both match against. notifId holds the "NOTIF_ID" extra, which is marked
     * as viewed on the server.
     */
    String Intentdata,notifId;

    private static final int TARGET_FRAGMENT_REQUEST_CODE = 30;
    /**
     * Created in onCreate before onNewIntent runs, because most DEEPLINK branches call
     * getUserProfile on it.
     */
    CommunityJoinNotifPresenter communityJoinNotifPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData has to run before the intent and Branch routes. Both touch loading_spinner and
        // the fragment container, and the presenter must exist before onNewIntent is called by
        // hand. onNewIntent is called directly so the launch intent goes through the same routing
        // as later intents. BranchData then may add or replace a fragment on top of whatever the
        // intent route placed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs_no_drawer);
        initData();
        communityJoinNotifPresenter = new CommunityJoinNotifPresenter(this);
        onNewIntent(getIntent());
        BranchData();
    }

    @Override
    public Fragment getCurrentFragmentName() {
        if (getSupportFragmentManager().getFragments().size() > 0) {
            return getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
        }
        return null;
    }

    public Toolbar getToolbarCD() {

        return toolbar;
    }

    @Override
    public void initData() {
        super.initData();
        loading_spinner = (LinearLayout) findViewById(R.id.loading_spinner);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_cd);
        this.llBackToolbar = (LinearLayout) findViewById(R.id.ll_back_toolbar);
        this.llBackToolbar.setOnClickListener(this);
        mainTabs = this;
    }


    public static CommunityJoinActivity getInstance() {
        return mainTabs;
    }

    /**
     * Hands toolbar setup to ToolbarManagerJ for the given fragment, using the description text.
     */
    public void setUpToolbar2(FragmentToolbarJ fragment, Toolbar toolbar, String description) {
        ToolbarManagerJ toolbarManager = ToolbarManagerJ.getInstance(fragment, toolbar);
        toolbarManager.prepareToolbar(description);
    }

    /**
     * Reads the latest Branch referring parameters and branches on "~stage". Stage "1" opens a
     * community by handle, "2" an event, "4" a single post, "5" an expo, "6" a prayer request, and
     * "7" a payment dialog. Each branch matches only when the stored value equals that exact
     * string. A missing required key throws JSONException, which is printed, and no screen is
     * placed.
     */
    private void BranchData(){
        JSONObject referringParams = Branch.getInstance().getLatestReferringParams();
        try {

            // Stage 1: if the stored user is ADMINISTRATOR in a community whose handle matches the
            // link (ignoring case), that community's id is saved and a CommunityTabFragment is
            // added with no arguments. Otherwise the handle is passed as an argument.
            if(referringParams.has("~stage")) {
                if (referringParams.get("~stage").equals("1")) {
                    String communityId = referringParams.get("cd_community_handle").toString();

                    GetUser user = null;
                    // The user JSON cached in preferences is only parsed when it passes
                    // Utils.validateString. Otherwise the admin check is skipped and the handle
                    // route below is used.
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);
                        if(user.userCommunities!=null && user.userCommunities.size()>0){
                            for(int i=0; i<user.userCommunities.size(); i++) {
                                if(user.userCommunities.get(i).userCommunityRoles!=null && user.userCommunities.get(i).userCommunityRoles.size()>0) {

                                    for (int j = 0; j < user.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                        if (user.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                            if(user.userCommunities.get(i).community!=null && user.userCommunities.get(i).community.handle!=null) {
                                                Log.e("COMMUNITYJOIN",user.userCommunities.get(i).community.name);
                                                if (communityId.equalsIgnoreCase(user.userCommunities.get(i).community.handle)) {
                                                        mStartedFromDeepLink = true;
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, user.userCommunities.get(i).community.id);
                                                    CommunityTabFragment tabFragment1 = new CommunityTabFragment();
                                                    getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, tabFragment1).commit();
                                                    // The return skips the fallback below, so only one
                                                    // CommunityTabFragment is added for an admin match.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached when there is no cached user, no admin role, or no matching handle.
                    // The fragment gets the raw handle under COMMUNITY_HANDLE instead of a saved
                    // community id.
                    mStartedFromDeepLink = true;
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, communityId);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    CommunityTabFragment communityTabFragment1 = new CommunityTabFragment();
                    communityTabFragment1.setArguments(bundle);
                    transaction.add(R.id.main_container_wrapper, communityTabFragment1);
                    transaction.commit();
                } else if (referringParams.get("~stage").equals("2")) {
                    // Stage 2: the event id goes into preferences, where EventDetailUserV2Fragment
                    // reads it. The community id and the invited flag travel as arguments. Because
                    // this transaction is added to the back stack, the first back press pops it
                    // instead of reaching the parent-activity jump.
                    mStartedFromDeepLink = true;
                    String eventId = referringParams.get("cd_event_id").toString();
                    String communityId = referringParams.get("cd_community_id").toString();
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, eventId);
                    final EventDetailUserV2Fragment eventusersfragmentNew = new EventDetailUserV2Fragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack("EventUserfFragment");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(PreferencesManager.PrefKey.COMMUNITYEVENT,communityId);
                    bundle1.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED,true);
                    eventusersfragmentNew.setArguments(bundle1);
                    fragmentTransaction.replace(R.id.main_container_wrapper, eventusersfragmentNew);
                    fragmentTransaction.commit();
                } else if(referringParams.get("~stage").equals("4")){
                    // Stage 4: the spinner stays visible until getCommunitySinglePost gets a
                    // response, which decides the screen.
                    loading_spinner.setVisibility(View.VISIBLE);
                    mStartedFromDeepLink = true;
                    getCommunitySinglePost(referringParams.get("cd_post_id").toString());

                } else if(referringParams.get("~stage").equals("5")){

                    // Stage 5: the expo referral is logged to Firebase Analytics and to Pinpoint
                    // under the same event name before ExpoFragment opens with "expo_id".
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "Expo Referral");
                    mFirebaseAnalytics.logEvent(FirebaseEventList.IHE_EXPO_REFER, bundle);

                    AnalyticsEvent ihe_expo_refer = BraneZaApplication.pinpointManager
                            .getAnalyticsClient().createEvent(FirebaseEventList.IHE_EXPO_REFER);
                    BraneZaApplication.pinpointManager
                            .getAnalyticsClient().recordEvent(ihe_expo_refer);

                    mStartedFromDeepLink = true;
                    String expoId = referringParams.get("cd_expo_id").toString();
                    Bundle extras = new Bundle();
                    ExpoFragment expoFragment = new ExpoFragment();
                    extras.putString("expo_id", expoId);
                    expoFragment.setArguments(extras);
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, expoFragment).commit();

                } else if(referringParams.get("~stage").equals("6")){
                    // Stage 6: PrayerRequestSingle replaces the container with no arguments.
                    mStartedFromDeepLink = true;
                    PrayerRequestSingle singlePostFragment = new PrayerRequestSingle();
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, singlePostFragment).commit();

                } else if(referringParams.get("~stage").equals("7")){
                    // Stage 7: looks for the user's membership in cd_community_id. If one is
                    // found, its uuid is passed to paymentWebview. The flag records whether the
                    // dialog was already requested.
                    mStartedFromDeepLink = true;
                    boolean flag = false;
                    String communityId = referringParams.get("cd_community_id").toString();
                    GetUser user = null;
                    if (Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""))) {
                        user = new Gson().fromJson(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON, ""), GetUser.class);

                        if(user!=null && user.userCommunities!=null && user.userCommunities.size()>0){
                            for(int i=0; i<user.userCommunities.size();i++){

                                if(communityId.equalsIgnoreCase(user.userCommunities.get(i).communityId)){

                                    paymentWebview(user.userCommunities.get(i).uuid, referringParams.get("cd_feature_id").toString(),
                                            user.id,referringParams.get("cd_plan_id").toString(),
                                            referringParams.get("cd_community_id").toString());

                                    flag = true;
                                    break;
                                }
                            }

                        }
                    }

                    // No cached user, or no membership in that community. An empty membership uuid
                    // is sent, and the user id only if a cached user was parsed.
                    if(!flag){

                        paymentWebview("",referringParams.get("cd_feature_id").toString(),
                               user != null ? user.id : null,referringParams.get("cd_plan_id").toString(),
                                referringParams.get("cd_community_id").toString());
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, already stored by its own initData, from
        // being cleared by an older one that is being destroyed.
        if (mainTabs == this) {
            mainTabs = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A deep-link start with no back-stack entries goes to the parent activity from the
        // manifest. REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
        // one. Without a declared parent, or without the deep-link flag, default back handling
        // applies.
        int fragStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (mStartedFromDeepLink &&
                fragStackCount <= 0) {

            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent != null) {
                // Cleared before finish because onDestroy may run later, after another instance
                // has been created.
                mainTabs = null;
                upIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(upIntent);
                finish();
            }
            else
                super.onBackPressed();

        }
        else {

            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // setIntent keeps getIntent in step with the latest intent. Intentdata is stored in a
        // field because onGetProfileSuccess reads it again after the profile request.
        setIntent(intent);
        String action = intent.getAction();
        Intentdata = intent.getStringExtra("DEEPLINK");
        notifId = intent.getStringExtra("NOTIF_ID");
        // Every incoming intent marks its notification as viewed, whether or not a DEEPLINK route
        // matches.
        ReadNotification(notifId);

        // The checks are substring matches in a fixed order, and the first hit wins.
        // "COMMUNITY-ACCESS_ROLE-CHANGE" has to come before "COMMUNITY" because it contains it.
        // Any string containing "COMMUNITY", "APPROVED", "REJECTED" or "POST" only triggers a
        // profile request here; onGetProfileSuccess later repeats the same order to pick the
        // fragment.
        if (null!=Intentdata && Intentdata.contains("COMMUNITY-ACCESS_ROLE-CHANGE")){
            communityJoinNotifPresenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        }else if (null!=Intentdata && Intentdata.contains("COMMUNITY")){
            communityJoinNotifPresenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        }else if (null!=Intentdata && Intentdata.contains("community")){
            communityJoinNotifPresenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        }else if (null!=Intentdata && Intentdata.contains("APPROVED")){
            communityJoinNotifPresenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        }else if (null!=Intentdata && Intentdata.contains("REJECTED")){
            communityJoinNotifPresenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        } else if (null!=Intentdata && Intentdata.contains("POST")){
            communityJoinNotifPresenter.getUserProfile(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));

        }else if (null!=Intentdata && Intentdata.contains("REPORTITEM")){
            // The id is everything after the last "REPORTITEM/". For example, "REPORTITEM/42"
            // gives lastIndexOf 0, plus 11 is 11, so the result is "42".
            String string = Intentdata;
            String part2 = string.substring(string.lastIndexOf("REPORTITEM/") + 11);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.REPORTITEM, part2);
            ReportingActionFragment reportingActionFragment = new ReportingActionFragment();
            reportingActionFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction1.replace(R.id.main_container_wrapper,reportingActionFragment);
            fragmentTransaction1.commit();
        }else if (null!=Intentdata && Intentdata.contains("EVENT")){
            // The same slicing applies with "EVENT/" (6 characters). For "EVENT/abc" the event id
            // is "abc", which is stored in preferences for EventDetailUserV2Fragment. Unlike
            // referral stage 2, this transaction is not added to the back stack.
            String string = Intentdata;
            String part2 = string.substring(string.lastIndexOf("EVENT/") + 6);

            mStartedFromDeepLink = true;

            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, part2);
            FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
            EventDetailUserV2Fragment eventDetailUserFragment = new EventDetailUserV2Fragment();
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED,true);
            eventDetailUserFragment.setArguments(bundle1);
            fragmentTransaction1.replace(R.id.main_container_wrapper,eventDetailUserFragment);
            fragmentTransaction1.commit();
        }
    }
    /**
     * Sends a PATCH with {"viewed": true} for the given notification through enqueueWithRetry with
     * a retry count of 5, and only when Utils.checkInternetConnection reports a connection. A 200
     * is only logged, and failures are ignored. AppHelper.init runs first on every call.
     */
    private void ReadNotification(String notifId){

        AppHelper.init(this);
        APIsInterface APIsInterface = ServiceGenerator.createService(APIsInterface.class,Utils.URL_SERVER_ADDRESS);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("viewed", true);

        if(Utils.checkInternetConnection(this)) {

            Call callEvents = APIsInterface.PatchNotificationFromIntent(notifId, true, jsonObject);
            APIHelper.enqueueWithRetry(callEvents, 5, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    if (response.code() == 200) {
                        Log.e("TAG","isRead");
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    /**
     * Fetches the current user by the stored USER_ID, then picks a screen from the given referral
     * data. If the user's membership in cd_community_id has status FOLLOWING or APPROVED (ignoring
     * case), cd_post_id is loaded as a single post. In every other case, including no memberships
     * or no matching membership, CommunityTabFragment opens with the id under COMMUNITY_NOTIF_ID.
     */
    public void GetUserProfile(JSONObject data) {

        APIsInterface APIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        final JSONObject selectedId = data;
        final Call<JsonObject> callEvents = APIsInterface.GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        APIHelper.enqueueWithRetry(callEvents, 5, new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Non-200 responses and network failures change nothing, so the current screen
                // stays as it is.
                if (response.code() == 200) {

                    try {
                        loading_spinner.setVisibility(View.VISIBLE);
                        mStartedFromDeepLink = true;
                        String communityId = selectedId.get("cd_community_id").toString();
                        GetUser getUser = null;
                        getUser = new Gson().fromJson(response.body().toString(), GetUser.class);
                        if (getUser.userCommunities != null && getUser.userCommunities.size() > 0) {
                            boolean flag = false;
                            for (int k = 0; k < getUser.userCommunities.size(); k++) {
                                if (communityId.equalsIgnoreCase(getUser.userCommunities.get(k).communityId)) {
                                    if (getUser.userCommunities.get(k).status.equalsIgnoreCase("FOLLOWING") || getUser.userCommunities.get(k).status.equalsIgnoreCase("APPROVED")) {
                                        String postId = selectedId.get("cd_post_id").toString();
                                        getCommunitySinglePost(postId);

                                    } else {
                                        loading_spinner.setVisibility(View.GONE);
                                        mStartedFromDeepLink = true;
                                        Bundle bundle = new Bundle();
                                        bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                                        communityTabFragment.setArguments(bundle);
                                        transaction.replace(R.id.main_container_wrapper, communityTabFragment);
                                        // commitAllowingStateLoss is used because this runs in a
                                        // network callback that can arrive after the activity has
                                        // saved its state, where a plain commit would throw.
                                        transaction.commitAllowingStateLoss();
                                    }
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag == false) {
                                loading_spinner.setVisibility(View.GONE);
                                mStartedFromDeepLink = true;
                                Bundle bundle = new Bundle();
                                bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                                communityTabFragment.setArguments(bundle);
                                transaction.replace(R.id.main_container_wrapper, communityTabFragment);
                                transaction.commitAllowingStateLoss();
                            }

                        } else {
                            loading_spinner.setVisibility(View.GONE);
                            mStartedFromDeepLink = true;
                            Bundle bundle = new Bundle();
                            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityId);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
                            communityTabFragment.setArguments(bundle);
                            transaction.replace(R.id.main_container_wrapper, communityTabFragment);
                            transaction.commitAllowingStateLoss();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Repeats the DEEPLINK substring checks in the same order as onNewIntent and places the
     * matching fragment. The community-id branches take the text after the last marker: for
     * "APPROVED/123", lastIndexOf gives 0, plus 9 is 9, so the id is "123". The "COMMUNITY" and
     * lowercase "community" branches pass a handle instead, and leave mStartedFromDeepLink as it
     * was.
     */
    public void onGetProfileSuccess(JsonObject jsonObject) {
        if (null!=Intentdata && Intentdata.contains("COMMUNITY-ACCESS_ROLE-CHANGE")){
            mStartedFromDeepLink = true;
            String string = Intentdata;
            // 29 is the length of "COMMUNITY-ACCESS_ROLE-CHANGE/". This branch must stay above the
            // plain "COMMUNITY" check, which would also match.
            String communityid = string.substring(string.lastIndexOf("COMMUNITY-ACCESS_ROLE-CHANGE/") + 29);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityid);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
            communityTabFragment.setArguments(bundle);
            transaction.replace(R.id.main_container_wrapper, communityTabFragment);
            transaction.commit();
        }else if (null!=Intentdata && Intentdata.contains("COMMUNITY")){
            String string = Intentdata;
            String part2 = string.substring(string.lastIndexOf("COMMUNITY/") + 10);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, part2);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
            communityTabFragment.setArguments(bundle);
            transaction.replace(R.id.main_container_wrapper, communityTabFragment);
            transaction.commit();
        }else if (null!=Intentdata && Intentdata.contains("community")){
            String string = Intentdata;
            String part2 = string.substring(string.lastIndexOf("community/") + 10);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, part2);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
            communityTabFragment.setArguments(bundle);
            transaction.replace(R.id.main_container_wrapper, communityTabFragment);
            transaction.commit();
        }else if (null!=Intentdata && Intentdata.contains("APPROVED")){
            mStartedFromDeepLink = true;
            String string = Intentdata;
            String communityid = string.substring(string.lastIndexOf("APPROVED/") + 9);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityid);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
            communityTabFragment.setArguments(bundle);
            transaction.replace(R.id.main_container_wrapper, communityTabFragment);
            transaction.commit();
        }else if (null!=Intentdata && Intentdata.contains("REJECTED")){
            mStartedFromDeepLink = true;
            String string = Intentdata;
            String communityid = string.substring(string.lastIndexOf("REJECTED/") + 9);
            Bundle bundle = new Bundle();
            bundle.putString(PreferencesManager.PrefKey.COMMUNITY_NOTIF_ID, communityid);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            CommunityTabFragment communityTabFragment = new CommunityTabFragment();
            communityTabFragment.setArguments(bundle);
            transaction.replace(R.id.main_container_wrapper, communityTabFragment);
            transaction.commit();
        }else if (null!=Intentdata && Intentdata.contains("POST-POLL-CREATE")){
            loading_spinner.setVisibility(View.VISIBLE);
            mStartedFromDeepLink = true;
            String string = Intentdata;
            String postId = string.substring(string.lastIndexOf("POST-POLL-CREATE/") + 17);
            getCommunitySinglePost(postId);
        } else if (null!=Intentdata && Intentdata.contains("POST")){
            loading_spinner.setVisibility(View.VISIBLE);
            mStartedFromDeepLink = true;
            String string = Intentdata;
            // The general POST branch slices after "POST-ANNOUNCEMENT-CREATE/", which is 25
            // characters. For "POST-ANNOUNCEMENT-CREATE/a9" the post id is "a9".
            String postId = string.substring(string.lastIndexOf("POST-ANNOUNCEMENT-CREATE/") + 25);
            getCommunitySinglePost(postId);
        }


    }

    /**
     * Loads one community post and maps the HTTP status to a screen. A 200 response shows
     * CommunitySinglePost with the raw JSON body under DEEN_POST. A 404 shows ErrorFragment. A 401
     * adds UnauthorizedFragment over the current screen. Any other status, or a failed call, only
     * hides the spinner.
     */
    private void getCommunitySinglePost(String postId) {

        APIsInterface APIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = APIsInterface.GetCommunitySinglePost(postId,true);
        APIHelper.enqueueWithRetry(call,5,new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200){
                    loading_spinner.setVisibility(View.GONE);
                    mStartedFromDeepLink = true;
                    GetCommunitiesPost getPollsList =  new Gson().fromJson(response.body().toString(), GetCommunitiesPost.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(PreferencesManager.PrefKey.DEEN_POST, response.body().toString());
                    CommunitySinglePost deenTabFragment = new CommunitySinglePost();
                    deenTabFragment.setArguments(bundle);
                    // The replace is queued on the current thread's looper instead of being run
                    // inside the callback. It still uses commitAllowingStateLoss, since the
                    // activity may have saved state by then.
                    Handler mHandler = new Handler();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, deenTabFragment).commitAllowingStateLoss();

                        }
                    });

                }else if(response.code() == 404){
                    loading_spinner.setVisibility(View.GONE);
                    ErrorFragment errorDialogFragment = new ErrorFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_container_wrapper, errorDialogFragment).commitAllowingStateLoss();

                }else if(response.code() == 401){
                    loading_spinner.setVisibility(View.GONE);
                    mStartedFromDeepLink = true;
                    UnauthorizedFragment unauthorizedFragment = new UnauthorizedFragment();
                    Bundle bundle1 = new Bundle();
                    try {
                        // The server's error body is passed to the fragment as text. This is added
                        // with a back-stack entry, so back removes it instead of leaving the
                        // activity. Reading the body can throw, and then no fragment is shown.
                        bundle1.putString(PreferencesManager.PrefKey.UNAUTH_DATA,response.errorBody().string());
                        unauthorizedFragment.setArguments(bundle1);
                        getSupportFragmentManager().beginTransaction().add(R.id.main_container_wrapper, unauthorizedFragment).addToBackStack("").commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    loading_spinner.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loading_spinner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The toolbar back area goes through onBackPressed so that the deep-link parent jump also
        // applies to it.
        switch (view.getId()){
            case R.id.ll_back_toolbar:
                onBackPressed();
                break;

        }

    }

    /**
     * Opens WebviewDIalog with a JSON parameter string. If an ID token can be read, the device key
     * is fetched asynchronously. Then, on the UI thread, the params are filled with the
     * membership, plan, user, community, feature, pool and region values and the id, access and
     * refresh tokens. Without a token, a shorter set is sent with no tokens or membership uuid,
     * and the stored USER_ID goes under "cduserid".
     */
    private void paymentWebview(String memberuuid, String featurelist, String cduserid,String planuuid,String communityid) {

        final JsonObject params = new JsonObject();
        String idToken="";
        try {
            // Any failure reading tokens leaves idToken empty, which selects the tokenless branch
            // below. A token that is read is also cached in preferences under AWS_ID_TOKEN.
            idToken= AWSMobileClient.getInstance().getTokens().getIdToken().getTokenString();
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN,AWSMobileClient.getInstance().getTokens().getIdToken().getTokenString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(Utils.validateString(idToken)) {

            AWSMobileClient.getInstance().getDeviceOperations().get(new com.amazonaws.mobile.client.Callback<Device>() {
                @Override
                public void onResult(final Device result) {

                    // The device callback may arrive off the main thread, so filling params and
                    // showing the dialog are moved to the UI thread. params is final so that the
                    // nested callbacks can fill it.
                    CommunityJoinActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                params.addProperty("communitymembershipuuid", memberuuid);
                                params.addProperty("membershipplanuuid", planuuid);
                                params.addProperty("communitymemberuserid", cduserid);
                                params.addProperty("communityid", communityid);
                                params.addProperty("featureid", featurelist);
                                params.addProperty("userpoolid", "YOUR_USER_POOL_ID");
                                params.addProperty("identitypoolid", "YOUR_IDENTITY_POOL_ID");
                                params.addProperty("clientid", "YOUR_APP_CLIENT_ID");
                                params.addProperty("region", "ap-southeast-1");
                                params.addProperty("sub", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_SUB_ID));
                                params.addProperty("idtoken", AWSMobileClient.getInstance().getTokens().getIdToken().getTokenString());
                                params.addProperty("accesstoken", AWSMobileClient.getInstance().getTokens().getAccessToken().getTokenString());
                                params.addProperty("refreshtoken", AWSMobileClient.getInstance().getTokens().getRefreshToken().getTokenString());
                                params.addProperty("devicekey", result.getDeviceKey());
                                FragmentManager fm = getSupportFragmentManager();
                                WebviewDIalog editNameDialogFragment = WebviewDIalog.newInstance(params.toString());
                                editNameDialogFragment.show(fm, "dialog");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                // A device lookup error leaves the call with no dialog and no message.
                @Override
                public void onError(Exception e) {

                }
            });


        }else {
            params.addProperty("membershipplanuuid", planuuid);
            params.addProperty("communityid", communityid);
            params.addProperty("featureid", featurelist);
            params.addProperty("userpoolid", "YOUR_USER_POOL_ID");
            params.addProperty("identitypoolid", "YOUR_IDENTITY_POOL_ID");
            params.addProperty("clientid", "YOUR_APP_CLIENT_ID");
            params.addProperty("region", "ap-southeast-1");
            params.addProperty("sub", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.AWS_SUB_ID));
            params.addProperty("cduserid", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID));

            FragmentManager fm = getSupportFragmentManager();
            WebviewDIalog editNameDialogFragment = WebviewDIalog.newInstance(params.toString());
            editNameDialogFragment.show(fm, "dialog");
        }

    }

    /**
     * Shows a bottom sheet that cannot be cancelled, built from a JSON message. "displayHtml" is
     * rendered as HTML in the body text. "success" sets the heading to "Success" when it equals
     * "true" (ignoring case), and to "Failed" otherwise.
     */
    public void showSuccessDialog(String message) {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_succes_members, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(false);
        TextView tvSuccess = sheetView.findViewById(R.id.tv_success);
        TextView tvSuccessHeading = sheetView.findViewById(R.id.tv_label);

        try {
            JSONObject obj = new JSONObject(message);

            if(obj.has("displayHtml")){
                tvSuccess.setText(Html.fromHtml(obj.getString("displayHtml")));
            }
            if(obj.has("success")){
                if(obj.getString("success").equalsIgnoreCase("true")){
                    tvSuccessHeading.setText("Success");
                }else {
                    tvSuccessHeading.setText("Failed");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageView ivClose = sheetView.findViewById(R.id.iv_cancel);
        // Because the sheet is not cancellable, this close icon is the only way to dismiss it.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();

    }



}
