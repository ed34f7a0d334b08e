/*
 * Serves DuplicateCommunityFragment with two reads: pending requests for a community, fetched
 * through CDCommunityEventsListManager, and bulk user data for a set of ids, fetched through
 * CDEventDataManager. The constructor creates both managers and registers this presenter as the
 * listener of each. Results travel back as LiveData, which the request method observes with the
 * fragment as lifecycle owner and hands to the fragment's success callback. Failures arrive
 * instead through the listener interfaces. Only the two failure handlers for these requests
 * forward anything to the fragment, and every other listener callback has an empty body.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.fragment.DuplicateCommunityFragment;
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

public class DuplicateCommunityPresenter implements CDEventDataManager.CDCreateEventLister, CDCommunityEventsListManager.CDCommunityEventsListListener {
    DuplicateCommunityFragment fragment;
    CDEventDataManager eventDataManager;
    CDCommunityEventsListManager eventsListManager;

    /**
     * Both init calls run before any request, so failures from either manager reach this
     * presenter.
     */
    public DuplicateCommunityPresenter(DuplicateCommunityFragment fragment) {
        this.fragment = fragment;
        eventDataManager = new CDEventDataManager();
        eventDataManager.init(this);
        eventsListManager = new CDCommunityEventsListManager();
        eventsListManager.init(this);
    }

    /**
     * Replaced on every call to getPendingRequests, so the observer check below always looks at
     * the newest LiveData from the manager.
     */
    private LiveData<JsonObject> liveDataGetPendingReq;
    public void getPendingRequests(String communityId){
        liveDataGetPendingReq = eventsListManager.getPendingRequestsForCommunity(communityId);
        // A LiveData that already has an observer is not observed again, which stops repeated
        // calls on the same instance from delivering each result twice.
        if(!liveDataGetPendingReq.hasObservers()) {
            // Bound to the fragment's lifecycle, the observer delivers only while the fragment is
            // at least started and is removed when it is destroyed.
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    // The object is passed on as received, null included.
                    fragment.onGetPendingRequestSuccess(jsonObject);

                }
            });
        }
    }

    private LiveData<JsonArray> liveDataGetUserDataBulk;
    /**
     * ids and sortBy go to the manager unchanged. The same single-observer guard as in
     * getPendingRequests applies to the returned LiveData.
     */
    public void getUserDataBulk(JsonArray ids,String sortBy){
        liveDataGetUserDataBulk = eventDataManager.getUserDataBulk(ids,sortBy);
        if(!liveDataGetUserDataBulk.hasObservers()) {
            // Bulk results reach the fragment only through this observer, and only while the
            // fragment's lifecycle is active.
            liveDataGetUserDataBulk.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    fragment.onGetUserDataBulkSuccess(jsonArray);

                }
            });
        }

    }

    /**
     * From here on, callbacks with empty bodies ignore what the managers report through them, so
     * those events have no effect on the fragment.
     */
    @Override
    public void onCommunityEventListSuccess(NewEvents events, String activity, String flag, int page, int limit, String sortBy, String type) {

    }

    @Override
    public void onCommunityEventListFail(int status, String message) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents results) {

    }

    @Override
    public void onGetUpcomingEventFail(int status, String message) {

    }

    @Override
    public void onGetEventSuccess(Events events) {

    }

    @Override
    public void onGetEventFail(int status, String message) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails userDetails) {

    }

    @Override
    public void onGetUserDetailFail(int status, String message) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus userStatus) {

    }

    @Override
    public void onInviteMemberFail(int status, String message) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus status) {

    }

    @Override
    public void onPostUserStatusInfoFail(int status, String message) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus userStatus) {

    }

    @Override
    public void onPutUserStatusInfoFail(int status, String message) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject results) {

    }

    @Override
    public void onGetCommunityHandleFail(int status, String message) {

    }

    @Override
    public void onUpdateEventSuccess(Events events) {

    }

    @Override
    public void onUpdateEventFail(int status, String message) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject results) {

    }

    @Override
    public void onCancelEventFail(int status, String message) {

    }

    /**
     * The fragment receives bulk user data only through the observer set up in getUserDataBulk,
     * and this callback passes nothing on.
     */
    @Override
    public void onGetUserDataBulkSuccess(JsonArray results) {

    }

    @Override
    public void onGetUserDataBulkFail(int status, String message) {
        // Status and message are forwarded unchanged, so the fragment decides how a bulk-data
        // failure is shown.
        fragment.onGetUserDataBulkFail(status,message);
    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent response) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int status, String message) {

    }

    /**
     * Pending-request results reach the fragment through the observer in getPendingRequests, not
     * through this callback.
     */
    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray events) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int status, String message) {
        // One of only two callbacks that pass a failure on; status and message reach the fragment
        // unchanged.
        fragment.onGetPendingRequestFail(status,message);
    }

    @Override
    public void onUpdateEventJsonByIDFail(int status, String message) {

    }

    @Override
    public void onCreateEventSuccess(Events events) {

    }

    @Override
    public void onCreateEventFail(int status, String message) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> results) {

    }

    @Override
    public void onGetCommunityUserDataFail(int status, String message) {

    }

    /**
     * Membership results are not handled here, so nothing reaches the fragment from this callback.
     */
    @Override
    public void onGetEventMemberShipSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetEventMemberShipFail(int status, String message) {

    }
}
