/*
 * Serves the WeCommunityTab feed: it loads paged posts, suggested communities and single
 * communities through CDCommunityManager, handles comments, replies and user lookups through
 * CDCommentManager, and creates or deletes interactions on posts. Each request first stores
 * context for its answer in fields (list, item position, page values, target View), then adds a
 * fragment-lifecycle observer only if the returned LiveData has none. When data arrives, the
 * observer reads those fields and calls the fragment. Failures, comment deletion and interaction
 * deletion return through listener callbacks. Because the context sits in shared fields,
 * overlapping requests of one kind report the latest call's values.
 */
package com.braneza.android.presenters;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.CdManager.CDCommentManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.WeCommunityTab;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Listener of both managers from the constructor on; the callbacks with bodies forward failures,
 * the comment-delete result or the interaction-delete result, and all others are empty.
 */
public class WeCommunityPresenter implements CDCommunityManager.CommunityListener, CDCommentManager.CDCommentListener {
    WeCommunityTab fragment;
    CDCommunityManager manager;
    private LiveData<JsonObject> liveDataPostBulk;
    private LiveData<JsonObject> liveDatapostComment;
    private LiveData<JsonObject> liveDataeditComment;
    private boolean interaction;
    private LiveData liveDataGetCommunity;
    CDCommentManager cdCommentManager;
    /**
     * Holds the LiveData returned by getComments; liveDatagetComments below holds the one returned
     * by getChildComments.
     */
    private LiveData<JsonObject> liveDatagetChildComments;
    private LiveData<JsonObject> liveDatagetComments;
    private String commentId;
    private boolean isChildComment;
    /**
     * The size the caller asked for, reported back to the fragment even when
     * getSuggestedCommunities sends fixedSize instead.
     */
    private int requestedSize;
    private LiveData<JsonObject> liveDataSuggestedCommunity;
    /**
     * Row position passed to getChildComments, returned to the fragment with the replies.
     */
    private int MainCommentPosition;
    private LiveData<JsonArray> liveDataGetUserDataBulk;
    private LiveData<JsonArray> liveDataGetUserDataBulkNew;
    private LiveData<JsonObject> liveDataCreateInteraction;
    private LiveData<JsonObject> liveDataCreateViewInteraction;
    private String pageIndex;
    private String pageSize;
    /**
     * getComments, getChildComments and postComment all write this field, so the latest of these
     * calls decides which list every comment observer hands to the fragment.
     */
    private RecyclerView rv_comments;
    private int commentPosition;
    /**
     * Target View of the last createInteractionPost or deleteInteractionPost;
     * onDeleteInteractionPostSuccess reads it because that callback only receives an id.
     */
    private View view;
    /**
     * Item position from the last createInteractionPost, returned with its response.
     */
    private int type;

    /**
     * Both managers get this presenter as their listener before any request can be made; the tab
     * is the LifecycleOwner for every observer.
     */
    public WeCommunityPresenter(WeCommunityTab weCommunityTab) {
        fragment = weCommunityTab;
        manager = new CDCommunityManager();
        manager.init(this);
        cdCommentManager = new CDCommentManager();
        cdCommentManager.init(this);
    }


    /**
     * pageIndex and pageSize are stored before observe is called; this order matters because
     * observe can deliver a value the LiveData already holds at once if the fragment is started.
     */
    public void getPostDataBulkAll(JsonObject jsonObject, boolean isRefresh, String page, String size, boolean business, String excludeId) {
        interaction = isRefresh;
        liveDataPostBulk = manager.getPostDataBulkAllForUser(jsonObject, isRefresh, page, size, business, excludeId);
        pageIndex = page;
        pageSize = size;
        if (!liveDataPostBulk.hasObservers()) {
            // interaction, pageIndex and pageSize are fields read at delivery. If the LiveData is
            // reused, all three follow the latest call.
            liveDataPostBulk.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    fragment.onGetPostDataBulkSuccess(response, WeCommunityPresenter.this.interaction, pageIndex, pageSize);
                }
            });
        }
    }

    @Override
    public void onGetUserDataBulkFail(int responseCode, String error) {

    }


    /**
     * requestedSize is sent only when it is between 1 and 25; for example 10 is sent as 10, while
     * 0, a negative value or 30 is replaced by fixedSize. The observer still reports the original
     * requestedSize.
     */
    public void getSuggestedCommunities(String longitude, String latitude, String radius, String type, int page, int fixedSize, int requestedSize) {
        this.requestedSize = requestedSize;
        if (requestedSize > 0 && requestedSize <= 25) {
            liveDataSuggestedCommunity = manager.getSuggestedCommunities(longitude, latitude, radius, type, page, requestedSize);
        } else {
            liveDataSuggestedCommunity = manager.getSuggestedCommunities(longitude, latitude, radius, type, page, fixedSize);
        }
        if (!liveDataSuggestedCommunity.hasObservers()) {
            liveDataSuggestedCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    fragment.onSuggestedCommunitySuccess(response, WeCommunityPresenter.this.requestedSize);
                }
            });
        }
    }

    /**
     * Suggestion results reach the fragment through the observer in getSuggestedCommunities, not
     * through this callback.
     */
    @Override
    public void onSuggestedCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSuggestedCommunityFail(int responseCode, String error) {
        fragment.onSuggestedCommunityFail(responseCode, error);
    }


    /**
     * The RecyclerView is stored before observing, so even a value delivered during observe goes
     * to the fragment with this list.
     */
    public void getComments(String resourceId, String resourceType, int page, int size, RecyclerView rv_comments) {
        this.rv_comments = rv_comments;
        liveDatagetChildComments = cdCommentManager.getComments(resourceId, resourceType, page, size);
        if (!liveDatagetChildComments.hasObservers()) {
            liveDatagetChildComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response) {
                    fragment.ongetCommentSuccess(response, WeCommunityPresenter.this.rv_comments);
                }
            });
        }
    }

    /**
     * Loads replies under parentId; the list and the position are stored first so the result can
     * be tied back to them.
     */
    public void getChildComments(String resourceId, String resourceType, String parentId, int page, int size, RecyclerView rv_comments, int position) {
        this.rv_comments = rv_comments;
        MainCommentPosition = position;
        liveDatagetComments = cdCommentManager.getChildComments(resourceId, resourceType, parentId, page, size);
        if (!liveDatagetComments.hasObservers()) {
            liveDatagetComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response) {
                    // MainCommentPosition is read at delivery, so it follows the latest call.
                    fragment.ongetChildCommentSuccess(response, WeCommunityPresenter.this.rv_comments, MainCommentPosition);
                }
            });
        }
    }

    @Override
    public void onGetCommentsFail(int responseCode, String error) {

    }

    @Override
    public void onGetChildCommentsFail(int responseCode, String error) {

    }


    /**
     * Uses the same manager call as getUserDataBulk but its own LiveData field and fragment
     * callback, so the two lookups report to different fragment methods.
     */
    public void getUserDataBulkNew(JsonArray userId, String text) {
        liveDataGetUserDataBulkNew = cdCommentManager.getUserDataBulk(userId, text);
        if (!liveDataGetUserDataBulkNew.hasObservers()) {
            liveDataGetUserDataBulkNew.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray response) {
                    fragment.onGetUserDataBulkSuccessNew(response);
                }
            });
        }
    }

    public void getUserDataBulk(JsonArray userId, String text) {
        liveDataGetUserDataBulk = cdCommentManager.getUserDataBulk(userId, text);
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
     * No LiveData here; the result comes back through onDeleteCommentSuccess, which forwards the
     * string it receives to the fragment.
     */
    public void deleteComment(String text) {
        cdCommentManager.deleteComment(text);
    }

    /**
     * Stores the list, position, reply flag and id before posting, so the observer can return them
     * with the server's response.
     */
    public void postComment(JsonObject jsonObject, RecyclerView rv_comments, int position, boolean isForChild, String id) {
        this.rv_comments = rv_comments;
        commentId = id;
        isChildComment = isForChild;
        commentPosition = position;
        liveDatapostComment = cdCommentManager.postComment(jsonObject);
        if (!liveDatapostComment.hasObservers()) {
            liveDatapostComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response) {
                    // RecyclerView, position, child flag and id are fields read at delivery, so a
                    // reused observer uses the latest call's values.
                    fragment.onPostCommentSuccess(response, WeCommunityPresenter.this.rv_comments, commentPosition, isChildComment, commentId);
                }
            });
        }
    }

    @Override
    public void onPostCommentfail(int responseCode, String error) {

    }

    @Override
    public void onEditCommentfail(int responseCode, String error) {

    }

    @Override
    public void onDeleteCommentFail(int responseCode, String error) {

    }

    @Override
    public void onDeleteCommentSuccess(String text) {
        fragment.onCommentDeletedSuccess(text);
    }


    /**
     * No per-call context is stored, so the fragment receives only the response.
     */
    public void editComment(String text, JsonObject jsonObject) {
        liveDataeditComment = cdCommentManager.editComment(text, jsonObject);
        if (!liveDataeditComment.hasObservers()) {
            liveDataeditComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response) {
                    fragment.onEditCommentSuccess(response);
                }
            });
        }
    }

    /**
     * Success comes only through this observer; failure comes through onGetCommunityFail, which is
     * forwarded to the fragment.
     */
    public void getCommunity(String communityId) {
        liveDataGetCommunity = manager.getCommunity(communityId);
        if (!liveDataGetCommunity.hasObservers()) {
            liveDataGetCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    fragment.onGetCommunitySuccess(response);
                }
            });
        }
    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership body) {

    }

    @Override
    public void onCommunityRequestFail(int responseCode, String error) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership body) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int responseCode, String error) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int responseCode, String error) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onSearchCommunityFail(int responseCode, String error) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int responseCode, String error) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onGetCommunityFail(int responseCode, String error) {
        fragment.onGetCommunityFail(responseCode, error);
    }

    @Override
    public void onUpdateCommunitySuccess(String message, JsonObject body, int responseCode) {

    }

    @Override
    public void onUpdateCommunityFail(int responseCode, String error) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onCreateCommunityFail(int responseCode, String error) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject body) {

    }

    @Override
    public void onGetGoogleCommunityFail(int responseCode, String error) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray JsonArray, boolean interaction) {

    }

    /**
     * This callback and onGetPostDataBulkAllForUserFail call the same fragment method with the
     * same arguments, so the fragment gets no sign of which request failed.
     */
    @Override
    public void onGetPostDataBulkFail(int responseCode, String error) {
        fragment.onGetPostDataBulkFail(responseCode, error);
    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray JsonArray, boolean interaction) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int responseCode, String error) {
        fragment.onGetPostDataBulkFail(responseCode, error);
    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject JsonArray) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int responseCode, String error) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray JsonArray) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int responseCode, String error) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String message, String data, String roleName, boolean defaultRole) {

    }

    @Override
    public void onCreateCommunityRoleFail(int responseCode, String error) {

    }


    /**
     * The position goes into the field type and is returned to the fragment together with view
     * when the response arrives.
     */
    public void createInteractionPost(JsonObject jsonObject, View view, int position) {
        this.view = view;
        type = position;
        liveDataCreateInteraction = manager.createInteractionPost(jsonObject);
        if (!liveDataCreateInteraction.hasObservers()) {
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    fragment.onCreateInteractionPostSuccess(response, WeCommunityPresenter.this.view, type);
                }
            });
        }
    }


    public void createViewInteractionPost(JsonObject jsonObject, View view, int position) {
        liveDataCreateViewInteraction = manager.createViewInteractionPost(jsonObject);
        if (!liveDataCreateViewInteraction.hasObservers()) {
            liveDataCreateViewInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                }
            });
        }
    }


    /**
     * The View is stored because the manager's success callback carries only the id;
     * onDeleteInteractionPostSuccess pairs the two again. Overlapping deletes report the later
     * View for both.
     */
    public void deleteInteractionPost(final String id, View view) {
        this.view = view;
        manager.deleteInteractionPost(id);
    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateInteractionPostFail(int responseCode, String error) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {
    }

    @Override
    public void onCreateInteractionPostFail(int responseCode, String error) {
        fragment.onCreateInteractionPostFail(responseCode, error);
    }

    /**
     * Uses the View last stored by deleteInteractionPost or createInteractionPost, whichever ran
     * most recently.
     */
    @Override
    public void onDeleteInteractionPostSuccess(String id) {
        fragment.onDeleteInteractionPostSuccess(id, view);
    }

    @Override
    public void onDeleteInteractionPostFail(int responseCode, String error) {
        fragment.onDeleteInteractionPostFail(responseCode, error);
    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray JsonArray) {

    }

    @Override
    public void onGetCommunitySectFail(int responseCode, String error) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String flagFromPost) {

    }

    @Override
    public void onDeleteCommunityPostFail(int responseCode, String error) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject JsonArray) {

    }

    @Override
    public void onGetCommunityPostFail(int responseCode, String error) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int responseCode, String error) {

    }

    @Override
    public void onGroupChannelFail(int responseCode, String error) {

    }
}
