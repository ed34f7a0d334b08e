/*
 * Lets the admin join requests fragment answer a community membership request through a
 * CDCommunityManager that the presenter owns and listens to. updateCommunityMembershipRequest
 * stores the caller's int, sends the membership id and body to the manager, and observes the
 * returned LiveData with the fragment as lifecycle owner. A success value is forwarded together
 * with the stored int. A failure arrives instead through the onUpdateCommunityMembershipReqFail
 * callback, which passes code and message on. All other listener callbacks, the success callback
 * among them, have empty bodies.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.AdminJoinRequestsFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

public class AdminJoinRequestPresenter implements CDCommunityManager.CommunityListener{

    /**
     * Holds the caller's value from the latest update call.
     */
    private int value;

    /**
     * LiveData from the latest update call, null before the first call and replaced by each later
     * call.
     */
    private LiveData<GetCommunityMembership>  liveDataUpdateComMembership;

    /**
     * The Fragment.
     */
    AdminJoinRequestsFragment fragment;
    /**
     * The Manager.
     */
    CDCommunityManager manager;


    /**
     * Instantiates a new Admin join request presenter.
     *
     * @param context the context
     */
    public AdminJoinRequestPresenter(AdminJoinRequestsFragment context){

        fragment =context;
        manager = new CDCommunityManager();
        // Registers this presenter as the listener only after the fragment is set, so the failure
        // callback always has a fragment to call.
        manager.init(this);

    }


    /**
     * Must run on the main thread, because LiveData.observe requires it. The value is stored
     * before the request is sent, so the observer can read it when an answer arrives.
     */
    public void updateCommunityMembershipRequest(String membershipId,RequestBody requestBody, int value){
        // The observer reads this field when a value arrives, not when it was added. After calls
        // with value 1 and then value 2, an answer to the first call that arrives after the second
        // call is reported with 2.
        this.value=value;

        liveDataUpdateComMembership= manager.updateCommunityMembershipRequest(membershipId,requestBody);

        // An observer is added only when the returned LiveData has none. If the same instance
        // comes back on a later call, each value still reaches the fragment once.
        if (!liveDataUpdateComMembership.hasObservers()){
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {
                    // The fragment finds the answered row by the membership's uuid; the value of
                    // the latest call serves only an answer without one.
                    fragment.onUpdateCommunityMembershipReqSuccess(getCommunityMembership,
                            AdminJoinRequestPresenter.this.value);
                }
            });
        }
    }


    /**
     * The body is empty because success reaches the fragment from the observer in
     * updateCommunityMembershipRequest, which can add the stored value that this callback's
     * signature lacks.
     */
    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership object) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {
        // A failure carries no membership object, so only the code and message reach the fragment,
        // without the stored value.
        fragment.onUpdateCommunityMembershipReqFail(code,message);
    }

    /**
     * Callbacks from here on concern operations this presenter never starts, and their bodies are
     * empty to satisfy the interface.
     */
    @Override
    public void onCreateCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String id, JsonObject object, int value) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String id) {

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
    public void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership object) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray object) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }


    @Override
    public void onCreateCommunityRoleSuccess(String id, String name, String description, boolean includeRoleWebPage) {

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray object, boolean firstTime) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray object, boolean firstTime) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int code, String error) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String error) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }


    @Override
    public void onGetGoogleCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String error) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject item) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String postId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject item) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }
}
