/*
 * Passes community-creation requests from the AdminBusinessCategory fragment to a
 * CDCommunityManager and hands the outcome back to that fragment. createCommunity takes the
 * LiveData the manager returns and observes it with the fragment as lifecycle owner. Each emitted
 * value therefore reaches fragment.onCreateCommunitySuccess while the fragment's lifecycle allows
 * delivery. A failed creation travels a separate path, through the listener callback the manager
 * invokes on this presenter. The fragment and manager are set once in the constructor and shared
 * by both paths.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.AdminBusinessCategory;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Presenter for AdminBusinessCategory. Community creation reaches the fragment through LiveData,
 * and its failure through onCreateCommunityFail. Every other listener callback below is empty.
 */
public class AdminBusinessCategoryPresenter implements CDCommunityManager.CommunityListener {

    /**
     * Receives every forwarded result. It also serves as the LifecycleOwner for the LiveData
     * observer, so delivery follows its lifecycle.
     */
    AdminBusinessCategory fragment;
    /**
     * Created per presenter, so each presenter has its own manager and its own listener
     * registration.
     */
    CDCommunityManager manager;
    /**
     * Holds the LiveData from the latest createCommunity call; each call overwrites it.
     */
    private LiveData<JsonObject> liveDaraCreateCommunity;

    /**
     * init(this) registers this presenter as the manager's listener. Callbacks therefore land in
     * the methods below.
     */
    public AdminBusinessCategoryPresenter(AdminBusinessCategory fragment){
        // The fragment is stored before init registers the listener, so any callback finds a
        // fragment to reach.
        this.fragment =fragment;
        manager = new CDCommunityManager();
        manager.init(this);
    }

    /**
     * Sends the JSON body through the manager and subscribes to the returned LiveData.
     */
    public void createCommunity(JsonObject object) {
        liveDaraCreateCommunity = manager.createCommunity(object);
        // Adds an observer only when none is attached. If the manager hands back the same LiveData
        // on repeated calls, this keeps a single observer, so a success is forwarded once per
        // emitted value rather than once per call. A fresh LiveData has no observers and always
        // gets one.
        if (!liveDaraCreateCommunity.hasObservers()) {
            liveDaraCreateCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject onCreateCommunitySuccess) {
                    // The value is @Nullable and is forwarded unchecked, so the fragment must cope
                    // with a null body.
                    fragment.onCreateCommunitySuccess(onCreateCommunitySuccess);
                }
            });
        }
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
    public void onCreateCommunitySuccess(JsonObject body) {

    }

    /**
     * Passes the failure code and message to the fragment unchanged.
     */
    @Override
    public void onCreateCommunityFail(int code, String message) {
        fragment.onCreateCommunityFail(code, message);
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
    public void onCommunityRequestSuccess(GetCommunityMembership body) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int code, String msg) {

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
    public void onCreateCommunityRoleSuccess(String tag, String role_name, String role_description, boolean current_ndex) {

    }

    @Override
    public void onCreateCommunityRoleFail(int tag, String msg) {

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
