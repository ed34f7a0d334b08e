/*
 * Relays admin-tab requests for communities, profiles, interaction posts and community handles to
 * four managers and receives their results back. Each request method asks a manager for a
 * LiveData, keeps it in a field, and attaches an observer owned by the fragment, so delivery
 * follows the fragment's lifecycle. The constructor also registers this presenter as the listener
 * on every manager, so results can arrive either through a LiveData observer or through one of the
 * listener callbacks below. Member-count results reach the fragment by both routes: success
 * through the observer, failure through the listener callback.
 */
package com.braneza.android.presenters;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDEventDetailUserV2Manager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.fragment.AdminTabFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserInteractionsCount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Implements four manager listener interfaces so that a single instance can be handed to each
 * manager's init; most of the callbacks below take no action and exist to satisfy those
 * interfaces.
 */
public class AdminTabPresenter implements CDCommunityManager.CommunityListener, CDUserProfileManager.CdUserProfileListener, CDEventDetailUserV2Manager.EventDetailUserV2Listener, CDCommunityEventsListManager.CDCommunityEventsListListener{

    /**
     * Package-private field that serves as the LifecycleOwner for every observer and as the target
     * for forwarded member-count results. It must be set before any request method runs.
     */
    AdminTabFragment fragment;
    private CDCommunityManager manager;
    /**
     * type is overwritten by both getCommunity and getCommunityMemberCount, so it holds the value
     * from whichever of the two ran last. intType holds the type passed to the latest
     * createInteractinonPost call.
     */
    private int type, typeInteraction, intType;
    private String inteResId;
    /**
     * Declared as a raw type, which lets the JsonObject observer in getCommunity be attached
     * without a cast.
     */
    private LiveData liveDataGetCommunity;
    /**
     * Each LiveData field holds only the most recent result stream for its request, and a new call
     * replaces it. An observer already attached to an earlier instance stays registered until the
     * fragment's lifecycle is destroyed.
     */
    private LiveData<JsonObject> liveDataGetCommunityMemberCount;
    private LiveData<GetCommunityMembership> liveDataCommunityRequest;
    private LiveData<GetCommunityMembership> liveDataUpdateComMembership;
    private LiveData<JsonObject> liveDataCreateInteraction;
    private LiveData<JsonObject> liveDataGetEventInteractions;
    private LiveData<JsonObject> liveDataUpdateInteraction;
    private LiveData<JsonObject> liveDataGetPendingReq;
    private LiveData<JsonObject> liveDataGetCommunityPost;
    private LiveData<JsonObject> liveDataGetCommunityHandle;
    private LiveData<JsonObject> liveDataGetUserProfile;
    private CDUserProfileManager userProfileManager;
    private CDEventDetailUserV2Manager eventDetailManager;
    private CDCommunityEventsListManager eventsListManager;

    /**
     * Stores the fragment first, because every later observer and forwarded result depends on it.
     * Then it creates one of each manager and calls init(this) on it, making this presenter that
     * manager's listener.
     */
    public AdminTabPresenter(AdminTabFragment fragment) {
        this.fragment = fragment;
        manager = new CDCommunityManager();
        manager.init(this);
        userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);
        eventDetailManager = new CDEventDetailUserV2Manager();
        eventDetailManager.init(this);
        eventsListManager = new CDCommunityEventsListManager();
        eventsListManager.init(this);

    }

    /**
     * Requests the profile for the given id and observes the result with the fragment as owner.
     * Delivery therefore pauses while the fragment is stopped, and the observer is dropped when
     * the fragment is destroyed. The received profile is not passed on from here.
     */
    public void getUserProfile(String id){
        liveDataGetUserProfile = userProfileManager.getUserProfile(id);
        // Registers only when the returned LiveData has no observer yet. If the manager hands back
        // the same instance on repeated calls, observers do not pile up, and onChanged runs once
        // per value rather than once per call.
        if (!liveDataGetUserProfile.hasObservers()){
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject profileDetails) {

                }
            });
        }
    }

    /**
     * Stores type before the request goes out, replacing any value left by
     * getCommunityMemberCount.
     */
    public void getCommunity(String communityId, int type) {
        this.type = type;
        liveDataGetCommunity = manager.getCommunity(communityId);
        if (!liveDataGetCommunity.hasObservers()) {
            liveDataGetCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                }
            });
        }
    }

    /**
     * Resolves a community by its handle through the events-list manager rather than the community
     * manager, and observes the result under the fragment's lifecycle.
     */
    public void getCommunityHandle(String communityHandle){
        liveDataGetCommunityHandle = eventsListManager.getCommunityHandle(communityHandle);
        if (!liveDataGetCommunityHandle.hasObservers()){
            liveDataGetCommunityHandle.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {

                }
            });
        }
    }

    /**
     * This is the one request whose LiveData result is forwarded to the fragment. For example, two
     * calls that receive the same LiveData instance register one observer, so the fragment sees
     * each count once.
     */
    public void getCommunityMemberCount(String communityId, int type) {
        this.type = type;
        liveDataGetCommunityMemberCount = manager.getCommunityMemberCount(communityId);
        if (!liveDataGetCommunityMemberCount.hasObservers()) {
            liveDataGetCommunityMemberCount.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    // The response is marked @Nullable and is passed through unchecked, so the
                    // fragment's handler has to cope with null.
                    fragment.onGetCommunityMemberCountSuccess(response);
                }
            });
        }
    }

    /**
     * Sends the membership update body for the given member id. The returned membership object is
     * observed under the fragment's lifecycle but is not forwarded.
     */
    public void updateCommunityMembershipRequest(String memberId, RequestBody body) {
        liveDataUpdateComMembership = manager.updateCommunityMembershipRequest(memberId, body);
        if (!liveDataUpdateComMembership.hasObservers()) {
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership response) {
                }
            });
        }
    }

    /**
     * Submits a community membership request body and observes the resulting membership object
     * under the fragment's lifecycle.
     */
    public void communityRequest(RequestBody body) {
        liveDataCommunityRequest = manager.communityRequest(body);
        if (!liveDataCommunityRequest.hasObservers()) {
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership response) {
                }
            });
        }
    }

    /**
     * Returns nothing observable, so the outcome can only come back through
     * onCreateCommunityRoleSuccess or onCreateCommunityRoleFail on this listener.
     */
    public void createCommunityRole(String communityId, String roleTitle, String roleDes, boolean status, String roleID) {
        manager.createCommunityRole(communityId, roleTitle, roleDes, status, roleID);
    }

    /**
     * Saves the view and type before sending the post, overwriting the values from any earlier
     * create or delete call.
     */
    public void createInteractinonPost(JsonObject jsonObject, View view, int type) {
        this.view = view;
        this.intType = type;
        liveDataCreateInteraction = manager.createInteractionPost(jsonObject);
        if(!liveDataCreateInteraction.hasObservers()) {
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                }
            });
        }
    }

    /**
     * Sends the updated post body for the given resource id and observes the response under the
     * fragment's lifecycle.
     */
    public void updateInteractionPost(String resId, JsonObject jsonObject) {
        liveDataUpdateInteraction = manager.updateInteractionPost(resId, jsonObject);
        if(!liveDataUpdateInteraction.hasObservers()) {
            liveDataUpdateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                }
            });
        }
    }

    /**
     * Shared by createInteractinonPost and deleteInteractionPost. It holds the view from whichever
     * of the two ran last.
     */
    View view;
    /**
     * Like createCommunityRole, this exposes no LiveData, so completion can only be reported
     * through this presenter's listener callbacks.
     */
    public void deleteInteractionPost(String resId, View view) {
        this.view = view;
        manager.deleteInteractionPost(resId);
    }

    /**
     * The community-listener callbacks start here. Each takes its parameters and does nothing with
     * them in this presenter.
     */
    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership response) {

    }

    @Override
    public void onGetCommunityUserDataFail(int code, String message) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> response) {

    }

    @Override
    public void onUpdateCommunitySuccess(String source, JsonObject response, int type) {

    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership response) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int code, String message) {

    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray response) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray response) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray response, boolean isEvent) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray response, boolean isEvent) {

    }

    @Override
    public void onGroupChannelFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDownloadFailed(int code, String message) {

    }

    @Override
    public void onDeleteEventFail(int code, String message) {

    }

    @Override
    public void onDeleteEventSuccess() {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String communityID, String roleTitle, String roleDescription, boolean status) {

    }

    @Override
    public void onDeleteRoleFail(int code, String message) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray response) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionSuccess() {

    }

    @Override
    public void onDeleteDeviceFail(int code, String message) {

    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String postId) {

    }

    /**
     * Profile-related callbacks. As with the others, the results they receive are not passed to
     * the fragment.
     */
    @Override
    public void onGetProfileFail(int code, String message) {

    }

    @Override
    public void onGetProfileSuccess(JsonObject response) {

    }

    @Override
    public void onUpdateProfileSuccess(JsonObject response, String type) {

    }

    @Override
    public void onUpdateProfileFail(int code, String message, String type) {

    }

    /**
     * The remaining callbacks cover event data, interactions, event lists, community handles and
     * RSVP status. None of them acts on its result until the member-count failure callback at the
     * end.
     */
    @Override
    public void onGetEventsDataByEventIDSuccess(JsonObject response) {

    }

    @Override
    public void onGetEventsDataByEventIDFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String resId) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject response) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsCountSuccess(UserInteractionsCount response) {

    }

    @Override
    public void onGetEventInteractionsCountFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsSuccess(JsonObject response) {

    }

    @Override
    public void onGetEventInteractionsFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsFromTypeSuccess(JsonObject response) {

    }

    @Override
    public void onGetEventInteractionsFromTypeFail(int code, String message) {

    }

    @Override
    public void onCommunityEventListFail(int code, String message) {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents response, String title, String description, int lastPage, int totalResponseCount, String commuityID, String eventID) {

    }

    @Override
    public void onGetCommunityHandleFail(int code, String message) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject response) {

    }

    @Override
    public void onPostUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus response) {

    }

    @Override
    public void onPutUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus response) {

    }

    /**
     * Failure side of the member-count request. Success is delivered through the LiveData
     * observer, but failures come in through this listener callback and are handed to the fragment
     * with the same code and message.
     */
    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {
        fragment.onGetCommunityMemberCountFail(code, message);
    }

    /**
     * The success count reaches the fragment through the observer in getCommunityMemberCount, not
     * through this callback.
     */
    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject response) {

    }

}
