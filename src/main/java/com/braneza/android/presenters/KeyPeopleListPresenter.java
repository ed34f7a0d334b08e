/*
 * Connects KeyPeopleListFragment to three data managers so it can list community members, load
 * user details in bulk, change memberships and add or remove roles. The constructor registers the
 * presenter as listener with each manager. Each request method gets a LiveData from a manager and
 * observes it with the fragment as lifecycle owner, and successful results reach the fragment
 * through those observers. Failures, and the results of role creation and deletion, come back
 * through listener callbacks, which the presenter forwards to the matching fragment method. Role
 * requests save their membership and type in fields that the role callbacks read back later.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.fragment.KeyPeopleListFragment;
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
 * Implements all three manager listener interfaces so that one instance receives callbacks from
 * every manager, which is why most methods below are empty bodies that only satisfy those
 * interfaces.
 */
public class KeyPeopleListPresenter implements CDCommunityEventsListManager.CDCommunityEventsListListener, CDEventDataManager.CDCreateEventLister,
        CDCommunityManager.CommunityListener {
    /**
     * Serves both as the LifecycleOwner for every observe call and as the receiver of every
     * forwarded result.
     */
    private KeyPeopleListFragment fragment;
    private CDCommunityEventsListManager eventsListManager;
    /**
     * Each LiveData field is replaced on every call of its request method, so it only refers to
     * the stream from the latest request.
     */
    private LiveData<JsonObject> liveDataGetPendingReq;
    private CDEventDataManager eventDataManager;
    private LiveData<JsonArray> liveDataGetUserDataBulk;
    private CDCommunityManager communityManager;
    private LiveData<GetCommunityMembership> liveDataUpdateComMembership;
    /**
     * Set by createCommunityRole (type also by deleteOldRole) and read back when the role
     * callbacks fire; type stays 0 until the first call.
     */
    private GetCommunityMembership getCommunityMembership;
    private int type;

    /**
     * Each manager is created and given this presenter through init before any request method can
     * run, so failure and role callbacks always have a listener.
     */
    public KeyPeopleListPresenter(KeyPeopleListFragment fragment) {
        this.fragment = fragment;
        eventsListManager = new CDCommunityEventsListManager();
        eventsListManager.init(this);

        eventDataManager = new CDEventDataManager();
        eventDataManager.init(this);

        communityManager=new CDCommunityManager();
        communityManager.init(this);
    }

    public void getMembers(String community_Id, boolean isApproved, String roles, int index, int pagelimit) {
        liveDataGetPendingReq = eventsListManager.getMembersList(community_Id, isApproved, roles, index, pagelimit, true);
        // The hasObservers check stops a LiveData instance that already has an observer from
        // getting a second one, which would pass each response to the fragment twice.
        if (!liveDataGetPendingReq.hasObservers()) {
            // Observing with the fragment ties delivery to its lifecycle: LiveData only calls
            // onChanged while the fragment is at least started, and it removes the observer when
            // the fragment is destroyed.
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    // The response is marked nullable and is passed on without a check, so the
                    // fragment's handler must cope with null.
                    fragment.onGetPendingRequestSuccess(response);

                }
            });
        }
    }

    public void getUserDataBulk(JsonArray jsonArray, String sortBy) {
        // Follows the same pattern as getMembers. The result reaches the fragment's
        // onGetUserDataBulkSuccess through this observer, not through the empty listener method of
        // the same name below.
        liveDataGetUserDataBulk = eventDataManager.getUserDataBulk(jsonArray, sortBy);
        if (!liveDataGetUserDataBulk.hasObservers()) {
            liveDataGetUserDataBulk.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray response) {
                    fragment.onGetUserDataBulkSuccess(response);
                }
            });
        }
    }

    /**
     * type and getCommunityMembership are stored before the request starts because
     * onCreateCommunityRoleSuccess reports these saved values rather than its own arguments.
     */
    public void createCommunityRole(GetCommunityMembership getCommunityMembership, String userId,String communityId,String roles,int type){
        this.type=type;
        // A second call made before the first callback arrives overwrites both fields, so the
        // earlier success is reported with the later call's values.
        this.getCommunityMembership=getCommunityMembership;
        // getCommunityMembership must not be null, because its communityId is read here after both
        // fields have already been assigned. The false flag is passed to the manager unchanged.
        communityManager.createCommunityRole(userId,communityId,roles,false,getCommunityMembership.communityId);
    }


    /**
     * The result is reported by onDeleteRoleSuccess with the type stored here.
     */
    public void deleteOldRole(String acl_param_id,String user_id, String old_Role,int type,String userId){
        // Only type is updated here. getCommunityMembership keeps whatever the last
        // createCommunityRole call stored.
        this.type=type;
        communityManager.deleteOldRole(acl_param_id,user_id,old_Role,userId);
    }

    public void updateCommunityMembershipRequest(String communityId, RequestBody jsonReqData) {
        // Success is delivered through this LiveData. The listener method
        // onUpdateCommunityMembershipReqSuccess below is empty, while its failure counterpart is
        // forwarded.
        liveDataUpdateComMembership = communityManager.updateCommunityMembershipRequest(communityId, jsonReqData);
        if (!liveDataUpdateComMembership.hasObservers()) {
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getCommunityMembership) {
                    // As with the other observers, a null membership reaches the fragment
                    // unchanged.
                    fragment.onUpdateCommunityMembershipReqSuccess(getCommunityMembership);
                }
            });
        }
    }

    /**
     * Failures of getMembers arrive here instead of through its LiveData, so the fragment gets
     * success and failure for the same request along two separate paths.
     */
    @Override
    public void onGetPendingRequestForCommunityFail(int responsecode, String message) {
        fragment.onGetPendingRequestForCommunityFail(responsecode, message);
    }

    /**
     * Carries failures of getUserDataBulk, whose successful results come through the observer
     * instead.
     */
    @Override
    public void onGetUserDataBulkFail(int responsecode, String message) {
        fragment.onGetUserDataBulkFail(responsecode, message);

    }

    /**
     * Carries failures of updateCommunityMembershipRequest to the fragment with the manager's code
     * and message.
     */
    @Override
    public void onUpdateCommunityMembershipReqFail(int responsecode, String message) {
        fragment.onUpdateCommunityMembershipReqFail(responsecode, message);
    }

    /**
     * This and the empty callbacks that follow only satisfy the listener interfaces, and the
     * results they receive are dropped.
     */
    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getCommunityMembership) {

    }

    @Override
    public void onCommunityRequestFail(int responsecode, String message) {

    }

    /**
     * Left empty because successful updates reach the fragment through the observer set up in
     * updateCommunityMembershipRequest.
     */
    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getCommunityMembership) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus rsvpStatus) {

    }

    @Override
    public void onPostUserStatusInfoFail(int responsecode, String message) {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents events, String community_id, String sortPart, int index, int pagelimit, String timestamp, String type) {

    }

    @Override
    public void onCommunityEventListFail(int responsecode, String message) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus userStatus) {

    }

    @Override
    public void onInviteMemberFail(int responsecode, String message) {

    }

    /**
     * Left empty because member lists from getMembers reach the fragment through that method's
     * LiveData observer.
     */
    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents events) {

    }

    @Override
    public void onGetUpcomingEventFail(int responsecode, String message) {

    }

    @Override
    public void onGetEventSuccess(Events events) {

    }

    @Override
    public void onGetEventFail(int responsecode, String message) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int responsecode, String message) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject id) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateCommunityFail(int responsecode, String message) {

    }

    @Override
    public void onGetEventMemberShipSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetEventMemberShipFail(int responsecode, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String id, JsonObject jsonObject,int mode) {

    }

    @Override
    public void onUpdateCommunityFail(int responsecode, String message) {

    }

    @Override
    public void onGetPostDataBulkFail(int responsecode, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int responsecode, String message) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int responsecode, String message) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSuggestedCommunityFail(int responsecode, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String communityID) {

    }

    @Override
    public void onDeleteCommunityPostFail(int responsecode, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int responsecode, String message) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails details) {

    }

    @Override
    public void onGetUserDetailFail(int responsecode, String message) {

    }

    @Override
    public void onUpdateEventSuccess(Events events) {

    }

    @Override
    public void onUpdateEventFail(int responsecode, String message) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityFail(int responsecode, String message) {

    }

    @Override
    public void onGetGoogleCommunityFail(int responsecode, String message) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject result) {

    }


    @Override
    public void onGetCommunityPostFail(int responsecode, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject result) {

    }

    @Override
    public void onCreateInteractionPostFail(int responsecode, String message) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray jsonarray) {

    }

    @Override
    public void onGetCommunitySectFail(int responsecode, String message) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray communityMembershipJsonArray) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int responsecode, String message) {

    }

    @Override
    public void onSearchCommunityFail(int responsecode, String message) {

    }

    @Override
    public void onUpdateInteractionPostFail(int responsecode, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String interactionId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int responsecode, String message) {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEvent) {

    }

    @Override
    public void onLinkCommunityWithEventsFail(int responsecode, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int responsecode, String message) {

    }

    /**
     * type is the value stored by the latest createCommunityRole or deleteOldRole call.
     */
    @Override
    public void onDeleteRoleSuccess() {
        fragment.onDeleteRoleSuccess(type);
    }

    /**
     * Only the code and message are forwarded. The stored type is not passed to the fragment on
     * failure.
     */
    @Override
    public void onDeleteRoleFail(int responcode, String message) {
        fragment.onDeleteRoleFail(responcode,message);
    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetCommunityHandleFail(int responsecode, String message) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> obj) {

    }

    @Override
    public void onGetCommunityUserDataFail(int responsecode, String message) {

    }

    @Override
    public void onGroupChannelFail(int responsecode, String message) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus rsvpStatus) {

    }

    @Override
    public void onPutUserStatusInfoFail(int responsecode, String message) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray jsonArray, boolean earlierPostsAvaliable) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray jsonArray, boolean earlierPostsAvaliable) {

    }

    @Override
    public void onCancelEventFail(int responsecode, String message) {

    }

    @Override
    public void onCreateEventSuccess(Events events) {

    }

    @Override
    public void onCreateEventFail(int responsecode, String message) {

    }

    /**
     * Left empty because getUserDataBulk results reach the fragment through its LiveData observer.
     */
    @Override
    public void onGetUserDataBulkSuccess(JsonArray jsonArray) {

    }


    /**
     * The userId, communityId, role and mode given to this callback are ignored. The fragment
     * receives the membership and type saved by the latest createCommunityRole call.
     */
    @Override
    public void onCreateCommunityRoleSuccess(String userId, String communityId, String role, boolean mode) {
        fragment.onCreateCommunityRoleSuccess(getCommunityMembership,type);
    }

    /**
     * As with role deletion, the failure passes no membership or type, only the manager's code and
     * message.
     */
    @Override
    public void onCreateCommunityRoleFail(int responsecode, String message) {
        fragment.onCreateCommunityRoleFail(responsecode,message);
    }
}
