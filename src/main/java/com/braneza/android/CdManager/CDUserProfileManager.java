/*
 * Sends user-profile reads and writes, privacy-setting writes and device deletions to the server
 * through Retrofit calls built from the same service interface. Profile and settings results are
 * posted to LiveData fields that each method creates on first use and returns, so callers observe
 * them. Non-success responses and transport errors are reported to the inherited listener instead.
 * A successful profile fetch also caches the user JSON, first name and fetch time in
 * PreferencesManager.
 */
package com.braneza.android.CdManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CDUserProfileManager extends CDManager<CDUserProfileManager.CdUserProfileListener> {

    /**
     * Each LiveData field is created on the first call of its method and then reused, so every
     * later call returns the same instance and observers see each new result.
     */
    MutableLiveData<JsonObject> liveDataUpdateProfileNew;
    MutableLiveData<JsonObject> liveDataGetUserProfile;
    MutableLiveData<JsonObject> liveDataUpdateProfile;
    MutableLiveData<JsonArray> liveDataUpdateProfileSettings;
    MutableLiveData<JsonArray> liveDataCreateProfileSettings;

    public void updateProfileOnCognito(CognitoUserAttributes cognitoUserAttributes, String key) {
    }

    /**
     * Returns at once with the shared LiveData; the body arrives later. Only status 200 counts as
     * success, so a 201 or 204 goes to onUpdateProfileFail.
     */
    public LiveData<JsonObject> updateProfileOnCD(String userId, JsonObject object, String authToken) {

        if (liveDataUpdateProfileNew == null)
            liveDataUpdateProfileNew = new MutableLiveData<JsonObject>();

        Callback callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDataUpdateProfileNew.setValue(response.body());
                } else {
                    // The auth token is passed as the listener's key argument, although this
                    // request itself does not send it.
                    listener.onUpdateProfileFail(response.code(), response.message(), authToken);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport errors that reach this callback use -1 as the code, which keeps them
                // apart from HTTP status codes.
                listener.onUpdateProfileFail(-1, t.getMessage(),authToken);
            }
        };

        APIsInterface services = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = services.UpdateUser(userId, object);
        // Five is the retry count handed to APIHelper; the callback receives whatever result that
        // helper finally delivers.
        APIHelper.enqueueWithRetry(call, 5, callback);

        return liveDataUpdateProfileNew;
    }

    /**
     * Same flow as updateProfileOnCD, but it calls the location endpoint and posts to
     * liveDataUpdateProfile.
     */
    public LiveData<JsonObject> updateHomeLocationProfileOnCD(String userId, JsonObject object, String authToken) {

        if (liveDataUpdateProfile == null)
            liveDataUpdateProfile = new MutableLiveData<JsonObject>();

        Callback callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    liveDataUpdateProfile.setValue(response.body());
                } else {
                    listener.onUpdateProfileFail(response.code(), response.message(), authToken);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onUpdateProfileFail(-1, t.getMessage(), authToken);
            }
        };

        APIsInterface services = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        // Unlike UpdateUser, this call sends the auth token along with the user id and body.
        Call<JsonObject> call = services.UpdateUserLocation(userId, authToken,object);
        APIHelper.enqueueWithRetry(call, 5, callback);

        return liveDataUpdateProfile;
    }

    /**
     * Uses a plain enqueue with no retry, unlike the update and delete methods.
     */
    public LiveData<JsonObject> getUserProfile(String userId) {

        if (liveDataGetUserProfile == null)
            liveDataGetUserProfile = new MutableLiveData<JsonObject>();

        Callback callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    // The body is turned into a string and parsed again into GetUser only to read
                    // firstName; the raw JSON is still what gets posted and cached.
                    GetUser user = new Gson().fromJson(response.body().toString(), GetUser.class);

                    // Stores the fetch time as a UTC timestamp of the form yyyyMMddHHmmssSSS
                    Date currentTime = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String formattedDate = sdf.format(currentTime);

                    // The 17-digit stamp fits in a long, whose maximum has 19 digits, so
                    // Long.valueOf cannot overflow; it sorts in time order as a number.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_UPDATED_TIME, Long.valueOf(formattedDate).longValue());
                    // The full response JSON is cached as text beside the fetch time, so both
                    // describe the same fetch.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, user.firstName);
                    // The LiveData is set only after the preferences are written, so observers can
                    // read the cached values.
                    liveDataGetUserProfile.setValue(response.body());
                } else {
                    listener.onGetProfileFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.onGetProfileFail(-1, t.getMessage());
            }
        };
        APIsInterface services = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> call = services.GetUser(userId);
        call.enqueue(callback);

        return liveDataGetUserProfile;
    }

    /**
     * Accepts any 2xx code, unlike the JsonObject updates that need exactly 200. The source string
     * and the settings array go to UpdateUserPrivacySetting.
     */
    public LiveData<JsonArray> updateProfileSettings(String userId, JsonArray jsonArr, String authToken, String source) {
        if (liveDataUpdateProfileSettings == null)
            liveDataUpdateProfileSettings = new MutableLiveData<JsonArray>();

        APIsInterface services = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Callback callback = new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A 2xx code posts the body; any other code goes to the failure listener.
                if (response.code() >= 200 && response.code() < 300) {
                    liveDataUpdateProfileSettings.setValue(response.body());
                } else {
                    // Settings failures reuse onUpdateProfileFail with the auth token as key; the
                    // listener has no separate settings callback.
                    listener.onUpdateProfileFail(response.code(), response.message(), authToken);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        };

        Call<JsonArray> call = services.UpdateUserPrivacySetting(userId, source, jsonArr);
        call.enqueue(callback);

        return liveDataUpdateProfileSettings;
    }

    /**
     * Mirrors updateProfileSettings but calls CreateUserPrivacySetting and posts to its own
     * LiveData, so create and update results never mix.
     */
    public LiveData<JsonArray> createProfileSettings(String userId, JsonArray jsonArr, String authToken, String source) {
        if (liveDataCreateProfileSettings == null)
            liveDataCreateProfileSettings = new MutableLiveData<JsonArray>();

        APIsInterface services = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Callback callback = new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    liveDataCreateProfileSettings.setValue(response.body());
                } else {
                    listener.onUpdateProfileFail(response.code(), response.message(), authToken);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        };

        Call<JsonArray> call = services.CreateUserPrivacySetting(userId, source, jsonArr);
        call.enqueue(callback);

        return liveDataCreateProfileSettings;
    }

    /**
     * Callbacks for results that go to the manager's listener instead of LiveData. In the methods
     * shown, only the fail callbacks and onDeleteDeviceSuccess are called.
     */
    public interface CdUserProfileListener {
        void onUpdateProfileSuccess(JsonObject jsonObject, String key);

        /**
         * The key parameter receives the auth token from each update method.
         */
        void onUpdateProfileFail(int code, String msg, String key);

        void onGetProfileSuccess(JsonObject jsonObject);

        void onGetProfileFail(int code, String msg);

        void onDeleteDeviceSuccess();

        void onDeleteDeviceFail(int code, String msg);
    }

    /**
     * Reports only through the listener, with no LiveData. With delete_all true it calls
     * DeleteAllDevice and passes true as its flag; otherwise it deletes the single device with the
     * given key.
     */
    public void deleteDevice(String userId, String deviceKey, boolean delete_all){
        APIsInterface services = getServiceInterface(Utils.URL_SERVER_ADDRESS);
        Call deleteCall;

        if(delete_all){
            deleteCall = services.DeleteAllDevice(userId,deviceKey,true);
        }else{
            deleteCall = services.DeleteDevice(userId,deviceKey);
        }

        // Raw Call and Callback types are used because the two endpoints are held in one untyped
        // variable; the response body is never read.
        APIHelper.enqueueWithRetry(deleteCall, 5, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only status 200 counts as a successful delete; any other code, 204 included,
                // goes to onDeleteDeviceFail with that code.
                if (response.code()==200){
                    listener.onDeleteDeviceSuccess();
                }else{
                    listener.onDeleteDeviceFail(response.code(),response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Uses the same -1 code as the profile methods for transport errors.
                listener.onDeleteDeviceFail(-1, t.getMessage());
            }
        });
    }
}
