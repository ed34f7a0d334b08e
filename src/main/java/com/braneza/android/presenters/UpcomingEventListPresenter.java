/*
 * Loads pages of upcoming events for a list screen through CDEventDataManager, in a normal and a
 * silent mode. Both load methods first save the event type, list position, page and page size in
 * fields. They then ask the manager for a LiveData and attach an observer if it has none. The
 * normal observer reads type, position and isSilent from the fields when a result arrives and
 * passes them with the events to onGetUpcomingEventSuccess. The silent observer passes only the
 * events to onGetUpcomingEventSuccessSilent. Of the listener methods, only onGetUpcomingEventFail
 * does anything, and it forwards the error.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.fragment.UpcomingEventListFragment;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class UpcomingEventListPresenter implements CDEventDataManager.CDCreateEventLister {
    UpcomingEventListFragment fragment;
    CDEventDataManager manager;
    /**
     * LiveData from the last normal load; kept apart from liveDataUpcomingEventsSilent so each
     * mode has its own observer.
     */
    private LiveData<NewEvents> liveDataUpcomingEvents;
    /**
     * type and position are shared by both load methods and read when a normal result arrives, so
     * a silent load started in between changes what that result carries. page and size are only
     * read to build the request.
     */
    private int type;
    private int position;
    private int page;
    private int size;
    private LiveData<NewEvents> liveDataUpcomingEventsSilent;
    /**
     * Written only by getUpcomingEventList; the silent load leaves it as it was.
     */
    private boolean isSilent;

    public UpcomingEventListPresenter(UpcomingEventListFragment fragment) {
        this.fragment = fragment;
        manager = new CDEventDataManager();
        manager.init(this);
    }

    /**
     * expandEvent goes to the manager. isSilent is only handed back to the fragment with the result.
     */
    public void getUpcomingEventList(int typeEvent,int pos, String userId, String startDate, String endDate, boolean isActive,
                                     String timezoneId, boolean expandEvent, int PAGE_NO, int pageSize, boolean isSilent) {
        this.type = typeEvent;
        this.position = pos;
        this.page = PAGE_NO;
        this.size = pageSize;
        this.isSilent = isSilent;
        // page and size are the fields just written, so here they equal PAGE_NO and pageSize.
        liveDataUpcomingEvents = manager.getUpcomingEventList(userId, startDate, endDate, isActive,
                timezoneId, expandEvent, page, size);

        if (!liveDataUpcomingEvents.hasObservers()) {
            liveDataUpcomingEvents.observe(fragment, new Observer<NewEvents>() {
                @Override
                public void onChanged(@Nullable NewEvents upcomingEvents) {
                    // Example: a call with typeEvent 2, pos 5 and isSilent false reports 2, 5 and
                    // false, unless another load rewrites the fields before the result arrives.
                    fragment.onGetUpcomingEventSuccess(upcomingEvents, type, position,
                            UpcomingEventListPresenter.this.isSilent);
                }
            });
        }
    }

    public void getUpcomingEventListSilent(int typeEvent,int pos, String userId, String startDate, String endDate, boolean isActive,
                                           String timezoneId, boolean expandEvent, int PAGE_NO, int pageSize, boolean isSilent) {
        // Writes type and position like the normal load; its own observer does not read them, but
        // a pending normal result will.
        this.type = typeEvent;
        this.position = pos;
        this.page = PAGE_NO;
        this.size = pageSize;
        // Uses the manager's separate silent method and its own LiveData field, so silent and
        // normal results reach different fragment methods.
        liveDataUpcomingEventsSilent = manager.getUpcomingEventListSilent(userId, startDate, endDate, isActive,
                timezoneId, expandEvent, page, size);

        if (!liveDataUpcomingEventsSilent.hasObservers()) {
            liveDataUpcomingEventsSilent.observe(fragment, new Observer<NewEvents>() {
                @Override
                public void onChanged(@Nullable NewEvents upcomingEvents) {
                    fragment.onGetUpcomingEventSuccessSilent(upcomingEvents);
                }
            });
        }
    }



    /**
     * The create, get, update, user, membership, invite, link and cancel callbacks have no body in
     * this presenter.
     */
    @Override
    public void onCreateEventSuccess(Events response) {

    }

    @Override
    public void onCreateEventFail(int errorCode, String errorMessage) {
    }

    @Override
    public void onGetEventSuccess(Events response) {

    }

    /**
     * Empty because upcoming events arrive through the LiveData observers instead.
     */
    @Override
    public void onGetUpcomingEventSuccess(NewEvents response) {

    }


    @Override
    public void onGetEventFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetUpcomingEventFail(int errorCode, String errorMessage) {
        // Forwards only the code and message; the saved type and position are not included.
        fragment.onGetUpcomingEventFail(errorCode, errorMessage);
    }


    @Override
    public void onUpdateEventSuccess(Events response) {

    }

    @Override
    public void onUpdateEventFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails response) {

    }

    @Override
    public void onGetUserDetailFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetEventMemberShipSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetEventMemberShipFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetUserDataBulkFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus response) {

    }

    @Override
    public void onInviteMemberFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent response) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject response) {

    }

    @Override
    public void onCancelEventFail(int errorCode, String errorMessage) {

    }
}
