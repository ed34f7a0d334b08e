package com.braneza.android.CdManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.Utils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports of posts and comments: lists them (all, or one community's), reads one with its
 * expansions, resolves one and files a new one. Results come back as LiveData, failures through
 * the listener.
 */
public class CDReportingManager extends CDManager<CDReportingManager.CDReportingListener> {
    MutableLiveData<JsonObject> liveDataGetReport;
    MutableLiveData<JsonObject> liveDataGetReportExpand;
    MutableLiveData<JsonObject> liveDataUpdateReport;
    MutableLiveData<JsonObject> liveDataPostReport;

    public LiveData<JsonObject> getReport(String communityId, int page, int size) {
        if (liveDataGetReport == null) {
            liveDataGetReport = new MutableLiveData<>();
        }
        enqueue(getServiceInterface(Utils.URL_SERVER_ADDRESS).GetReportingList(communityId, page, size), liveDataGetReport, GET);
        return liveDataGetReport;
    }

    public LiveData<JsonObject> getReport(int page, int size) {
        if (liveDataGetReport == null) {
            liveDataGetReport = new MutableLiveData<>();
        }
        enqueue(getServiceInterface(Utils.URL_SERVER_ADDRESS).GetReportingList(page, size), liveDataGetReport, GET);
        return liveDataGetReport;
    }

    /**
     * The report reportId with up to four expansions (each one an "ex" query value).
     */
    public LiveData<JsonObject> getReportExpand(String reportId, String expand1, String expand2, String expand3, String expand4) {
        if (liveDataGetReportExpand == null) {
            liveDataGetReportExpand = new MutableLiveData<>();
        }
        enqueue(getServiceInterface(Utils.URL_SERVER_ADDRESS).GetReportingExpandList(reportId, expand1, expand2, expand3, expand4), liveDataGetReportExpand, EXPAND);
        return liveDataGetReportExpand;
    }

    public LiveData<JsonObject> updateReport(String reportId, JsonObject requestBody) {
        if (liveDataUpdateReport == null) {
            liveDataUpdateReport = new MutableLiveData<>();
        }
        enqueue(getServiceInterface(Utils.URL_SERVER_ADDRESS).updateReportingStatus(reportId, requestBody), liveDataUpdateReport, UPDATE);
        return liveDataUpdateReport;
    }

    public LiveData<JsonObject> postReport(JsonObject requestBody) {
        if (liveDataPostReport == null) {
            liveDataPostReport = new MutableLiveData<>();
        }
        enqueue(getServiceInterface(Utils.URL_SERVER_ADDRESS).postReport(requestBody), liveDataPostReport, POST);
        return liveDataPostReport;
    }

    private static final int GET = 0, EXPAND = 1, UPDATE = 2, POST = 3;

    private void enqueue(Call<JsonObject> call, final MutableLiveData<JsonObject> liveData, final int request) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    liveData.setValue(response.body());
                } else {
                    fail(request, response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                fail(request, -1, t.getMessage());
            }
        });
    }

    private void fail(int request, int code, String message) {
        if (listener == null) return;
        switch (request) {
            case GET:
                listener.ongetReportfail(code, message);
                break;
            case EXPAND:
                listener.ongetReportExpandfail(code, message);
                break;
            case UPDATE:
                listener.onupdateReportFail(code, message);
                break;
            default:
                listener.onPostReportfail(code, message);
        }
    }

    public interface CDReportingListener {
        void ongetReportfail(int code, String message);

        void ongetReportExpandfail(int code, String message);

        void onPostReportfail(int code, String message);

        void onupdateReportFail(int code, String message);
    }
}
