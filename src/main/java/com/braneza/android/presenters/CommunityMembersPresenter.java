/*
 * Drives the community members screen: CommunityMembersFragment calls these methods to list and
 * search members, add, delete and transfer roles, change designations and answer membership
 * requests. The constructor creates four managers and registers this presenter as the listener of
 * each. Most actions store the manager's LiveData in a field and, if it has no observer yet,
 * attach one bound to the fragment's lifecycle. That observer forwards the value, often with the
 * caller's type string and bottom sheet dialog, to a fragment method. Other results arrive through
 * the listener callbacks; five of them forward to the fragment and the rest are empty.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDCommunityMembersManager;
import com.braneza.android.CdManager.CDEventDataManager;
import com.braneza.android.fragment.CommunityMembersFragment;
import com.braneza.android.model.CreateEvent.Events;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.LinkCommunityEvent;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserCommunityDetails;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserStatus;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Implements all four listener interfaces, so callbacks from every manager created in the
 * constructor land in this one presenter.
 */
public class CommunityMembersPresenter implements CDCommunityMembersManager.CommunityListener, CDCommunityEventsListManager.CDCommunityEventsListListener, CDEventDataManager.CDCreateEventLister, CDCommunityManager.CommunityListener {
    /**
     * Target of every forwarded result and the LifecycleOwner for each observer below, so delivery
     * stops once the fragment is destroyed.
     */
    CommunityMembersFragment fragment;
    /**
     * Each LiveData field keeps the instance returned by the latest call of its method, and
     * hasObservers is checked on that instance.
     */
    private LiveData<JsonObject> liveDataGetPendingSearch;
    private LiveData<JsonObject> liveDataGetPendingReq;
    private LiveData<JsonArray> liveDataGetUserDataBulk;
    private LiveData<GetCommunityMembership> liveDataUpdateComMembership;
    private LiveData<GetCommunityMembership> liveDataDeleteRole;
    private CDCommunityEventsListManager manager;
    private CDEventDataManager eventDataManager;
    private LiveData<GetCommunityMembership> liveUpdateComMembership;
    private LiveData<GetCommunityMembership> liveUpdateDesignation;
    private LiveData<List<GetCommunityMembership>> liveTransferOwnership;
    private LiveData<GetCommunityMembership> liveDeleteesignation;

    /**
     * Each manager gets init(this) right after creation, so every manager has this presenter as
     * its listener before the fragment can call any method.
     */
    public CommunityMembersPresenter(CommunityMembersFragment fragment) {
        this.fragment = fragment;
        manager = new CDCommunityEventsListManager();
        manager.init(this);
        eventDataManager = new CDEventDataManager();
        eventDataManager.init(this);
        communityManager = new CDCommunityManager();
        communityManager.init(this);
        membersManager = new CDCommunityMembersManager();
        membersManager.init(this);

    }

    /**
     * Declared after the constructor but assigned inside it, as is membersManager below.
     */
    private CDCommunityManager communityManager;
    private CDCommunityMembersManager membersManager;

    /**
     * Nothing is observed here. A failure reported through onCreateCommunityRoleFail reaches the
     * fragment with addRoleDialog, the dialog from the last AddCommunityRole call.
     */
    public void createCommunityRole(String communityId, String communityRoleId, String roleId, boolean deletee, int selectedInviteId, String loginToken) {
        communityManager.createCommunityRole(communityId, communityRoleId, roleId, deletee, loginToken);
    }


    public void getMembers(String communityid, boolean b, String name, int pageIndex, int pageSize) {
        // Calls getMembersList with its last argument false. Results go to
        // onGetPendingRequestSuccess, while getMembersearch reports to a separate fragment method,
        // so list and search results stay apart.
        liveDataGetPendingReq = manager.getMembersList(communityid, b, name, pageIndex, pageSize, false);
        // An observer is added only when the LiveData has none. Repeated calls that get back the
        // same instance therefore do not stack observers, and the fragment gets one callback per
        // emitted value.
        if (!liveDataGetPendingReq.hasObservers()) {
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject getPendingRequestSuccess) {
                    fragment.onGetPendingRequestSuccess(getPendingRequestSuccess);
                }
            });
        }
    }
    public void getMembersearch(String communityid, boolean b, String name, int pageIndex, int pageSize,String from ) {
        // Same request as getMembers plus the from argument. It is kept in its own field, so its
        // observer check is independent of the one in getMembers.
        liveDataGetPendingSearch = manager.getMembersList(communityid, b, name, pageIndex, pageSize, false,from);

        if (!liveDataGetPendingSearch.hasObservers()) {
            liveDataGetPendingSearch.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject getPendingRequestSuccess) {
                    fragment.onGetPendingRequestSearchSuccess(getPendingRequestSuccess);
                }
            });
        }




    }

    /**
     * Written by deletRole on each call and read by its observer when a result arrives.
     */
    private String deleteRoleType;
    private BottomSheetDialog deleteRoleDialog;
    /**
     * type and mBottomSheetDialog are stored in fields that the observer reads. If the same LiveData
     * comes back on a later call, the fragment receives the values from the latest call.
     */
    public void deletRole(String selectedCommunityId, String selectedPeopleMembershipId, String userIdUpdatee, String roleIdOld, String type, BottomSheetDialog mBottomSheetDialog) {
        // Uses membersManager, while deleteOldRole below uses communityManager with the user and
        // role arguments in the opposite order.
        liveDataDeleteRole = membersManager.deleteOldRole(selectedCommunityId, selectedPeopleMembershipId, userIdUpdatee, roleIdOld);
        // Set before observe is called. If the LiveData already holds a value, observe can deliver
        // it at once to an active fragment, and the observer must then read this call's type and
        // dialog.
        deleteRoleType = type;
        deleteRoleDialog = mBottomSheetDialog;

        if (!liveDataDeleteRole.hasObservers()) {
            liveDataDeleteRole.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership basicActionResponse) {
                    fragment.onRoleDeleted(basicActionResponse,deleteRoleType,deleteRoleDialog);

                }
            });
        }

    }
    /**
     * Only AddCommunityRole sets this field, and onCreateCommunityRoleFail and the role observer
     * read it. It stays null until AddCommunityRole has run once, and TransferOwner does not
     * update it.
     */
    BottomSheetDialog addRoleDialog;
    /**
     * Set by AddCommunityRole and read by its observer, which passes it to onRoleUpdated.
     */
    private String addRoleType;
    /**
     * Set by TransferOwner and read only by onTransferOwnerFail.
     */
    private BottomSheetDialog transferOwnerDialog;
    /**
     * On success the fragment gets the mBottomSheetDialog argument. On failure it gets
     * addRoleDialog, which is reassigned on every call even when no new observer is added.
     */
    public void AddCommunityRole(String selectedCommunityId, String selectedPeopleMembershipId, String userIdAdd, String roleIdJoinee, String type, BottomSheetDialog mBottomSheetDialog) {
        liveUpdateComMembership = communityManager.AddCommunityRole(selectedCommunityId, selectedPeopleMembershipId, userIdAdd, roleIdJoinee);
        // Assigned before observe, so a value delivered during registration already sees this
        // call's dialog and type.
        addRoleDialog=mBottomSheetDialog;
        addRoleType = type;
        if (!liveUpdateComMembership.hasObservers()) {
            liveUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership basicActionResponse) {
                    fragment.onRoleUpdated(basicActionResponse,addRoleType,addRoleDialog);

                }
            });
        }
    }
    /**
     * fromMembershipId, fromRoleId and toMembershipId go to membersManager in one call, and the
     * result is a list of memberships rather than one. A failure reaches the fragment through
     * onTransferOwnerFail.
     */
    public void TransferOwner(String fromUserId, String toUserId, String communityId, String fromMembershipId, String fromRoleId, String toMembershipId, String type, BottomSheetDialog mBottomSheetDialog) {
        liveTransferOwnership = membersManager.TransferOwnership(fromUserId, toUserId, communityId, fromMembershipId, fromRoleId, toMembershipId);
        transferOwnerDialog = mBottomSheetDialog;

        if (!liveTransferOwnership.hasObservers()) {
            liveTransferOwnership.observe(fragment, new Observer<List<GetCommunityMembership>>() {
                @Override
                public void onChanged(@Nullable List<GetCommunityMembership> basicActionResponse) {
                    // Unlike deletRole and AddCommunityRole, this observer captures the type and
                    // mBottomSheetDialog parameters of the call that registered it. If a later
                    // call gets the same LiveData back, success reports those first values, while
                    // onTransferOwnerFail uses the newer transferOwnerDialog.
                    fragment.onOwnerTransferred(basicActionResponse,type,mBottomSheetDialog);

                }
            });
        }


    }

    /**
     * Sends the designation change to communityManager with the caller's RequestBody. Success goes
     * to the same fragment method as updateCommunityMembershipRequest, told apart by the type
     * string.
     */
    public void updateCommunityDesignation(String communityIdDesignation, String memberIdDesignation, String designationId, BottomSheetDialog mBottomSheetDialog, String type, RequestBody requestUpdateDesignation) {
        liveUpdateDesignation = communityManager.updateCommDesignation(communityIdDesignation, memberIdDesignation, designationId, requestUpdateDesignation);

        if (!liveUpdateDesignation.hasObservers()) {
            liveUpdateDesignation.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getRequest) {
                    // As in TransferOwner, type and mBottomSheetDialog come from the call that
                    // registered this observer.
                    fragment.onUpdateCommunityMembershipReqSuccess(getRequest,type,mBottomSheetDialog);
                }
            });
        }

    }
    /**
     * Removes a designation through communityManager and reports the outcome to
     * onDeleteCommunityMembershipReqSuccess. It passes the type and dialog of the call that
     * registered the observer.
     */
    public void deleteCommunityDesignation(String communityId, String communityMembersId, String communityDesignationId, BottomSheetDialog mBottomSheetDialog, String type) {
        liveDeleteesignation = communityManager.deleteCommDesignation(communityId,communityMembersId,communityDesignationId);

        if (!liveDeleteesignation.hasObservers()) {
            liveDeleteesignation.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getRequest) {
                    fragment.onDeleteCommunityMembershipReqSuccess(getRequest,type,mBottomSheetDialog);
                }
            });
        }

    }

    /**
     * Answers a membership request with the given body. access is handed to the fragment in the
     * type position of onUpdateCommunityMembershipReqSuccess.
     */
    public void updateCommunityMembershipRequest(String communityIdForRequest, RequestBody requestBodyJoin, String access, BottomSheetDialog dialog) {
        liveDataUpdateComMembership = communityManager.updateCommunityMembershipRequest(communityIdForRequest, requestBodyJoin);

        // Uses its own field, separate from liveUpdateDesignation, so each of the two paths keeps
        // its own observer check.
        if (!liveDataUpdateComMembership.hasObservers()) {
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership getRequest) {
                    fragment.onUpdateCommunityMembershipReqSuccess(getRequest,access,dialog);
                }
            });
        }

    }



    /**
     * Nothing is observed here. The outcome reaches the fragment only if the manager reports it
     * through one of the callbacks below that forward to the fragment.
     */
    public void deleteOldRole(String generalCommunityId, String selectedPeopleMembershipId, String role, String userIdOld) {
        communityManager.deleteOldRole(generalCommunityId,selectedPeopleMembershipId,role,userIdOld);
    }

    /**
     * Empty, so a result reported through this callback goes nowhere; member lists reach the
     * fragment through the observers in getMembers and getMembersearch.
     */
    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray response) {

    }


    @Override
    public void onCreateCommunityRoleSuccess(String communityMembershipId, String communityRoleId, String role, boolean b) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents response, String type, String dateValue, int pageType, int pageSize, String nameValue, String sortOrder) {

    }

    @Override
    public void onCreateEventSuccess(Events response) {

    }

    @Override
    public void onUpdateEventSuccess(Events response) {

    }

    @Override
    public void onGetUpcomingEventSuccess(NewEvents response) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject response) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject getGoogle) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject createCommunityData) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject getCommunity) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray getCommunity) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject getCommunityPost) {

    }

    @Override
    public void onGetEventSuccess(Events getEvents) {

    }

    @Override
    public void onCancelEventSuccess(JsonObject actionResponse) {

    }

    @Override
    public void onGetEventMemberShipSuccess(JsonArray getMemberShip) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus actionResponse) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus actionResponse) {

    }

    @Override
    public void onGetUserDataBulkSuccess(JsonArray response) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership getRequest) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onLinkCommunityWithEventsSuccess(LinkCommunityEvent linkCommunityEventData) {

    }

    /**
     * Empty: designation and membership-request results reach the fragment through the observers
     * above, not through this callback.
     */
    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership getRequest) {

    }

    @Override
    public void onInviteMemberSuccess(UserStatus response) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject response) {

    }

    @Override
    public void onGetUserDetailSuccess(UserCommunityDetails response) {

    }

    @Override
    public void onGetCommunityUserDataSuccess(List<UserCommunityData> response) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArrayRequest) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunitySuccess(String id, JsonObject response, int pos) {

    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject result) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray responseArray, boolean isRefresh) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray responseArray, boolean isRefresh) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject createInteractionPostResponse) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject updateInteractionPostResponse) {

    }

    @Override
    public void onGetEventMemberShipFail(int code, String message) {

    }

    @Override
    public void onPostUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onPutUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onGetUpcomingEventFail(int code, String message) {

    }

    @Override
    public void onGetUserDataBulkFail(int code, String message) {
        // Forwards code and message only; the matching success callback above is empty.
        fragment.onGetUserDataBulkFail(code,message);
    }

    @Override
    public void onInviteMemberFail(int code, String message) {

    }

    @Override
    public void onUpdateEventFail(int code, String message) {

    }

    @Override
    public void onCreateEventFail(int code, String message) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {

    }

    @Override
    public void onCommunityEventListFail(int code, String message) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int code, String message) {

    }

    @Override
    public void onGetEventFail(int code, String message) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {

    }

    @Override
    public void onCancelEventFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String message) {

    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onUpdateInteractionPostFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {

    }

    @Override
    public void onGetUserDetailFail(int code, String message) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject getCommunity) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject getGoogle) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject searchCommunity) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {

    }

    @Override
    public void onGetCommunityHandleFail(int code, String message) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String id) {

    }

    @Override
    public void onDeleteCommunityPostFail(int code, String id) {

    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {
        fragment.onRoleError(code,message,addRoleDialog);
    }

    @Override
    public void onLinkCommunityWithEventsFail(int code, String message) {

    }

    /**
     * The fragment gets the dialog from the last TransferOwner call.
     */
    @Override
    public void onTransferOwnerFail(int errorCode, String msg) {
        fragment.onRoleError(errorCode,msg,transferOwnerDialog);

    }

    @Override
    public void onGetCommunityUserDataFail(int code, String message) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String message) {
        // Passes only code and message. No type or dialog is stored for the designation or
        // membership-request paths, so none is sent.
        fragment.onUpdateCommunityMembershipReqFail(code,message);
    }

    @Override
    public void onDeleteInteractionPostSuccess(String postId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int code, String message) {

        // Forwarded to the fragment, unlike the success callback of the same name above, which is
        // empty.
        fragment.onGetPendingRequestForCommunityFail(code,message);

    }

    @Override
    public void onGroupChannelFail(int code, String message) {

    }

    /**
     * Empty, so a role deletion failure reported through this callback does not reach the
     * fragment; deletRole results arrive through its observer instead.
     */
    @Override
    public void onDeleteRoleFail(int code, String message) {

    }

}
