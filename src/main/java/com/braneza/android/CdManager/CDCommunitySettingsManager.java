package com.braneza.android.CdManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.Utils;
import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A community's settings: the first save posts them, later saves put them. Results come back as
 * LiveData, failures through the listener.
 */
public class CDCommunitySettingsManager extends CDManager<CDCommunitySettingsManager.CDCommunitySettingsListener> {
    MutableLiveData<JsonArray> liveDataPostCommunitySettings;
    MutableLiveData<JsonArray> liveDataPutCommunitySettings;

    public LiveData<JsonArray> PostCommunitySettings(String communityId, JsonArray communitySettings) {
        if (liveDataPostCommunitySettings == null) {
            liveDataPostCommunitySettings = new MutableLiveData<>();
        }
        getServiceInterface(Utils.URL_SERVER_ADDRESS).PostSettings(communityId, communitySettings).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    liveDataPostCommunitySettings.setValue(response.body());
                } else {
                    listener.onPostCommunitySettingFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                listener.onPostCommunitySettingFail(-1, t.getMessage());
            }
        });
        return liveDataPostCommunitySettings;
    }

    public LiveData<JsonArray> UpdateCommunitySettings(String communityId, JsonArray communitySettings) {
        if (liveDataPutCommunitySettings == null) {
            liveDataPutCommunitySettings = new MutableLiveData<>();
        }
        getServiceInterface(Utils.URL_SERVER_ADDRESS).PutSettings(communityId, communitySettings).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    liveDataPutCommunitySettings.setValue(response.body());
                } else {
                    listener.onUpdateCommunitySettingFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                listener.onUpdateCommunitySettingFail(-1, t.getMessage());
            }
        });
        return liveDataPutCommunitySettings;
    }

    public interface CDCommunitySettingsListener {
        void onPostCommunitySettingFail(int statusCode, String error);

        void onUpdateCommunitySettingFail(int statusCode, String error);
    }
}
