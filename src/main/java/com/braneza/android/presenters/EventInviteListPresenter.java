/*
 * Connects the event invite list fragment to the events-list manager and the event-data manager.
 * Each request method stores the manager's LiveData and, when it has no observers yet, observes it
 * with the fragment as lifecycle owner, passing each value to the fragment's success method. The
 * constructor registers the presenter as listener on both managers. Of their callbacks, only the
 * user-data-bulk success and the failures for pending requests, event update, user data bulk and
 * event membership reach the fragment; the rest are empty.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.fragment.EventInviteListFragment;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class EventInviteListPresenter implements CDCommunityEventsListManager.CDCommunityEventsListListener, CDEventDataManager.CDCreateEventLister {
    private EventInviteListFragment fragment;
    private CDCommunityEventsListManager manager;
    private  CDEventDataManager eventDataManager;
    private LiveData<JsonObject> liveDataGetPendingReq;
    private LiveData<List<UserCommunityData>> liveDataUserCommunityData;
    private LiveData<UserCommunityDetails> liveDataGetUserDetail;
    private LiveData<UserStatus> liveDataInviteMember;
    private LiveData<JsonArray> liveDataGetUserDataBulk;
    /**
     * Declared as a raw LiveData, so the Observer of JsonObject attached in updateEventJsonByID is
     * accepted without a compile-time check of the element type.
     */
    private LiveData liveDataUpdateEvent;
    private LiveData<JsonArray> liveDataGetEventMembership;

    /**
     * Both managers receive this presenter through init, so their listener callbacks below are how
     * failures come back. The fragment must be set here because every later observe call uses it
     * as the LifecycleOwner.
     */
    public EventInviteListPresenter(EventInviteListFragment fragment) {
        this.fragment = fragment;
        manager = new CDCommunityEventsListManager();
        manager.init(this);
        eventDataManager = new CDEventDataManager();
        eventDataManager.init(this);

    }

    public void getEventMemberShip(String communityId) {
        liveDataGetEventMembership = eventDataManager.getEventMemberShip(communityId);
        // As in the other request methods, the observer is added only when the returned LiveData
        // has none. A repeat call that gets back the same instance therefore does not deliver each
        // value twice.
        if ( !liveDataGetEventMembership.hasObservers() ) {
            liveDataGetEventMembership.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    fragment.onGetEventMemberShipSuccess(jsonArray);
                }
            });
        }
    }

    public void getPendingRequests(String communityId) {
        // Calls the single-argument form of getPendingRequestsForCommunity, with no paging or
        // sorting. The result is a JsonObject handed to fragment.onGetPendingRequestSuccess.
        liveDataGetPendingReq = manager.getPendingRequestsForCommunity(communityId);
        if ( !liveDataGetPendingReq.hasObservers() ) {
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetPendingRequestSuccess(jsonObject);
                }
            });
        }
    }

    public void updateEventJsonByID(String eventId, JsonObject obj) {
        liveDataUpdateEvent = manager.updateEventJsonByID(eventId, obj);
        if ( !liveDataUpdateEvent.hasObservers() ) {
            liveDataUpdateEvent.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onUpdateEventJsonByIDSuccess(jsonObject);
                }
            });
        }
    }

    public void getUserDataBulk(JsonArray jsonArray, String filterType) {
        // The JsonArray and filter type are passed to the manager unchanged. The resulting array
        // goes to the same fragment method that the onGetUserDataBulkSuccess callback also calls.
        liveDataGetUserDataBulk = eventDataManager.getUserDataBulk(jsonArray, filterType);
        if ( !liveDataGetUserDataBulk.hasObservers() ) {
            liveDataGetUserDataBulk.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    fragment.onGetUserDataBulkSuccess(jsonArray);
                }
            });
        }
    }


    /**
     * The event-data listener callbacks with empty bodies discard their results. Only the methods
     * that call the fragment have any effect.
     */
    @Override
    public void onCreateEventFail(int code, String message) {

    }

    @Override
    public void onCreateEventSuccess(Events events) {

    }

    @Override
    public void onGetEventFail(int code, String message) {

    }

    @Override
    public void onGetEventSuccess(Events events) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails userCommunityDetails) {

    }

    @Override
    public void onGetUserDetailFail(int code, String message) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus userStatus) {

    }

    @Override
    public void onInviteMemberFail(int code, String message) {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents events, String strTabView, String strCommunityID, int nOffset, int nLimit, String order, String sortField) {

    }

    @Override
    public void onCommunityEventListFail(int code, String message) {

    }

    @Override
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {
                // The fragment's bulk-data success handler is reached from this callback as well
                // as from the observer in getUserDataBulk.
                fragment.onGetUserDataBulkSuccess(jsonArray);
    }

    @Override
    public void onGetUserDataBulkFail(int code, String message) {
        fragment.onGetUserDataBulkFail(code,message);
    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents events) {

    }

    @Override
    public void onGetUpcomingEventFail(int code, String message) {

    }

    @Override
    public void onUpdateEventSuccess(Events events) {

    }

    @Override
    public void onUpdateEventFail(int code, String message) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCancelEventFail(int code, String message) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> userCommunityData) {

    }

    @Override
    public void onGetCommunityUserDataFail(int code, String message) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityHandleFail(int code, String message) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEvent) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int code, String message) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus rsvpStatus) {

    }

    @Override
    public void onPostUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus rsvpStatus) {

    }

    @Override
    public void onPutUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray response) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int code, String message) {
            // Maps the manager's pending-request failure to the fragment's differently named
            // onGetPendingRequestFail, passing code and message unchanged.
            fragment.onGetPendingRequestFail(code,message);
    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int code, String message) {
        // Only the message is shown to the user; the error code is dropped.
        fragment.showToast(message);
    }
    @Override
    public void onGetEventMemberShipSuccess(JsonArray response) {

    }
    @Override
    public void onGetEventMemberShipFail(int code, String message) {
        // Membership results arrive through the observer in getEventMemberShip, so only the
        // failure is forwarded from this listener.
        fragment.onGetEventMemberShipFail(code,message);
    }
}
