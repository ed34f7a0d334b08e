/*
 * Connects the event detail fragment to three data managers. Each request method asks a manager
 * for a LiveData, keeps it in a field, and observes it if it has no observers yet; the fragment is
 * the lifecycle owner, and each value goes to the matching fragment success method. The
 * constructor registers the presenter as listener on all three managers. Those callbacks mainly
 * carry failures, and several of them forward the code and message to the fragment. Deletes return
 * no LiveData and report only through callbacks, so the dialog needed on success is kept in a
 * field between the request and its result.
 */
package com.braneza.android.presenters;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDEventDetailUserV2Manager;
import com.braneza.android.fragment.EventDetailUserV2Fragment;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserInteractionsCount;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * One object serves as listener for all three managers. Any callback named in more than one of
 * those interfaces is served by the single method of that name below.
 */
public class EventDetailPresenter implements CDEventDetailUserV2Manager.EventDetailUserV2Listener, CDCommunityEventsListManager.CDCommunityEventsListListener, CDCommunityManager.CommunityListener {

    private EventDetailUserV2Fragment fragment;
    private CDEventDetailUserV2Manager manager;
    /**
     * Each LiveData field holds the object from the latest request of its kind. The field is
     * overwritten on every call, and the observer check in that request method runs against the
     * newly returned object.
     */
    private LiveData<JsonObject> liveDataGetEventsDataByEventID;
    private LiveData<JsonObject> liveDataGetEventInteractions;
    private LiveData<UserInteractionsCount> liveDataGetUserInteractionCount;
    private LiveData<JsonObject> liveDataGetCommunity;
    private LiveData<JsonObject> liveDataGetPendingReq;
    private LiveData<RsvpStatus> liveDataPostUserStatusInfo;
    private LiveData<RsvpStatus> liveDataPutUserStatusInfo;
    private LiveData<JsonObject> liveDataUpdateEvent;
    private  LiveData<JsonObject> liveDataCreateInteraction;
    private  LiveData<JsonObject> liveDatadownloadEvent;


    private  CDCommunityEventsListManager eventsListManager;
    private CDCommunityManager communityManager;
    /**
     * The progress bar, the invitation view and the dialog are assigned by updateEventJsonByID,
     * and the dialog also by deleteEvent. They are read back only when the matching result arrives
     * and stay null until one of those calls runs.
     */
    ProgressBar loading_spinner_pop;
    TextView sendInvitation;
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Holds the type passed to the most recent createInteractionPost call. The observer reads it
     * at delivery time rather than at request time.
     */
    private int intType;

    /**
     * Creates one instance of each manager and hands it this presenter through init, which is how
     * failure and delete results find their way back here. The fragment passed in is later used as
     * the LifecycleOwner for every observer, so it must be set before any request method runs.
     */
    public EventDetailPresenter(EventDetailUserV2Fragment fragment) {
        this.fragment = fragment;
        manager = new CDEventDetailUserV2Manager();
        manager.init(this);
        eventsListManager = new CDCommunityEventsListManager();
        eventsListManager.init(this);
        communityManager = new CDCommunityManager();
        communityManager.init(this);
    }

    public void getCommunityMemberAccount() {
    }

    public void getEventsDataByEventID(String strCommunityID) {
        liveDataGetEventsDataByEventID = manager.getEventsDataByEventID(strCommunityID);
        // The hasObservers check keeps a second observer off the same LiveData object. If the
        // manager returns the same instance on a repeat call, each value would otherwise reach the
        // fragment once per call; if it returns a new instance, the check passes and another
        // observer is attached.
        if ( !liveDataGetEventsDataByEventID.hasObservers() ) {
            // Observing with the fragment as LifecycleOwner means values arrive only while the
            // fragment is at least started, and the observer is removed when the fragment is
            // destroyed.
            liveDataGetEventsDataByEventID.observe(this.fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetEventsDataByEventIDSuccess(jsonObject);
                }
            });
        }
    }



    public void downloadEventData(String eventId, String communityId) {
        // Follows the same store-then-observe pattern. The two ids are passed to the manager in
        // the order event id, then community id.
        liveDatadownloadEvent = manager.downloadEventData(eventId,communityId);
        if ( !liveDatadownloadEvent.hasObservers() ) {
            liveDatadownloadEvent.observe(this.fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onDownloadEventData(jsonObject);
                }
            });
        }
    }

    public void getEventInteractions(String userId, String eventId) {
        // The resource type is fixed to "EVENT", so this presenter never asks the manager for
        // any other type.
        liveDataGetEventInteractions = manager.getEventInteractions(userId, eventId, "EVENT");
        if ( !liveDataGetEventInteractions.hasObservers() ) {
            liveDataGetEventInteractions.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetEventInteractionsSuccess(jsonObject);
                }
            });
        }
    }

    public void getEventInteractionsCount(String interactionID) {
        // The result type here is UserInteractionsCount rather than raw JSON, so the fragment
        // receives an already-parsed count object, or null if the LiveData emits null.
        liveDataGetUserInteractionCount = manager.getEventInteractionsCount(interactionID);
        if ( !liveDataGetUserInteractionCount.hasObservers() ) {
            liveDataGetUserInteractionCount.observe(fragment, new Observer<UserInteractionsCount>() {
                @Override
                public void onChanged(@Nullable UserInteractionsCount userInteractionsCount) {
                    fragment.onGetEventInteractionsCountSuccess(userInteractionsCount);
                }
            });
        }
    }

    public void getCommunity(String communityHandle) {
        // This request goes through communityManager, so failures come back through
        // onGetCommunityFail from the community listener interface.
        liveDataGetCommunity = communityManager.getCommunity(communityHandle);
        if ( !liveDataGetCommunity.hasObservers() ) {
            liveDataGetCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetCommunitySuccess(jsonObject);
                }
            });
        }
    }

    public void getPostUserStatusInfo(RequestBody requestBody) {
        // The RSVP status is created through eventsListManager. Failures arrive through
        // onPostUserStatusInfoFail, while successes reach the fragment only through this observer
        // because the listener's success callback is empty.
        liveDataPostUserStatusInfo = eventsListManager.postUserStatusInfo(requestBody);
        if ( !liveDataPostUserStatusInfo.hasObservers() ) {
            liveDataPostUserStatusInfo.observe(fragment, new Observer<RsvpStatus>() {
                @Override
                public void onChanged(@Nullable RsvpStatus rsvpStatus) {
                    fragment.onPostUserStatusInfoSuccess(rsvpStatus);
                }
            });
        }
    }

    public void getPutUserStatusInfo(RequestBody requestBody) {
        // Sends the request through eventsListManager.postUserStatusInfo, the same call as
        // getPostUserStatusInfo. It stores the result in the field shared with putUserStatusInfo
        // and delivers values to the fragment's put-success handler.
        liveDataPutUserStatusInfo = eventsListManager.postUserStatusInfo(requestBody);
        if ( !liveDataPutUserStatusInfo.hasObservers() ) {
            liveDataPutUserStatusInfo.observe(fragment, new Observer<RsvpStatus>() {
                @Override
                public void onChanged(@Nullable RsvpStatus rsvpStatus) {
                    fragment.onPutUserStatusInfoSuccess(rsvpStatus);
                }
            });
        }
    }


    public void putUserStatusInfo(String adminUserID, RequestBody requestBody) {
        // Shares liveDataPutUserStatusInfo with getPutUserStatusInfo, so whichever ran last owns
        // the field. The put result can also reach the fragment through the
        // onPutUserStatusInfoSuccess listener callback, which calls the same fragment method as
        // this observer.
        liveDataPutUserStatusInfo = eventsListManager.putUserStatusInfo(adminUserID, requestBody);
        if ( !liveDataPutUserStatusInfo.hasObservers() ) {
            liveDataPutUserStatusInfo.observe(fragment, new Observer<RsvpStatus>() {
                @Override
                public void onChanged(@Nullable RsvpStatus rsvpStatus) {
                    fragment.onPutUserStatusInfoSuccess(rsvpStatus);
                }
            });
        }
    }


    public void updateEventJsonByID(String strEventId, JsonObject obj, BottomSheetDialog bottomSheetDialog, ProgressBar progressBar, TextView sendInvitation) {
        // The three views are saved before the request starts so the result handler can hand them
        // back to the fragment. A second call before the first result arrives replaces them, and
        // the earlier result is then delivered with the later views.
        this.mBottomSheetDialog = bottomSheetDialog;
        this.loading_spinner_pop = progressBar;
        this.sendInvitation = sendInvitation;

        liveDataUpdateEvent = eventsListManager.updateEventJsonByID(strEventId, obj);
        if ( !liveDataUpdateEvent.hasObservers() ) {
            liveDataUpdateEvent.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    // Reads the presenter's field explicitly because the method parameter of the
                    // same name would otherwise be captured. Using the field means the observer
                    // passes the value saved by the most recent call.
                    fragment.onUpdateEventJsonByIDSuccess(jsonObject, mBottomSheetDialog, loading_spinner_pop, EventDetailPresenter.this.sendInvitation);
                }
            });
        }
    }

    public void getPendingRequestsForCommunity(String strEventId, boolean successfulParticipation, String invitationTypeCode, int pageNumber, int pageSize, String SORT_FIELDS, String SORT_ORDER) {
        // Paging and sorting arguments are passed through unchanged. The presenter does no
        // validation of pageNumber or pageSize, so any range rules live in the manager.
        liveDataGetPendingReq = eventsListManager.getPendingRequestsForCommunity(strEventId, successfulParticipation, invitationTypeCode, pageNumber, pageSize, SORT_FIELDS, SORT_ORDER);
        if ( !liveDataGetPendingReq.hasObservers() ) {
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetPendingRequestForCommunitySuccess(jsonObject);
                }
            });
        }
    }

    public void deleteInteraction(String interactionID) {
        // No LiveData is involved. The outcome comes back only through onDeleteInteractionSuccess
        // or onDeleteInteractionFail below.
        manager.deleteInteraction(interactionID);
    }

    public void deleteEvent(BottomSheetDialog mBottomSheetDialog, String communityID, String eventId) {
        // The dialog is stored before the manager call so that onDeleteEventSuccess can find it.
        // If the callback fires before the store, it would see the previous dialog or null.
        this.mBottomSheetDialog = mBottomSheetDialog;
        manager.deleteEvent(communityID, eventId);
    }

    public void createInteractionPost(JsonObject jsonSendRequest, int type) {
        // The type is stored in a field rather than captured. For example, calling with type 1 and
        // then type 2 before the first result makes both results reach the fragment with 2.
        intType = type;
        liveDataCreateInteraction = communityManager.createInteractionPost(jsonSendRequest);
        if ( !liveDataCreateInteraction.hasObservers() ) {
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onCreateInteractionPostSuccess(jsonObject,intType);
                }
            });
        }
    }

    /**
     * This and the other empty callbacks drop whatever the managers report. For requests issued by
     * this presenter, success values reach the fragment through the LiveData observers instead.
     */
    @Override
    public void onCreateCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onGetEventsDataByEventIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventsDataByEventIDFail(int code, String message) {
        // Failures travel by listener callback rather than LiveData, so each forwarded failure
        // passes the manager's code and message straight to the fragment's matching fail method.
        fragment.onGetEventsDataByEventIDFail(code,message);
    }

    @Override
    public void onDownloadFailed(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventInteractionsFail(int code, String message) {
        fragment.onGetEventInteractionsFail(code,message);
    }

    @Override
    public void onGetEventInteractionsFromTypeSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventInteractionsFromTypeFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsCountSuccess(UserInteractionsCount userInteractionsCount) {

    }

    @Override
    public void onGetEventInteractionsCountFail(int code, String message) {
        fragment.onGetEventInteractionsCountFail(code,message);
    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonSendRequest) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {
        fragment.onCreateInteractionPostFail(code,message);
    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonSendRequest) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityHandleFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray jsonObject) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {
        fragment.onGetCommunityFail(code,message);
    }

    @Override
    public void onDeleteInteractionSuccess() {
        // Delete requests have no LiveData, so this callback is the only route by which a
        // successful delete reaches the fragment.
        fragment.onDeleteInteractionSuccess();
    }

    @Override
    public void onDeleteInteractionFail(int code, String message) {
        fragment.onDeleteInteractionFail(code,message);

    }

    @Override
    public void onDeleteEventSuccess() {
        // Passes the dialog stored by deleteEvent. It is null if no deleteEvent call has stored
        // one yet.
        fragment.onDeleteEventSuccess(mBottomSheetDialog);
    }

    @Override
    public void onDeleteEventFail(int code, String message) {
        fragment.onDeleteEventFail(code,message);
    }

    @Override
    public void onDeleteInteractionPostSuccess(String intID) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {
    }

    @Override
    public void onDeleteCommunityPostSuccess(String postID) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents events, String strTabView, String strCommunityID, int nOffset, int nLimit, String order, String sortField) {

    }

    @Override
    public void onCommunityEventListFail(int code, String message) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership membership) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership membership) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String communityHandle, JsonObject jsonObject, int sectionID) {

    }

    @Override
    public  void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public  void onDeleteCommunityMembershipFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray jsonArray, boolean nextFetch) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray jsonArray, boolean nextFetch) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int code, String message) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> list) {

    }

    @Override
    public void onGetCommunityUserDataFail(int code, String message) {

    }


    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String communityId, String roll_name, String roll_description, boolean roleType) {

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }
    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray response) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int code, String message) {
        // Only the failure is forwarded here; the pending-request result itself reaches the
        // fragment through the observer in getPendingRequestsForCommunity.
        fragment.onGetPendingRequestForCommunityFail(code,message);
    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus rsvpStatus) {

    }

    @Override
    public void onPostUserStatusInfoFail(int code, String message) {
        fragment.onPostUserStatusInfoFail(code,message);
    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus rsvpStatus) {
        // Besides the LiveData observers in putUserStatusInfo and getPutUserStatusInfo, this
        // callback also calls the fragment's put-success handler. The fragment can therefore be
        // reached by either path for one update.
        fragment.onPutUserStatusInfoSuccess(rsvpStatus);
    }

    @Override
    public void onPutUserStatusInfoFail(int code, String message) {
        fragment.onPutUserStatusInfoFail(code,message);
    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int code, String message) {
        // The update's success path, which also returns the saved dialog and views, is the
        // observer in updateEventJsonByID. A failure passes only the code and message, not the
        // saved views.
        fragment.onUpdateEventJsonByIDFail(code,message);
    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    /**
     * The role callbacks at the end of the class are required by a listener interface but have no
     * effect here.
     */
    @Override
    public void onDeleteRoleFail(int code, String message) {

    }
}
