/*
 * Loads a user's referral summary and a paged list of users they referred, posting each successful
 * body into its own reused LiveData field. Both requests use a plain enqueue rather than
 * APIHelper, accept any 2xx status, and route every failure to the single onGetReferralFail, so
 * the listener cannot tell which of the two requests failed.
 */
package com.braneza.android.CdManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.Utils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDReferralManager extends CDManager<CDReferralManager.CDReferralListener> {
    /**
     * Created on first use and kept, so each call to its method replaces the value all observers
     * see.
     */
    MutableLiveData<JsonObject> liveDatagetMyReferral;
    MutableLiveData<JsonObject> liveDatagetReferreduser;

    public LiveData<JsonObject> getReferral(String userId) {
        if (liveDatagetMyReferral == null) {
            liveDatagetMyReferral = new MutableLiveData<>();
        }
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).getReferralSummary(userId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    liveDatagetMyReferral.setValue(response.body());
                } else {
                    listener.onGetReferralFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetReferralFail(-1, t.getMessage());
            }
        });
        return liveDatagetMyReferral;
    }

    public LiveData<JsonObject> getReferredUser(String userId, int page, int pageSize, String currentStatus, String sortColumn, String sortType) {
        if (liveDatagetReferreduser == null) {
            liveDatagetReferreduser = new MutableLiveData<>();
        }
        // Paging and sort values are forwarded unchanged; since the LiveData is shared, loading
        // another page replaces the previous list instead of adding to it.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).getReferredUsers(userId, page, pageSize, currentStatus, sortColumn, sortType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    liveDatagetReferreduser.setValue(response.body());
                } else {
                    listener.onGetReferralFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A failed request without a response is reported as code -1 with the throwable's
                // message.
                listener.onGetReferralFail(-1, t.getMessage());
            }
        });
        return liveDatagetReferreduser;
    }

    /**
     * Only a failure callback exists; results arrive through the returned LiveData.
     */
    public interface CDReferralListener {
        void onGetReferralFail(int code, String message);
    }
}
