/*
 * Connects CommunityHomeFragment to five manager objects that load and change community, profile,
 * interaction and comment data. Most request methods ask a manager for a LiveData, attach one
 * observer tied to the fragment's lifecycle if none is attached yet, and pass each emitted value
 * to a matching fragment method. Outcomes that managers report through listener callbacks come
 * back through the interface methods at the bottom, which either forward to the fragment or do
 * nothing. Several fields hold context from the latest request, such as a position, a view or a
 * list, and observers read them when data arrives, so overlapping requests share the newest
 * values. The constructor must run first, because it creates the managers and registers this
 * presenter with each of them.
 */
package com.braneza.android.presenters;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.CdManager.CDCommentManager;
import com.braneza.android.CdManager.CDCommunityEventsListManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDEventDetailUserV2Manager;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.fragment.CommunityHomeFragment;
import com.braneza.android.model.GetCommunitiesPost;
import com.braneza.android.model.GetCommunityMembership;
import com.braneza.android.model.RsvpStatus;
import com.braneza.android.model.UserCommunityData;
import com.braneza.android.model.UserDetails.NewEvents;
import com.braneza.android.model.UserInteractionsCount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.RequestBody;

/**
 * The presenter is its own listener for all five managers; callbacks whose success value is
 * already delivered through a LiveData observer are left empty here.
 */
public class CommunityHomePresenter implements CDCommunityManager.CommunityListener, CDUserProfileManager.CdUserProfileListener,
        CDEventDetailUserV2Manager.EventDetailUserV2Listener, CDCommunityEventsListManager.CDCommunityEventsListListener,CDCommentManager.CDCommentListener {

    /**
     * Used both as the LifecycleOwner for every observer and as the receiver of every forwarded
     * result.
     */
    CommunityHomeFragment fragment;
    private CDUserProfileManager userProfileManager;
    private CDCommunityManager manager;
    private CDEventDetailUserV2Manager eventDetailManager;
    private CDCommunityEventsListManager eventsListManager;
    private LiveData liveDataGetCommunity;
    /**
     * Community id from the most recent getEventInteractions call; its observer hands this back so
     * the fragment can match the response to a community.
     */
    private String inteResId;

    CDCommentManager cdCommentManager;
    /**
     * Adapter position written by getCommunity and getCommunityMemberCount; only the getCommunity
     * observer reads it, and it reads the field at delivery time, not the value from its own call.
     */
    private int type;
    private int typeInteraction;
    private LiveData<JsonObject> liveDataGetUserProfile, liveDataGetCommunityMemberCount,
            liveDataGetEventInteractions, liveDatagetComments, liveDatagetChildComments,
            liveDataeditComment, liveDataGetCommunityHandle, liveDataGetCommunityPost,
            liveDataCreateInteraction, liveDataUpdateInteraction, liveDatagetGroupChannel;
    private LiveData<JsonArray> liveDataGetUserDataBulk, liveDataGetUserDataBulkNew;
    private LiveData<GetCommunityMembership> liveDataCommunityRequest, liveGetMembership, liveDataUpdateComMembership;
    private boolean isChildComment;
    /**
     * Position of the parent comment from the latest getChildComments call, echoed to the fragment
     * with the child comments.
     */
    private int MainCommentPosition;
    /**
     * Position from the latest postComment call, passed back in onPostCommentSuccess.
     */
    private int i;
    /**
     * Adapter position from the latest createInteractionPost call, echoed to the fragment when the
     * interaction result arrives.
     */
    private int intType;
    private String commentId;
    /**
     * Comment list shared by getComments, getChildComments and postComment; whichever of these ran
     * last decides which RecyclerView the fragment receives in any of their results.
     */
    private RecyclerView rv_comments;

    private LiveData<JsonObject> liveDataGetPendingReq, liveDatapostComment, liveDataCreateViewInteraction;

    /**
     * Written by createInteractionPost and deleteInteractionPost, and read by the create observer
     * and by onDeleteInteractionPostSuccess, so a later call can change the view an earlier
     * request reports back to.
     */
    View view;

    /**
     * Each manager is created and then given this presenter through init, which is why the class
     * implements every one of their listener interfaces.
     */
    public CommunityHomePresenter(CommunityHomeFragment fragment) {
        this.fragment = fragment;

        manager = new CDCommunityManager();
        manager.init(this);

        userProfileManager = new CDUserProfileManager();
        userProfileManager.init(this);

        eventDetailManager = new CDEventDetailUserV2Manager();
        eventDetailManager.init(this);

        eventsListManager = new CDCommunityEventsListManager();
        eventsListManager.init(this);

        cdCommentManager = new CDCommentManager();
        cdCommentManager.init(this);
    }

    /**
     * Fetches a page of community members through the events-list manager and forwards the
     * response to onGetPendingRequestSuccess.
     */
    public void getMembers(String communityId, boolean force, String community, int page, int limit) {
        this.liveDataGetPendingReq = eventsListManager.getMembersList(communityId, force, community, page, limit,true);
        // The hasObservers guard keeps a second observer from being added when the manager returns
        // a LiveData that is already observed, so one response is not delivered twice.
        if (!liveDataGetPendingReq.hasObservers()) {
            // Observing with the fragment as owner means values are delivered only while the
            // fragment is at least started, and the observer is removed when the fragment is
            // destroyed.
            liveDataGetPendingReq.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetPendingRequestSuccess(object);
                }
            });
        }
    }

    /**
     * The channel response goes to onPostGroupChannel; a failure comes back separately through
     * onGroupChannelFail.
     */
    public void getGroupChannel(String communityId) {
        this.liveDatagetGroupChannel = manager.getCommunityGroupChannel(communityId);
        if (!liveDatagetGroupChannel.hasObservers()) {
            liveDatagetGroupChannel.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onPostGroupChannel(object);
                }
            });
        }
    }

    /**
     * Loads a profile and forwards it to onGetProfileSuccess.
     */
    public void getUserProfile(String userId) {
        // The three profile methods all call the same manager method and store into the same
        // field; if the manager returns the same LiveData each time, only the observer attached
        // first stays, so later calls reach the fragment method of whichever variant ran first.
        liveDataGetUserProfile = userProfileManager.getUserProfile(userId);
        if (!liveDataGetUserProfile.hasObservers()) {
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetProfileSuccess(object);
                }
            });
        }
    }

    /**
     * Same request as getUserProfile, but the result goes to onGetProfileSuccess1.
     */
    public void getUserProfile1(String userId) {
        liveDataGetUserProfile = userProfileManager.getUserProfile(userId);
        if (!liveDataGetUserProfile.hasObservers()) {
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetProfileSuccess1(object);
                }
            });
        }
    }

    /**
     * Same request again, with the result sent to onGetProfileSuccessNew.
     */
    public void getUserProfileBulk(String userId) {
        liveDataGetUserProfile = userProfileManager.getUserProfile(userId);
        if (!liveDataGetUserProfile.hasObservers()) {
            liveDataGetUserProfile.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetProfileSuccessNew(object);
                }
            });
        }
    }

    /**
     * Loads one community for the list row at adapterPosition.
     */
    public void getCommunity(String communityId, int adapterPosition) {
        type = adapterPosition;
        this.liveDataGetCommunity = manager.getCommunity(communityId);
        if (!liveDataGetCommunity.hasObservers()) {
            liveDataGetCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    // Reads the type field, not a captured value: calling getCommunity("a", 3) and
                    // then getCommunity("b", 5) before "a" answers makes a shared LiveData report
                    // "a" with position 5.
                    fragment.onGetCommunitySuccess(object, type);
                }
            });
        }
    }

    /**
     * Looks up a community by its handle through the events-list manager, not the community
     * manager.
     */
    public void getCommunityHandle(String handle) {
        this.liveDataGetCommunityHandle = eventsListManager.getCommunityHandle(handle);
        if (!liveDataGetCommunityHandle.hasObservers()) {
            liveDataGetCommunityHandle.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetCommunityHandleSuccess(object);
                }
            });
        }
    }

    /**
     * Also overwrites type, which the getCommunity observer may then read; the member-count result
     * itself is forwarded without any position.
     */
    public void getCommunityMemberCount(String communityId, int adapterPosition) {
        type = adapterPosition;
        this.liveDataGetCommunityMemberCount = manager.getCommunityMemberCount(communityId);
        if (!liveDataGetCommunityMemberCount.hasObservers()) {
            liveDataGetCommunityMemberCount.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetCommunityMemberCountSuccess(object);
                }
            });
        }
    }

    /**
     * Requests one page of posts; size, page and excludeId are passed to the manager unchanged.
     */
    public void getCommunityPost(String communityId, int size, int page, String excludeId) {
        this.liveDataGetCommunityPost = manager.getCommunityPost(communityId, size, page, excludeId);
        if (!liveDataGetCommunityPost.hasObservers()) {
            liveDataGetCommunityPost.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetCommunityPostSuccess(object);
                }
            });
        }
    }

    /**
     * No LiveData comes back from the manager here; the outcome reaches the fragment only through
     * onDeleteCommunityMembershipSuccess or onDeleteCommunityMembershipFail.
     */
    public void deleteCommunityMembership(String membershipId, String communityId, String userId) {
        manager.deleteCommunityMembership(membershipId, communityId, userId);
    }

    /**
     * Sends a membership update body for the community and forwards the returned membership object
     * to the fragment.
     */
    public void updateCommunityMembershipRequest(String communityId, RequestBody postData){
        this.liveDataUpdateComMembership = manager.updateCommunityMembershipRequest(communityId, postData);
        if (!liveDataUpdateComMembership.hasObservers()) {
            liveDataUpdateComMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership object) {
                    fragment.onUpdateCommunityMembershipReqSuccess(object);
                }
            });
        }
    }

    /**
     * Loads the current user's membership state for a community and passes the parsed
     * GetCommunityMembership to the fragment.
     */
    public void getCommunityMembershipRequest(String communityId) {
        this.liveGetMembership = manager.GetMembership(communityId);
        if (!liveGetMembership.hasObservers()) {
            liveGetMembership.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership object) {
                    fragment.onGetCommunityMembership(object);
                }
            });
        }
    }

    /**
     * Submits a join request and forwards the membership object the manager returns.
     */
    public void communityRequest(RequestBody data) {
        this.liveDataCommunityRequest = manager.communityRequest(data);
        if (!liveDataCommunityRequest.hasObservers()) {
            liveDataCommunityRequest.observe(fragment, new Observer<GetCommunityMembership>() {
                @Override
                public void onChanged(@Nullable GetCommunityMembership object) {
                    fragment.onCommunityRequestSuccess(object);
                }
            });
        }
    }

    /**
     * The result comes back only through onCreateCommunityRoleSuccess or
     * onCreateCommunityRoleFail.
     */
    public void createCommunityRole(String roleName, String communityId, String resourceId, boolean isGlobal, String createdBy) {
        manager.createCommunityRole(roleName, communityId, resourceId, isGlobal, createdBy);
    }

    /**
     * Requests interactions for a community, always with the fixed resource kind COMMUNITY as the
     * third argument.
     */
    public void getEventInteractions(String userId, String communityId) {
        inteResId = communityId;
        this.liveDataGetEventInteractions = eventDetailManager.getEventInteractions(userId, communityId, "COMMUNITY");
        if (!liveDataGetEventInteractions.hasObservers()) {
            liveDataGetEventInteractions.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onGetEventInteractionsSuccess(object, inteResId);
                }
            });
        }
    }

    /**
     * Stores the clicked view and row position before the request so the observer can return them
     * with the result.
     */
    public void createInteractionPost(JsonObject data, View view, int adapterPosition) {
        this.view = view;
        this.intType = adapterPosition;
        this.liveDataCreateInteraction = manager.createInteractionPost(data);
        if (!liveDataCreateInteraction.hasObservers()) {
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    // Uses the presenter's view field, not the view argument, so a later
                    // createInteractionPost or deleteInteractionPost call decides which view is
                    // reported.
                    fragment.onCreateInteractionPostSuccess(object, CommunityHomePresenter.this.view, intType);
                }
            });
        }
    }

    public void createViewInteractionPost(JsonObject data, View view, int adapterPosition) {
        this.liveDataCreateViewInteraction = manager.createViewInteractionPost(data);
        if (!liveDataCreateViewInteraction.hasObservers()) {
            liveDataCreateViewInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {

                }
            });
        }
    }

    /**
     * A successful update is forwarded through the observer; a failure goes through
     * onUpdateInteractionPostFail.
     */
    public void updateInteractionPost(String resourceId, JsonObject data) {
        this.liveDataUpdateInteraction = manager.updateInteractionPost(resourceId, data);
        if (!liveDataUpdateInteraction.hasObservers()) {
            liveDataUpdateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onUpdateInteractionPostSuccess(object);
                }
            });
        }
    }

    /**
     * Only the uuid and community id reach the manager, and the outcome comes back through the
     * delete-post listener callbacks.
     */
    public void deleteCommunityPost(String uuid, GetCommunitiesPost communityPost, String communityId) {
        manager.deleteCommunityPost(uuid, communityId);
    }

    /**
     * Keeps the view so onDeleteInteractionPostSuccess can give it back to the fragment; there is
     * no LiveData for this request.
     */
    public void deleteInteractionPost(String resourceId, View view) {
        this.view = view;
        manager.deleteInteractionPost(resourceId);
    }

    /**
     * Loads a page of top-level comments for a resource and returns them with the list they belong
     * in.
     */
    public void getComments(String resourceId, String resourceType, int page, int size, RecyclerView rv_comments) {
        this.rv_comments = rv_comments;
        this.liveDatagetChildComments = cdCommentManager.getComments(resourceId, resourceType, page, size);
        if (!liveDatagetChildComments.hasObservers()) {
            liveDatagetChildComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject object) {
                    fragment.ongetCommentSuccess(object, CommunityHomePresenter.this.rv_comments);
                }
            });
        }
    }

    /**
     * Loads replies under parentId and returns them with the list and the parent's position so the
     * fragment can insert them under that parent.
     */
    public void getChildComments(String resourceId, String resourceType, String parentId, int page, int size, RecyclerView rv_comments, int MainCommentPosition) {
        this.rv_comments = rv_comments;
        this.MainCommentPosition = MainCommentPosition;
        this.liveDatagetComments = cdCommentManager.getChildComments(resourceId, resourceType, parentId, page, size);
        if (!liveDatagetComments.hasObservers()) {
            liveDatagetComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject object) {
                    fragment.ongetChildCommentSuccess(object, CommunityHomePresenter.this.rv_comments,
                            CommunityHomePresenter.this.MainCommentPosition);
                }
            });
        }
    }

    /**
     * Both bulk user lookups call the same manager method, so the same LiveData caveat as the
     * profile methods applies: if one instance is shared, only the first attached observer stays.
     */
    public void getUserDataBulkNew(JsonArray uuids, String communityId) {
        this.liveDataGetUserDataBulkNew = cdCommentManager.getUserDataBulk(uuids, communityId);
        if (!liveDataGetUserDataBulkNew.hasObservers()) {
            liveDataGetUserDataBulkNew.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray object) {
                    fragment.onGetUserDataBulkSuccessNew(object);
                }
            });
        }
    }

    /**
     * Same lookup as getUserDataBulkNew, with the result sent to onGetUserDataBulkSuccess.
     */
    public void getUserDataBulk(JsonArray uuids, String communityId) {
        this.liveDataGetUserDataBulk = cdCommentManager.getUserDataBulk(uuids, communityId);
        if (!liveDataGetUserDataBulk.hasObservers()) {
            liveDataGetUserDataBulk.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray object) {
                    fragment.onGetUserDataBulkSuccess(object);

                }
            });
        }
    }

    /**
     * Fire-and-forget delete; only the listener callbacks below receive the outcome, and both are
     * empty.
     */
    public void deleteComment(String uuid) {
        cdCommentManager.deleteComment(uuid);
    }

    /**
     * Stores the list, position, reply flag and parent comment id first so the observer can send
     * them back with the posted comment.
     */
    public void postComment(JsonObject data, RecyclerView rv_comments, int position, boolean isChildComment, String commentId) {
        this.rv_comments = rv_comments;
        this.commentId = commentId;
        this.isChildComment = isChildComment;
        this.i = position;
        this.liveDatapostComment = cdCommentManager.postComment(data);
        if (!liveDatapostComment.hasObservers()) {
            liveDatapostComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject object) {
                    // All five values are read from fields at delivery time, so a second
                    // postComment before the first one answers makes both results carry the second
                    // call's context.
                    fragment.onPostCommentSuccess(object, CommunityHomePresenter.this.rv_comments, i,
                            CommunityHomePresenter.this.isChildComment, CommunityHomePresenter.this.commentId);
                }
            });
        }
    }

    /**
     * Sends the edited comment body for uuid and forwards the server response to
     * onEditCommentSuccess.
     */
    public void editComment(String uuid, JsonObject data) {
        this.liveDataeditComment = cdCommentManager.editComment(uuid, data);
        if (!liveDataeditComment.hasObservers()) {
            liveDataeditComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject object) {
                    fragment.onEditCommentSuccess(object);
                }
            });
        }
    }


    /**
     * Empty callbacks like this one belong to interfaces the presenter must implement; the
     * fragment is not told about these events.
     */
    @Override
    public void onUpdateCommunitySuccess(String message, JsonObject object, int position) {

    }

    @Override
    public void onUpdateCommunityFail(int code, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onCreateCommunityFail(int code, String message) {

    }

    /**
     * Failures of the LiveData-based requests come back through callbacks like this one and are
     * forwarded with their code and message.
     */
    @Override
    public void onUpdateInteractionPostFail(int code, String message) {
        fragment.onUpdateInteractionPostFail(code, message);
    }

    /**
     * Completes deleteCommunityPost, which returns no LiveData of its own.
     */
    @Override
    public void onDeleteCommunityPostSuccess(String message) {
        fragment.onDeleteCommunityPostSuccess(message);
    }

    @Override
    public void onDeleteCommunityPostFail(int code, String message) {
        fragment.onDeleteCommunityPostFail(code, message);
    }

    @Override
    public void onGetEventInteractionsFail(int code, String message) {
        fragment.onGetEventInteractionsFail(code, message);
    }

    @Override
    public void onDeleteInteractionPostSuccess(String message) {
        // Passes along the view saved by the last deleteInteractionPost or createInteractionPost
        // call.
        fragment.onDeleteInteractionPostSuccess(message, view);
    }

    @Override
    public void onDeleteInteractionPostFail(int code, String message) {
        fragment.onDeleteInteractionPostFail(code, message);
    }

    /**
     * The community itself is delivered by the getCommunity observer, so this listener path does
     * nothing.
     */
    @Override
    public void onGetCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityFail(int code, String message) {
        fragment.onGetCommunityFail(code, message);
    }

    @Override
    public void onGetEventInteractionsSuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityHandleSuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityHandleFail(int code, String message) {
        fragment.onGetCommunityHandleFail(code, message);
    }

    @Override
    public void onGroupChannelFail(int code, String message) {
        // Only the message is forwarded; the status code is dropped.
        fragment.onGroupFailed(message);
    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunitySectFail(int code, String message) {

    }

    @Override
    public void onUpdateProfileSuccess(JsonObject object, String s) {

    }

    @Override
    public void onUpdateProfileFail(int code, String message, String uid) {

    }

    @Override
    public void onGetProfileSuccess(JsonObject object) {

    }

    @Override
    public void onGetProfileFail(int code, String message) {

    }

    @Override
    public void onGetEventsDataByEventIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetEventsDataByEventIDFail(int code, String error) {

    }

    @Override
    public void onUpdateEventJsonByIDSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateEventJsonByIDFail(int code, String error) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray jsonArray, boolean isForLegacyOnly) {

    }

    @Override
    public void onGetPostDataBulkFail(int code, String error) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray jsonArray, boolean isForLegacyOnly) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int code, String error) {

    }

    @Override
    public void onGetGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int code, String message) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onSearchCommunityFail(int code, String message) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int code, String message) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onSuggestedCommunityFail(int code, String message) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityUserDataSuccess( List<UserCommunityData> userData) {

    }

    @Override
    public void onGetCommunityUserDataFail(int code, String message) {

    }

    @Override
    public void onGetPendingRequestForCommunitySuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetPendingRequestForCommunityFail(int code, String errorMessage) {

    }

    /**
     * Both this callback and the observer in getCommunityPost call
     * fragment.onGetCommunityPostSuccess, so that fragment method can be reached by either path.
     */
    @Override
    public void onGetCommunityPostSuccess(JsonObject object) {
        fragment.onGetCommunityPostSuccess(object);
    }

    @Override
    public void onGetCommunityPostFail(int code, String message) {
        fragment.onGetCommunityPostFail(code, message);
    }

    @Override
    public void onCreateInteractionPostFail(int code, String message) {
        fragment.onCreateInteractionPostFail(code, message);
    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject object) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int code, String message) {
        fragment.onGetCommunityMemberCountFail(code, message);
    }

    /**
     * Completes deleteCommunityMembership; the success callback carries no data.
     */
    @Override
    public void onDeleteCommunityMembershipSuccess() {
        fragment.onDeleteCommunityMembershipSuccess();
    }

    @Override
    public void onDeleteCommunityMembershipFail(int code, String message) {
        fragment.onDeleteCommunityMembershipFail(code, message);
    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership objects) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int code, String object) {
        fragment.onUpdateCommunityMembershipReqFail(code, object);
    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership object) {

    }

    @Override
    public void onCommunityRequestFail(int code, String message) {
        fragment.onCommunityRequestFail(code, message);
    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int code, String message) {

    }

    /**
     * The role name, tag, resource id and global flag are not passed on; the fragment only learns
     * that creation succeeded.
     */
    @Override
    public void onCreateCommunityRoleSuccess(String message, String tag, String resourceId,boolean isGlobal) {
        fragment.onCreateCommunityRoleSuccess();
    }

    @Override
    public void onCreateCommunityRoleFail(int code, String message) {
        fragment.onCreateCommunityRoleFail(code, message);
    }

    @Override
    public void onDeleteDeviceSuccess() {

    }

    @Override
    public void onDeleteDeviceFail(int code, String message) {

    }

    @Override
    public void onDeleteInteractionSuccess() {

    }

    @Override
    public void onDeleteInteractionFail(int code, String message) {

    }

    @Override
    public void onCommunityEventListSuccess(NewEvents body, String pathType, String addOn, int page, int limit, String timeInfo, String category) {

    }

    @Override
    public void onCommunityEventListFail(int code, String message) {

    }

    @Override
    public void onDeleteEventSuccess() {

    }

    @Override
    public void onDeleteEventFail(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsCountSuccess(UserInteractionsCount object) {

    }

    @Override
    public void onGetEventInteractionsCountFail(int code, String message) {

    }

    @Override
    public void onPostUserStatusInfoSuccess(RsvpStatus object) {

    }

    @Override
    public void onPostUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onPutUserStatusInfoSuccess(RsvpStatus object) {

    }

    @Override
    public void onPutUserStatusInfoFail(int code, String message) {

    }

    @Override
    public void onDownloadFailed(int code, String message) {

    }

    @Override
    public void onGetEventInteractionsFromTypeSuccess(JsonObject object) {

    }

    @Override
    public void onGetEventInteractionsFromTypeFail(int code, String message) {

    }

    /**
     * Comment-load, post, edit, delete and bulk-user failures from the comment manager stop here,
     * so the fragment gets no failure callback for them.
     */
    @Override
    public void onGetCommentsFail(int code, String message) {

    }

    @Override
    public void onGetChildCommentsFail(int code, String message) {

    }

    @Override
    public void onPostCommentfail(int code, String message) {

    }

    @Override
    public void onEditCommentfail(int code, String message) {

    }

    @Override
    public void onDeleteCommentFail(int code, String message) {

    }

    @Override
    public void onGetUserDataBulkFail(int code, String message) {

    }

    @Override
    public void onDeleteCommentSuccess(String message) {

    }
}
