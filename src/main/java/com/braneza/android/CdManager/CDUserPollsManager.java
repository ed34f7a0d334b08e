/*
 * Requests users' interactions of a given type on a resource through the service's
 * getUsersInteractionv2, forwarding expandUser, page and pageSize, and posts each successful body
 * to one LiveData that is created once and reused. Because that LiveData is shared, each new page
 * or filter replaces the previous value for all observers. It builds the service directly from
 * ServiceGenerator and uses a plain enqueue; any 2xx status counts as success, and failures go to
 * the listener with the status, or -1 and the throwable's message.
 */
package com.braneza.android.CdManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDUserPollsManager extends CDManager<CDUserPollsManager.PollsDetailUserV2Listener> {

    private MutableLiveData<JsonObject> liveDataGetPollInteractionsFromType;

    public LiveData<JsonObject> getEventInteractionsFromType(String resourceId, String resourceType, String interactionType, String expandUser, int page, int pageSize) {
        if (liveDataGetPollInteractionsFromType == null) {
            liveDataGetPollInteractionsFromType = new MutableLiveData<>();
        }
        APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        apIsInterface.getUsersInteractionv2(resourceId, resourceType, interactionType, expandUser, page, pageSize).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful())
                    liveDataGetPollInteractionsFromType.setValue(response.body());
                else
                    listener.onGetEventInteractionsFromTypeFail(response.code(), response.message());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetEventInteractionsFromTypeFail(-1, t.getMessage());
            }
        });
        return liveDataGetPollInteractionsFromType;
    }

    /**
     * Its only method receives every failure from this manager.
     */
    public interface PollsDetailUserV2Listener {

        void onGetEventInteractionsFromTypeFail(int code, String message);

    }
}
