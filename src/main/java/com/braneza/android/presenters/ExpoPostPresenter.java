/*
 * Connects the expo post screen to three data managers. Each request method calls a manager and
 * gets back a LiveData. If that LiveData has no observers yet, the method observes it with the
 * fragment as lifecycle owner and forwards each value to a matching fragment callback. The
 * constructor registers this object as listener on all three managers, but every listener callback
 * here is empty, so results reported that way reach nothing. Context for each request (view, type,
 * recycler view, positions, comment id) sits in fields that the observers read when a value
 * arrives, so a value is paired with the context of the latest call.
 */
package com.braneza.android.presenters;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.CdManager.CDCommentManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.CdManager.CDExpoManager;
import com.braneza.android.fragment.ExpoPostFragment;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the expo, community and comment listener interfaces only so it can register with
 * those managers. Its own results flow through LiveData observers instead.
 */
public class ExpoPostPresenter implements CDExpoManager.CDExpoListener, CDCommunityManager.CommunityListener,
        CDCommentManager.CDCommentListener {

    ExpoPostFragment expoFragment;
    CDExpoManager cdExpoManager;
    CDCommentManager cdCommentManager;
    CDCommunityManager manager;
    /**
     * The two LiveData are filled by the same cdCommentManager.getUserDataBulk call. They are kept
     * apart so each observer reaches a different fragment callback.
     */
    private LiveData<JsonArray> liveDataGetUserDataBulk, liveDataGetUserDataBulkNew;
    /**
     * liveDatagetChildComments holds the result of getComments, and liveDatagetComments holds the
     * result of getChildComments.
     */
    private LiveData<JsonObject> liveDataCreateInteraction, liveDataCreateViewInteraction,liveDatagetChildComments, liveDataeditComment,
    liveDatagetComments, liveDatapostComment;
    LiveData<JsonObject> liveDataGetExpoPosts;
    private RecyclerView rv_comments;
    /**
     * position and MainCommentPosition are written by postComment and getChildComments. type is
     * written by createInteractionPost. Observers read each of them when a reply arrives.
     */
    private int position, type, MainCommentPosition;
    private boolean isChildComment;
    /**
     * Holds the mainCommentId given to postComment, which is passed back to onPostCommentSuccess.
     */
    private String commentId;
    /**
     * Last view given to createInteractionPost or deleteInteractionPost. It is the fallback view
     * when an interaction reply names no known post.
     */
    private View view;
    // The view of the latest createInteractionPost call for each post, by post id.
    private final Map<String, View> interactionViews = new HashMap<>();

    /**
     * Each init(this) call makes this presenter the listener of that manager, so the managers must
     * be created here before any request method runs.
     */
    public ExpoPostPresenter(ExpoPostFragment expoFragment) {
        this.expoFragment = expoFragment;
        cdExpoManager = new CDExpoManager();
        cdExpoManager.init(this);
        cdCommentManager = new CDCommentManager();
        cdCommentManager.init(this);
        manager = new CDCommunityManager();
        manager.init(this);
    }

    /**
     * The observer is attached only when the returned LiveData has none. If the manager returns
     * the same LiveData again, the first observer handles every later edit result.
     */
    public void editComment(String commentId, JsonObject jsonObject) {
        liveDataeditComment = cdCommentManager.editComment(commentId, jsonObject);
        if (!liveDataeditComment.hasObservers()) {
            liveDataeditComment.observe(expoFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    expoFragment.onEditCommentSuccess(jsonObject);
                }});
        }
    }

    /**
     * A failed edit ends here with no fragment callback, so the screen gets no signal for it.
     */
    @Override
    public void onEditCommentfail(int status, String message) {

    }

    /**
     * The paging values offset, limit and cursor are passed through as given; this method does no
     * checking or conversion.
     */
    public void getExpoPost(String expoId, String userId, String offset, String limit, boolean is_community, boolean show_my_post,
                            String cursor) {
        liveDataGetExpoPosts = cdExpoManager.getExpoPostContent(expoId, userId, offset, limit, is_community, show_my_post, cursor);
        if (!liveDataGetExpoPosts.hasObservers()) {
            liveDataGetExpoPosts.observe(expoFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    expoFragment.onGetPostDataBulkSuccess(jsonObject);
                }
            });
        }
    }

    @Override
    public void onGetExpoPostFail(int status, String message) {

    }

    /**
     * Bulk post data reported through the listener is ignored; post data reaches the fragment only
     * through the getExpoPost observer.
     */
    @Override
    public void onGetPostDataBulkSuccess(JsonArray array, boolean more_dataAvailable) {
    }

    @Override
    public void onGetPostDataBulkFail(int status, String message) {

    }

    /**
     * The community callbacks from here down are empty, so community results and failures are
     * dropped by this presenter.
     */
    @Override
    public void onGetCommunitySuccess(JsonObject json) {

    }

    @Override
    public void onGetCommunityFail(int status, String message) {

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

    }

    @Override
    public void onCreateCommunityRoleFail(int status, String message) {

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

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership response) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int status, String message) {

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

    }

    @Override
    public void onDeleteRoleFail(int status, String message) {

    }

    /**
     * Deletions started by deleteComment report back here, so the fragment hears nothing of their
     * success or failure.
     */
    @Override
    public void onDeleteCommentSuccess(String commentId) {

    }

    @Override
    public void onDeleteCommentFail(int status, String message) {

    }

    // Create Interaction Post
    public void createInteractionPost(JsonObject JsonObject, View view, int type) {
        // view and type go into fields before the request. The observer, possibly attached by an
        // earlier call, then passes the type of the most recent call, and the view of the latest
        // call for the reply's post (the latest view when the reply names no post).
        this.view = view;
        this.type = type;
        // The request must carry a resourceId. With Gson, get returns null for a missing member,
        // and getAsString then throws before any request is sent. A repeated id replaces the
        // stored view, and entries are not removed in this class.
        interactionViews.put(JsonObject.get("resourceId").getAsString(), view);
        liveDataCreateInteraction = manager.createInteractionPost(JsonObject);
        if (!liveDataCreateInteraction.hasObservers()) {
            liveDataCreateInteraction.observe(expoFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    // Example: a call for post "a" with view A and type 1, then a call for post
                    // "b" with view B and type 2. A reply naming "a" receives view A with type 2.
                    // A reply without resourceId receives view B.
                    View postView = jsonObject != null && jsonObject.has("resourceId") ? interactionViews.get(jsonObject.get("resourceId").getAsString()) : null;
                    expoFragment.onCreateInteractionPostSuccess(jsonObject, postView != null ? postView : ExpoPostPresenter.this.view,
                            ExpoPostPresenter.this.type);
                }
            });
        }
    }

    @Override
    public void onGroupChannelFail(int status, String message) {

    }

    @Override
    public void onCreateInteractionPostFail(int status, String message) {

    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject json) {

    }

    @Override
    public void onUpdateInteractionPostFail(int status, String message) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray array, boolean more_dataAvailable) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int status, String message) {

    }

    // Get comments
    public void getComments(String resourceId, String resourceType, int page, int size, RecyclerView recyclerView) {
        // rv_comments is shared with postComment and getChildComments, so a reply gets whichever
        // recycler view was passed most recently.
        rv_comments = recyclerView;
        liveDatagetChildComments = cdCommentManager.getComments(resourceId, resourceType, page, size);
        if (!liveDatagetChildComments.hasObservers()) {
            liveDatagetChildComments.observe(expoFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    expoFragment.ongetCommentSuccess(jsonObject, rv_comments);
                }
            });
        }
    }

    @Override
    public void onGetCommentsFail(int status, String message) {

    }

    /**
     * No LiveData is returned, so the only result path is onDeleteCommentSuccess or
     * onDeleteCommentFail, both empty here.
     */
    public void deleteComment(String commentId) {
        cdCommentManager.deleteComment(commentId);

    }

    // Post Comment
    public void postComment(JsonObject jsonObject, RecyclerView recyclerView, int position, boolean isChild, String mainCommentId) {
        rv_comments = recyclerView;
        // These four fields are written before the request so the observer has them when the reply
        // arrives. A second postComment before the first reply overwrites them for both replies.
        commentId = mainCommentId;
        isChildComment = isChild;
        this.position = position;
        liveDatapostComment = cdCommentManager.postComment(jsonObject);
        if (!liveDatapostComment.hasObservers()) {
            liveDatapostComment.observe(expoFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response) {
                    // rv_comments, position, isChildComment and commentId are read from fields
                    // when the result arrives.
                    expoFragment.onPostCommentSuccess(response, rv_comments, ExpoPostPresenter.this.position,
                            isChildComment, commentId);
                }
            });
        }
    }

    @Override
    public void onPostCommentfail(int status, String message) {

    }

    @Override
    public void onGetChildCommentsFail(int status, String message) {

    }

    // Get replies of a comment
    public void getChildComments(String resourceId, String resourceType, String parentId, int page, int size,
                                 RecyclerView recyclerView, int mainCommentPosition) {
        rv_comments = recyclerView;
        // Kept in a field because the observer may have been attached by an earlier call and reads
        // the position only on delivery.
        MainCommentPosition = mainCommentPosition;
        liveDatagetComments = cdCommentManager.getChildComments(resourceId, resourceType, parentId, page, size);
        if (!liveDatagetComments.hasObservers()) {
            liveDatagetComments.observe(expoFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    expoFragment.ongetChildCommentSuccess(jsonObject, rv_comments, MainCommentPosition);
                }
            });
        }
    }

    /**
     * The view and type arguments are not used, and the observer discards the reply. The request
     * is sent, but no result reaches the fragment.
     */
    public void createViewInteractionPost(JsonObject JsonObject, View view, int type) {
        liveDataCreateViewInteraction = manager.createViewInteractionPost(JsonObject);
        if (!liveDataCreateViewInteraction.hasObservers()) {
            liveDataCreateViewInteraction.observe(expoFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                }
            });
        }
    }

    // Get UserData Bulk
    public void getUserDataBulkNew(JsonArray request, String userId) {
        // Same request as getUserDataBulk. The only difference is that this observer calls
        // onGetUserDataBulkSuccessNew.
        liveDataGetUserDataBulkNew = cdCommentManager.getUserDataBulk(request, userId);
        if (!liveDataGetUserDataBulkNew.hasObservers()) {
            liveDataGetUserDataBulkNew.observe(expoFragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    expoFragment.onGetUserDataBulkSuccessNew(jsonArray);
                }
            });
        }
    }

    public void getUserDataBulk(JsonArray request, String userId) {
        liveDataGetUserDataBulk = cdCommentManager.getUserDataBulk(request, userId);
        if (!liveDataGetUserDataBulk.hasObservers()) {
            liveDataGetUserDataBulk.observe(expoFragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {
                    expoFragment.onGetUserDataBulkSuccess(jsonArray);
                }
            });
        }
    }

    @Override
    public void onGetUserInteractionBulkFail(int status, String message) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String postId) {

    }

    @Override
    public void onDeleteInteractionPostFail(int status, String message) {

    }

    @Override
    public void onGetUserDataBulkFail(int status, String message) {

    }

    /**
     * No LiveData is observed here. The outcome arrives in onDeleteInteractionPostSuccess or
     * onDeleteInteractionPostFail, which do nothing.
     */
    public void deleteInteractionPost(String postId, View view) {
        // Overwrites the view field that a pending createInteractionPost delivery hands to the
        // fragment when its reply names no post.
        this.view = view;
        manager.deleteInteractionPost(postId);
    }

    /**
     * The expo failure callbacks below are empty, so a failed getExpoPost produces no fragment
     * callback.
     */
    @Override
    public void onGetExpoFail(int status, String message) {

    }

    @Override
    public void onGetExpoCountry(int status, String message) {

    }

    @Override
    public void onGetExpoCountryCommFail(int status, String message) {

    }
}
