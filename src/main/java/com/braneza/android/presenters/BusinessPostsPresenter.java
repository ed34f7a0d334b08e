/*
 * Connects the BusinessPosts fragment to a community manager and a comment manager. Each request
 * method first stores the context it needs in fields. It then gets a LiveData from a manager and
 * attaches an observer tied to the fragment's lifecycle, but only when that LiveData has no
 * observers yet. On delivery, the observer calls a fragment method and reads the context from the
 * fields at that moment, so a second call made before the first result arrives replaces the
 * context the first result is delivered with. Failures come back through the listener callbacks
 * this object registers in the constructor; a few are passed on to the fragment.
 */
package com.braneza.android.presenters;

import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.braneza.android.CdManager.CDCommentManager;
import com.braneza.android.CdManager.CDCommunityManager;
import com.braneza.android.fragment.BusinessPosts;
import com.braneza.android.model.GetCommunityMembership;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class BusinessPostsPresenter implements CDCommunityManager.CommunityListener, CDCommentManager.CDCommentListener {
    /**
     * Handles posts, suggested communities and interactions; registered in the constructor so its
     * failure callbacks land on this presenter.
     */
    CDCommunityManager manager;
    private LiveData liveDataGetCommunity;
    BusinessPosts fragment;
    /**
     * One LiveData per request kind, each replaced by whatever the manager returns on every call
     * of the matching method.
     */
    private LiveData<JsonObject> liveDataPostBulk,liveDataeditComment,liveDataSuggestedCommunity,liveDatapostComment,liveDatagetChildComments,liveDatagetComments;
    private LiveData<JsonObject> liveDataCreateInteraction,liveDataCreateViewInteraction;
    private boolean interaction;
    private String pageIndex, pageSize;
    /**
     * Request context read back by observers and callbacks at delivery time rather than captured
     * per call, so these always hold the values from the most recent call that set them.
     */
    private int type, MainCommentPosition, requestedSize, commentPosition;
    CDCommentManager cdCommentManager;
    private LiveData<JsonArray>  liveDataGetUserDataBulk,liveDataGetUserDataBulkNew;
 /**
  * Shared by getComments, getChildComments and postComment, so the fragment is handed the
  * RecyclerView from whichever of those ran last.
  */
 private RecyclerView rv_comments;
 private String commentId;
 private boolean isChildComment;
    View view;


    /**
     * Both managers get this presenter as their listener, which is how failure and delete results
     * come back here instead of through LiveData.
     */
    public BusinessPostsPresenter(BusinessPosts fragment) {
        this.fragment = fragment;
        manager = new CDCommunityManager();
        manager.init(this);
        cdCommentManager= new CDCommentManager();
        cdCommentManager.init(this);

    }

    /**
     * The post data comes back through LiveData to onGetPostDataBulkSuccess, along with the
     * interaction flag and page values from the latest call; failures arrive separately through
     * onGetPostDataBulkFail.
     */
    public void getPostDataBulkAll(com.google.gson.JsonObject postJson, boolean interaction, String pageIndex, String pageSize, boolean business, String
            excludeId) {
        Log.d("BusinessPosts", "getPostDataBulkAll() called with: postJson = [" + postJson + "], interaction = [" + interaction + "], pageIndex = " +
                "[" + pageIndex + "], " + "pageSize = [" + pageSize + "]");
        // The three context fields are set before observe is called, so a value delivered at once
        // on observing already sees this call's interaction flag and paging.
        this.interaction = interaction;
        liveDataPostBulk = manager.getPostDataBulkAllForUser(postJson, interaction, pageIndex, pageSize, business, excludeId);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        // If the manager returns a LiveData that is already observed, no second observer is added,
        // so each emitted value reaches the fragment once through this presenter.
        if (!liveDataPostBulk.hasObservers()) {
            liveDataPostBulk.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    // Reads the fields through the outer instance rather than the parameters, so
                    // after two quick calls both deliveries carry the second call's paging values.
                    fragment.onGetPostDataBulkSuccess(object, BusinessPostsPresenter.this.interaction, BusinessPostsPresenter.this.pageIndex, BusinessPostsPresenter.this.pageSize);
                }
            });
        }
    }

    /**
     * requestedSize is the manager's last argument only when it is 25 or less, otherwise
     * fixedSize is. For example, 10 sends 10, while 30 sends fixedSize. The
     * fragment always receives requestedSize, read from the field at delivery.
     */
    public void getSuggestedCommunities(String longitude, String latitude, String radius, String type, int page, int fixedSize, int
            requestedSize) {
        this.requestedSize=requestedSize;
        if(requestedSize<=25)
            liveDataSuggestedCommunity=manager.getSuggestedCommunities(longitude,latitude,radius,type,page,requestedSize);
        else liveDataSuggestedCommunity=manager.getSuggestedCommunities(longitude,latitude,radius,type,page,fixedSize);
        if (!liveDataSuggestedCommunity.hasObservers()) {
            liveDataSuggestedCommunity.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onSuggestedCommunitySuccess(object, BusinessPostsPresenter.this.requestedSize);
                }
            });
        }
    }
    /**
     * The result goes to ongetCommentSuccess with the RecyclerView stored in rv_comments, which a
     * later getChildComments or postComment call may have replaced by delivery time.
     */
    public void getComments(String resourceId, String resourceType, int page, int size, RecyclerView recyclerView) {
        this.rv_comments=recyclerView;
        liveDatagetChildComments = cdCommentManager.getComments(resourceId, resourceType, page, size);
        if (!liveDatagetChildComments.hasObservers()) {
            liveDatagetChildComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject jsonObject) {
                    fragment.ongetCommentSuccess(jsonObject,rv_comments);
                }


            });
        }
    }

    /**
     * parentPosition is kept in MainCommentPosition so the fragment can tell which top-level
     * comment the child replies belong under; like rv_comments, it holds the value from the latest
     * call.
     */
    public void getChildComments(String resourceId, String resourceType, String parentId, int page, int size, RecyclerView recyclerView, int
            parentPosition) {
        this.rv_comments=recyclerView;
        this.MainCommentPosition=parentPosition;
        liveDatagetComments = cdCommentManager.getChildComments(resourceId, resourceType, parentId, page, size);
        if (!liveDatagetComments.hasObservers()) {
            liveDatagetComments.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response) {
                    fragment.ongetChildCommentSuccess(response,rv_comments,MainCommentPosition);
                }


            });
        }
    }

    /**
     * Uses the same manager method as getUserDataBulk but keeps its own LiveData field and hands
     * results to onGetUserDataBulkSuccessNew, so the caller picks the fragment callback by picking
     * the method.
     */
    public void getUserDataBulkNew(JsonArray postList, String interaction) {
        liveDataGetUserDataBulkNew = cdCommentManager.getUserDataBulk(postList, interaction);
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
     * Results go to onGetUserDataBulkSuccess; failures come back through onGetUserDataBulkFail,
     * which passes nothing on to the fragment.
     */
    public void getUserDataBulk(JsonArray postList, String interaction) {
        liveDataGetUserDataBulk = cdCommentManager.getUserDataBulk(postList, interaction);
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
     * No LiveData is returned here; the outcome comes back only through onDeleteCommentSuccess or
     * onDeleteCommentFail below, and neither passes anything on to the fragment.
     */
    public void deleteComment(String parentCommentId) {
        cdCommentManager.deleteComment(parentCommentId);
    }

    /**
     * Position, child flag, parent id and RecyclerView are read from fields when the result
     * arrives.
     */
    public void postComment(JsonObject realCommentJsonObj, RecyclerView recyclerView, int posPosted, boolean commentPosted, String parentCommentId) {
        // commentPosted is stored as isChildComment and parentCommentId as commentId; the fragment
        // receives them under those names, after the response, the RecyclerView and the position.
        this.rv_comments=recyclerView;
        this.commentId=parentCommentId;
        this.isChildComment=commentPosted;
       this.commentPosition=posPosted;
        liveDatapostComment = cdCommentManager.postComment(realCommentJsonObj);
        if (!liveDatapostComment.hasObservers()) {
            liveDatapostComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response){
                    fragment.onPostCommentSuccess(response,rv_comments,commentPosition,isChildComment,commentId);
                }


            });
        }
    }

    /**
     * No context is stored, so the fragment gets only the server response and must work out from
     * it which comment changed.
     */
    public void editComment(String commentId, JsonObject messageJSON) {
        liveDataeditComment= cdCommentManager.editComment(commentId,messageJSON);
        if (!liveDataeditComment.hasObservers()) {
            liveDataeditComment.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(JsonObject response){
                    fragment.onEditCommentSuccess(response);
                }


            });
        }
    }


    /**
     * view and type are stored before the request so the observer can return them. The same view
     * field is also written by deleteInteractionPost, so running both at once mixes up which view
     * each result is given.
     */
    public void createInteractionPost(JsonObject interJSON, View view, int type) {

        this.view=view;
        this.type=type;
        liveDataCreateInteraction = manager.createInteractionPost(interJSON);
        if (!liveDataCreateInteraction.hasObservers()) {
            liveDataCreateInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                    fragment.onCreateInteractionPostSuccess(object,BusinessPostsPresenter.this.view, BusinessPostsPresenter.this.type);
                }
            });
        }
    }

    public void createViewInteractionPost(JsonObject viewJSON, View view, int type) {

        liveDataCreateViewInteraction = manager.createViewInteractionPost(viewJSON);
        if (!liveDataCreateViewInteraction.hasObservers()) {
            liveDataCreateViewInteraction.observe(fragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject object) {
                }
            });
        }
    }
    /**
     * The view stored here is what onDeleteInteractionPostSuccess passes back, since the manager
     * reports only the post id.
     */
    public void deleteInteractionPost(String businessId, View view) {
        this.view=view;
        manager.deleteInteractionPost(businessId);
    }

    @Override
    public void onGetUserDataBulkFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetPostDataBulkAllForUserSuccess(JsonArray jsonArray, boolean interaction) {

    }

    @Override
    public void onGetPostDataBulkAllForUserFail(int errorCode, String errorMessage) {

    }

    /**
     * Creation failures come through this listener, while successes come through the LiveData
     * observer in createInteractionPost.
     */
    @Override
    public void onCreateInteractionPostFail(int errorCode, String errorMessage) {
        fragment.onCreateInteractionPostFail(errorCode, errorMessage);

    }
    @Override
    public void onDeleteInteractionPostSuccess(String postId) {
        // Pairs the deleted post id with the view from the latest deleteInteractionPost or
        // createInteractionPost call.
        fragment.onDeleteInteractionPostSuccess(postId,view);
    }

    @Override
    public void onDeleteInteractionPostFail(int errorCode, String errorMessage) {
        fragment.onDeleteInteractionPostFail(errorCode, errorMessage);
    }


    @Override
    public void onUpdateCommunitySuccess(String communityId, JsonObject interJSONObject, int pos) {

    }

    @Override
    public void onUpdateCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onCreateCommunitySuccess(JsonObject communityJsonObj) {

    }

    @Override
    public void onCreateCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunityCheckRequestSuccess(JsonArray response) {

    }

    @Override
    public void onGetCommunityCheckRequestFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onCommunityRequestSuccess(GetCommunityMembership respo) {

    }

    @Override
    public void onCommunityRequestFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onDeleteCommunityMembershipSuccess() {

    }

    @Override
    public void onDeleteCommunityMembershipFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onUpdateCommunityMembershipReqSuccess(GetCommunityMembership respo) {

    }

    @Override
    public void onUpdateCommunityMembershipReqFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunityMemberCountSuccess(JsonObject response) {

    }

    @Override
    public void onGetCommunityMemberCountFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onUpdateInteractionPostSuccess(JsonObject interJSONObject) {

    }

    @Override
    public void onUpdateInteractionPostFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onDeleteCommunityPostSuccess(String communityId) {

    }

    @Override
    public void onDeleteCommunityPostFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onCreateCommunityRoleSuccess(String roleId, String deleteCommunityId, String s2, boolean createDefaultRole) {
    }

    @Override
    public void onCreateCommunityRoleFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onDeleteRoleSuccess() {

    }

    @Override
    public void onDeleteRoleFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunityPostSuccess(JsonObject obj) {

    }

    @Override
    public void onGetCommunityPostFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommunitySectSuccess(JsonArray jsonArray) {

    }

    @Override
    public void onGetCommunitySectFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onSearchCommunitySuccess(JsonObject response) {

    }

    @Override
    public void onSearchCommunityFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGroupChannelFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onGetGoogleCommunityFail(int errorCode, String errorMessage) {

    }
  @Override
    public void onSearchGoogleCommunitySuccess(JsonObject jsonObject) {

    }

    @Override
    public void onSearchGoogleCommunityFail(int errorCode, String errorMessage) {

    }

    /**
     * Suggested-community failures come through this listener, while successes reach the fragment
     * through the observer in getSuggestedCommunities along with the stored requestedSize.
     */
    @Override
    public void onSuggestedCommunityFail(int errorCode, String errorMessage) {
        fragment.onSuggestedCommunityFail(errorCode, errorMessage);
    }

    /**
     * The fragment's failure handler for bulk post loading is reached only from here, since the
     * LiveData path in getPostDataBulkAll delivers only success values.
     */
    @Override
    public void onGetPostDataBulkFail(int errorCode, String errorMessage) {
        fragment.onGetPostDataBulkFail(errorCode, errorMessage);
    }

    @Override
    public void onCreateInteractionPostSuccess(JsonObject jsonObject) {


    }

    /**
     * Bulk post results reach the fragment through the LiveData observer in getPostDataBulkAll,
     * not through this listener callback.
     */
    @Override
    public void onGetPostDataBulkSuccess(JsonArray jsonArray, boolean interaction) {

    }

    @Override
    public void onSuggestedCommunitySuccess(JsonObject object) {

    }
    //Comment
    @Override
    public void onPostCommentfail(int errorCode, String errorMessage) {

    }

    @Override
    public void onDeleteCommentSuccess(String parentCommentid) {

    }

    @Override
    public void onDeleteCommentFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onEditCommentfail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetCommentsFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onGetChildCommentsFail(int errorCode, String errorMessage) {

    }

}
