/*
 * Lets the admin community size fragment create a community, send a community request and create a
 * community role through a CDCommunityManager that the presenter owns and listens to. The first
 * two operations split their outcomes. A success value arrives through a LiveData that the
 * presenter observes with the fragment as lifecycle owner, while a failure arrives through a
 * listener callback. Role creation uses listener callbacks for both outcomes. Each result goes to
 * the fragment method of the same name with its arguments unchanged, and every other listener
 * callback is empty.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.AdminCommunitySize;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

public class AdminCommunitySizePresenter implements CDCommunityManager.CommunityListener {

    /**
     * The Fragment.
     */
    AdminCommunitySize fragment;
    /**
     * The Manager.
     */
    CDCommunityManager manager;

    /**
     * Holds the LiveData from the latest createCommunity call. It is null before the first call
     * and replaced by each later one.
     */
    private LiveData<JsonObject> liveDaraCreateCommunity;
    /**
     * Holds the LiveData from the latest communityRequest call, following the same rules as the
     * field above.
     */
    private LiveData<GetCommunityMembership> liveDataCommunityRequest;


    /**
     * Instantiates a new Admin community size presenter.
     *
     * @param context the context
     */
    public AdminCommunitySizePresenter(AdminCommunitySize context){

        fragment =context;
        manager = new CDCommunityManager();
        // Registers this presenter as the manager's listener after the fragment is set, so the
        // failure and role callbacks always have a target.
        manager.init(this);

    }


    /**
     * Sends the community JSON to the manager. Success reaches the fragment from the observer
     * below, and failure from onCreateCommunityFail.
     */
    public void createCommunity(JsonObject community){

        liveDaraCreateCommunity= manager.createCommunity(community);

        // When the manager returns a LiveData that already has an observer, no second one is
        // added. Two observers would call fragment.onCreateCommunitySuccess twice for one value.
        if (!liveDaraCreateCommunity.hasObservers()){
            liveDaraCreateCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    // The value may be null, as the @Nullable parameter allows, and is passed on
                    // as is.
                    fragment.onCreateCommunitySuccess(jsonObject);
                }
            });
        }
    }


    /**
     * Sends the request body to the manager with the same split as createCommunity: success comes
     * through this observer and failure through onCommunityRequestFail.
     */
    public void communityRequest(RequestBody requestBody){

        liveDataCommunityRequest= manager.communityRequest(requestBody);

        // This guard keeps one observer per LiveData instance. Observing with the fragment also
        // ties delivery to its lifecycle and requires the main thread.
        if (!liveDataCommunityRequest.hasObservers()){
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {
                    fragment.onCommunityRequestSuccess(getCommunityMembership);
                }
            });
        }
    }



    /**
     * Role creation returns no LiveData, so its result reaches the fragment only through
     * onCreateCommunityRoleSuccess and onCreateCommunityRoleFail.
     */
    public void createCommunityRole(String community_id, String roleName,String description, boolean includeRoleWebPage,
                                    String essential_data){

        manager.createCommunityRole(community_id,roleName,description,includeRoleWebPage,
                essential_data);
    }



    /**
     * The body is empty because the fragment receives a created community from the observer in
     * createCommunity instead.
     */
    @Override
    public void onCreateCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {
        // A creation failure carries only a code and a message, and both go to the fragment
        // unchanged.
        fragment.onCreateCommunityFail(code,message);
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

    /**
     * The body is empty because a successful community request reaches the fragment through the
     * observer in communityRequest.
     */
    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership object) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {
        fragment.onCommunityRequestFail(code, message);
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
        // The role's id, name, description and web page flag are passed through in the same order
        // they arrive.
        fragment.onCreateCommunityRoleSuccess(id,name,description,includeRoleWebPage);

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {
        fragment.onCreateCommunityRoleFail(code, message);

    }

    /**
     * The remaining callbacks concern operations this presenter never starts, and their bodies are
     * empty to satisfy the interface.
     */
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
