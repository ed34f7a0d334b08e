/*
 * Connects CommunityJoinActivity to two managers for fetching a user profile. The constructor
 * creates a community manager and a user-profile manager and registers this presenter as the
 * listener of each through init. getUserProfile is the one request path: it asks the profile
 * manager for a LiveData and forwards each emitted value to the activity's onGetProfileSuccess.
 * Every listener callback in the class has an empty body, so anything the managers report through
 * callbacks, success or failure, stops here.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.CommunityJoinActivity;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Passed to both managers' init as their listener. Its callbacks do nothing, so only values
 * delivered through LiveData reach the activity.
 */
public class CommunityJoinNotifPresenter implements CDCommunityManager.CommunityListener, CDUserProfileManager.CdUserProfileListener {
    /**
     * Screen that receives profile results; it is also the LifecycleOwner for the observer in
     * getUserProfile.
     */
    CommunityJoinActivity activity;
    CDCommunityManager manager;
    /**
     * Holds the LiveData from the most recent getUserProfile call, and hasObservers is checked on
     * that instance.
     */
    private LiveData<JsonObject> liveDataGetUserProfile;


    /**
     * init is called on each manager right after it is created, so each manager has its listener
     * before the first request from getUserProfile.
     */
    public CommunityJoinNotifPresenter(CommunityJoinActivity activity) {
        this.activity = activity;
        manager = new CDCommunityManager();
        manager.init(this);
        userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);
    }
    /**
     * Declared below the constructor but assigned inside it. With no initializer, it is null only
     * until the constructor body runs.
     */
    CDUserProfileManager userProfileManager;

    public void getUserProfile(String userId) {
        liveDataGetUserProfile = userProfileManager.getUserProfile(userId);
        // Adds an observer only when the returned LiveData has none. If the manager hands back the
        // same instance on repeated calls, this keeps a single observer, and the activity gets one
        // onGetProfileSuccess per emitted value rather than one per call. A fresh instance gets
        // its own observer.
        if(!liveDataGetUserProfile.hasObservers()){
            // The activity is the LifecycleOwner, so values are delivered only while it is at
            // least started, and the observer is removed when it is destroyed.
            liveDataGetUserProfile.observe(activity, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject getUserProfile) {
                    // The value is marked @Nullable and is passed on unchecked, so the activity's
                    // onGetProfileSuccess must cope with null.
                    activity.onGetProfileSuccess(getUserProfile);
                }
            });
        }
    }


    @Override
    public void onGetCommunitySuccess(JsonObject getCommunity) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray getCommunity) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject getCommunityPost) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getRequest) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String communityId, String userId, String communityMembershipId, boolean delete) {

    }

    /**
     * Empty: the activity receives the profile through the LiveData observer in getUserProfile,
     * not through this callback.
     */
    @Override
    public void onGetProfileSuccess(JsonObject getProfileResponse) {

    }

    @Override
    public void onUpdateProfileSuccess(JsonObject updateProfileResponse, String cdUserId) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject getGoogle) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject createCommunityData) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {

    }

    @Override
    public void onDeleteRoleFail(int code, String message) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {

    }

    /**
     * Empty, so a profile failure reported through this callback is not passed to the activity.
     */
    @Override
    public void onGetProfileFail(int code, String message) {

    }

    @Override
    public void onUpdateProfileFail(int code, String message, String cdUserId) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject getCommunity) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject getGoogle) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject searchCommunity) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArrayRequest) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String id, JsonObject object, int pos) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject result) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray data, boolean isRefresH) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray data, boolean isRefresh) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonData) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject objectResponse) {

    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String message) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String id) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String id) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getRequest) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int code, String message) {

    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onDeleteDeviceFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String postId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }
}
