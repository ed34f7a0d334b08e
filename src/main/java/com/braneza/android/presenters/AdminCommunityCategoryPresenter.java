/*
 * Connects the AdminCommunityCategory fragment to a CDCommunityManager for three operations:
 * creating a community, sending a community membership request, and creating a community role. The
 * first two return LiveData that is observed with the fragment as lifecycle owner. Their successes
 * reach the fragment through those observers, while their failures arrive through listener
 * callbacks on this presenter. Role creation returns nothing here, and both its success and its
 * failure come back only through the listener. Every callback not forwarded to the fragment does
 * nothing.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.AdminCommunityCategory;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

/**
 * Registered as the manager's listener in the constructor, so the manager's callbacks land in the
 * overrides below.
 */
public class AdminCommunityCategoryPresenter implements CDCommunityManager.CommunityListener {

    AdminCommunityCategory fragment;
    CDCommunityManager manager;
    /**
     * This field and the next each hold the LiveData from the latest call of their method and are
     * replaced on every call.
     */
    private LiveData<JsonObject> liveDaraCreateCommunity;
    private LiveData<GetCommunityMembership> liveDataCommunityRequest;

    public AdminCommunityCategoryPresenter(AdminCommunityCategory fragment){
        this.fragment =fragment;
        // One manager per presenter, registered through init(this) before any of the request
        // methods can use it.
        manager = new CDCommunityManager();
        manager.init(this);
    }

    public void createCommunity(JsonObject object) {
        liveDaraCreateCommunity = manager.createCommunity(object);
        // Attaches an observer only to LiveData that has none, so a LiveData the manager returns
        // again is not observed twice and its value is forwarded once.
        if (!liveDaraCreateCommunity.hasObservers()) {
            liveDaraCreateCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject onCreateCommunitySuccess) {
                    // The @Nullable value goes to the fragment without a null check.
                    fragment.onCreateCommunitySuccess(onCreateCommunitySuccess);
                }
            });
        }
    }

    /**
     * Sends the membership request body and routes its success through the same observe-once
     * pattern as createCommunity.
     */
    public void communityRequest(RequestBody postCol) {
        liveDataCommunityRequest = manager.communityRequest(postCol);
        if (!liveDataCommunityRequest.hasObservers()) {
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {
                    // Forwards the membership response, which may be null, to the fragment.
                    fragment.onCommunityRequestSuccess(getCommunityMembership);
                }
            });
        }
    }

    /**
     * Returns nothing. The result reaches the fragment only through onCreateCommunityRoleSuccess
     * or onCreateCommunityRoleFail below, so the fragment must wait for one of those callbacks.
     */
    public void createCommunityRole(String communityId, String roleName, String roleDescription, boolean isDefault, String create_role) {
        manager.createCommunityRole(communityId,roleName, roleDescription,isDefault, create_role);
    }

    /**
     * A failed membership request is forwarded with its code and message untouched.
     */
    @Override
    public void onCommunityRequestFail(int code, String message) {
        fragment.onCommunityRequestFail(code,message);
    }


    /**
     * Passes all four values from the manager through unchanged, including the boolean the
     * fragment receives as current_ndex.
     */
    @Override
    public void onCreateCommunityRoleSuccess(String tag, String role_name, String role_description, boolean current_ndex) {
        fragment.onCreateCommunityRoleSuccess(tag, role_name, role_description, current_ndex);
    }

    @Override
    public void onCreateCommunityRoleFail(int tag, String msg) {
        fragment.onCreateCommunityRoleFail(tag, msg);
    }

    @Override
    public void onCreateCommunityFail(int code, String message) {
        fragment.onCreateCommunityFail(code, message);
    }

    /**
     * Empty: membership success reaches the fragment only through the observer set in
     * communityRequest.
     */
    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership body) {

    }

    /**
     * Empty: creation success reaches the fragment only through the observer set in
     * createCommunity.
     */
    @Override
    public void onCreateCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String uri, JsonObject response, int imgCount) {

    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject body) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject body) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership postResponse) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray body) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String postId) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String postId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray response, boolean isApiScroll) {

    }

    @Override
    public void onGetPostDataBulkFail(int Code, String Error) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray response, boolean isApiScroll) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int Code, String Error) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int tag, String msg) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray body) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }
}
