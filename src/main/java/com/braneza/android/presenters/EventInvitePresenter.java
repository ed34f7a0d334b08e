/*
 * Bridges an event-invite screen to two data managers: it starts community-member, invite and
 * user-detail requests and hands their results to the fragment. Each request method stores the
 * LiveData a manager returns and attaches a fragment-bound observer only when that LiveData has
 * none yet. A manager that returns the same LiveData on every call therefore gets a single
 * observer, and each result is delivered once. Results travel two ways: invite results and user
 * details arrive through those observers, while community member lists and the invite and
 * user-detail failures arrive through listener callbacks registered with both managers in the
 * constructor.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.fragment.EventInviteFragment;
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

import okhttp3.RequestBody;

public class EventInvitePresenter  implements CDCommunityEventsListManager.CDCommunityEventsListListener, CDEventDataManager.CDCreateEventLister {

    /**
     * Receives every forwarded result and is the lifecycle owner of each observer, so the
     * observers are removed when the fragment is destroyed.
     */
    private EventInviteFragment fragment;
    private CDCommunityEventsListManager manager;
    private CDEventDataManager evetDataManager;
    /**
     * Each of these holds the LiveData from the latest call of its request method; a new call
     * overwrites it.
     */
    private LiveData<List<UserCommunityData>> liveDataUserCommunityData;
    private LiveData<UserStatus> liveDataInviteMember;
    private LiveData<UserCommunityDetails> liveDataGetUserDetail;
    private String userID;

    /**
     * Both managers get this presenter as their listener before any request method can be called,
     * so failure callbacks reach the fragment from the first request on.
     */
    public EventInvitePresenter(EventInviteFragment eventInviteFragment){
        this.fragment = eventInviteFragment;
        manager = new CDCommunityEventsListManager();
        manager.init(this);

        evetDataManager = new CDEventDataManager();
        evetDataManager.init(this);
    }

    public void getUserCommunityDataFromCommunityID(String commuinityID) {

        liveDataUserCommunityData = manager.getUserCommunityDataFromCommunityID(commuinityID);

        if (!liveDataUserCommunityData.hasObservers()) {

            // This observer's body is empty, so this subscription does not pass the list on by
            // itself.
            liveDataUserCommunityData.observe(fragment, new Observer<List<UserCommunityData>>() {

                @Override
                public void onChanged(@Nullable List<UserCommunityData> getGroupChannel) {
                }
            });
        }
    }

    public void inviteMemberToEvent(RequestBody jsonBody) {

        liveDataInviteMember = evetDataManager.inviteMemberToEvent(jsonBody);

        if (!liveDataInviteMember.hasObservers()) {

            liveDataInviteMember.observe(fragment, new Observer<UserStatus>() {

                @Override
                public void onChanged(@Nullable UserStatus getGroupChannel) {

                    // The status may be null and goes to the fragment unchanged; a failed invite
                    // arrives instead through onInviteMemberFail.
                    fragment.onInviteMemberSuccess(getGroupChannel);
                }
            });
        }
    }

    public void getUserData(String userId, String profile) {

        // Stored in a field rather than captured by the observer. The observer passes along the
        // id that the detail itself carries, and reads the field, the id from the latest call,
        // only for a detail without one.
        userID = userId;
        // The detail is requested by the id just stored; the fallback id is read only later, when
        // the observer fires.
        liveDataGetUserDetail = evetDataManager.getUserDetail(userId);

        if (!liveDataGetUserDetail.hasObservers()) {

            liveDataGetUserDetail.observe(fragment, new Observer<UserCommunityDetails>() {

                @Override
                public void onChanged(@Nullable UserCommunityDetails getGroupChannel) {

                    // Example: with userID holding "u1", a detail whose id is "u2" gives ("u2",
                    // detail). A null detail, or one with a null id, gives ("u1", detail), and the
                    // fragment then receives the detail, null included.
                    fragment.onGetUserDetailSuccess(getGroupChannel != null && getGroupChannel.getId() != null ? getGroupChannel.getId() : userID, getGroupChannel);
                }
            });
        }
    }

    /**
     * Only four listener callbacks act: the invite failure, the user-detail failure and both
     * outcomes of the community member list go to the fragment. The rest have empty bodies, so
     * those events stop here.
     */
    @Override
    public void onCommunityEventListSuccess(NewEvents events, String time, String timzone, int skipValue, int limituValue, String communityID, String orderBy) {

    }

    @Override
    public void onCommunityEventListFail(int statusCode, String errormessage) {

    }


    @Override
    public void onUpdateEventSuccess(Events events) {

    }

    @Override
    public void onUpdateEventFail(int statusCode, String errormessage) {

    }

    @Override
    public void onGetEventSuccess(Events events) {

    }

    @Override
    public void onGetEventFail(int statusCode, String message) {

    }

    @Override
    public void onGetEventMemberShipSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetEventMemberShipFail(int statusCode, String message) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents newEvents) {

    }

    @Override
    public void onGetUpcomingEventFail(int statusCode, String message) {

    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int statusCode, String message) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEvent) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int statusCode, String errormessage) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int statusCode, String errormessage) {

    }

    /**
     * The invite result reaches the fragment through the observer in inviteMemberToEvent, not
     * through this callback.
     */
    @Override
    public void onInviteMemberSuccess(UserStatus jsonObject) {

    }

    @Override
    public void onInviteMemberFail(int statusCode, String errormessage) {

        // Status code and message are passed to the fragment unchanged.
        fragment.onInviteMemberFail(statusCode, errormessage);
    }

    @Override
    public void onCreateEventSuccess(Events events) {

    }

    @Override
    public void onCreateEventFail(int statusCode, String errormessage) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> community) {

        // In this class this is the only path by which the community member list reaches the
        // fragment.
        fragment.onGetCommunityUserDataSuccess(community);
    }

    @Override
    public void onGetCommunityUserDataFail(int statusCode, String errormessage) {

        fragment.onGetCommunityUserDataFail(statusCode, errormessage);
    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityHandleFail(int statusCode, String message) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus getGroupChannel) {

    }

    @Override
    public void onPostUserStatusInfoFail(int statusCode, String errormessage) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus getGroupChannel) {

    }

    @Override
    public void onPutUserStatusInfoFail(int statusCode, String errormessage) {

    }

    @Override
    public void onGetUserDataBulkSuccess(JsonArray getGroupChannel) {

    }

    @Override
    public void onGetUserDataBulkFail(int statusCode, String errormessage) {

    }

    /**
     * The user detail reaches the fragment through the observer in getUserData, together with its
     * id fallback, not through this callback.
     */
    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails getGroupChannel) {

    }

    @Override
    public void onGetUserDetailFail(int statusCode, String errormessage) {

        // Status code and message go to the fragment unchanged.
        fragment.onGetUserDetailFail(statusCode, errormessage);
    }

    @Override
    public void onCancelEventSuccess(JsonObject getCancelEventres) {

    }

    @Override
    public void onCancelEventFail(int statusCode, String errormessage) {

    }
}
