/*
 * Connects the community-about fragment to five data managers. Each request method asks a manager
 * for a LiveData, attaches an observer tied to the fragment's lifecycle, and passes the emitted
 * value to a matching fragment callback. The constructor registers the presenter as the listener
 * of every manager. Some failures, and the community-update result, therefore arrive through
 * listener methods, and several of these are forwarded to the fragment. The fragment is both the
 * lifecycle owner and the receiver of results, so it must be supplied at construction. The type
 * field carries the activation flag from getCommunity to that request's observer.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.CdManager.CDEventDetailUserV2Manager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.fragment.CommunityAboutFragment;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserInteractionsCount;
import com.braneza.android.model.UserStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Implements all five manager listener interfaces so that the same instance can be passed to each
 * manager's init in the constructor.
 */
public class CommunityAboutPresenter implements CDCommunityManager.CommunityListener, CDUserProfileManager.CdUserProfileListener, CDEventDetailUserV2Manager.EventDetailUserV2Listener, CDCommunityEventsListManager.CDCommunityEventsListListener, CDEventDataManager.CDCreateEventLister {

    /**
     * Package-private reference that serves both as LifecycleOwner for every observe call and as
     * the target of every forwarded result or failure.
     */
    CommunityAboutFragment fragment;
    private CDUserProfileManager userProfileManager;
    private CDEventDetailUserV2Manager eventDetailManager;
    private CDCommunityEventsListManager eventsListManager;
    /**
     * Each field keeps the LiveData returned by the most recent call of its request method and is
     * overwritten on every call.
     */
    private LiveData<JsonObject> liveDataGetCommunity, liveDatagetGroupChannel,liveDataGetCommunityPost,liveDataGetPendingReq,liveDataGetUserProfile, liveDataGetCommunityHandle, liveDataUpdateInteraction, liveDataCreateInteraction;
    private LiveData<GetCommunityMembership> liveDataUpdateComMembership, liveDataCommunityRequest;
    private CDCommunityManager manager;
    private CDEventDataManager eventDataManager;
    private LiveData<JsonArray> liveDataGetUserDataBulk;

    /**
     * Returns nothing itself: the profile reaches fragment.onGetProfileSuccess when the LiveData
     * emits. Delivery happens only while the fragment's lifecycle is at least started, and the
     * observer is dropped when the fragment is destroyed.
     */
    public void getUserProfile(String userId) {
        liveDataGetUserProfile = userProfileManager.getUserProfile(userId);
        // The observer is added only if the returned LiveData has none yet. When the manager hands
        // back an instance that is already observed, each emission still reaches the fragment
        // exactly once instead of once per call. When it hands back a fresh instance, a new
        // observer is attached.
        if (!liveDataGetUserProfile.hasObservers())
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject user) {
                    fragment.onGetProfileSuccess(user);
                }
            });
        ;
    }

    /**
     * The activation flag is stored in the shared type field before the request starts, so the
     * observer can report it alongside the result. A failure arrives instead through
     * onGetCommunityFail.
     */
    public void getCommunity(String com_id, int isActivation) {
        type = isActivation;
        liveDataGetCommunity = manager.getCommunity(com_id);
        if (!liveDataGetCommunity.hasObservers())
            liveDataGetCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject strings) {
                    // Reads the type field when the value arrives, not when the observer was
                    // created. Example: getCommunity("c1", 1) followed by getCommunity("c1", 0)
                    // before the first result arrives makes every later delivery report 0.
                    fragment.onGetCommunitySuccess(strings, type);
                }
            });
        ;
    }

    /**
     * Produces no LiveData, so the outcome comes back only through the listener.
     * onUpdateCommunitySuccess and onUpdateCommunityFail forward it to the fragment, with the
     * community id and activation flag echoed back on success.
     */
    public void updateCommunity(String com_id, JsonObject jsonObject, int isActivation) {
        manager.updateCommunity(com_id, jsonObject, isActivation);
    }

    public void updateCommunityMembershipRequest(String com_id, RequestBody jsonObject) {
        liveDataUpdateComMembership = manager.updateCommunityMembershipRequest(com_id, jsonObject);
        if (!liveDataUpdateComMembership.hasObservers())
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership Data) {
                }
            });
        ;
    }

    public void communityRequest(RequestBody jsonObject) {
        liveDataCommunityRequest = manager.communityRequest(jsonObject);
        if (!liveDataCommunityRequest.hasObservers())
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership Data) {
                }
            });
        ;
    }

    public void createInteractionPost(JsonObject jsonObject, int isActivation) {
        liveDataCreateInteraction = manager.createInteractionPost(jsonObject);
        if (!liveDataCreateInteraction.hasObservers())
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject strings) {
                }
            });
        ;
    }

    public void updateInteractionPost(String com_id, JsonObject jsonObject) {
        liveDataUpdateInteraction = manager.updateInteractionPost(com_id, jsonObject);
        if (!liveDataUpdateInteraction.hasObservers())
            liveDataUpdateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject strings) {
                }
            });
        ;
    }

    public void deleteInteractionPost( String interactionID) {
       manager.deleteInteractionPost( interactionID);
    }

    /**
     * Shared between getCommunity and its observer and holds the last isActivation value given. It
     * stays 0 until getCommunity is first called.
     */
    private int type;

    /**
     * Uses the events-list manager rather than the community manager. Success goes to
     * fragment.onGetCommunityHandleSuccess; a failure comes through onGetCommunityHandleFail.
     */
    public void getCommunityHandle(String com_id) {
        liveDataGetCommunityHandle = eventsListManager.getCommunityHandle(com_id);
        if (!liveDataGetCommunityHandle.hasObservers())
            liveDataGetCommunityHandle.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject strings) {
                    fragment.onGetCommunityHandleSuccess(strings);
                }
            });
    }

    /**
     * Sends the given JsonArray and community id to the event data manager and hands the resulting
     * array, possibly null, to the fragment.
     */
    public void getUserDataBulk(JsonArray jsonArray, String com_id) {
        liveDataGetUserDataBulk = eventDataManager.getUserDataBulk(jsonArray, com_id);
        if (!liveDataGetUserDataBulk.hasObservers())
            liveDataGetUserDataBulk.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray userDetail) {

                    fragment.onGetUserDataBulkSuccess(userDetail);


                }
            });
    }

    /**
     * Passes the search text, offset, limit and more-data flag straight through and always adds
     * true as the final argument. Each emitted value goes to the fragment's pending-request
     * success callback.
     */
    public void getMembers(String eventId, boolean hasMoreData, String searchText, int offset, int limit) {
        liveDataGetPendingReq = eventsListManager.getMembersList(eventId, hasMoreData, searchText, offset, limit,true);
        if (!liveDataGetPendingReq.hasObservers())
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject rsvpData) {
                    fragment.onGetPendingRequestSuccess(rsvpData);
                }
            });
    }
    /**
     * Fetches the community's group channel. Success goes to fragment.onPostGroupChannel; a
     * failure comes through onGroupChannelFail.
     */
    public void getGroupChannel(String com_id){

        liveDatagetGroupChannel = manager.getCommunityGroupChannel(com_id);
        if (!liveDatagetGroupChannel.hasObservers())
            liveDatagetGroupChannel.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject groupChannel) {
                    fragment.onPostGroupChannel(groupChannel);

                }
            });
    }
    /**
     * Creates one private instance of each manager and registers this presenter with init before
     * any request method can run, so the manager fields are set for the presenter's whole life.
     */
    public CommunityAboutPresenter(CommunityAboutFragment fragment) {
        this.fragment = fragment;
        manager = new CDCommunityManager();
        // init(this) makes this presenter the listener that the manager's listener callbacks are
        // invoked on.
        manager.init(this);


        userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);

        eventDetailManager = new CDEventDetailUserV2Manager();
        eventDetailManager.init(this);

        eventsListManager = new CDCommunityEventsListManager();
        eventsListManager.init(this);

        eventDataManager = new CDEventDataManager();
        eventDataManager.init(this);

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus rsvpStatus) {

    }

    @Override
    public void onPostUserStatusInfoFail(int code, String msg) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus rsvpStatus) {

    }

    @Override
    public void onPutUserStatusInfoFail(int code, String msg) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCancelEventFail(int i, String s) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int code, String msg) {

    }

    @Override
    public void onGetEventSuccess(Events events) {

    }

    @Override
    public void onGetEventFail(int code, String msg) {

    }

    @Override
    public void onDeleteEventSuccess() {

    }

    @Override
    public void onDeleteEventFail(int code, String msg) {

    }

    @Override
    public void onGetCommunityFail(int responseCode, String message) {
        // Forwards the response code and message unchanged, completing the failure side of
        // getCommunity.
        fragment.onGetCommunityFail(responseCode, message);
    }

    @Override
    public void onGetCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateCommunityFail(int responseCode, String message) {
        fragment.onUpdateCommunityFail(responseCode, message);
    }

    @Override
    public void onUpdateCommunitySuccess(String com_Id, JsonObject joinCommunity, int is_activation) {

        // Echoes the community id, response object and activation flag that the manager reports
        // back to the fragment.
        fragment.onUpdateCommunitySuccess(com_Id, joinCommunity, is_activation);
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
    public void onUpdateInteractionPostFail(int code, String msg) {

    }

    @Override
    public void onDeleteInteractionSuccess() {

    }

    @Override
    public void onDeleteInteractionFail(int code, String msg) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership Data) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int i, String s) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership Data) {

    }

    @Override
    public void onCommunityRequestFail(int code, String msg) {

    }

    @Override
    public void onDownloadFailed(int code, String msg) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject Data) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String msg) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int responseCode, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus userStatus) {

    }

    @Override
    public void onInviteMemberFail(int code, String message) {

    }

    @Override
    public void onCreateEventSuccess(Events events) {

    }

    @Override
    public void onCreateEventFail(int responseCode, String message) {

    }

    @Override
    public void onUpdateEventSuccess(Events events) {

    }

    @Override
    public void onUpdateEventFail(int responseCode, String message) {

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
        // Only the message is passed on; the fragment's handler takes no response code.
        fragment.onGroupFailed(message);
    }

    @Override
    public void onCreateCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateCommunityFail(int responseCode, String message) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String com_Id, String role_name, String role_desc, boolean is_Public) {

    }

    @Override
    public void onCreateCommunityRoleFail(int responseCode, String message) {

    }

    @Override
    public void onGetEventsDataByEventIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventsDataByEventIDFail(int responseCode, String message) {

    }

    @Override
    public void onGetEventInteractionsSuccess(JsonObject eventIteractionsData) {

    }

    @Override
    public void onGetEventInteractionsFail(int i, String s) {

    }

    @Override
    public void onGetEventInteractionsFromTypeSuccess(JsonObject eventIteractionsData) {

    }

    @Override
    public void onGetEventInteractionsFromTypeFail(int i, String msg) {

    }

    @Override
    public void onGetEventInteractionsCountSuccess(UserInteractionsCount owned) {

    }

    @Override
    public void onGetEventInteractionsCountFail(int code, String msg) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEvent) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int code, String msg) {

    }

    @Override
    public void onGetEventMemberShipSuccess(JsonArray Data) {

    }

    @Override
    public void onGetEventMemberShipFail(int responseCode, String message) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> communityData) {

    }

    @Override
    public void onGetCommunityUserDataFail(int code, String msg) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchCommunityFail(int i, String s) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject jsonArray) {

    }

    @Override
    public void onGetCommunityHandleFail(int responseCode, String message) {

        // Forwards the failure side of getCommunityHandle with code and message unchanged.
        fragment.onGetCommunityHandleFail(responseCode, message);
    }

    @Override
    public void onDeleteInteractionPostSuccess(String data) {

    }

    @Override
    public void onDeleteInteractionPostFail(int i, String s) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents announcementEvents) {

    }

    @Override
    public void onGetUpcomingEventFail(int responseCode, String message) {

    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onDeleteDeviceFail(int i, String s) {

    }

    @Override
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetUserDataBulkFail(int code, String msg) {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents announcementEvents, String com_Id, String event_type, int page, int limit, String text, String result) {

    }

    @Override
    public void onCommunityEventListFail(int responseCode, String message) {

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
    public void onUpdateEventJsonByIDFail(int code, String msg) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray jsonArray, boolean fromPagination) {


    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int responseCode, String message) {
        // A pending-request failure reported by the manager is handed to the fragment's
        // pending-request fail handler, next to the success path fed by getMembers.
        fragment.onGetPendingRequestFail(responseCode, message);
    }

    @Override
    public void onUpdateProfileFail(int code, String msg, String userId) {

    }

    @Override
    public void onUpdateProfileSuccess(JsonObject data, String userId) {

    }

    @Override
    public void onGetProfileSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetProfileFail(int responseCode, String responseMsg) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails data) {

    }

    @Override
    public void onGetUserDetailFail(int code, String msg) {

    }
}
