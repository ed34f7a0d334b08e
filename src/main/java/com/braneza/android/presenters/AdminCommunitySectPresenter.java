/*
 * Connects the admin community sect fragment to CDCommunityManager. The presenter builds its own
 * manager, registers itself as the manager's CommunityListener, and starts the sect fetch when the
 * fragment calls getCommunitySect. Only three listener callbacks pass anything on: sect success,
 * sect failure and community fetch failure each go unchanged to the fragment method of the same
 * name. Every other callback has an empty body. The fragment is both the view that gets results
 * and the LifecycleOwner for the LiveData observer, so calls belong on the main thread while the
 * fragment is alive.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.AdminCommunitySect;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AdminCommunitySectPresenter implements CDCommunityManager.CommunityListener{

    /**
     * The constructor creates this manager and no method here replaces it, so each presenter talks
     * to its own manager instance.
     */
    CDCommunityManager manager;
    AdminCommunitySect fragment;
    /**
     * Holds the LiveData from the latest getCommunitySect call and stays null until that first
     * call.
     */
    LiveData<JsonArray> liveDataCommunitySect;

    /**
     * Instantiates a new Admin community sect presenter.
     *
     * @param fragment the fragment
     */
    public AdminCommunitySectPresenter(AdminCommunitySect fragment){
        this.fragment = fragment;
        manager = new CDCommunityManager();
        // Hands this presenter to the manager as its listener. The fragment is assigned first, so
        // any forwarding callback finds it set.
        manager.init(this);
    }

    /**
     * Requests the sect list. The presenter passes sect results to the fragment only from
     * onGetCommunitySectSuccess and onGetCommunitySectFail, not from the observer added here.
     */
    public void getCommunitySect(){
        liveDataCommunitySect = manager.getCommunitySect();
        // An observer is added only when the returned LiveData has none. If a later call gets back
        // the same instance, it is not observed twice.
        if(!liveDataCommunitySect.hasObservers()){
            // The fragment is the LifecycleOwner, so LiveData delivers only while the fragment is
            // started and drops the observer when the fragment is destroyed. observe must run on
            // the main thread.
            liveDataCommunitySect.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonElements) {

                }
            });
        }
    }



    /**
     * Callbacks for events this screen does not handle end here with empty bodies, because a Java
     * interface requires an implementation of each method.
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

    /**
     * A failed community fetch reaches the fragment with its code and message unchanged.
     */
    @Override
    public void onGetCommunityFail(int code, String message) {
        fragment.onGetCommunityFail(code, message);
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
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership object) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {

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
        // The sect array goes to the fragment as received, with no parsing or null check in
        // between.
        fragment.onGetCommunitySectSuccess(jsonArray);
    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {
        // A sect failure is forwarded with the same code and message the presenter was given.
        fragment.onGetCommunitySectFail(code, message);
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
