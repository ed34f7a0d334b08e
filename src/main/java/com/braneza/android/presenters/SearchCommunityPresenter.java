/*
 * Runs community search, profile fetch, join requests, membership updates and role creation for
 * one search screen. LiveData results come back through observers that attach once to each
 * returned LiveData and pass the value, plus the row views where there are any, to the fragment.
 * Role creation and failures come back through the listener methods instead. Two kinds of per-call
 * state are kept. The first is the shared view fields, written by updateCommunityMembershipRequest
 * and createCommunityRole and read when their answers arrive. The second is joinRequests with
 * latestCommunityId, used for join requests. Listener methods other than the four failures and the
 * role success have empty bodies.
 */
package com.braneza.android.presenters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.fragment.SearchCommunityFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Presenter for SearchCommunityFragment, which owns every observer here. It listens to both the
 * community manager and the user profile manager. Only the search, community request, membership
 * update and role failures are passed on.
 */
public class SearchCommunityPresenter implements CDCommunityManager.CommunityListener, CDUserProfileManager.CdUserProfileListener {
    SearchCommunityFragment fragment;
    CDCommunityManager manager;
    private CDUserProfileManager userProfileManager;
    private LiveData<JsonObject> liveDataSearchCommunity;
    private LiveData<JsonObject> liveDataGetUserProfile;
    private LiveData<GetCommunityMembership> liveDataUpdateComMembership;
    private LiveData<GetCommunityMembership> liveDataCommunityRequest;
    /**
     * These four shared fields hold the join label, row view, spinner and status of the last
     * updateCommunityMembershipRequest or createCommunityRole call. They stay null until one of
     * those runs, and they are read by the update observer, onUpdateCommunityMembershipReqFail and
     * onCreateCommunityRoleSuccess.
     */
    TextView home_community_join;
    View view;
    String status;
    ProgressBar loading_spinner;
    /** The views and status of each communityRequest call, by the community it joins. */
    final Map<String, Object[]> joinRequests = new HashMap<>();
    /**
     * Community id of the most recent communityRequest call; it picks the joinRequests entry when
     * a membership result is null and when a join request fails.
     */
    String latestCommunityId;

    /**
     * Two managers share this presenter as listener: community calls go through manager, profile
     * calls through userProfileManager.
     */
    public SearchCommunityPresenter(SearchCommunityFragment fragment) {
        this.fragment = fragment;
        manager = new CDCommunityManager();
        manager.init(this);
        userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);
    }

    /**
     * The profile reaches the screen only through this observer, since the listener's
     * onGetProfileSuccess has an empty body.
     */
    public void getUserProfile(String userID) {
        liveDataGetUserProfile = userProfileManager.getUserProfile(userID);
        if (!liveDataGetUserProfile.hasObservers()) {
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetProfileSuccess(jsonObject);
                }
            });
        }
    }

    public void searchCommunity(String longitude, String latitude, String name, String radius, int page, int size){
        // Longitude, latitude and radius go to the manager as strings, together with page and
        // size; success comes through this LiveData and failure through onSearchCommunityFail.
        liveDataSearchCommunity = manager.searchCommunity1(longitude,  latitude,  name,  radius,  page,  size);
        if (!liveDataSearchCommunity.hasObservers()) {
            liveDataSearchCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onSearchCommunitySuccess(jsonObject);
                }
            });
        }
    }



    /**
     * The views and status are kept in fields shared with createCommunityRole, and they are read when the result arrives. A result that comes after a
     * newer call is therefore shown with the newer call's views.
     */
    public void updateCommunityMembershipRequest(String membershipId, RequestBody requestBody, TextView home_community_join, View view, ProgressBar loading_spinner, String status) {

        // Set before the manager call so they are filled in by the time a result or failure reads
        // them; onUpdateCommunityMembershipReqFail uses them without a null check.
        this.home_community_join = home_community_join;
        this.view = view;
        this.status = status;
        this.loading_spinner = loading_spinner;

        liveDataUpdateComMembership = manager.updateCommunityMembershipRequest(membershipId, requestBody);

        if (!liveDataUpdateComMembership.hasObservers()) {
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {
                    // read the fields so later calls use their latest views
                    fragment.onUpdateCommunityMembershipReqSuccess(getCommunityMembership,
                            SearchCommunityPresenter.this.home_community_join, SearchCommunityPresenter.this.view,
                            SearchCommunityPresenter.this.loading_spinner, SearchCommunityPresenter.this.status);
                }
            });
        }
    }

    /**
     * The observer hands each result back with the views of the call for its community, even if a
     * second request starts before the first answers.
     */
    public void communityRequest(RequestBody requestBody, String communityId, TextView home_community_join, View view, ProgressBar loading_spinner, String status, LinearLayout pending_community) {

        // Recorded before the request so the null-result and failure paths can find this call's
        // views.
        latestCommunityId = communityId;
        // The array order is fixed: 0 join label, 1 row view, 2 spinner, 3 status, 4 pending
        // layout. The observer and onCommunityRequestFail cast by these positions, so the order
        // here and there must match. A second call for the same community replaces the first
        // entry.
        joinRequests.put(communityId, new Object[]{home_community_join, view, loading_spinner, status, pending_community});

        liveDataCommunityRequest = manager.communityRequest( requestBody);

        if (!liveDataCommunityRequest.hasObservers()) {
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {
                    // The membership may be null; it then goes with the latest call's views.
                    Object[] request = joinRequests.get(getCommunityMembership != null ? getCommunityMembership.communityId : latestCommunityId);
                    // Example: after calls for community A and then B, a membership whose
                    // communityId is A gets A's label, spinner and pending layout, while a null
                    // membership gets B's.
                    fragment.onCommunityRequestSuccess(getCommunityMembership, (TextView) request[0], (View) request[1],
                            (ProgressBar) request[2], (String) request[3], (LinearLayout) request[4]);
                }
            });
        }
    }


    /**
     * No LiveData here. The result comes back through onCreateCommunityRoleSuccess, which reads
     * these fields, so they must be set before the manager call.
     */
    public void createCommunityRole(String communityId, String role, String description, TextView home_community_join, View view, ProgressBar loading_spinner, String status, String membershipId) {
        // These are the same fields that updateCommunityMembershipRequest writes.
        // onCreateCommunityRoleSuccess hands them back, so a membership update started before the
        // role answer arrives changes which views that answer gets.
        this.home_community_join = home_community_join;
        this.view = view;
        this.status = status;
        this.loading_spinner = loading_spinner;

        manager.createCommunityRole(communityId, role, description, false, membershipId);
    }

    /**
     * Profile listener callbacks have no body; profile results reach the screen through the
     * LiveData in getUserProfile.
     */
    @Override
    public void onGetProfileSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateProfileSuccess(JsonObject message, String propertyName) {

    }

    @Override
    public void onGetProfileFail(int code, String errorMessage) {

    }

    @Override
    public void onUpdateProfileFail(int errorCode, String message, String propertyName) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) {

    }

    /**
     * Empty because search results arrive through the observer in searchCommunity.
     */
    @Override
    public void onSearchCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunityFail(int errorCode, String errorMessage) {
        // Search failures go straight to the fragment; no view state is touched.
        fragment.onSearchCommunityFail(errorCode, errorMessage);
    }

    @Override
    public void onCreateCommunityFail(int errorCode, String errorMessage) {

    }

    /**
     * The community, post, sect, device and member-count callbacks below have empty bodies, and
     * none of this presenter's methods starts those requests.
     */
    @Override
    public void onCreateCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateCommunitySuccess(String propertyName, JsonObject jsonObject, int position) {

    }

    @Override
    public void onUpdateCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray jsonArray, boolean fromCreatePost) {

    }

    @Override
    public void onGetPostDataBulkFail(int errorCode, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess( JsonArray jsonArray, boolean fromCreatePost) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int errorCode, String message) {

    }

    @Override
    public void onGetCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onDeleteDeviceFail(int errorCode, String errorMessage) {

    }

    /**
     * Empty because join successes arrive through the observer in communityRequest.
     */
    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership response) {

    }

    /**
     * Community request successes come through the LiveData observer, and failures come through
     * this listener method, which shows the latest call's join label again in place of its spinner.
     */
    @Override
    public void onCommunityRequestFail(int errorCode, String errorMessage) {
        // The fragment is told first. Then the spinner at index 2 is hidden and the label at index
        // 0 is shown, following the array order set in communityRequest.
        fragment.onCommunityRequestFail( errorCode,  errorMessage);
        // Needs communityRequest to have run at least once, so that an entry exists for
        // latestCommunityId.
        Object[] request = joinRequests.get(latestCommunityId);
        ((ProgressBar) request[2]).setVisibility(View.GONE);
        ((TextView) request[0]).setVisibility(View.VISIBLE);
    }

    /**
     * Empty because membership update results arrive through the observer in
     * updateCommunityMembershipRequest.
     */
    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getCommunityMembership) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int errorCode, String errorMessage) {
        // Membership update failures reuse the fragment's community request failure method. The
        // shared fields then put the join label back in place of the spinner, so one of the calls
        // that set those fields must have run first.
        fragment.onCommunityRequestFail(errorCode, errorMessage);
        loading_spinner.setVisibility(View.GONE);
        home_community_join.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetGoogleCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String schemaName) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String schemaName) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int errorCode, String errorMessage) {

    }

    /**
     * Ignores the role details in its arguments and passes the shared fields. The fragment takes
     * them in the order label, view, status, spinner, unlike the spinner-before-status order of
     * onUpdateCommunityMembershipReqSuccess.
     */
    @Override
    public void onCreateCommunityRoleSuccess(String propertyName, String fieldIdentifier, String fieldValue, boolean isInvited) {
        fragment.onCreateCommunityRoleSuccess(home_community_join, view, status, loading_spinner);
    }

    @Override
    public void onCreateCommunityRoleFail(int errorCode, String errorMessage) {
        // Unlike onUpdateCommunityMembershipReqFail, this forwards only the code and message and
        // resets no views.
        fragment.onCreateCommunityRoleFail(errorCode, errorMessage);
    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }
}
