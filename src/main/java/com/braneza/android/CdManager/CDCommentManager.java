/*
 * Wraps the server's comment endpoints: paged top-level comments, paged replies under a parent,
 * posting, editing and deleting comments, and fetching user records in bulk. Each method except
 * deletion builds a Retrofit call, passes it to APIHelper.enqueueWithRetry with the value 5, and
 * returns a LiveData at once. A response with that method's one expected HTTP status is set on the
 * LiveData. Any other status, and any transport failure, goes to the listener with the status code
 * or -1. Most holders are created on first use and then reused, so every caller of a method
 * observes one shared stream, while deletion reports both outcomes through the listener only.
 */
package com.braneza.android.CdManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type argument is CDCommentListener, the type of the listener every callback below reports
 * to.
 */
public class CDCommentManager extends CDManager<CDCommentManager.CDCommentListener> {
    /**
     * Created on first use by getComments and editComment and kept afterwards, so a later call
     * replaces the value that existing observers see instead of handing out a new stream.
     */
    private MutableLiveData<JsonObject> liveDataGetComments,liveDataEditComment;
    /**
     * Separate from the top-level holder, so a page of replies never overwrites a page of
     * top-level comments.
     */
    private MutableLiveData<JsonObject> liveDataGetChildComments;

    private MutableLiveData<JsonObject> liveDataPostComment;
    /**
     * Unlike the other holders, this one is package-private and is replaced with a fresh instance
     * on every getUserDataBulk call.
     */
    MutableLiveData<JsonArray> liveDataGetUserDataBulk;

    public LiveData<JsonObject> getComments(String resourceId,String resourceType,  int page, int size ) {
        if (liveDataGetComments == null) {
            liveDataGetComments = new MutableLiveData<>();
        }
        Call<JsonObject> getCommentsCall = this.getServiceInterface(Utils.URL_SERVER_ADDRESS).getComments(resourceId, resourceType, page, size);
        APIHelper.enqueueWithRetry(getCommentsCall, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only 200 counts as success. Any other status, including other 2xx codes, goes to
                // the listener with the reason phrase, and the LiveData keeps its previous value.
                if(response.code() == 200) {
                    liveDataGetComments.setValue(response.body());
                } else {
                    listener.onGetCommentsFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // -1 marks a failure with no HTTP response, which separates it from any real
                // status code.
                listener.onGetCommentsFail(-1, t.getMessage());
            }

        });
        return liveDataGetComments;
    }

    public LiveData<JsonObject> getChildComments(String resourceId,String resourceType,String parentId, int page, int size ) {
        if (liveDataGetChildComments == null) {
            liveDataGetChildComments = new MutableLiveData<>();
        }
        // Same flow as getComments, but the request is scoped to the replies of parentId and the
        // result goes to the child-comment holder.
        Call<JsonObject> getChildCommentsCall = this.getServiceInterface(Utils.URL_SERVER_ADDRESS).getChildComments(resourceId, resourceType, parentId, page, size);
        APIHelper.enqueueWithRetry(getChildCommentsCall, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200) {
                    liveDataGetChildComments.setValue(response.body());
                } else {
                    listener.onGetChildCommentsFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetChildCommentsFail(-1, t.getMessage());
            }

        });
        return liveDataGetChildComments;
    }

    public LiveData<JsonObject> postComment(JsonObject jsonObj) {
        if (liveDataPostComment == null) {
            liveDataPostComment = new MutableLiveData<>();
        }
        Call<JsonObject> postCommentcall = this.getServiceInterface(Utils.URL_SERVER_ADDRESS).postComment(jsonObj);

        APIHelper.enqueueWithRetry(postCommentcall, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A post succeeds only on 201 Created; for example, a 200 reply would be passed to
                // onPostCommentfail.
                if(response.code() == 201) {
                    liveDataPostComment.setValue(response.body());
                } else {
                    listener.onPostCommentfail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onPostCommentfail(-1, t.getMessage());
            }

        });
        return liveDataPostComment;
    }

    public LiveData<JsonObject> editComment(String commentID,JsonObject jsonObj) {
        if (liveDataEditComment == null) {
            liveDataEditComment = new MutableLiveData<>();
        }
        Call<JsonObject> editCommentCall = this.getServiceInterface(Utils.URL_SERVER_ADDRESS).editComment(commentID,jsonObj);

        APIHelper.enqueueWithRetry(editCommentCall, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Editing expects 200, unlike posting, which expects 201.
                if(response.code() == 200) {
                    liveDataEditComment.setValue(response.body());
                } else {
                    listener.onEditCommentfail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onEditCommentfail(-1, t.getMessage());
            }

        });
        return liveDataEditComment;
    }
    public LiveData<JsonArray> getUserDataBulk(JsonArray userId, String currentUserId) {

        // The final local reference lets the callback publish to the instance made for this call
        // even after a later call has reassigned liveDataGetUserDataBulk, so overlapping bulk
        // requests each land in their own LiveData.
        final MutableLiveData<JsonArray> bulkResult = new MutableLiveData<>();
        liveDataGetUserDataBulk = bulkResult;
        Call<JsonArray> getUserBulkCall = this.getServiceInterface(Utils.URL_SERVER_ADDRESS).getUserBulk(userId, currentUserId);
        APIHelper.enqueueWithRetry(getUserBulkCall, 5, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Success here is 207 Multi-Status, not 200; for example, a plain 200 reply is
                // passed to onGetUserDataBulkFail.
                if(response.code() == 207) {
                    bulkResult.setValue(response.body());

                } else {
                    listener.onGetUserDataBulkFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.onGetUserDataBulkFail(-1, t.getMessage());
            }

        });
        return liveDataGetUserDataBulk;
    }

    public void deleteComment(String commentID) {
        // Builds its service through ServiceGenerator directly with the same server address,
        // rather than through getServiceInterface.
        Call<Void> deleteCommentCall = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).deleteComment(commentID);

        APIHelper.enqueueWithRetry(deleteCommentCall, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The body type is Void, so on 200 the only thing reported back is the id passed
                // to this call.
                if(response.code() == 200 && response != null) {
                    listener.onDeleteCommentSuccess(commentID);
                } else {
                    listener.onDeleteCommentFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onDeleteCommentFail(-1, t.getMessage());
            }
        });
    }

    // Listener API
    public interface CDCommentListener {
        /**
         * Deletion is the only operation whose success comes through the listener; the others
         * publish success to their LiveData and use the listener only for failures.
         */
        void onDeleteCommentSuccess(String commentID);
        void onDeleteCommentFail(int errorCode, String errorMessage);
        void onGetUserDataBulkFail(int errorCode, String errorMessage);
        void onGetCommentsFail(int errorCode, String errorMessage);
        void onGetChildCommentsFail(int errorCode, String errorMessage);
        void onPostCommentfail(int errorCode, String errorMessage);
        void onEditCommentfail(int errorCode, String errorMessage);
    }

}
