/*
 * Runs the entry screen where a user picks sign-up or guest access, and on the guest path creates
 * an anonymous account on the server. onCreate starts a Remote Config fetch for onboarding text.
 * initData then binds the views and starts separate Retrofit calls for the privacy policy, which
 * reveals the buttons, and for an IP-based location stored in preferences. For a Branch referral
 * it also looks up the referrer's name. setData copies onboarding text into tv_text and into the
 * content field that GuestPopUp uses. CallAnonymousAPI builds its request from the stored
 * location, device details, the loaded policy and the referral, then routes onward by the Branch
 * stage.
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.model.AnonymousOnBoarding;
import com.braneza.android.model.Content;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.PrivacyPolicyModel;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.LatLongService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.branch.referral.Branch;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry screen offering sign-up or guest access. The guest button stays hidden until the privacy
 * policy loads, because the guest flow reads privacyPolicyModel.
 */
public class Register extends BaseActivity {

    ProgressBar loading_spinner;
    TextView tv_guest;
    TextView tv_login;
    TextView tv_referred;
    /**
     * Set only by a 200 policy response; CallAnonymousAPI walks its policies list to build
     * policyAcceptances.
     */
    PrivacyPolicyModel privacyPolicyModel;
    /**
     * Parsed from the JSON cached under "cd_anonymous_screens", first in initData and again
     * whenever the remote fetch succeeds.
     */
    AnonymousOnBoarding anonymousOnBoarding;

    /**
     * content holds the English entry of the "screen-4" onboarding screen and supplies the guest
     * dialog's texts. While it is null, GuestPopUp keeps its built-in strings.
     */
    Content content;TextView tv_text;
    FirebaseRemoteConfig mFirebaseRemoteConfig1;

    String TAG = "Register";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_login);
        mFirebaseRemoteConfig1 = FirebaseRemoteConfig.getInstance();
        // A fetch is cut off after 3600 seconds. A fresh fetch is allowed at most every 60*60*12 =
        // 43200 seconds (12 hours), and within that window fetchAndActivate serves the cached
        // values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(3600)
                .setMinimumFetchIntervalInSeconds(60 * 60 * 12)
                .build();
        mFirebaseRemoteConfig1.setConfigSettings(configSettings);
        // fetchData runs first, but its listener fires later on the main thread, after onCreate
        // returns, so tv_text is already bound when the listener calls setData.
        fetchData();
        initData();


    }
    private void fetchData() {
        // Tying the listener to this activity means it is removed when the activity stops, so no
        // callback touches a stopped screen.
        mFirebaseRemoteConfig1.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // On a failed fetch nothing is written, so the JSON cached under
                // "cd_anonymous_screens" by an earlier run stays in use.
                if (task.isSuccessful()) {
                    // reads the config instance held by BaseActivity
                    String stringToParse = mFirebaseRemoteConfig.getString("Anonymous_Screens");
                    // The raw JSON is cached so that initData can show the text on the next launch
                    // before any fetch finishes.
                    PreferencesManager.getInstance().put("cd_anonymous_screens",stringToParse);

                    // A parse error is caught and printed, and anonymousOnBoarding keeps whatever
                    // it held before.
                    try {
                        String anonymous_screens =
                                PreferencesManager.getInstance().getString("cd_anonymous_screens");
                         anonymousOnBoarding = new Gson().fromJson(anonymous_screens, AnonymousOnBoarding.class);

                        setData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


    }

    @Override
    public void initData() {
        super.initData();



        loading_spinner = findViewById(R.id.loading_spinner);
        tv_guest = findViewById(R.id.tv_guest);
        tv_login = findViewById(R.id.tv_login);
        // The buttons are shown only by a 200 response in getPrivacyPolicy. On any other code or a
        // failure, the spinner goes and only the sign-up button is shown.
        loading_spinner.setVisibility(View.VISIBLE);
        tv_guest.setVisibility(View.GONE);
        tv_login.setVisibility(View.GONE);
        // The policy and location calls run side by side and neither waits for the other. A guest
        // tap can therefore come before the location answer and read coordinates stored by an
        // earlier run.
        getPrivacyPolicy();
        CheckLatLong();


        // Reads the copy cached by fetchData on an earlier launch. If it can't be parsed, the
        // exception is caught; if it parses to null, the check before setData below skips the
        // texts.
        try {
            String anonymous_screens =
                    PreferencesManager.getInstance().getString("cd_anonymous_screens");
            anonymousOnBoarding = new Gson().fromJson(anonymous_screens, AnonymousOnBoarding.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_text = findViewById(R.id.tv_text);
        tv_referred = findViewById(R.id.tv_referred);
        // A referral needs both "~stage" and the referrer's uuid. Here the uuid looks up the
        // referrer's name, and CallAnonymousAPI later sends it as metadata.
        JSONObject installParams = Branch.getInstance().getLatestReferringParams();

        if (installParams.has("~stage") && installParams.has("cd_user_uuid_referrer")) {
            try {
                getUserDetails(installParams.getString("cd_user_uuid_referrer"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Register.this, SignUpActivity.class));
            }
        });
        tv_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuestPopUp();
            }
        });
        // Shows the cached text at once; fetchData's callback calls setData again once newer
        // config arrives.
        if (anonymousOnBoarding != null)
            setData();
    }



    /**
     * Scans every onboarding screen. The English entry of "screen-3" sets tv_text, and the English
     * entry of "screen-4" becomes content. Later matches overwrite earlier ones, so with two
     * English entries under "screen-3" the second title is the one shown. ids and lang compare
     * ignoring case, so "Screen-3" or "EN" also match.
     */
    private void setData() {


        if (anonymousOnBoarding != null && anonymousOnBoarding.useronboarding != null) {
            for (int i = 0; i < anonymousOnBoarding.useronboarding.size(); i++) {
                if (anonymousOnBoarding.useronboarding.get(i).id.equalsIgnoreCase("screen-3")) {
                    for (int j = 0; j < anonymousOnBoarding.useronboarding.get(i).content.size(); j++) {
                        if (anonymousOnBoarding.useronboarding.get(i).content.get(j).lang.equalsIgnoreCase("en")) {


                            tv_text.setText(anonymousOnBoarding.useronboarding.get(i).content.get(j).title);


                        }
                    }
                }
                else if (anonymousOnBoarding.useronboarding.get(i).id.equalsIgnoreCase("screen-4")) {

                    for (int j = 0; j < anonymousOnBoarding.useronboarding.get(i).content.size(); j++) {
                        if (anonymousOnBoarding.useronboarding.get(i).content.get(j).lang.equalsIgnoreCase("en")) {


                            content = anonymousOnBoarding.useronboarding.get(i).content.get(j);


                        }
                    }
                }

            }
        }


    }

    private void getPrivacyPolicy() {
        APIsInterface apIs = LatLongService.createService(
                APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        Call<JsonObject> call = apIs.getPrivacyPolicy(true);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    loading_spinner.setVisibility(View.GONE);
                    tv_guest.setVisibility(View.VISIBLE);
                    tv_login.setVisibility(View.VISIBLE);
                    Log.e(TAG, response.body().toString());
                    Gson gson = new Gson();
                    // The body is parsed into privacyPolicyModel for the guest flow and is also
                    // stored raw under "privacy_policy".
                    privacyPolicyModel = gson.fromJson(response.body().toString(), PrivacyPolicyModel.class);
                    PreferencesManager.getInstance().put("privacy_policy", response.body().toString());
                } else {
                    // Without the policy the guest flow can't run; sign-up fetches its own.
                    loading_spinner.setVisibility(View.GONE);
                    tv_login.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loading_spinner.setVisibility(View.GONE);
                tv_login.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up the referrer by uuid. When the reply has "firstName", tv_referred becomes visible
     * and shows "You have been invited by", a line break, then the name in bold. A non-200 reply,
     * a failure or a missing name leaves tv_referred as the layout set it.
     */
    private void getUserDetails(String id) {
        APIsInterface apIs = ServiceGenerator.createService(
                APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        Call<JsonObject> call = apIs.GetUserDetail(id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    Log.e(TAG, response.body().toString());
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        if (object.has("firstName")) {
                            tv_referred.setVisibility(View.VISIBLE);
                            tv_referred.setText(Html.fromHtml("You have been invited by <br><b>" + object.getString("firstName") + "</b>"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the service at Utils.URL_LAT for only latitude, longitude and country_code, and stores
     * each one as a string preference. CallAnonymousAPI reads the two coordinates back. A failed
     * call writes nothing. A missing field throws at that field, so the values written before it,
     * in the order latitude, longitude, country_code, are kept.
     */
    private void CheckLatLong() {

        APIsInterface latLng = LatLongService.createService(
                APIsInterface.class, Utils.URL_LAT);
        Call<JsonObject> Call = latLng.GetLatLong(Utils.IP_STACK_KEY, "latitude,longitude,country_code");
        Call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().toString());
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LATITUDE, object.getString("latitude"));
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LONGITUDE, object.getString("longitude"));
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COUNTRY_CODE, object.getString("country_code"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }



    /** Every way on from this screen, signing up or continuing as a guest, leaves the accept screen behind. */
    @Override
    public void startActivity(Intent intent) {
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.PREF_USER_FIRST_TIME, true);
        super.startActivity(intent);
    }

    /**
     * Builds the guest confirmation dialog. Its message and each button label come from content
     * when present and otherwise stay as the built-in strings. The negative button creates the
     * anonymous user, and the neutral one opens sign-up. The dialog is not cancelable, so the user
     * must pick one.
     */
    private void GuestPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm register");
        String desc ="To enjoy full BraneZa experience its best you register. Would you like to proceed without registering? ";
        String negative = "Continue as guest";
        String neutral = "Register";

        if (content != null && content.popupDesc != null)
            desc = content.popupDesc;

        if (content != null && content.popupOption2 != null)
            negative = content.popupOption2;

        if (content != null && content.popupOption1 != null)
            neutral = content.popupOption1;

        builder.setMessage(desc).setCancelable(
                false).setNegativeButton(negative,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        CallAnonymousAPI();
                    }
                }).setNeutralButton(neutral, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(Register.this, SignUpActivity.class));
                dialog.dismiss();
            }
        });
        //creating alert dialog
        final AlertDialog alert = builder.create();
        // Colors are set in onShow because the dialog's buttons are only available once it has
        // been shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // Once content exists, its popupHeader replaces the "Confirm register" title set on the
        // builder.
        if (content != null)
            alert.setTitle(content.popupHeader);
        alert.show();

    }


    /**
     * Hides both buttons behind the spinner so the request can't be started twice. It then builds
     * a body of the form {devices:[...], policyAcceptances:[...], homeLocation:{address:{...}},
     * plus metadata only for a referral} and posts it to CreateAnonymousUser.
     */
    private void CallAnonymousAPI() {
        loading_spinner.setVisibility(View.VISIBLE);
        tv_guest.setVisibility(View.GONE);
        tv_login.setVisibility(View.GONE);
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject1 = new JsonObject();
        JsonObject HomeLocation = new JsonObject();
        jsonObject1.addProperty("latitude", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
        jsonObject1.addProperty("longitude", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
        JsonObject Address = new JsonObject();
        Geocoder geocoder = new Geocoder(Register.this, Locale.getDefault());
        // Reverse-geocodes the stored coordinates to at most one address. If they can't be parsed
        // or the geocoder throws, the exception is caught and homeLocation is sent as an empty
        // object.
        try {
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")),
                    Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "")), 1);
            if (addresses != null && addresses.size() > 0) {
                Address.addProperty("state", addresses.get(0).getAdminArea());
                Address.addProperty("country", addresses.get(0).getCountryName());
                Address.addProperty("zipcode", addresses.get(0).getPostalCode());
                Address.addProperty("city", addresses.get(0).getLocality());
                HomeLocation.add("address", Address);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonArray jsonObject4 = new JsonArray();
        JsonObject jsonObject5 = new JsonObject();
        // deviceId is the platform's ANDROID_ID. If reading any detail throws, the fields added
        // before it are still sent.
        try {
            jsonObject5.addProperty("osVersion", Build.VERSION.SDK_INT);
            jsonObject5.addProperty("deviceVersion", Build.VERSION.RELEASE);
            jsonObject5.addProperty("deviceMake", Build.MANUFACTURER);
            jsonObject5.addProperty("osType", "Android");
            jsonObject5.addProperty("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception ignored) {
        }
        jsonObject4.add(jsonObject5);


        // POLICY
        JsonArray jsonObject6 = new JsonArray();
        JsonObject jsonObject7 = new JsonObject();
        // Keeps the entry whose policyType is "PRIVACY", ignoring case. With several such entries
        // the last one wins, and with none an empty object is still sent. For example, policies
        // [TERMS v2, PRIVACY v5] yield {policyType:PRIVACY, policyDocVersion:5, language:en}.
        for (int i = 0; i < privacyPolicyModel.policies.size(); i++) {
            if (privacyPolicyModel.policies.get(i).policyType.equalsIgnoreCase("PRIVACY")) {
                jsonObject7.addProperty("policyType", privacyPolicyModel.policies.get(i).policyType);
                jsonObject7.addProperty("policyDocVersion", privacyPolicyModel.policies.get(i).docVersion);
                jsonObject7.addProperty("language", "en");
            }
        }
        jsonObject6.add(jsonObject7);


        jsonObject.add("devices", jsonObject4);
        jsonObject.add("policyAcceptances", jsonObject6);
        jsonObject.add("homeLocation", HomeLocation);

        JSONObject installParams = Branch.getInstance().getLatestReferringParams();

        try {
            // Uses the same two-key test as initData, so metadata is attached exactly when the
            // referrer lookup was made.
            if (installParams.has("~stage") && installParams.has("cd_user_uuid_referrer")) {
                JsonObject metaDataObj = new JsonObject();
                metaDataObj.addProperty("mdUserReferrerUuid", installParams.getString("cd_user_uuid_referrer"));

                jsonObject.add("metadata", metaDataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        APIsInterface apIs = ServiceGenerator.createService(
                APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        Call<JsonObject> registerCall = apIs.CreateAnonymousUser(jsonObject);
        registerCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {


                    // Only the id of the parsed user is used; it is stored, and USER_STATUS is set
                    // to false before routing.
                    GetUser getUser = new Gson().fromJson(response.body().toString(), GetUser.class);
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_ID, getUser.id);
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_STATUS, false);

                    try {

                        JSONObject installParams = Branch.getInstance().getLatestReferringParams();

                        // A "~stage" other than "3" or "5" leads to CommunityJoinActivity. No
                        // stage, or a stage of "3" or "5", opens MainTabsActivity in a new cleared
                        // task so Back can't return here. Both paths store the response body under
                        // USER_JSON, and the main-tabs path also passes it as an extra.
                        if (installParams.has("~stage") && !installParams.get("~stage").equals("3") && !installParams.get("~stage").equals("5")) {
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());

                            Intent intent = new Intent(Register.this, CommunityJoinActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            Intent intent = new Intent(Register.this, MainTabsActivity.class);
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                            intent.putExtra(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        }
                        loading_spinner.setVisibility(View.GONE);
                        tv_guest.setVisibility(View.VISIBLE);
                        tv_login.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                } else {
                    // A refused request gives the buttons back, so the user can try again.
                    loading_spinner.setVisibility(View.GONE);
                    tv_guest.setVisibility(View.VISIBLE);
                    tv_login.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure gives the buttons back just as a refused request does.
                Log.e(TAG, t.toString());
                loading_spinner.setVisibility(View.GONE);
                tv_guest.setVisibility(View.VISIBLE);
                tv_login.setVisibility(View.VISIBLE);
            }
        });


    }
}
