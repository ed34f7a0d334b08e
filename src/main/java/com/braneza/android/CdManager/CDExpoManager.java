/*
 * Fetches expo content (home content, paged posts, a country pavilion, a country's communities and
 * a user's interaction states) and hands each result to the caller as LiveData. The first four
 * methods create their LiveData field once and reuse it, so repeated calls replace the previous
 * value for all observers; getUserInteractionBulk instead returns a new LiveData per call.
 * Successful bodies are posted unparsed; failures go to the listener from init with the HTTP
 * status and status message, or -1 and the throwable's message.
 */
package com.braneza.android.CdManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.APIHelper;
import com.braneza.android.services.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDExpoManager extends CDManager<CDExpoManager.CDExpoListener> {


    /**
     * Null until the matching method first runs; after that one instance serves every call of that
     * method.
     */
    private MutableLiveData<JsonObject> liveDataGetExpo;
    private MutableLiveData<JsonObject> liveDataGetPostsExpo;
    private MutableLiveData<JsonObject> liveDataGetCountryPavilion;
    private MutableLiveData<JsonObject> liveDataGetCountryCommunities;
    /**
     * Package-visible and reassigned on each getUserInteractionBulk call, so it points to the most
     * recently returned LiveData.
     */
    MutableLiveData<JsonArray> liveDataGetUserInteractionBulk;

    public LiveData<JsonObject> getExpoHomeContent(String id) {
        if (liveDataGetExpo == null) {
            liveDataGetExpo = new MutableLiveData<>();
        }
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).getExpoHomeContent(id);

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Only status 200 is treated as success; every other status is reported through
                // onGetExpoFail.
                if (response.code() == 200)
                    liveDataGetExpo.setValue(response.body());
                else
                    listener.onGetExpoFail(response.code(), response.message());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetExpoFail(-1, t.getMessage());
            }
        });
        return liveDataGetExpo;
    }

    public LiveData<JsonObject> getExpoPostContent(String id, String filtertype, String sort, String offSet,
                                                   boolean statusTag, boolean isOnTop, String pageSize) {
        if (liveDataGetPostsExpo == null) {
            liveDataGetPostsExpo = new MutableLiveData<>();
        }
        // The service takes these values as id, offSet, sort, filtertype, isOnTop, statusTag,
        // pageSize, a different order from this method's parameters, so the mapping must be kept
        // when either signature changes.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetExpoPostBulk(id, offSet, sort, filtertype, isOnTop, statusTag, pageSize);

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Posting replaces the previous page rather than appending to it, so a caller that
                // pages must keep earlier results itself.
                if (response.code() == 200)
                    liveDataGetPostsExpo.setValue(response.body());
                else {
                    listener.onGetExpoPostFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetExpoPostFail(-1, t.getMessage());
            }
        });
        return liveDataGetPostsExpo;
    }

    public LiveData<JsonObject> getExpoCountryPavilion(String expoId, String userId) {
        if (liveDataGetCountryPavilion == null) {
            liveDataGetCountryPavilion = new MutableLiveData<>();
        }
        // The expo id and user id go straight to the service, and the body on status 200 is posted
        // unchanged.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetExpoCountryPavilion(expoId, userId);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Failures of this request are reported through onGetExpoCountry, this method's
                // only failure callback.
                if (response.code() == 200)
                    liveDataGetCountryPavilion.setValue(response.body());
                else {
                    listener.onGetExpoCountry(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetExpoCountry(-1, t.getMessage());
            }
        });

        return liveDataGetCountryPavilion;
    }

    public LiveData<JsonObject> GetExpoCountryCommunities(String countryId, String sortingType, String filterType, boolean isOnTop, String offSet) {
        if (liveDataGetCountryCommunities == null) {
            liveDataGetCountryCommunities = new MutableLiveData<>();
        }
        // filterType is passed before sortingType, the reverse of this method's parameter order.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetExpoCountryCommunities(countryId, filterType, sortingType, isOnTop, offSet);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.code() == 200)
                    liveDataGetCountryCommunities.setValue(response.body());
                else
                    listener.onGetExpoCountryCommFail(response.code(), response.message());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetExpoCountryCommFail(-1, t.getMessage());
            }
        });

        return liveDataGetCountryCommunities;
    }

    /**
     * Unlike the other methods, this one creates a fresh LiveData on every call, and a response
     * lands in the instance that its own call returned.
     */
    public LiveData<JsonArray> getUserInteractionBulk(JsonArray jsonArray, String userId) {


        // The callback writes into this local rather than the field, so if another call replaces
        // the field before this response arrives, the response still reaches the LiveData this
        // call returned.
        final MutableLiveData<JsonArray> interactionBulk = liveDataGetUserInteractionBulk = new MutableLiveData<>();
        Call<JsonArray> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).getUserInteraction(jsonArray, userId);
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                // isSuccessful accepts any 2xx status, unlike the exact-200 check the other
                // methods use.
                if (response.isSuccessful())
                    interactionBulk.setValue(response.body());
                else
                    listener.onGetUserInteractionBulkFail(response.code(), response.message());

            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                listener.onGetUserInteractionBulkFail(-1, t.getMessage());
            }
        });

        return liveDataGetUserInteractionBulk;
    }

    /**
     * Only failures are reported here; each method takes the HTTP status, or -1 when no response
     * was received, and a message.
     */
    public interface CDExpoListener {
        void onGetExpoFail(int code, String message);

        void onGetExpoPostFail(int code, String message);

        void onGetExpoCountry(int code, String message);

        void onGetExpoCountryCommFail(int code, String message);

        void onGetUserInteractionBulkFail(int code, String message);

    }
}
