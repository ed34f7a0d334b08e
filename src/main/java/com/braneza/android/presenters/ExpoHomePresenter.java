/*
 * Connects the expo home screen to an expo manager and a community manager. It loads expo home
 * content, a group channel and bulk user interactions, and it sends community join requests. Each
 * request stores the returned LiveData and attaches a fragment-bound observer only when that
 * LiveData has none, so a LiveData returned again keeps its first observer. Join requests record
 * the label and view of each call under its community id, and the join observer picks them by the
 * id in the returned membership. Of the listener callbacks, only the group-channel failure is
 * forwarded to the fragment.
 */
package com.braneza.android.presenters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDExpoManager;
import com.braneza.android.fragment.ExpoFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ExpoHomePresenter implements CDExpoManager.CDExpoListener, CDCommunityManager.CommunityListener{

    /**
     * Lifecycle owner of every observer and receiver of every forwarded result.
     */
    ExpoFragment expoFragment;
    CDExpoManager cdExpoManager;
    CDCommunityManager manager;
    /**
     * Each LiveData field holds what the latest call of its request method returned.
     */
    private LiveData<JsonObject> liveDataGetExpoHome;
    private LiveData<JsonArray> liveDataGetUserInteraction;
    LiveData<GetCommunityMembership> liveDataCommunityRequest;
    private LiveData<JsonObject> liveDatagetGroupChannel;
    /**
     * Hold the join label and view of each communityRequest call, by the community it joins.
     */
    final Map<String, View[]> joinViews = new HashMap<>();

    /**
     * Registers this presenter as the listener of both managers through init.
     */
    public ExpoHomePresenter(ExpoFragment expoFragment){

        this.expoFragment=expoFragment;
        cdExpoManager = new CDExpoManager();
        cdExpoManager.init(this);

        manager = new CDCommunityManager();
        manager.init(this);
    }

    public void getExpoHome(String expoID) {
        liveDataGetExpoHome = cdExpoManager.getExpoHomeContent(expoID);
        if (!liveDataGetExpoHome.hasObservers()) {

            liveDataGetExpoHome.observe(expoFragment, new Observer<JsonObject>() {

                @Override
                public void onChanged(@Nullable JsonObject expoHome) {
                    expoFragment.onGetExpoHomeSuccess(expoHome);
                }
            });
        }
    }

    public void getGroupChannel(String allexpoGroupChannel) {

        // onGroupChannelFail is the only listener callback in this class that reaches the
        // fragment.
        liveDatagetGroupChannel = manager.getCommunityGroupChannel(allexpoGroupChannel);

        if (!liveDatagetGroupChannel.hasObservers()) {

            liveDatagetGroupChannel.observe(expoFragment, new Observer<JsonObject>() {

                @Override
                public void onChanged(@Nullable JsonObject getGroupChannel) {
                    // The channel JsonObject, null included, goes to the fragment unchanged.
                    expoFragment.onPostGroupChannel(getGroupChannel);
                }
            });
        }
    }

    public void communityRequest(RequestBody jsonBody, String communityId, TextView home_community_join, View view) {

        // The observer returns each result with the label and view of the call for its community.
        joinViews.put(communityId, new View[]{home_community_join, view});

        // The label is stored as a View and cast back to TextView by the observer, so index 0 must
        // stay the label and index 1 the view. A second call for the same community replaces the
        // first call's pair.
        liveDataCommunityRequest = manager.communityRequest(jsonBody);

        // If the manager hands back a LiveData that is already observed, its first observer
        // handles this result too. This works because views are looked up by community instead of
        // being captured from the call.
        if (!liveDataCommunityRequest.hasObservers()) {

            liveDataCommunityRequest.observe(expoFragment, new Observer<GetCommunityMembership>() {

                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {

                    // Unlike the country communities presenter, there is no fallback here. The
                    // membership must be non-null and carry the id of a community passed to
                    // communityRequest, or the array access fails. For example, after calls for
                    // "A" and "B", a membership with id "B" gets B's label and view.
                    View[] views = joinViews.get(getCommunityMembership.communityId);
                    expoFragment.onCommunityRequestSuccess(getCommunityMembership,
                            (TextView) views[0], views[1]);
                }
            });
        }
    }

    public void getUserInteractionBulk(JsonArray id,String token) {
        // The id array and the token go to the manager unchanged.
        liveDataGetUserInteraction = cdExpoManager.getUserInteractionBulk(id,token);
        if (!liveDataGetUserInteraction.hasObservers()) {

            liveDataGetUserInteraction.observe(expoFragment, new Observer<JsonArray>() {

                @Override
                public void onChanged(@Nullable JsonArray getUserInteraction) {
                    // The interaction array, possibly null, goes to the fragment as is.
                    expoFragment.onGetUserInteractionBulkSuccess(getUserInteraction);
                }
            });
        }
    }

    /**
     * Every callback except onGroupChannelFail has an empty body; the data these fetches return
     * reaches the fragment only through the observers above.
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
    public void onDeleteCommunityPostSuccess(String post_id) { }

    @Override
    public void onDeleteCommunityPostFail(int statusCode, String errormessage) { }

    @Override
    public void onGetExpoPostFail(int statusCode, String errormessage) { }

    @Override
    public void onGetExpoCountryCommFail(int statusCode, String errormessage) { }

    @Override
    public void onGroupChannelFail(int statusCode, String errormessage) {

        // Only the message is forwarded; the status code stops here.
        expoFragment.onGroupFailed(errormessage);
    }

    @Override
    public void onGetExpoCountry(int statusCode, String errormessage) { }

    @Override
    public void onCreateCommunityRoleSuccess(String name, String nameMesg, String deviceId, boolean enabledArr) { }

    @Override
    public void onCreateCommunityRoleFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray communityRequest) { }

    @Override
    public void onGetCommunityCheckRequestFail(int statusCode, String errormessage) { }

    @Override
    public void onDeleteRoleSuccess() { }

    @Override
    public void onDeleteRoleFail(int statusCode, String errormessage) { }

    /**
     * Join results reach the fragment through the communityRequest observer together with their
     * stored views, not through this callback.
     */
    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) { }

    @Override
    public void onCommunityRequestFail(int statusCode, String errormessage) { }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray getPostBulkData, boolean dbUpdate) { }

    @Override
    public void onGetPostDataBulkFail(int statusCode, String errormessage) { }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray getAllPostsForUsersBulkData, boolean dbUpdate) { }

    @Override
    public void onGetPostDataBulkAllForUserFail(int statusCode, String errormessage) { }

    @Override
    public void onDeleteCommunityMembershipSuccess() { }

    @Override
    public void onDeleteCommunityMembershipFail(int statusCode, String errormessage) { }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getPatchMemberShip) { }

    @Override
    public void onUpdateCommunityMembershipReqFail(int statusCode, String errormessage) { }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) { }

    @Override
    public void onGetCommunityMemberCountFail(int statusCode, String errormessage) { }
}
