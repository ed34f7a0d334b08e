/*
 * Backs the community tab, loading a user profile through CDUserProfileManager and a community's
 * member count through CDCommunityManager, with this presenter registered as the listener of both
 * managers. Each successful load arrives through LiveData: the method stores the manager's
 * returned instance and, if it has no observer yet, attaches one tied to the fragment's lifecycle
 * that forwards the JSON object to the fragment. Failures take the other path, through listener
 * callbacks, and of those only onGetProfileFail and onGetCommunityMemberCountFail pass status and
 * error on to the fragment. Every remaining callback has an empty body.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One object serves as the listener for both managers, so it carries the callbacks of both
 * interfaces, most of them with empty bodies.
 */
public class CommunityTabPresenter implements CDCommunityManager.CommunityListener, CDUserProfileManager.CdUserProfileListener {
    CommunityTabFragment fragment;
    CDCommunityManager manager;
    CDUserProfileManager userProfileManager;
    private int type;
    private LiveData<JsonObject> liveDataGetUserProfile;

    /**
     * Each manager is created here and bound to this presenter with init(this). Neither is
     * replaced later, so every request from this presenter goes through the same two managers.
     */
    public CommunityTabPresenter(CommunityTabFragment fragment) {
        this.fragment=fragment;
        manager=new CDCommunityManager();
        manager.init(this);
        userProfileManager=new CDUserProfileManager();
        userProfileManager.init(this);
    }

    /**
     * Requests the profile for id. On success the observer hands the JSON object to
     * fragment.onGetProfileSuccess, and a failure arrives through onGetProfileFail below.
     */
    public void getUserProfile(String id) {
        liveDataGetUserProfile=userProfileManager.getUserProfile(id);
        // Attaches at most one observer per LiveData instance, so if the manager returns the same
        // instance on each call, later calls reuse the first observer. With the fragment as
        // LifecycleOwner, values are delivered only while it is at least started, and delivery
        // stops once it is destroyed.
        if (!liveDataGetUserProfile.hasObservers()){
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetProfileSuccess(jsonObject);

                }
            });
        }
    }
    /**
     * Declared here, between methods, but used only by getCommunityMemberCount below.
     */
    private LiveData<JsonObject> liveDataGetCommunityMemberCount;

    /**
     * Requests the member count for communityId and records i in type. The count reaches
     * fragment.onGetCommunityMemberCountSuccess through the observer, and a failure arrives
     * through onGetCommunityMemberCountFail.
     */
    public void getCommunityMemberCount(String communityId, int i) {
        type=i;
        liveDataGetCommunityMemberCount=manager.getCommunityMemberCount(communityId);
        if (!liveDataGetCommunityMemberCount.hasObservers()){
            liveDataGetCommunityMemberCount.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetCommunityMemberCountSuccess(jsonObject);
                }
            });
        }
    }

    /**
     * The body is empty, because profile success reaches the fragment through the LiveData
     * observer in getUserProfile.
     */
    @Override
    public void onGetProfileSuccess(JsonObject response) {

    }

    @Override
    public void onGetProfileFail(int statusCode, String error) {
        // Status code and error pass to the fragment unchanged.
        fragment.onGetProfileFail(statusCode,error);
    }

    /**
     * Profile-update and device-deletion results are dropped here. So are the results of the
     * community callbacks that follow, apart from the member-count failure.
     */
    @Override
    public void onUpdateProfileSuccess(JsonObject response, String region) {

    }

    @Override
    public void onUpdateProfileFail(int statusCode, String error, String region) {

    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onDeleteDeviceFail(int statusCode, String error) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership record) {

    }

    @Override
    public void onCommunityRequestFail(int statusCode, String error) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onCreateCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onUpdateCommunitySuccess(String id, JsonObject response, int myPostPageCount) {

    }

    @Override
    public void onUpdateCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int statusCode, String error) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership myCommunityMembership) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray response) {

    }

    @Override
    public void onGetCommunitySectFail(int statusCode, String error) {

    }

    /**
     * Empty for the same reason as onGetProfileSuccess: the count arrives through the observer in
     * getCommunityMemberCount.
     */
    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int statusCode, String error) {
        // The only community callback with a body, it forwards status and error unchanged.
        fragment.onGetCommunityMemberCountFail(statusCode,error);
    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityPostFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String PostId) {

    }

    @Override
    public void onDeleteCommunityPostFail(int statusCode, String error) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String roleName, String roleDescription, String permission, boolean activeMemberFlag) {

    }

    @Override
    public void onCreateCommunityRoleFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onGroupChannelFail(int statusCode, String error) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray postData, boolean updateAdapter) {

    }

    @Override
    public void onGetPostDataBulkFail(int statusCode, String error) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onCreateInteractionPostFail(int statusCode, String error) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onUpdateInteractionPostFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String id) {

    }

    @Override
    public void onDeleteInteractionPostFail(int statusCode, String error) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray postData, boolean updateAdapter) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray data) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int statusCode, String error) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSuggestedCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSearchCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onGetGoogleCommunityFail(int statusCode, String error) {

    }
}
