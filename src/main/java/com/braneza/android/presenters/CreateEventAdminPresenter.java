/*
 * Backs the admin event editor. It sends event create, update, fetch, cancel and community-link
 * requests through the event data manager, asks the community manager for community metadata, and
 * keeps up to five local event drafts in a Room table. Each request method takes a LiveData from a
 * manager and observes it with the fragment as lifecycle owner, so values are delivered only while
 * the fragment is active and the observer is dropped when it is destroyed. Success reaches the
 * fragment through those observers, while failures arrive through listener callbacks, some of
 * which forward to the fragment. The draft methods call the DAO directly on the calling thread.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.RoomDB.RoomDao.EventDraftDAO;
import com.braneza.android.RoomDB.RoomDatabases.CDRoomDatabase;
import com.braneza.android.RoomDB.RoomEntities.EventDraftEntity;
import com.braneza.android.fragment.CreateEventAdminFragment;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserStatus;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Implements both listener interfaces because it registers itself with two managers; most
 * callbacks of each are empty here.
 */
public class CreateEventAdminPresenter implements CDEventDataManager.CDCreateEventLister, CDCommunityManager.CommunityListener {

    private CreateEventAdminFragment fragment;

    private CDEventDataManager manager;
    private CDCommunityManager cdCommunityManager;

    /**
     * Each field holds the LiveData from the latest call of its request method and is overwritten
     * on every call; only the hasObservers checks read them.
     */
    private LiveData<Events> liveDataCreateEventByAdmin, liveDataUpdateEventByAdmin, liveDataGetEventData;

    private LiveData<JsonObject> liveDataCancelEvent, liveDataGetCommunitymetaData;

    private LiveData<LinkCommunityEvent> liveDataLinkCommunityWithEvents;

    //EventDraftDao
    private EventDraftDAO eventDraftDAO;

    /**
     * Written by cancelEvent and read later inside its observer, so the observer hands the
     * fragment whichever sheet the most recent cancelEvent call stored, not necessarily the one
     * passed with the request being answered.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Must run while the fragment has a context: the draft DAO is obtained from
     * fragment.getContext(), which Android returns as null for a fragment that is not attached to
     * a host.
     */
    public CreateEventAdminPresenter(CreateEventAdminFragment createEventAdminFragment) {
        this.fragment = createEventAdminFragment;
        manager = new CDEventDataManager();
        // Registers this presenter as the listener the event manager reports to; the failure
        // forwarders below depend on that registration.
        manager.init(this);

        cdCommunityManager = new CDCommunityManager();
        cdCommunityManager.init(this);

        //Initialize Eventdraft dao
        eventDraftDAO = CDRoomDatabase.getDatabase(fragment.getContext()).eventDraftDAO();
    }


    public void getEventDataById(String eventID) {
        liveDataGetEventData = manager.getEventDataByID(eventID);
        // The guard attaches at most one observer per LiveData instance. If the manager hands back
        // the same instance on a repeat call, a second observer would make the fragment receive
        // each result twice; for a new instance the check always passes.
        if (!liveDataGetEventData.hasObservers()) {
            liveDataGetEventData.observe(fragment, new Observer<Events>() {
                @Override
                public void onChanged(@Nullable Events events) {
                    // events is annotated nullable and is passed on without a check, so the
                    // fragment's handler must cope with null.
                    fragment.onGetEventSuccess(events);
                }
            });
        }
    }

    public void getCommunityMetaData(String communityID) {
        // Goes to the community manager rather than the event manager; only the success value is
        // observed here, and every community failure callback in this class is empty.
        liveDataGetCommunitymetaData = cdCommunityManager.getCommunityMetaData(communityID);
        if (!liveDataGetCommunitymetaData.hasObservers()) {
            liveDataGetCommunitymetaData.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetCommunityMetaDataSuccess(jsonObject);
                }
            });
        }
    }

    public void createEventByAdmin(RequestBody params) {
        // Takes a ready-made request body; this presenter does no validation or assembly of the
        // event fields.
        liveDataCreateEventByAdmin = manager.createEventByAdmin(params);
        if (!liveDataCreateEventByAdmin.hasObservers()) {
            liveDataCreateEventByAdmin.observe(fragment, new Observer<Events>() {
                @Override
                public void onChanged(@Nullable Events events) {
                    fragment.onCreateEventSuccess(events);
                }
            });
        }
    }

    public void updateEventByAdmin(String eventID, RequestBody params) {
        // Same pattern as creation, with the event id naming the event to change; success comes
        // back through onUpdateEventSuccess on the fragment.
        liveDataUpdateEventByAdmin = manager.updateEventByAdmin(eventID, params);
        if (!liveDataUpdateEventByAdmin.hasObservers()) {
            liveDataUpdateEventByAdmin.observe(fragment, new Observer<Events>() {
                @Override
                public void onChanged(@Nullable Events events) {
                    fragment.onUpdateEventSuccess(events);
                }
            });
        }
    }

    public void cancelEvent(String eventID, JsonObject object, BottomSheetDialog mBottomSheet) {
        // Stored before the request is sent so that the observer, which runs later, can pass the
        // sheet back to the fragment along with the result.
        this.mBottomSheetDialog = mBottomSheet;
        liveDataCancelEvent = manager.cancelEvent(eventID, object);
        if (!liveDataCancelEvent.hasObservers()) {
            liveDataCancelEvent.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onCancelEventSuccess(jsonObject, mBottomSheetDialog);
                }
            });
        }
    }

    public void linkCommunityWithEvents(RequestBody params) {
        // Linking also goes through the event manager, not the community manager, and its failure
        // returns via onLinkCommunityWithEventsFail below.
        liveDataLinkCommunityWithEvents = manager.linkCommunityWithEvents(params);
        if (!liveDataLinkCommunityWithEvents.hasObservers()) {
            liveDataLinkCommunityWithEvents.observe(fragment, new Observer<LinkCommunityEvent>() {
                @Override
                public void onChanged(@Nullable LinkCommunityEvent linkCommunityEvent) {
                    fragment.onLinkCommunityWithEventsSuccess(linkCommunityEvent);
                }
            });

        }
    }

    /**
     * Left empty; the presenter forwards event successes only from the observers above, so a value
     * arriving here is dropped.
     */
    @Override
    public void onCreateEventSuccess(Events events) {

    }

    @Override
    public void onCreateEventFail(int code, String message) {
        // Failures of creation, fetch, update, cancellation and linking each go to the matching
        // fragment method with code and message unchanged.
        fragment.onCreateEventFail(code, message);
    }

    @Override
    public void onGetEventSuccess(Events events) {

    }

    @Override
    public void onGetEventFail(int code, String message) {
        fragment.onGetEventFail(code, message);

    }

    @Override
    public void onUpdateEventSuccess(Events events) {

    }

    @Override
    public void onUpdateEventFail(int code, String message) {
        fragment.onUpdateEventFail(code, message);
    }

    @Override
    public void onCancelEventSuccess(JsonObject event) {

    }

    @Override
    public void onCancelEventFail(int code, String message) {
        fragment.onCancelEventFail(code, message);
    }

    /**
     * The membership, upcoming-event, invite and user-detail callbacks are not used by this screen
     * and do nothing.
     */
    @Override
    public void onGetEventMemberShipSuccess(JsonArray memeberShip) {

    }

    @Override
    public void onGetEventMemberShipFail(int code, String message) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents newEvents) {

    }

    @Override
    public void onGetUpcomingEventFail(int code, String message) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEvent) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int code, String message) {
        fragment.onLinkCommunityWithEventsFail(code, message);
    }


    @Override
    public void onInviteMemberSuccess(UserStatus userStatus) {

    }

    @Override
    public void onInviteMemberFail(int code, String message) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails userCommunityDetails) {

    }

    @Override
    public void onGetUserDetailFail(int code, String message) {

    }

    @Override
    public void onGetUserDataBulkSuccess(JsonArray object) {

    }

    @Override
    public void onGetUserDataBulkFail(int code, String message) {

    }


    /**
     * Every community listener callback from here to the draft section is empty, including
     * onUpdateCommunityFail, so community errors are not passed to the fragment by this presenter.
     */
    @Override
    public void onCreateCommunitySuccess(JsonObject communityObject) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray sections) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String roleID, String roleName, String roleDescription, boolean isActive) {

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray data) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership communityMembership) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int code, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String postID) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray response, boolean loadFromServer) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String interactionID) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String communityID, JsonObject communityObject, int onResumeUpdate) {

    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray body, boolean loadFromServer) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String message) {

    }

    @Override
    public void onGroupChannelFail(int responseCode, @Nullable String response) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(@Nullable JsonObject data) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(@Nullable JsonObject data) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(@Nullable JsonObject data) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }

    //All Event Draft Dao Implementation

    public List<EventDraftEntity> getAllEventDrafts() {
        // Reads synchronously and returns the list the DAO produces; callers get the rows
        // directly, not a LiveData.
        return eventDraftDAO.getAllEventDrafts();
    }

    public void insert(EventDraftEntity entity) {
        // Caps stored drafts at five. With 5 rows saved, the row returned by getFirstPost is
        // deleted and the insert brings the count back to 5; with 4 rows nothing is deleted and
        // the count becomes 5. Only one row is removed per call, so a table already holding 6
        // would stay at 6.
        if (eventDraftDAO.getTotalEvents() >= 5)
            // This code will delete the first post if the size of saved post reaches to 5.
            eventDraftDAO.deleteEventDraft(eventDraftDAO.getFirstPost());
        // Runs whether or not a delete happened; the if above has no braces and governs only the
        // delete statement.
        eventDraftDAO.insert(entity);
    }

    public void update(EventDraftEntity entity) {
        // Passes the entity to the DAO's update as is; which row it matches is decided by the DAO.
        eventDraftDAO.update(entity);
    }


    public void deleteEventDraft(EventDraftEntity entity) {
        // The single-entity and varargs overloads delegate to the same DAO method name; a call
        // with exactly one entity resolves to this overload.
        eventDraftDAO.deleteEventDraft(entity);
    }

    public void deleteEventDraft(EventDraftEntity... entities) {
        eventDraftDAO.deleteEventDraft(entities);
    }

    public void deleteAll() {
        // Removes all drafts through the DAO, after which the insert cap counts again from an
        // empty table.
        eventDraftDAO.deleteAll();
    }
}
