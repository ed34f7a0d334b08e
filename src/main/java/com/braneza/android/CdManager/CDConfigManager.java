/*
 * Fetches community configuration from the server: a text search, a bulk lookup by ids, and
 * suggestions near a location. It also sends a join request for the stored user. The three lookups
 * share one pattern: a lazily created LiveData field is returned at once and the request is queued
 * through APIHelper.enqueueWithRetry with a count of 5. A matching response later sets that
 * LiveData, while any other outcome calls a separate failure method on the listener from
 * CDManager. The join request has no LiveData, and its result reaches the caller only through the
 * listener's success and failure callbacks.
 */
package com.braneza.android.CdManager;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDConfigManager extends CDManager<CDConfigManager.ConfigListener> {

    /**
     * Each field is made on the first call of its method and returned by every later call, so one
     * observer sees the results of every search in turn, with the newest value replacing the last.
     */
    private MutableLiveData<JsonObject> liveDataGetConfigCommunities;
    private MutableLiveData<JsonArray> liveGetCommunityBulk;
    MutableLiveData<JsonObject> liveDataSuggestedCommunity;

    public MutableLiveData<JsonObject> getConfigCommuntiies(String searchText) {
        if (liveDataGetConfigCommunities == null) {
            liveDataGetConfigCommunities = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.GetConfigAPICommunities(searchText);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDataGetConfigCommunities.setValue(response.body());
                } else {
                    // The reason phrase is passed on, not the error body.
                    listener.OnConfigCommunitiesFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.OnConfigCommunitiesFail(-1, t.getMessage());
            }
        });
        return liveDataGetConfigCommunities;
    }


    public MutableLiveData<JsonArray> getCommunitiesBulk(JsonArray communityIds) {
        if (liveGetCommunityBulk == null) {
            liveGetCommunityBulk = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonArray> call = service.GetCOmmunitiesBulk(communityIds);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The bulk endpoint counts only 207 as success. A plain 200 reply goes to
                // OnCommunitiesBulkFail even when it has a body.
                if (response.code() == 207) {
                    liveGetCommunityBulk.setValue(response.body());
                } else {
                    listener.OnCommunitiesBulkFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // -1 marks a transport failure with no HTTP status, as in every onFailure in this
                // class.
                listener.OnCommunitiesBulkFail(-1, t.getMessage());
            }
        });
        return liveGetCommunityBulk;
    }


    public void joinCommunity(JsonArray communityIds) {

        // If no user id is stored, the request is still sent, carrying the empty default string.
        String userID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        // Raw Call and Callback types leave the body untyped, and only the status code is used
        // from the reply.
        Call call = service.CommunityRequestNewUser(userID, communityIds);
        APIHelper.enqueueWithRetry(call, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    listener.OnCommunityJoinedSuccess(response.code());
                } else {
                    listener.OnCommunityJoinedFailed(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.OnCommunityJoinedFailed(-1, t.getMessage());
            }
        });
    }


    public interface ConfigListener {
        void OnConfigCommunitiesFail(int code, String error);

        void OnCommunitiesBulkFail(int code, String error);

        void OnCommunityJoinedSuccess(int code);

        void OnCommunityJoinedFailed(int code, String error);

        void onSuggestedCommunityFail(int code, String error);
    }


    /**
     * page and size go into the request as given, with no range check.
     */
    public LiveData<JsonObject> getSuggestedCommunities(String longitude, String latitude, String radius, String type, int page, int size) {
        if (liveDataSuggestedCommunity == null) {
            liveDataSuggestedCommunity = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.GetSuggestedCommunities(longitude, latitude, radius, type, page, size);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success here rests on the body, not the status code. Retrofit leaves body null
                // for non-2xx replies, so those fail, and a 2xx reply must also have JSON text
                // that passes Utils.validateString.
                if (response.body() != null && Utils.validateString(response.body().toString())) {
                    Log.e("TAG", response.body().toString());
                    liveDataSuggestedCommunity.setValue(response.body());
                } else {
                    listener.onSuggestedCommunityFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onSuggestedCommunityFail(-1, t.getMessage());
            }
        });
        return liveDataSuggestedCommunity;
    }
}
