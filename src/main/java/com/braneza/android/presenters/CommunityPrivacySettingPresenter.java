/*
 * Relays community updates for the privacy settings fragment through CDCommunityManager and hands
 * the outcome back to that fragment. The constructor builds a manager owned by this presenter and
 * registers the presenter as its CommunityListener, so results of updateCommunity come back as
 * listener callbacks rather than as return values. Of the listener methods, only
 * onUpdateCommunitySuccess and onUpdateCommunityFail have bodies, and each passes its arguments
 * unchanged to the fragment method of the same name. All other callbacks have empty bodies, so
 * their events stop here.
 */
package com.braneza.android.presenters;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.CommunityPrivacySettingsFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CommunityPrivacySettingPresenter implements CDCommunityManager.CommunityListener {
    /**
     * Receives the two forwarded update callbacks and is assigned once, in the constructor. If it
     * is null at construction, the first update result throws NullPointerException.
     */
    CommunityPrivacySettingsFragment fragment;
    private CDCommunityManager manager;
    public CommunityPrivacySettingPresenter(CommunityPrivacySettingsFragment fragment){
        this.fragment = fragment;
        manager =new CDCommunityManager();
        // Registers this presenter as the manager's listener, which is how the update results
        // reach onUpdateCommunitySuccess and onUpdateCommunityFail below.
        manager.init(this);
    }

    /**
     * Sends userObject as the update for community id and returns nothing. The outcome reaches the
     * fragment only through onUpdateCommunitySuccess or onUpdateCommunityFail.
     */
    public void updateCommunity(String id, JsonObject userObject) {
        // The third argument is fixed at 0 for every call from this presenter.
        manager.updateCommunity(id,userObject,0);
    }

    /**
     * This callback and the others with empty bodies below are required by CommunityListener, and
     * the results they receive are dropped.
     */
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
    public void onCommunityRequestSuccess(GetCommunityMembership record) {

    }

    @Override
    public void onCommunityRequestFail(int statusCode, String error) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onGetGoogleCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onCreateCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onUpdateCommunitySuccess(String id, JsonObject response, int myPostPageCount) {
        // myPostPageCount is passed through exactly as the manager supplied it, along with id and
        // response.
        fragment.onUpdateCommunitySuccess(id,response,myPostPageCount);
    }

    @Override
    public void onUpdateCommunityFail(int statusCode, String error) {
        // Status code and error text go to the fragment unchanged, with no retry or mapping here.
        fragment.onUpdateCommunityFail(statusCode,error);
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

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int statusCode, String error) {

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
}
