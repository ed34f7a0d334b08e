/*
 * Backs the single-post screen, routing interaction-post actions through CDCommunityManager and
 * comment and user-data requests through CDCommentManager, with this presenter registered as the
 * listener of both. Fetches, posts and edits return LiveData: each method stores the returned
 * instance in a field and, if it has no observer yet, attaches one tied to the fragment's
 * lifecycle that forwards the data to a fragment handler. Several observers read shared fields
 * such as rv_comments and typeInteraction when data arrives, not values captured at call time, so
 * they report whatever the latest call stored. Deletions and the create-post failure come back
 * only through listener callbacks.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.CdManager.CDCommentManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.CommunitySinglePost;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CommunitySinglePostPresenter implements CDCommunityManager.CommunityListener, CDCommentManager.CDCommentListener {
   CommunitySinglePost fragment;
    private CDCommunityManager manager;
    CDCommentManager cdCommentManager;
    private LiveData<JsonObject> liveDataCreateInteraction;
    /**
     * Written by createInteractionPost and read by its observer only when a result arrives. A
     * second call made before the first result lands changes the type the fragment receives for
     * the earlier result too.
     */
    private int typeInteraction;
    /**
     * getComments stores its LiveData in liveDatagetChildComments, and getChildComments stores its
     * LiveData in liveDatagetComments.
     */
    private LiveData<JsonObject> liveDatagetComments,liveDatagetChildComments;
    /**
     * Overwritten by getComments, getChildComments and postComment, and their observers read it on
     * each emission. The fragment therefore gets whichever RecyclerView the most recent of those
     * three calls supplied.
     */
    private RecyclerView rv_comments;
    /**
     * Both fields hold results of cdCommentManager.getUserDataBulk. getUserDataBulk stores into
     * the first and getUserDataBulkNew into the second.
     */
    private LiveData<JsonArray> liveDataGetUserDataBulk,liveDataGetUserDataBulkNew;
    private LiveData<JsonObject> liveDatapostComment;
    /**
     * MainCommentPosition is set only by getChildComments and commentPosition only by postComment.
     * Each is read by that method's observer at emission time.
     */
    private int MainCommentPosition,commentPosition;
    /**
     * Set by postComment together with isChildComment, and read back by its observer.
     */
    private String commentId;
    private boolean isChildComment;
    private LiveData<JsonObject> liveDataeditComment;
    public CommunitySinglePostPresenter(CommunitySinglePost fragment){
        this.fragment = fragment;
        manager=new CDCommunityManager();
        manager.init(this);
        cdCommentManager=new CDCommentManager();
        cdCommentManager.init(this);
    }

    /**
     * Starts creating an interaction post and stores type so the success handler receives it
     * alongside the response. A failure arrives separately, through onCreateInteractionPostFail.
     */
    public void createInteractionPost(JsonObject create_post_object, int type) {
        typeInteraction=type;
        liveDataCreateInteraction = manager.createInteractionPost(create_post_object);
        // An observer is attached only to a LiveData that has none. If the manager returns the
        // same instance each time, one observer serves every later call.
        if (!liveDataCreateInteraction.hasObservers()){
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject createPostData) {
                    // typeInteraction is read from the field here, so it reflects the most recent
                    // createInteractionPost call, which need not be the call whose result this is.
                    fragment.onCreateInteractionPostSuccess(createPostData,typeInteraction);
                }
            });
        }
    }

    /**
     * Loads one page of top-level comments for a resource. page and size pass straight to the
     * manager, and the RecyclerView is stored so it can be returned to the fragment with the data.
     */
    public void getComments(String resourceId, String resourceType, int page, int size, RecyclerView rv_comments) {
        this.rv_comments=rv_comments;
        liveDatagetChildComments=cdCommentManager.getComments(resourceId,resourceType,page,size);
        if (!liveDatagetChildComments.hasObservers()){
            liveDatagetChildComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject data) {
                    // The outer-class qualifier forces a read of the field, whose value the
                    // child-comment and post-comment calls may since have replaced.
                    fragment.ongetCommentSuccess(data,CommunitySinglePostPresenter.this.rv_comments);
                }
            });
        }
    }

    /**
     * page goes to the manager, while j is stored as MainCommentPosition and returned to the
     * fragment with the result; the two are not required to match.
     */
    public void getChildComments(String resourceId, String resourceType, String parentId, int page, int size, RecyclerView rv_child_comments, int j) {
        this.rv_comments=rv_child_comments;
        MainCommentPosition=j;
        liveDatagetComments=cdCommentManager.getChildComments(resourceId,resourceType,parentId,page, size);
        if (!liveDatagetComments.hasObservers()){
            liveDatagetComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject data) {
                    // Inside this observer, rv_comments and MainCommentPosition both resolve to
                    // fields, because the method's own RecyclerView parameter is named
                    // rv_child_comments.
                    fragment.ongetChildCommentSuccess(data,rv_comments,MainCommentPosition);
                }
            });
        }
    }

    public void getUserDataBulkNew(JsonArray userIds, String cursor) {
        liveDataGetUserDataBulkNew=cdCommentManager.getUserDataBulk(userIds,cursor);
        if (!liveDataGetUserDataBulkNew.hasObservers()){
            liveDataGetUserDataBulkNew.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {

                    fragment.onGetUserDataBulkSuccessNew(jsonArray);
                }
            });
        }
    }
    public void getUserDataBulk(JsonArray userIds, String cursor) {
        liveDataGetUserDataBulk=cdCommentManager.getUserDataBulk(userIds,cursor);
        if (!liveDataGetUserDataBulk.hasObservers()){
            liveDataGetUserDataBulk.observe(fragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray jsonArray) {

                    fragment.onGetUserDataBulkSuccess(jsonArray);
                }
            });
        }
    }

    /**
     * Has no LiveData, so the result returns through onDeleteCommentSuccess or
     * onDeleteCommentFail. Both have empty bodies, so this presenter does not tell the fragment
     * the outcome.
     */
    public void deleteComment(String commentId) {
        cdCommentManager.deleteComment(commentId);
    }

    /**
     * Stores all four context values in fields before posting, because the observer reads them
     * from those fields when the created comment arrives, not from these parameters.
     */
    public void postComment(JsonObject postComment,RecyclerView rv_comments,int commentPosition,boolean isChild,String commentId) {
        this.rv_comments=rv_comments;
        this.commentId=commentId;
        this.isChildComment=isChild;
        this.commentPosition=commentPosition;
        liveDatapostComment=cdCommentManager.postComment(postComment);
        if (!liveDatapostComment.hasObservers()){
            liveDatapostComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject data) {
                    // rv_comments, commentPosition and commentId are read from the fields through
                    // the outer-class qualifier. isChildComment also resolves to a field, because
                    // no parameter or local shares its name.
                    fragment.onPostCommentSuccess(data,CommunitySinglePostPresenter.this.rv_comments,CommunitySinglePostPresenter.this.commentPosition,isChildComment,CommunitySinglePostPresenter.this.commentId);
                }
            });
        }
    }

    /**
     * Sends the edited comment for editCommentId. Only success reaches the fragment, through
     * onEditCommentSuccess, because onEditCommentfail has an empty body.
     */
    public void editComment(String editCommentId, JsonObject comment) {
        liveDataeditComment=cdCommentManager.editComment(editCommentId,comment);
        if (!liveDataeditComment.hasObservers()){
            liveDataeditComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject jsonObject) {
                    fragment.onEditCommentSuccess(jsonObject);
                }
            });
        }
    }

    /**
     * The result comes back through the listener: onDeleteInteractionPostSuccess passes the id to
     * the fragment, and onDeleteInteractionPostFail passes the status and error.
     */
    public void deleteInteractionPost(String id) {
        manager.deleteInteractionPost(id);
    }

    /**
     * Empty callbacks like this one are required by CommunityListener or CDCommentListener, and
     * the events they receive go no further.
     */
    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership record) {

    }

    @Override
    public void onCommunityRequestFail(int statusCode, String error) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onGetGoogleCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onCreateCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onUpdateCommunitySuccess(String id, JsonObject response, int myPostPageCount) {

    }

    @Override
    public void onUpdateCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int statusCode, String error) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership myCommunityMembership) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray response) {

    }

    @Override
    public void onGetCommunitySectFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityPostFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String PostId) {

    }

    @Override
    public void onDeleteCommunityPostFail(int statusCode, String error) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String roleName, String roleDescription, String permission, boolean activeMemberFlag) {

    }

    @Override
    public void onCreateCommunityRoleFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onGroupChannelFail(int statusCode, String error) {

    }

    @Override
    public void onGetPostDataBulkSuccess(JsonArray postData, boolean updateAdapter) {

    }

    @Override
    public void onGetPostDataBulkFail(int statusCode, String error) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray postData, boolean updateAdapter) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int statusCode, String error) {

    }

    /**
     * Its body is empty, because a created post reaches the fragment through the LiveData observer
     * in createInteractionPost.
     */
    @Override
    public void onCreateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onCreateInteractionPostFail(int statusCode, String error) {
        // Failures take the listener path, unlike success, so the fragment does not receive
        // typeInteraction with them.
        fragment.onCreateInteractionPostFail(statusCode,error);
    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject response) {

    }

    @Override
    public void onUpdateInteractionPostFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteInteractionPostSuccess(String id) {
        fragment.onDeleteInteractionSuccess(id);
    }

    @Override
    public void onDeleteInteractionPostFail(int statusCode, String error) {
        fragment.onDeleteInteractionFail(statusCode,error);

    }

    /**
     * Failures of comment fetches, posts, user-data loads, deletes and edits all stop at these
     * empty bodies.
     */
    @Override
    public void onGetChildCommentsFail(int statusCode, String error) {

    }

    @Override
    public void onGetCommentsFail(int statusCode, String error) {

    }

    @Override
    public void onPostCommentfail(int statusCode, String error) {

    }

    @Override
    public void onGetUserDataBulkFail(int statusCode, String error) {

    }

    @Override
    public void onDeleteCommentSuccess(String deleteCommentId) {

    }

    @Override
    public void onDeleteCommentFail(int statusCode, String error) {

    }

    @Override
    public void onEditCommentfail(int statusCode, String error) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray data) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int statusCode, String error) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSuggestedCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSearchCommunityFail(int statusCode, String error) {

    }

    @Override
    public void onSearchGoogleCommunitySuccess(JsonObject data) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int statusCode, String error) {

    }
}
