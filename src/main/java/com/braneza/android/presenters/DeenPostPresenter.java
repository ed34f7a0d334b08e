/*
 * Creates and deletes interaction posts for a post screen through the community manager. Creation
 * is answered in two ways: the success value through a LiveData observed with the fragment as
 * lifecycle owner, and the failure through a listener callback. Deletion has no LiveData; both its
 * outcomes come back through the listener callbacks, which pass the result to the fragment. The
 * other community callbacks are left empty.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.DeenPostFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DeenPostPresenter implements CDCommunityManager.CommunityListener{

    DeenPostFragment fragment;
    CDCommunityManager manager;

    /**
     * Holds the LiveData from the latest createInteractionPost call and is replaced on every call.
     */
    private LiveData<JsonObject> liveDataCreateInteraction;

    public DeenPostPresenter(DeenPostFragment fragment) {
        this.fragment = fragment;
        manager = new CDCommunityManager();
        // Registers this presenter as the manager's listener; in this class, deletion outcomes and
        // creation failures reach the fragment only through that listener.
        manager.init(this);
    }

    public void createInteractionPost(JsonObject params) {
        liveDataCreateInteraction = manager.createInteractionPost(params);
        // Guards against attaching a second observer to a LiveData instance that already has one,
        // which would hand the fragment the same created post twice.
        if (!liveDataCreateInteraction.hasObservers()) {
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    // The value is nullable by annotation and is forwarded without a check.
                    fragment.onCreateInteractionPostSuccess(jsonObject);
                }
            });
        }
    }

    public void  deleteInteractionPost(String id){
        // Returns nothing to the caller; the fragment learns the outcome from
        // onDeleteInteractionPostSuccess or onDeleteInteractionPostFail below.
        manager.deleteInteractionPost(id);
    }

    /**
     * Left empty; creation success is taken from the LiveData observer instead, so a value
     * arriving here is dropped.
     */
    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {
        // Forwards code and message unchanged.
        fragment.onCreateInteractionPostFail(code, message);
    }

    /**
     * The update callbacks are empty, and this presenter issues no update request.
     */
    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }


    /**
     * This callback and the community callbacks that follow, up to the delete-interaction pair, do
     * nothing for this screen.
     */
    @Override
    public void onGetCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray response, boolean loadFromServer) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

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
    public void onDeleteCommunityPostSuccess(String postID) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String interactionID) {
        // Passes the removed interaction's id to the fragment unchanged.
        fragment.onDeleteInteractionPostSuccess(interactionID);
    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {
        // A deletion failure keeps both code and message.
        fragment.onDeleteInteractionPostFail(code, message);
    }

    /**
     * The remaining callbacks to the end of the class are empty.
     */
    @Override
    public void onUpdateCommunitySuccess(String communityID, JsonObject communityObject, int onResume) {

    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {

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
    public void onGetGoogleCommunitySuccess(@Nullable JsonObject data) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(@Nullable JsonObject data) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(@Nullable JsonObject data) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }
}
