/*
 * Sends two notification updates, one for a single notification and one marking all of a user's
 * notifications read, and reports results only through the listener set by init. Both go through
 * APIHelper.enqueueWithRetry and treat only status 200 as success.
 */
package com.braneza.android.CdManager;

import com.braneza.android.services.APIHelper;
import com.braneza.android.services.Utils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDNotificationManager extends CDManager<CDNotificationManager.CdNotificationListener> {

    public interface CdNotificationListener {
        void onPatchNotificationSuccess(String notificationId, JsonObject jsonObject);

        void onPatchNotificationFail(int code, String message);

        void onPatchNotificationReadAllSuccess(String userId, JsonObject jsonObject);

        void onPatchNotificationReadAllFail(int code, String message);
    }

    public void patchNotification(String notificationId, JsonObject jsonObject) {
        // Nothing from the response body is used; on success the listener gets back the same
        // notificationId and jsonObject that were sent.
        Call<Void> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).PatchNotification(notificationId, jsonObject);
        APIHelper.enqueueWithRetry(call, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200)
                    listener.onPatchNotificationSuccess(notificationId, jsonObject);
                else
                    listener.onPatchNotificationFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onPatchNotificationFail(-1, t.getMessage());
            }
        });
    }

    public void patchNotificationReadAll(String userID, JsonObject jsonObject) {
        // Although this call is typed Call<JsonObject>, the raw Callback ignores the body, and
        // success echoes the userID and request JSON instead.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).PatchNotificationReadAll(userID, jsonObject);
        APIHelper.enqueueWithRetry(call, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Any status other than 200, including other 2xx codes, goes to
                // onPatchNotificationReadAllFail with the status message; a transport failure
                // gives -1.
                if (response.code() == 200)
                    listener.onPatchNotificationReadAllSuccess(userID, jsonObject);
                else
                    listener.onPatchNotificationReadAllFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onPatchNotificationReadAllFail(-1, t.getMessage());
            }
        });
    }
}
