/*
 * Forwards a community update from a settings screen to the community manager and routes only the
 * update outcome back to that screen. The constructor registers the presenter as the manager's
 * listener, so results of calls made through this manager arrive at the callbacks below. Only the
 * update success and failure callbacks pass anything on, and they hand their arguments to the
 * fragment unchanged. No results are cached or transformed here.
 */
package com.braneza.android.presenters;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.CommunityVisibilitySettingsFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Implements every callback of the listener interface even though this screen only issues update
 * requests, which is why most methods are empty bodies.
 */
public class CommunityVisibilitySettingPresenter implements CDCommunityManager.CommunityListener{

    /**
     * Package-private and set once in the constructor; both forwarding callbacks dereference it,
     * so it must be non-null for them to work.
     */
    CommunityVisibilitySettingsFragment fragment;
    private CDCommunityManager manager;

    public CommunityVisibilitySettingPresenter(CommunityVisibilitySettingsFragment fragment) {
        this.fragment = fragment;
        // Each presenter owns its own manager, and init runs before any request can be made,
        // binding this object as the receiver of the manager's callbacks.
        manager = new CDCommunityManager();
        manager.init(this);
    }

    public void updateCommunity(String communityID, JsonObject communityObject) {
        // The third argument is fixed at 0, so callers of this presenter cannot choose it; the
        // success callback later receives an int of its own, which is passed on as is.
        manager.updateCommunity(communityID, communityObject, 0);
    }

    @Override
    public void onUpdateCommunitySuccess(String communityID, JsonObject communityObject1, int onResumeUpdate) {
        // Relays all three values untouched, so the fragment sees exactly what the manager
        // reported, including the int flag.
        fragment.onUpdateCommunitySuccess(communityID, communityObject1, onResumeUpdate);
    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {
        // Both code and message go to the fragment; nothing is retried or logged here.
        fragment.onUpdateCommunityFail(code, message);

    }

    /**
     * From here to the end of the class every callback has an empty body, so any of these results
     * the manager delivers is dropped; if this screen needs one of them, forwarding has to be
     * added here.
     */
    @Override
    public void onCreateCommunitySuccess(JsonObject communityObject) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray sections) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String roleID, String roleName, String roleDescription, boolean isActive) {

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray data) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership communityMembership) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int code, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String postID) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray response, boolean loadFromServer) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String interactionID) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray body, boolean loadFromServer) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int responseCode, String response) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }
}
