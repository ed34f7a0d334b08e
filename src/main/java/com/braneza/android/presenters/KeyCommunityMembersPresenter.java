/*
 * Serves the key community members screen. It requests member lists, bulk user data, community
 * details and membership updates, and performs role create and delete calls. Member lists, user
 * data, community details and membership updates come back through LiveData observed with the
 * fragment as owner. Role creation and deletion come back only through the community listener
 * callbacks. Several failure callbacks forward status and message to the fragment, while most
 * other listener callbacks are empty. A single type field is written by getCommunity,
 * deleteOldRole and createCommunityRole and read when replies arrive, so each reply carries the
 * type of the most recent of those calls.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.fragment.KeyCommunityMembersFragment;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.GetCommunityMembership;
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

/**
 * Listens to three managers. Success is delivered by LiveData for the observed requests and by
 * listener methods for role operations.
 */
public class KeyCommunityMembersPresenter implements CDCommunityEventsListManager.CDCommunityEventsListListener, CDEventDataManager.CDCreateEventLister,
        CDCommunityManager.CommunityListener {

    KeyCommunityMembersFragment fragment;
    private CDCommunityEventsListManager eventsListManager;
    private CDEventDataManager eventDataManager;
    private CDCommunityManager communityManager;
    /**
     * Holds the member list LiveData from getMembersList, whose values go to
     * onGetPendingRequestSuccess.
     */
    private LiveData<JsonObject> liveDataGetPendingReq;
    /**
     * Declared without a type argument and observed as GetCommunityMembership values, so the
     * element type is not checked at compile time.
     */
    private LiveData liveDataUpdateComMembership;
    private LiveData<JsonObject> liveDataGetCommunity;
    private LiveData<JsonArray> liveDataGetUserDataBulk;
    /**
     * Example: createCommunityRole with type 2, then getCommunity with type 3 before the role
     * reply. onCreateCommunityRoleSuccess then passes 3 to the fragment.
     */
    private int type;

    /**
     * init(this) on each manager routes its listener callbacks here, so construction must finish
     * before requests are made.
     */
    public KeyCommunityMembersPresenter(KeyCommunityMembersFragment fragment) {
        this.fragment = fragment;
        eventsListManager = new CDCommunityEventsListManager();
        eventsListManager.init(this);
        eventDataManager = new CDEventDataManager();
        eventDataManager.init(this);
        communityManager = new CDCommunityManager();
        communityManager.init(this);
    }

    // Get community members
    public void getMembers(String communityId, boolean myMember, String sent, int currentPage, int limit) {
        // The last argument is always false for this screen. The observer is added only once per
        // LiveData, so a reused LiveData keeps delivering to the first observer.
        liveDataGetPendingReq = eventsListManager.getMembersList(communityId, myMember, sent, currentPage, limit, false);

        if (!liveDataGetPendingReq.hasObservers()) {
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetPendingRequestSuccess(jsonObject);
                }
            });
        }
    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray array) {

    }

    /**
     * Member list failures come through the listener, while successes come through the LiveData
     * above. Both paths are needed for the fragment to see either outcome.
     */
    @Override
    public void onGetPendingRequestForCommunityFail(int status, String message) {
        fragment.onGetPendingRequestFail(status, message);
    }

    // Get UserData Bulk
    public void getUserDataBulk(JsonArray array, String userId) {
        // User data is fetched through the event data manager, not the community manager.
        liveDataGetUserDataBulk = eventDataManager.getUserDataBulk(array, userId);
        if (!liveDataGetUserDataBulk.hasObservers()) {
            liveDataGetUserDataBulk.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    fragment.onGetUserDataBulkSuccess(jsonArray);
                }
            });
        }
    }

    /**
     * Left empty because successful user data already reaches the fragment through the
     * getUserDataBulk observer.
     */
    @Override
    public void onGetUserDataBulkSuccess(JsonArray array) {

    }

    @Override
    public void onGetUserDataBulkFail(int status, String message) {
        fragment.onGetUserDataBulkFail(status, message);
    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails userCommunityDetails) {

    }

    @Override
    public void onGetUserDetailFail(int status, String message) {

    }

    @Override
    public void onCreateEventSuccess(Events response) {

    }

    @Override
    public void onCreateEventFail(int status, String message) {

    }

    @Override
    public void onUpdateEventSuccess(Events response) {

    }

    @Override
    public void onUpdateEventFail(int status, String message) {

    }

    @Override
    public void onGetEventSuccess(Events events) {

    }

    @Override
    public void onGetEventFail(int status, String message) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int status, String message) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus response) {

    }

    @Override
    public void onPostUserStatusInfoFail(int status, String message) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus response) {

    }

    @Override
    public void onPutUserStatusInfoFail(int status, String message) {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents comEvents, String communityId, String startDate,
                                            int pageSize, int currentPage, String sort, String filter) {

    }

    @Override
    public void onCommunityEventListFail(int status, String message) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> response) {

    }

    @Override
    public void onGetCommunityUserDataFail(int status, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray array, boolean more_dataAvailable) {

    }

    @Override
    public void onGetPostDataBulkFail(int status, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray array, boolean more_dataAvailable) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int status, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject json) {

    }

    @Override
    public void onCreateInteractionPostFail(int status, String message) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject json) {

    }

    @Override
    public void onUpdateInteractionPostFail(int status, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String postId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int status, String message) {

    }

    public void getCommunity(String communityId, int type) {
        // Stored before the request because the observer, possibly attached by an earlier call,
        // reads type only when the community arrives.
        this.type = type;
        liveDataGetCommunity = communityManager.getCommunity(communityId);
        if (!liveDataGetCommunity.hasObservers()) {
            liveDataGetCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.onGetCommunitySuccess(jsonObject, KeyCommunityMembersPresenter.this.type);
                }
            });
        }
    }

    @Override
    public void onGetCommunitySuccess(JsonObject json) {

    }

    @Override
    public void onGetCommunityFail(int status, String message) {
        // Forwards failure for getCommunity, whose success arrives through the LiveData observer.
        fragment.onGetCommunityFail(status, message);
    }

    @Override
    public void onCreateCommunitySuccess(JsonObject json) {

    }

    @Override
    public void onCreateCommunityFail(int status, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String communityId, JsonObject json, int position) {

    }

    @Override
    public void onUpdateCommunityFail(int status, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String postId) {

    }

    @Override
    public void onDeleteCommunityPostFail(int status, String message) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String communityId, String name, String description, boolean isDefault) {
        // Role creation has no LiveData, so this callback is the success path. It adds the stored
        // type to the manager's values.
        fragment.onCreateCommunityRoleSuccess(communityId, name, description, isDefault, type);
    }

    @Override
    public void onCreateCommunityRoleFail(int status, String message) {
        fragment.onCreateCommunityRoleFail(status, message);
    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray array) {

    }

    @Override
    public void onGetCommunitySectFail(int status, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject json) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int status, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject json) {

    }

    @Override
    public void onGetCommunityPostFail(int status, String message) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership response) {

    }

    @Override
    public void onCommunityRequestFail(int status, String message) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray array) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int status, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int status, String message) {

    }

    // Update CommunityMembership Req
    public void updateCommunityMembershipRequest(String id, RequestBody jsonObject) {
        // The id and request body go to the manager unchanged. Failure comes back through
        // onUpdateCommunityMembershipReqFail.
        liveDataUpdateComMembership = communityManager.updateCommunityMembershipRequest(id, jsonObject);
        if (!liveDataUpdateComMembership.hasObservers()) {
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership response) {
                    fragment.onUpdateCommunityMembershipReqSuccess(response);
                }
            });
        }
    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership response) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int status, String message) {
        fragment.onUpdateCommunityMembershipReqFail(status, message);
    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject json) {

    }

    @Override
    public void onSuggestedCommunityFail(int status, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject json) {

    }

    @Override
    public void onSearchCommunityFail(int status, String message) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject json) {

    }

    @Override
    public void onGetGoogleCommunityFail(int status, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject json) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int status, String message) {

    }

    @Override
    public void onDeleteRoleSuccess() {
        // Passes the type stored by deleteOldRole, or by any later call that overwrote it.
        fragment.onDeleteRoleSuccess(type);
    }

    @Override
    public void onDeleteRoleFail(int status, String message) {
        fragment.onDeleteRoleFail(status, message);
    }

    /**
     * The type is not sent to the manager. It is held so onDeleteRoleSuccess can return it, and it
     * must be set before the request because the reply can arrive at any time after.
     */
    public void deleteOldRole(String communityId, String roleId, String newRole, int type, String newRoleId) {
        this.type = type;
        communityManager.deleteOldRole(communityId, roleId, newRole, newRoleId);
    }

    /**
     * Passes isDefault before roleId to the manager. The type stays local and is returned in
     * onCreateCommunityRoleSuccess.
     */
    public void createCommunityRole(String communityId, String newRole, String roleDesc, boolean isDefault, int type, String roleId) {
        this.type = type;
        communityManager.createCommunityRole(communityId, newRole, roleDesc, isDefault, roleId);
    }

    /**
     * The callbacks from here to the end are empty, so handle, event, invite and channel results
     * are not passed to the fragment.
     */
    @Override
    public void onGetCommunityHandleSuccess(JsonObject userDetail) {

    }

    @Override
    public void onGetCommunityHandleFail(int status, String message) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject eventResponse) {

    }

    @Override
    public void onCancelEventFail(int status, String message) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus response) {

    }

    @Override
    public void onInviteMemberFail(int status, String message) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents comEvents) {

    }

    @Override
    public void onGetUpcomingEventFail(int status, String message) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEvent) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int status, String message) {

    }

    @Override
    public void onGetEventMemberShipSuccess(JsonArray array) {

    }

    @Override
    public void onGetEventMemberShipFail(int status, String message) {

    }

    /**
     * Group channel failures are dropped, and no fragment callback is made.
     */
    @Override
    public void onGroupChannelFail(int status, String message) {

    }
}
