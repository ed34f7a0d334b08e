/*
 * Drives the profile work of UserProfileFragment through one CDUserProfileManager: profile and
 * home-location updates, creating and updating profile settings, reading the profile, Cognito
 * attribute updates and device-token deletion. Requests that return LiveData get a lifecycle-bound
 * observer that calls the matching fragment success method. The device deletion and the Cognito
 * update return nothing here; of the listener callbacks, only device-delete success and profile
 * success reach the fragment. The from tag of each of the two profile updates is kept in its own
 * field, so each observer reports the tag of its own kind of request.
 */
package com.braneza.android.presenters;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.braneza.android.CdManager.CDUserProfileManager;
import com.braneza.android.fragment.UserProfileFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Acts as the manager's listener from the constructor onward; the failure callbacks have empty
 * bodies, so this class does not pass update or read failures to the fragment.
 */
public class UserProfilePresenter implements CDUserProfileManager.CdUserProfileListener {
    private UserProfileFragment userProfileFragment;
    private com.braneza.android.CdManager.CDUserProfileManager cdUserProfileManager;
    private LiveData<JsonObject> liveDataUpdateProfileNew;
    private LiveData<JsonObject> liveDataUpdateProfile;
    private LiveData<JsonArray> liveDataUpdateProfileSettings;
    private LiveData<JsonArray> liveDataCreateProfileSettings;
    private LiveData<JsonObject> liveDataGetUserProfile;
    private String type;
    private String homeLocationType;


    public UserProfilePresenter(UserProfileFragment userProfileFragment) {
        this.userProfileFragment = userProfileFragment;
        cdUserProfileManager = new com.braneza.android.CdManager.CDUserProfileManager();
        cdUserProfileManager.init(this);
    }


    /**
     * Only forwards the request; completion arrives later through onDeleteDeviceSuccess, which
     * notifies the fragment.
     */
    public void DeleteDevice(String accessTokenCognito, String deviceToken, boolean isProduction) {
        cdUserProfileManager.deleteDevice(accessTokenCognito, deviceToken, isProduction);
    }

    /**
     * Changes the caller's JsonObject: the four members below are removed before sending, so the
     * caller's object lacks them afterwards; removing a key that is absent does nothing.
     */
    public void updateProfileOnCD(String userId, JsonObject jsonObject, String from) {
        jsonObject.remove("profilePic");
        jsonObject.remove("userCommunities");
        jsonObject.remove("userCommunitiesNegative");
        jsonObject.remove("privacySettings");
        // type is read by this method's observer at delivery; updateHomeLocationProfileOnCD keeps
        // its own from value in homeLocationType.
        type = from;
        liveDataUpdateProfileNew = cdUserProfileManager.updateProfileOnCD(userId, jsonObject, from);
        // Without the hasObservers guard, a LiveData returned again by the manager would get a
        // second observer and report each update to the fragment twice.
        if (!liveDataUpdateProfileNew.hasObservers()) {
            liveDataUpdateProfileNew.observe(userProfileFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    userProfileFragment.onUpdateProfileSuccess(response, type);
                }
            });
        }
    }

    /**
     * Same single-observer pattern as updateProfileOnCD, but the JsonObject is passed through
     * untouched and the tag goes to homeLocationType.
     */
    public void updateHomeLocationProfileOnCD(String userId, JsonObject jsonObject, String from) {
        homeLocationType = from;
        liveDataUpdateProfile = cdUserProfileManager.updateHomeLocationProfileOnCD(userId, jsonObject, from);
        if (!liveDataUpdateProfile.hasObservers()) {
            liveDataUpdateProfile.observe(userProfileFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    userProfileFragment.onUpdateProfileSuccess(response, homeLocationType);
                }
            });
        }
    }

    /**
     * Settings updates and settings creation use separate LiveData fields and separate fragment
     * callbacks, so the fragment can tell the two results apart; neither method keeps any per-call
     * state.
     */
    public void updateProfileSettings(String userId, JsonArray jsonArray, String interaction, String displaySetting) {
        liveDataUpdateProfileSettings = cdUserProfileManager.updateProfileSettings(userId, jsonArray, interaction, displaySetting);
        if (!liveDataUpdateProfileSettings.hasObservers()) {
            liveDataUpdateProfileSettings.observe(userProfileFragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray response) {
                    userProfileFragment.onUpdateProfileSettingSuccess(response);
                }
            });
        }
    }

    public void CreateProfileSettings(String userId, JsonArray jsonArray, String interaction, String displaySetting) {
        liveDataCreateProfileSettings = cdUserProfileManager.createProfileSettings(userId, jsonArray, interaction, displaySetting);
        if (!liveDataCreateProfileSettings.hasObservers()) {
            liveDataCreateProfileSettings.observe(userProfileFragment, new Observer<JsonArray>() {
                @Override
                public void onChanged(@Nullable JsonArray response) {
                    userProfileFragment.onCreateProfileSettingSuccess(response);
                }
            });
        }
    }


    public void updateProfileOnCognito(CognitoUserAttributes userAttributes, String accessToken) {
        cdUserProfileManager.updateProfileOnCognito(userAttributes, accessToken);
    }

    public void getUserProfile(String userID) {
        liveDataGetUserProfile = cdUserProfileManager.getUserProfile(userID);
        if (!liveDataGetUserProfile.hasObservers()) {
            liveDataGetUserProfile.observe(userProfileFragment, new Observer<JsonObject>() {
                @Override
                public void onChanged(@Nullable JsonObject response) {
                    userProfileFragment.onGetProfileSuccess(response);
                }
            });
        }
    }

    /**
     * Listener path for a profile read; it calls the same fragment method that the getUserProfile
     * observer calls.
     */
    @Override
    public void onGetProfileSuccess(JsonObject jsonObject) {
        userProfileFragment.onGetProfileSuccess(jsonObject);
    }

    @Override
    public void onGetProfileFail(int responseCode, String error) {

    }

    @Override
    public void onUpdateProfileSuccess(JsonObject jsonObject, String whereFrom) {

    }

    @Override
    public void onUpdateProfileFail(int responseCode, String error, String whereFrom) {

    }

    @Override
    public void onDeleteDeviceSuccess() {
        userProfileFragment.onDeviceDeleteSuccess();
    }

    @Override
    public void onDeleteDeviceFail(int responseCode, String error) {

    }


    /**
     * Delegates to getUserProfile with the token in the userID position, so the result arrives
     * through that method's observer and fragment callback.
     */
    public void getCognitoUserProfile(String accessToken) {
        getUserProfile(accessToken);
    }
}
