/*
 * Connects the expo country communities screen to three managers: it fetches a country's
 * communities, sends a join request for a community, and fetches a user profile. Each request
 * stores the returned LiveData and attaches a fragment-bound observer only if that LiveData has
 * none yet. A join request carries UI state: each call records its label, view, spinner and status
 * under its community id. The join observer looks these up by the community id of the membership
 * that comes back, so the fragment gets each result with the views of the call that asked for it.
 * The listener callbacks registered here all have empty bodies, so results reach the fragment only
 * through the observers.
 */
package com.braneza.android.presenters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDExpoManager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.ExpoCountryCommunties;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ExpoCountryCommuntiesPresenter implements CDExpoManager.CDExpoListener,
                                                        CDCommunityManager.CommunityListener,
                                                        CDUserProfileManager.CdUserProfileListener{

    /**
     * Lifecycle owner of every observer and receiver of every forwarded result.
     */
    ExpoCountryCommunties expoCountryPavillionFragment;
    CDExpoManager cdExpoManager;
    CDCommunityManager manager;
    /**
     * Each LiveData field holds what the latest call of its request method returned.
     */
    private LiveData<JsonObject> liveDataGetExpoCountryCommunities;
    private LiveData<GetCommunityMembership> liveDataCommunityRequest;
    private LiveData<JsonObject> liveDataGetUserProfile;
    private CDUserProfileManager userProfileManager;

    /**
     * These hold the views and status passed to each communityRequest call, by the community it
     * joins, so the observer can hand them back to the fragment with the result for it.
     */
    final Map<String, Object[]> joinRequests = new HashMap<>();
    /**
     * Community id of the latest communityRequest call. The join observer uses it as the lookup
     * key only when the membership that arrives is null.
     */
    String latestCommunityId;

    /**
     * Each manager gets this presenter as its listener through init.
     */
    public ExpoCountryCommuntiesPresenter(ExpoCountryCommunties expoCountryPavillionFragment){

        this.expoCountryPavillionFragment=expoCountryPavillionFragment;
        cdExpoManager = new CDExpoManager();
        cdExpoManager.init(this);

        manager = new CDCommunityManager();
        manager.init(this);

        userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);
    }

    public void getExpoCountryCommunities(String expoID, String countryId, String expoLiveTime, boolean isCountryExpoFragment,String channelTypes) {
        // The boolean and the channel types are passed to the manager unchanged together with the
        // ids and the time.
        liveDataGetExpoCountryCommunities = cdExpoManager.GetExpoCountryCommunities(expoID,countryId,expoLiveTime, isCountryExpoFragment, channelTypes);
        if (!liveDataGetExpoCountryCommunities.hasObservers()) {

            liveDataGetExpoCountryCommunities.observe(expoCountryPavillionFragment, new Observer<JsonObject>() {

                @Override
                public void onChanged(@Nullable JsonObject expoCountryCommunities) {
                    // The communities JsonObject, null included, is forwarded as is.
                    expoCountryPavillionFragment.onGetCountryCommunitiesSuccess(expoCountryCommunities);
                }
            });
        }
    }

    public void communityRequest(RequestBody jsonBody, String communityId, TextView home_community_join, View view, ProgressBar loading_spinner,
                                 String status) {
        // The observer reads them when it fires, by the community of the result, so a result is
        // paired with its own call's views and status even if a second request starts before the
        // first answers.
        latestCommunityId = communityId;
        // The array order is index 0 label, 1 view, 2 spinner, 3 status, and the observer casts by
        // that order, so both must change together. A second call for the same community replaces
        // the first call's entry, so only the newer views receive that community's result.
        joinRequests.put(communityId, new Object[]{home_community_join, view, loading_spinner, status});

        liveDataCommunityRequest = manager.communityRequest(jsonBody);

        // If the manager returns a LiveData that is already observed, the earlier observer handles
        // this call's result as well. It still works because the observer reads views from the map
        // instead of capturing this call's arguments.
        if (!liveDataCommunityRequest.hasObservers()) {

            liveDataCommunityRequest.observe(expoCountryPavillionFragment, new Observer<GetCommunityMembership>() {

                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {

                    // The membership may be null; it then goes with the latest call's views.
                    Object[] request = joinRequests.get(getCommunityMembership != null ? getCommunityMembership.communityId : latestCommunityId);
                    // Example: calls for "A" and then "B" are pending. A membership for "A"
                    // arrives and gets A's label, view, spinner and status, while a null
                    // membership gets B's, because B is the latest call. The lookup needs the
                    // membership's id to be one passed to communityRequest; otherwise request is
                    // null and indexing it throws a NullPointerException.
                    expoCountryPavillionFragment.onCommunityRequestSuccess(getCommunityMembership,
                            (TextView) request[0], (View) request[1], (ProgressBar) request[2], (String) request[3]);
                }
            });
        }
    }

    public void getUserProfile(String user) {

        liveDataGetUserProfile = userProfileManager.getUserProfile(user);
        if (!liveDataGetUserProfile.hasObservers()) {

            liveDataGetUserProfile.observe(expoCountryPavillionFragment, new Observer<JsonObject>() {

                @Override
                public void onChanged(@Nullable JsonObject getEvents) {

                    // The profile JsonObject, possibly null, goes straight to the fragment.
                    expoCountryPavillionFragment.onGetProfileSuccess(getEvents);
                }
            });
        }
    }

    /**
     * Every listener callback from here to the end has an empty body. Failures from the three
     * managers, and any result delivered through a callback rather than LiveData, go no further
     * than this presenter.
     */
    @Override
    public void onGetExpoFail(int statusCode, String message) { }

    @Override
    public void onGetUserInteractionBulkFail(int statusCode, String message) { }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) { }

    @Override
    public void onCreateInteractionPostFail(int statusCode, String errormessage) { }

    @Override
    public void onDeleteInteractionPostSuccess(String success) { }

    @Override
    public void onDeleteInteractionPostFail(int statusCode, String errormessage) { }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) { }

    @Override
    public void onUpdateInteractionPostFail(int statusCode, String errormessage) { }

    @Override
    public void onUpdateProfileSuccess(JsonObject user, String status) { }

    @Override
    public void onUpdateProfileFail(int statusCode, String errormessage, String callingLocation) { }

    /**
     * The fragment's profile comes from the observer in getUserProfile, not from this callback.
     */
    @Override
    public void onGetProfileSuccess(JsonObject user) { }

    @Override
    public void onGetProfileFail(int statusCode, String message) { }

    @Override
    public void onCreateCommunitySuccess(JsonObject jsonObject) { }

    @Override
    public void onCreateCommunityFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunitySectSuccess(JsonArray section) { }

    @Override
    public void onGetCommunitySectFail(int statusCode, String errormessage) { }

    @Override
    public void onSearchCommunitySuccess(JsonObject getListOfCommunity) { }

    @Override
    public void onSearchCommunityFail(int statusCode, String errormessage) { }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) { }

    @Override
    public void onSearchGoogleCommunityFail(int statusCode, String errormessage) { }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject gooleCommunity) { }

    @Override
    public void onGetGoogleCommunityFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunityFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunitySuccess(JsonObject jsonObject) { }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) { }

    @Override
    public void onSuggestedCommunityFail(int statusCode, String errormessage) { }

    @Override
    public void onUpdateCommunitySuccess(String msg, JsonObject updatedCommunity, int int_items_to_update) { }

    @Override
    public void onUpdateCommunityFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunityPostSuccess(JsonObject community_post) { }

    @Override
    public void onGetCommunityPostFail(int statusCode, String errormessage) { }

    @Override
    public void onCreateCommunityRoleSuccess(String name, String nameMesg, String deviceId, boolean enabledArr) { }

    @Override
    public void onCreateCommunityRoleFail(int statusCode, String errormessage) { }

    @Override
    public void onDeleteCommunityPostSuccess(String post_id) { }

    @Override
    public void onDeleteCommunityPostFail(int statusCode, String errormessage) { }

    @Override
    public void onGetExpoPostFail(int statusCode, String errormessage) { }

    @Override
    public void onGetExpoCountryCommFail(int statusCode, String errormessage) { }

    @Override
    public void onGetExpoCountry(int statusCode, String errormessage) { }

    @Override
    public void onGroupChannelFail(int statusCode, String errormessage) { }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray getPostBulkData, boolean dbUpdate) { }

    @Override
    public void onGetPostDataBulkFail(int statusCode, String errormessage) { }

    /**
     * Join results reach the fragment through the observer in communityRequest, which pairs them
     * with their stored views, not through this callback.
     */
    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) { }

    @Override
    public void onCommunityRequestFail(int statusCode, String errormessage) { }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray getAllPostsForUsersBulkData, boolean dbUpdate) { }

    @Override
    public void onGetPostDataBulkAllForUserFail(int statusCode, String errormessage) { }

    @Override
    public void onDeleteCommunityMembershipSuccess() { }

    @Override
    public void onDeleteCommunityMembershipFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray communityRequest) { }

    @Override
    public void onGetCommunityCheckRequestFail(int statusCode, String errormessage) { }

    @Override
    public void onDeleteRoleSuccess() { }

    @Override
    public void onDeleteRoleFail(int statusCode, String errormessage) { }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getPatchMemberShip) { }

    @Override
    public void onUpdateCommunityMembershipReqFail(int statusCode, String errormessage) { }

    @Override
    public void onDeleteDeviceSuccess() { }

    @Override
    public void onDeleteDeviceFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) { }

    @Override
    public void onGetCommunityMemberCountFail(int statusCode, String errormessage) { }

}
