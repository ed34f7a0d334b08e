/*
 * Wraps server calls about one event's detail, its user interactions and their deletion, and
 * returns results in two ways. Each get method creates its LiveData field on first use, reuses it
 * on every later call, enqueues the request and returns that LiveData at once, so a later response
 * replaces the earlier value for every observer. Failures, and both delete outcomes, go instead to
 * the listener set through init, which must be set before a response arrives because the failure
 * paths read it. A transport failure is reported as code -1 with the throwable's message;
 * otherwise the HTTP status is passed.
 */
package com.braneza.android.CdManager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.model.UserInteractionsCount;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDEventDetailUserV2Manager extends CDManager<CDEventDetailUserV2Manager.EventDetailUserV2Listener> {


    /**
     * Each of these fields stays null until its method first runs, then belongs to that method for
     * the life of the manager and is shared by all its calls.
     */
    private MutableLiveData<JsonObject> liveDataGetEventInteractionsFromType;
    private MutableLiveData<JsonObject> liveDataGetEventInteractions;
    private MutableLiveData<JsonObject> liveDataGetEventsDataByEventID;
    private MutableLiveData<JsonObject> liveDataDownloadEventsData;
    MutableLiveData<UserInteractionsCount> liveDataGetUserInteractionCount;

    public MutableLiveData<JsonObject> getEventsDataByEventID(String eventID) {
        if (liveDataGetEventsDataByEventID == null) {
            liveDataGetEventsDataByEventID = new MutableLiveData<>();
        }
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).getEventJsonByID(eventID);

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Only status 200 counts as success; any other status goes to the listener with
                // the error body read as text, and if reading it throws IOException the stack
                // trace is printed and the listener is not told.
                if (response.code() == 200)
                    liveDataGetEventsDataByEventID.setValue(response.body());
                else {
                    try {
                        listener.onGetEventsDataByEventIDFail(response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetEventsDataByEventIDFail(-1, t.getMessage());
            }
        });
        return liveDataGetEventsDataByEventID;
    }

    public MutableLiveData<JsonObject> downloadEventData(String eventId, String communityId) {
        if (liveDataDownloadEventsData == null) {
            liveDataDownloadEventsData = new MutableLiveData<>();
        }
        // The event id and community id are forwarded in that order, and the JSON body on status
        // 200 is posted as is, without parsing.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).GetEventRsvpDownload(eventId,communityId);

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // As in getEventsDataByEventID, a non-200 status sends the error body text to
                // onDownloadFailed, and an IOException while reading it leaves the listener
                // uncalled.
                if (response.code() == 200)
                    liveDataDownloadEventsData.setValue(response.body());
                else {
                    try {
                        listener.onDownloadFailed(response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onDownloadFailed(-1, t.getMessage());
            }
        });
        return liveDataDownloadEventsData;
    }

    public LiveData<JsonObject> getEventInteractions(String userId, String resourceId, String resourceType) {
        if (liveDataGetEventInteractions == null) {
            liveDataGetEventInteractions = new MutableLiveData<>();
        }
        // Arguments go to the service as resourceId, resourceType, userId, which differs from this
        // method's own parameter order, so a change to either signature must keep this mapping.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).getOwnUsersInteractions(resourceId, resourceType, userId);

        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.code() == 200)
                    liveDataGetEventInteractions.setValue( response.body());
                else {
                    // Unlike the two methods above, the failure here carries response.message(),
                    // the HTTP status message, rather than the error body.
                    listener.onGetEventInteractionsFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetEventInteractionsFail(-1, t.getMessage());
            }
        });
        return liveDataGetEventInteractions;
    }

    public LiveData<JsonObject> getEventInteractionsFromType(String resourceId, String resourceType, String interactionType) {
        if (liveDataGetEventInteractionsFromType == null) {
            liveDataGetEventInteractionsFromType = new MutableLiveData<>();
        }
        // This request builds the service directly from ServiceGenerator and uses a plain enqueue
        // instead of APIHelper.enqueueWithRetry.
        APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        apIsInterface.getUsersInteraction(resourceId, resourceType, interactionType).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // isSuccessful accepts any 2xx status, whereas most other methods here require
                // exactly 200.
                if (response.isSuccessful())
                    liveDataGetEventInteractionsFromType.setValue( response.body());
                else
                    listener.onGetEventInteractionsFromTypeFail(response.code(), response.message());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetEventInteractionsFromTypeFail(-1, t.getMessage());
            }
        });
        return liveDataGetEventInteractionsFromType;
    }

    public LiveData<UserInteractionsCount> getEventInteractionsCount(String eventId) {
        if (liveDataGetUserInteractionCount == null) {
            liveDataGetUserInteractionCount = new MutableLiveData<>();
        }
        // The resource type is fixed to "EVENT", so this count is always requested for an event.
        Call<JsonObject> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).getUsersInteractionCount(eventId,"EVENT");
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.code() == 200) {
                    Gson gson = new Gson();
                    // A body that is null or prints as an empty string is ignored: for example a
                    // 200 with no body posts nothing and calls no listener method, so observers
                    // keep the previous count.
                    if(response.body()!=null && !TextUtils.isEmpty(response.body().toString())){
                        // Gson maps the JSON object onto UserInteractionsCount fields, with a new
                        // Gson built for each response.
                        UserInteractionsCount userInteractionCount = gson.fromJson(response.body(), UserInteractionsCount.class);
                        liveDataGetUserInteractionCount.setValue(userInteractionCount);
                    }
                }
                else
                    listener.onGetEventInteractionsCountFail(response.code(), response.message());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onGetEventInteractionsCountFail(-1, t.getMessage());
            }
        });
        return liveDataGetUserInteractionCount;
    }

    public void deleteInteraction(String interactionId) {
        // No LiveData is involved; the outcome is reported only through the listener, and like
        // getEventInteractionsFromType it uses a plain enqueue, here with raw Callback types.
        Call<Void> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).DeleteInteractionsPost(interactionId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Any 2xx status counts as a successful delete.
                if (response.isSuccessful())
                    listener.onDeleteInteractionSuccess();
                else
                    listener.onDeleteInteractionFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onDeleteInteractionFail(-1,t.getMessage());
            }
        });
    }

    public void deleteEvent(String userId, String eventId) {
        Call<Void> call = getServiceInterface(Utils.URL_SERVER_ADDRESS).deleteEvent(userId, eventId);
        APIHelper.enqueueWithRetry(call, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // There are three outcomes: 200 calls onDeleteEventSuccess, a non-2xx status calls
                // onDeleteEventFail, and a 2xx other than 200, such as 204, calls neither.
                if (response.code() == 200)
                    listener.onDeleteEventSuccess();
                else if (!response.isSuccessful())
                    listener.onDeleteEventFail(response.code(), response.message());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onDeleteEventFail(-1, t.getMessage());
            }
        });
    }

    /**
     * Registered through init; each failure method receives the HTTP status, or -1 when the
     * request failed without a response, plus a message.
     */
    public interface EventDetailUserV2Listener {
        void onDeleteEventSuccess();

        void onDeleteEventFail(int code, String message);

        void onDeleteInteractionSuccess();

        void onDeleteInteractionFail(int code, String message);

        void onGetEventInteractionsFromTypeSuccess(JsonObject jsonObject);

        void onGetEventInteractionsFromTypeFail(int code, String message);

        void onGetEventInteractionsSuccess(JsonObject jsonObject);

        void onGetEventInteractionsCountSuccess(UserInteractionsCount jsonObject);

        void onGetEventInteractionsCountFail(int code, String message);

        void onGetEventInteractionsFail(int code, String message);

        void onGetEventsDataByEventIDSuccess(JsonObject jsonObject);

        void onGetEventsDataByEventIDFail(int code, String message);

        void onDownloadFailed(int code, String message);
    }

}
