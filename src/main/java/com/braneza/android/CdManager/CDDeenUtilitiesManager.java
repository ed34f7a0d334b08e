/*
 * Wraps the server calls for blessing counters, prayer requests, anonymous-user and sect updates,
 * and interaction posts. Every public method has one shape. It lazily creates its own LiveData
 * field, queues a Retrofit call, returns that LiveData at once, and sets the body on it when a
 * success reply arrives; on failure it calls the listener held by CDManager instead. The blessing,
 * prayer and user methods all report failure through onGetProfileFail, and only the two
 * interaction methods use onCreateInteractionPostFail. The interaction posts are queued through
 * APIHelper.enqueueWithRetry, and every other method calls enqueue directly.
 */
package com.braneza.android.CdManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDDeenUtilitiesManager extends CDManager<CDDeenUtilitiesManager.CDeenListener> {


    /**
     * There are twelve LiveData fields, one per public method. Each is null until its method first
     * runs and is then kept, so repeated calls of one method deliver every result to the same
     * observable, and the newest value wins.
     */
    MutableLiveData<JsonArray> liveDataGetBlessing;
    MutableLiveData<JsonArray> liveDataUpdateBlessing;
    MutableLiveData<JsonObject> liveDataUpdateUser;
    MutableLiveData<JsonObject> liveDatagetPrayerRequest;
    MutableLiveData<JsonObject> liveDataUpdatePrayer;
    MutableLiveData<JsonObject> liveDataCreatePrayer;
    MutableLiveData<JsonObject> liveDataUpdateUserSect;
    MutableLiveData<JsonObject> liveDataUpdatePrayerStatus;
    MutableLiveData<JsonObject> liveDatagetPendingPrayerRequest;
    MutableLiveData<JsonObject> liveDatagetMyPrayerRequest;
    MutableLiveData<JsonObject> liveDataCreateInteraction;
    MutableLiveData<JsonObject> liveDataUpdateInteraction;


    public LiveData<JsonArray> getBlessingCounter() {
        if (liveDataGetBlessing == null) {
            liveDataGetBlessing = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonArray> call = service.GetBlessingCounter();
        // Queued with call.enqueue rather than APIHelper.enqueueWithRetry, so each call of this
        // method sends the request once.
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only exactly 200 counts here. Other 2xx codes, such as 201, are reported as
                // failures along with the HTTP reason phrase.
                if (response.code() == 200) {
                    liveDataGetBlessing.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A transport error carries no status, so -1 is passed with the throwable's
                // message, which can be null.
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        // The same instance is returned even when this call later fails, so an observer keeps
        // whatever value an earlier call set.
        return liveDataGetBlessing;
    }

    public LiveData<JsonArray> UpdateBlessingCounter(long entityData) {
        if (liveDataUpdateBlessing == null) {
            liveDataUpdateBlessing = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        // The long is passed straight to the service. The reply is read as a JsonArray, the same
        // type getBlessingCounter returns, but it is kept in a separate LiveData.
        Call<JsonArray> call = service.UpdateBlessingCounter(entityData);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.code() == 200) {
                    liveDataUpdateBlessing.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        return liveDataUpdateBlessing;
    }


    /**
     * Any 2xx code counts as success.
     */
    public LiveData<JsonObject> createPrayerRequest(JsonObject entityData) {
        if (liveDataCreatePrayer == null) {
            liveDataCreatePrayer = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.createPrayerRequest(entityData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 2xx reply with no content, such as 204, gives a null body from Retrofit, and
                // that null is still set on the LiveData.
                if (response.isSuccessful()) {
                    liveDataCreatePrayer.setValue(response.body());
                } else {
                    // Unlike the 200-only methods, the listener gets the server's raw error body
                    // text rather than the reason phrase. string() reads and closes that body, so
                    // it can be read only once.
                    try {
                        listener.onGetProfileFail(response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        return liveDataCreatePrayer;
    }

    /**
     * Sends a full JSON update. As with the status-only overload, any 2xx code counts as success
     * here.
     */
    public LiveData<JsonObject> updatePrayerRequest(String prayerID, JsonObject entityData) {
        if (liveDataUpdatePrayer == null) {
            liveDataUpdatePrayer = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.updatePrayerRequest(prayerID, entityData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    liveDataUpdatePrayer.setValue(response.body());
                } else {
                    try {
                        // Error handling matches createPrayerRequest: the raw error body text goes
                        // to the listener.
                        listener.onGetProfileFail(response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        return liveDataUpdatePrayer;
    }

    /**
     * This status-only overload has its own LiveData and accepts any 2xx code.
     */
    public LiveData<JsonObject> updatePrayerRequest(String prayerID, String status) {
        if (liveDataUpdatePrayerStatus == null) {
            liveDataUpdatePrayerStatus = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        // The service method has the same name as in the JSON overload but takes a String, so the
        // argument type picks the endpoint at compile time.
        Call<JsonObject> call = service.updatePrayerRequest(prayerID, status);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    liveDataUpdatePrayerStatus.setValue(response.body());
                } else {
                    try {
                        listener.onGetProfileFail(response.code(), response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // -1 again marks a call that never got an HTTP reply.
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        return liveDataUpdatePrayerStatus;
    }


    /**
     * Page and size are used as given, and only a 200 reply counts, while the isMine overload
     * accepts any 2xx reply.
     */
    public LiveData<JsonObject> getPrayerRequest(int page, int size) {
        if (liveDatagetPrayerRequest == null) {
            liveDatagetPrayerRequest = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.getPrayerRequest(page, size);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDatagetPrayerRequest.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        return liveDatagetPrayerRequest;
    }

    /**
     * The JSON body goes to UpdateAnonymousUser unchanged, and only a 200 reply updates the
     * LiveData.
     */
    public LiveData<JsonObject> updateAnonUser(String userId, JsonObject userPropDTO) {


        if (liveDataUpdateUser == null) {
            liveDataUpdateUser = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.UpdateAnonymousUser(userId, userPropDTO);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDataUpdateUser.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });

        return liveDataUpdateUser;
    }

    /**
     * The second argument here is a String, not a JsonObject as in updateAnonUser, and it is
     * passed to UpdateSect unchanged.
     */
    public LiveData<JsonObject> updateUserSect(String userId, String userPropDTO) {


        if (liveDataUpdateUserSect == null) {
            liveDataUpdateUserSect = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.UpdateSect(userId, userPropDTO);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDataUpdateUserSect.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });

        return liveDataUpdateUserSect;
    }

    /**
     * The boolean's position picks the overload. getPrayerRequest(0, 20, true) lands here and
     * calls getPendingPrayerRequest, while getPrayerRequest(true, 0, 20) takes the isMine overload
     * below.
     */
    public LiveData<JsonObject> getPrayerRequest(int page, int size, boolean isDeen) {

        if (liveDatagetPendingPrayerRequest == null) {
            liveDatagetPendingPrayerRequest = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.getPendingPrayerRequest(page, size, isDeen);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDatagetPendingPrayerRequest.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        return liveDatagetPendingPrayerRequest;
    }

    /**
     * The boolean comes first in this signature but is passed last to service.getPrayerRequest. So
     * getPrayerRequest(true, 0, 20) sends page 0, size 20 and isMine true, and the results go to
     * their own LiveData, not the one the two-int overload fills.
     */
    public LiveData<JsonObject> getPrayerRequest(boolean isMine, int page, int size) {

        if (liveDatagetMyPrayerRequest == null) {
            liveDatagetMyPrayerRequest = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.getPrayerRequest(page, size, isMine);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // isSuccessful accepts any code from 200 to 299, unlike the other two
                // getPrayerRequest overloads.
                if (response.isSuccessful()) {
                    liveDatagetMyPrayerRequest.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        });
        return liveDatagetMyPrayerRequest;
    }


    public LiveData<JsonObject> createInteractionPost(JsonObject postObject) {

        if (liveDataCreateInteraction == null) {
            liveDataCreateInteraction = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.CreateInteractionsPost(postObject);
        // Both interaction methods queue through APIHelper.enqueueWithRetry with a count of 5 and
        // accept any 2xx reply. They report failures through onCreateInteractionPostFail with the
        // reason phrase.
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    liveDataCreateInteraction.setValue(response.body());
                } else {
                    listener.onCreateInteractionPostFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onCreateInteractionPostFail(-1, t.getMessage());
            }
        });
        return liveDataCreateInteraction;
    }

    public LiveData<JsonObject> updateInteractionPost(String postId, JsonObject postObject) {

        if (liveDataUpdateInteraction == null) {
            liveDataUpdateInteraction = new MutableLiveData<>();
        }
        APIsInterface service = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = service.UpdateInteractionsPost(postId, postObject);
        // Updates use the same failure callback as creates, so the listener cannot tell from the
        // callback alone whether a failure came from an update or a create.
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    liveDataUpdateInteraction.setValue(response.body());
                } else {
                    listener.onCreateInteractionPostFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onCreateInteractionPostFail(-1, t.getMessage());
            }
        });
        return liveDataUpdateInteraction;
    }


    /**
     * Two failure callbacks serve every request in this class. There is no success callback, since
     * results arrive through the returned LiveData.
     */
    public interface CDeenListener {

        void onGetProfileFail(int code, String error);

        void onCreateInteractionPostFail(int code, String error);

    }


}
