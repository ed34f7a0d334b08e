/*
 * Drives the activation-pending fragment through one CDCommunityManager that the presenter creates
 * and listens to. The membership check and the community request both return LiveData, whose
 * values reach the fragment through lifecycle-bound observers. Role creation returns nothing, so
 * its result comes back only through the listener method. The listener forwards failures of the
 * check and of the community request, and role-creation success, to the fragment.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.CommunityActivationPendingFargment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

/**
 * Implements the single community listener interface so that it can register itself with its own
 * manager.
 */
public class CommunityActivationPendingPresenter implements CDCommunityManager.CommunityListener {

    /**
     * Package-private fragment that acts as lifecycle owner for both observers and receives every
     * forwarded result.
     */
    CommunityActivationPendingFargment fragment;
    CDCommunityManager manager;
    /**
     * Holds the LiveData from the latest getCommunityCheckRequest call and is replaced on every
     * call.
     */
    private LiveData<JsonObject> liveDataCommunityCheckRequest;
    private LiveData<GetCommunityMembership> liveDataCommunityRequest;


    /**
     * Asks the manager to check the given community and user ids. A success value goes to
     * fragment.onGetCommunityCheckRequestSuccess through the observer; a failure comes through
     * onGetCommunityCheckRequestFail.
     */
    public void getCommunityCheckRequest(String com_id, String u_id) {

        liveDataCommunityCheckRequest = manager.getCommunityCheckRequest(com_id, u_id);
        // The observer is attached only to a LiveData that has none, so a reused instance does not
        // deliver the same value to the fragment twice.
        if (!liveDataCommunityCheckRequest.hasObservers())
            liveDataCommunityCheckRequest.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {

                    fragment.onGetCommunityCheckRequestSuccess(jsonObject);
                }
            });
    }

    /**
     * Passes the request body to the manager as given. A result is handed to the fragment by the
     * observer below, while a failure arrives through onCommunityRequestFail.
     */
    public void communityRequest(RequestBody jsonObject) {
        liveDataCommunityRequest = manager.communityRequest(jsonObject);
        if (!liveDataCommunityRequest.hasObservers())
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership Data) {

                    // Data may be null and is forwarded unchanged.
                    fragment.onCommunityRequestSuccess(Data);
                }
            });
        ;
    }

    /**
     * Fire-and-forget call: the manager reports back through onCreateCommunityRoleSuccess, which
     * echoes the role details to the fragment.
     */
    public void createCommunityRole(String com_id, String role_name, String role_desc, boolean is_Public, String u_id) {
        manager.createCommunityRole(com_id, role_name, role_desc, is_Public, u_id);
    }

    /**
     * The manager is created and bound to this presenter here, so the request methods can be used
     * as soon as construction finishes.
     */
    public CommunityActivationPendingPresenter(CommunityActivationPendingFargment fragment) {
        this.fragment = fragment;
        manager = new CDCommunityManager();
        manager.init(this);

    }

    @Override
    public void onCreateCommunityFail(int responseCode, String message) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityFail(int responseCode, String message) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateCommunityFail(int responseCode, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String com_Id, JsonObject joinCommunity, int is_activation) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership Data) {

    }

    @Override
    public void onCommunityRequestFail(int code, String msg) {

        // Passes the code and message through as the failure side of communityRequest.
        fragment.onCommunityRequestFail(code, msg);
    }

    @Override
    public void onDeleteCommunityPostFail(int code, String msg) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String msg) {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String msg) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String msg) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject JsonData) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject JsonData) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership Data) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int i, String s) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String msg) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String data) {

    }

    @Override
    public void onDeleteInteractionPostFail(int i, String s) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject Data) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String msg) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int responseCode, String message) {

        // Passes the failure side of getCommunityCheckRequest through to the fragment unchanged.
        fragment.onGetCommunityCheckRequestFail(responseCode, message);
    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int i, String s) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunitySectFail(int responseCode, String message) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray Data) {

    }

    @Override
    public void onGetCommunityPostFail(int responseCode, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGroupChannelFail(int responseCode, String message) {

    }


    @Override
    public void onCreateCommunityRoleSuccess(String com_Id, String role_name, String role_desc, boolean is_Public) {

        // Hands the created role's community id, name, description and visibility flag to the
        // fragment exactly as the manager reported them.
        fragment.onCreateCommunityRoleSuccess(com_Id, role_name, role_desc, is_Public);
    }

    @Override
    public void onCreateCommunityRoleFail(int responseCode, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray responseObject, boolean fromPagination) {

    }

    @Override
    public void onGetPostDataBulkFail(int responseCode, String responseString) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int responseCode, String responseString) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray jsonArray, boolean fromPagination) {


    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int code, String msg) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchCommunityFail(int i, String s) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int responseCode, String message) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject googleCommunityData) {

    }

    @Override
    public void onGetGoogleCommunityFail(int responseCode, String message) {

    }

}
