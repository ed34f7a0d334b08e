/*
 * Runs a phone-number sign-up screen: the user enters a number, a country dialing code is
 * preselected from a saved preference or an IP lookup, and the full number is registered as a user
 * through AWSMobileClient. When the number already exists, the code signs in instead, or resends
 * the confirmation code when the account is unconfirmed. A successful sign-in fetches tokens and
 * user attributes, loads the user record from the app server, caches it in PreferencesManager, and
 * picks the next screen. The username and password fields are set by ShowSignUp and reused by
 * every later step, so that method must run first. The mButton and loading_spinner pair swaps on
 * each request and is restored on each handled outcome.
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.client.results.SignUpResult;
import com.amazonaws.mobile.client.results.Tokens;
import com.amazonaws.mobile.client.results.UserCodeDeliveryDetails;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.LatLongService;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.AppSignatureHelper;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rilixtech.CountryCodePicker;

import io.branch.referral.Branch;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up screen whose flow runs as a chain of asynchronous callbacks; each step starts the next
 * from its result handler rather than returning a value.
 */
public class SignUpActivity extends BaseActivity {
    private static final String TAG = "SignUpActivity";
    EditText phone_number_edt, email_number_edt;
    TextView signUp_txt1, signup_info, signUp_txt3, signup_txt2, signup_terms_txt3, tandc, tv_privacy;
    CountryCodePicker countryCodePicker;
    ImageView help_img;
    TextView login_skip;
    ImageView cancel_help;
    /**
     * Full international number built in ShowSignUp; it doubles as the account username for
     * sign-up, sign-in, code resend and the extras passed to the OTP and MFA screens.
     */
    private String username;
    private AlertDialog userDialog;
    private ProgressDialog waitDialog;
    /**
     * Set in ShowSignUp to the same literal that signInUser passes, and forwarded to the MFA
     * screen as the "password" extra.
     */
    private String password;
    LinearLayout mButton;
    TextView next;
    ProgressBar loading_spinner;
    boolean mStartedFromDeepLink;
    /**
     * Request code that onActivityResult matches to recognise a returned phone-number credential.
     */
    int RESOLVE_HINT = 1234;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    protected LocationManager locationManager;
    protected LocationListener locationListener;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_mobile_signup);
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        loading_spinner = (ProgressBar)findViewById(R.id.loading_spinner);
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(SignUpActivity.this);
        appSignatureHelper.getAppSignatures();
        login_skip = (TextView)findViewById(R.id.skip_login);
        login_skip.setTypeface(BraneZaApplication.mSemiboldFont);
        // Restores the button and hides the spinner before opening the main tabs, so the screen is
        // usable if the user comes back; this activity is not finished here.
        login_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButton.setVisibility(View.VISIBLE);
                loading_spinner.setVisibility(View.GONE);
                Intent intent = new Intent(SignUpActivity.this,MainTabsActivity.class);
                startActivity(intent);
            }
        });
        help_img =(ImageView)findViewById(R.id.helpDesk_login);
        help_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        signUp_txt1 = (TextView)findViewById(R.id.signUp_txt1);
        signUp_txt1.setTypeface(BraneZaApplication.mLightFont);
        signup_txt2 = (TextView)findViewById(R.id.signup_txt2);
        signup_txt2.setTypeface(BraneZaApplication.mRegularFont);
        signup_terms_txt3 = (TextView)findViewById(R.id.signup_terms_txt3);
        signup_terms_txt3.setTypeface(BraneZaApplication.mRegularFont);
        tandc = (TextView)findViewById(R.id.tandc);
        tandc.setTypeface(BraneZaApplication.mSemiboldFont);
        // The terms and privacy links both open the in-app WebviewURL screen, passing the page
        // address in the "linkurl" extra.
        tandc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(v.getContext(), WebviewURL.class);
                mIntent.putExtra("linkurl","https://portal.example/pages/terms");
                v.getContext().startActivity(mIntent);
            }
        });
        tv_privacy = (TextView)findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(v.getContext(), WebviewURL.class);
                mIntent.putExtra("linkurl","https://portal.example/pages/privacy-policy");
                v.getContext().startActivity(mIntent);
            }
        });
        next = (TextView)findViewById(R.id.next);
        next.setTypeface(BraneZaApplication.mRegularFont);
        mButton = (LinearLayout)findViewById(R.id.secured_btn);
        countryCodePicker = (CountryCodePicker)findViewById(R.id.ccp);
        countryCodePicker.hideNameCode(true);
        // A saved country code is applied directly; only when none passes Utils.validateString is
        // the IP lookup run, and that lookup then saves the code, so later launches take this
        // first branch.
        if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COUNTRY_CODE, ""))) {
            countryCodePicker.setCountryForNameCode(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.COUNTRY_CODE, ""));
        }
            else {
                CheckLatLong();
            }

        phone_number_edt = (EditText)findViewById(R.id.phone_number_edt);
        // Keyboard action handler that mirrors the button's click logic; it returns true only when
        // a sign-up was started, so a rejected number leaves the editor action unconsumed.
        phone_number_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // With no connection, only a toast is shown and the button and spinner stay as
                // they are.
                if (Utils.checkInternetConnection(SignUpActivity.this)) {
                    mButton.setVisibility(View.GONE);
                    loading_spinner.setVisibility(View.VISIBLE);
                    // Strips non-digits and writes the result back into the field, so the reads
                    // that follow see digits only; for example "(555) 123-4567" becomes
                    // "5551234567".
                    removeAllCharsExceptNumeric(phone_number_edt.getText().toString());
                    if (!phone_number_edt.getText().toString().isEmpty()) {
                        // At least 8 digits are needed; a 7-digit entry such as "1234567" gets the
                        // same message as an empty field, and the button comes back.
                        if (phone_number_edt.getText().toString().length() >= 8) {
                            Utils.hideKeyboard(SignUpActivity.this);
                            ShowSignUp();
                            handled = true;
                        } else {
                            showToast("Please Enter Mobile Number");
                            mButton.setVisibility(View.VISIBLE);
                            loading_spinner.setVisibility(View.GONE);
                        }
                    } else {
                        showToast("Please Enter Mobile Number");
                        mButton.setVisibility(View.VISIBLE);
                        loading_spinner.setVisibility(View.GONE);
                    }
                } else {
                    showToast("Please Make sure you have stable internet Connection");
                }
                return handled;
            }
        });
        // Same checks as the keyboard action: connection, then a non-empty number of at least 8
        // digits after cleanup, and then ShowSignUp.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(SignUpActivity.this)) {
                    mButton.setVisibility(View.GONE);
                    loading_spinner.setVisibility(View.VISIBLE);
                    removeAllCharsExceptNumeric(phone_number_edt.getText().toString());
                    if (!phone_number_edt.getText().toString().isEmpty()) {
                        if (phone_number_edt.getText().toString().length() >= 8) {
                            Utils.hideKeyboard(SignUpActivity.this);
                            ShowSignUp();
                        } else {
                            showToast("Please Enter Mobile Number");
                            mButton.setVisibility(View.VISIBLE);
                            loading_spinner.setVisibility(View.GONE);
                        }
                    } else {
                        showToast("Please Enter Mobile Number");
                        mButton.setVisibility(View.VISIBLE);
                        loading_spinner.setVisibility(View.GONE);
                    }
                } else {
                    showToast("Please Make sure you have stable internet Connection");
                }
            }
        });
    }
    // Looks up the country from the device's IP to preselect the dialing code.
    private void CheckLatLong(){
        // Asks the geolocation service for a fixed list of fields, but only country_code is read
        // from the reply.
        APIsInterface apIs = LatLongService.createService(APIsInterface.class, Utils.URL_LAT);
        Call<JsonObject> call = apIs.GetLatLong(Utils.IP_STACK_KEY,"country_name,region_name,city,latitude,longitude,country_code");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    try {
                        // The Gson tree is converted to an org.json object through its string
                        // form; a reply without "country_code" throws JSONException, which is
                        // printed, and both the picker and the preference stay unchanged.
                        JSONObject object = new JSONObject(response.body().toString());
                        // Saving the code lets initData skip this lookup on the next launch.
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COUNTRY_CODE,object.getString("country_code"));
                        countryCodePicker.setCountryForNameCode(object.getString("country_code"));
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
     * Handles a phone-number credential returned under RESOLVE_HINT and splits it into the
     * picker's country code and the field's national number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RESOLVE_HINT)
        {
            if (resultCode == RESULT_OK )
            {
                Credential credential = intent.getParcelableExtra("com.google.android.gms.credentials.Credential");
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this);
                Phonenumber.PhoneNumber phone =null;
                try {
                    // An empty default region means the id must carry its own "+country" prefix;
                    // otherwise NumberParseException is printed and both fields keep their values.
                    phone = phoneUtil.parse(credential.getId(), "");
                    // For an id such as "+15551234567", the field gets "5551234567" and the picker
                    // is set to country code 1.
                    phone_number_edt.setText(""+phone.getNationalNumber());
                    countryCodePicker.setCountryForPhoneCode(phone.getCountryCode());
                    Log.e(TAG,""+phone.getCountryCode());
                } catch (NumberParseException e) {
                    e.printStackTrace();
                }

                Log.e(TAG,"PhoneNumber::::::" + credential.getId());
            }
        }
    }


    /**
     * Builds the username from the picker's code and the field's digits, then registers it; the
     * result decides between the OTP screen, falling back to sign-in, or restoring the button.
     */
    private void ShowSignUp(){
        Map<String, String> userAttributes = new HashMap<>();
        // Picker code "44" with digits "7700900123" gives "+447700900123"; the field already holds
        // digits only because of the earlier cleanup.
        username = "+" + countryCodePicker.getSelectedCountryCode().toString()+ phone_number_edt.getText().toString();
        password ="SHARED_PASSWORD_PLACEHOLDER";
        // The same string is sent as the phone_number attribute, so the number the code is sent to
        // matches the username.
        userAttributes.put("phone_number",username);
        // No validation data is passed; only the username, password and the phone attribute go to
        // the sign-up call.
        AWSMobileClient.getInstance().signUp(username, password, userAttributes, null, new com.amazonaws.mobile.client.Callback<SignUpResult>() {
            @Override
            public void onResult(final SignUpResult signUpResult) {
                // The callback touches views and starts an activity, so its body is posted to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Sign-up callback state: " + signUpResult.getConfirmationState());
                        // An unconfirmed sign-up means a code was sent; the OTP screen gets the
                        // username, and the toast shows the delivery destination. A result already
                        // confirmed takes no branch here.
                        if (!signUpResult.getConfirmationState()) {
                            mButton.setVisibility(View.VISIBLE);
                            loading_spinner.setVisibility(View.GONE);
                            final UserCodeDeliveryDetails details = signUpResult.getUserCodeDeliveryDetails();
                            Intent intent = new Intent(SignUpActivity.this,OTPActivityUpdated.class);
                            intent.putExtra("USERNAME",SignUpActivity.this.username);
                            startActivity(intent);
                            Toast.makeText(SignUpActivity.this, "Confirm sign-up with: " + details.getDestination(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                try {
                    // A non-service exception fails this cast, and a missing error code throws on
                    // equalsIgnoreCase; the catch below handles both by showing the original
                    // error's message.
                    if(((AmazonServiceException) e).getErrorCode().equalsIgnoreCase("UsernameExistsException")){
                        signInUser();
                    } else {
                        showSignUpButton(e.getMessage());
                    }
                }
                catch (Exception exception){
                    showSignUpButton(e.getMessage());
                }
                Log.e(TAG, "Sign-up error", e);
            }
        });
    }
    /**
     * Signs in with the username from ShowSignUp and routes on the sign-in state; only DONE
     * continues to tokens and the user record.
     */
    private void signInUser() {
        AWSMobileClient.getInstance().signIn(username, "SHARED_PASSWORD_PLACEHOLDER", null, new com.amazonaws.mobile.client.Callback<SignInResult>() {
            @Override
            public void onResult(final SignInResult signInResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Sign-in callback state: " + signInResult.getSignInState());
                        // Runs on the main thread because the MFA branch starts an activity and
                        // the branches change views and show toasts.
                        switch (signInResult.getSignInState()) {
                            case DONE:
                                try{
                                    // The ID token is read before GetUserDetails, because that
                                    // step and later requests may rely on the stored AWS_ID_TOKEN
                                    // preference.
                                    AWSMobileClient.getInstance().getTokens(new com.amazonaws.mobile.client.Callback<Tokens>() {
                                        @Override
                                        public void onResult(Tokens tokens) {
                                            try {
                                                // Stores the raw ID token string; any exception here
                                                // or in GetUserDetails is printed, and the flow
                                                // stops.
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN,tokens.getIdToken().getTokenString());
                                                GetUserDetails();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        @Override
                                        public void onError(Exception e) {
                                            Log.e(TAG, "Get tokens error", e);
                                            showSignUpButton(e.getMessage());
                                        }
                                    });
                                } catch (Exception e){
                                    e.printStackTrace();
                                    Log.e(TAG,String.valueOf(e.getMessage()));
                                }
                                break;
                            // For an SMS challenge, the button is restored and the MFA screen gets
                            // both the password and the username, so it can finish the sign-in
                            // there.
                            case SMS_MFA:
                                Toast.makeText(SignUpActivity.this, "Please confirm sign-in with SMS.", Toast.LENGTH_SHORT).show();
                                mButton.setVisibility(View.VISIBLE);
                                loading_spinner.setVisibility(View.GONE);
                                Intent intent = new Intent(SignUpActivity.this,MFAActivityUpdated.class);
                                intent.putExtra("password",password);
                                intent.putExtra("USERNAME",SignUpActivity.this.username);
                                startActivity(intent);
                                break;
                            case NEW_PASSWORD_REQUIRED:
                                Toast.makeText(SignUpActivity.this, "Please confirm sign-in with new password.", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(SignUpActivity.this, "Unsupported sign-in confirmation: " + signInResult.getSignInState(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Sign-in error", e);
                // The instanceof test comes first, so a non-service exception goes straight to the
                // else branch without a failed cast.
                if(e instanceof AmazonServiceException && ((AmazonServiceException) e).getErrorCode().equalsIgnoreCase("UserNotConfirmedException")) {
                    resendCode();
                } else {
                    showSignUpButton(e.getMessage());
                }
            }
        });
    }
    /**
     * Reads the user's attributes and uses "custom:cdUserId" to tell an existing app user from one
     * who still needs a profile.
     */
    private void GetUserDetails() {
        AWSMobileClient.getInstance().getUserAttributes(new com.amazonaws.mobile.client.Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> attributes) {
                // A missing or invalid id sends the user to PersonalInfoActivity with the
                // username, and this screen is finished.
                if(attributes.get("custom:cdUserId") !=null){
                    String UserId = attributes.get("custom:cdUserId").toString();
                    if(Utils.validateString(UserId)){
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_ID,UserId);
                        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                        // USER_ID was stored just above, so this request uses the id from the
                        // attributes.
                        Call<JsonObject> call = apiService.GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                // Only HTTP 200 counts as success; any other code, even another
                                // 2xx, restores the button with no toast because the message is
                                // null.
                                if(response.code()==200){
                                    // The raw JSON and a logged-in status flag are cached before
                                    // parsing, so other screens can read the full record from
                                    // preferences.
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON,response.body().toString());
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_STATUS, true);
                                    Gson gson = new Gson();
                                    GetUser getUser = gson.fromJson(response.body().toString(), GetUser.class);
                                    // Ties later Branch activity to the user's uuid from the
                                    // server record.
                                    Branch.getInstance().setIdentity(getUser.uuid);
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME,getUser.firstName);
                                    // Only the first device's endpoint id is stored; an empty or
                                    // absent list leaves the old preference value untouched.
                                    if(getUser.devices!=null && getUser.devices.size()>0) {
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.PPENPOINT, getUser.devices.get(0).ppEndPointId);
                                    }
                                    // Each resized image is filed by type; if several share a
                                    // type, the last one in the list wins, because each put
                                    // overwrites the one before.
                                    if(getUser.media.profilePic!=null && getUser.media.profilePic.resizedMediaList!=null) {
                                        for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {
                                            if (getUser.media.profilePic.resizedMediaList.get(i).type != null) {

                                                if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                                } else if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                                }
                                            } else {
                                                // An entry with no type is treated as the resized
                                                // image.
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                            }
                                        }
                                    }

                                    // Stores the community id of each membership with an
                                    // ADMINISTRATOR role in an ACTIVE community; with more than
                                    // one match, the last one found is kept.
                                    if(getUser.userCommunities!=null && getUser.userCommunities.size()>0){
                                        for(int i=0;i<getUser.userCommunities.size();i++){
                                            if(getUser.userCommunities.get(i).userCommunityRoles!=null
                                                    && getUser.userCommunities.get(i).userCommunityRoles.size()>0) {
                                                for (int j = 0; j < getUser.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                                    if (getUser.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR") && getUser.userCommunities.get(i).community != null && getUser.userCommunities.get(i).community.status != null && getUser.userCommunities.get(i).community.status.equalsIgnoreCase("ACTIVE")) {
                                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, getUser.userCommunities.get(i).communityId);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    // The button is restored before launchUser, so it is already
                                    // back if routing throws and the screen stays.
                                    mButton.setVisibility(View.VISIBLE);
                                    loading_spinner.setVisibility(View.GONE);
                                    launchUser(getUser,response.body().toString());
                                } else {
                                    showSignUpButton(null);
                                }
                            }
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                showSignUpButton(t.getMessage());
                            }
                        });

                    }
                    else {
                        // Starts the profile screen for a result with request code 4, then
                        // finishes this activity at once.
                        Intent signUpIntent = new Intent(SignUpActivity.this, PersonalInfoActivity.class);
                        signUpIntent.putExtra("name", username);
                        startActivityForResult(signUpIntent, 4);
                        finish();
                    }
                }
                else{
                    Intent signUpIntent = new Intent(SignUpActivity.this, PersonalInfoActivity.class);
                    signUpIntent.putExtra("name", username);
                    startActivityForResult(signUpIntent, 4);
                    finish();
                }
            }
            @Override
            public void onError(Exception e) {
                showSignUpButton(e.getMessage());
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        });
    }
    /**
     * Sends a user with any profile data to the community join screen or the main tabs, and a user
     * with none to the profile screen.
     */
    private void launchUser(GetUser getUser, String response){
        // One valid field among first name, last name and date of birth is enough to treat the
        // profile as filled.
        if(Utils.validateString(getUser.firstName)
                || Utils.validateString(getUser.lastName)
                || Utils.validateString(getUser.dateOfBirth)) {
            JSONObject sessionParams ;
            sessionParams = Branch.getInstance().getLatestReferringParams();
            try {
                // A "~stage" key in the latest Branch referring parameters routes to
                // CommunityJoinActivity; without it, the user goes to the main tabs.
                if (sessionParams.has("~stage")) {
                    Intent signUpIntent = new Intent(SignUpActivity.this, CommunityJoinActivity.class);
                    startActivity(signUpIntent);
                    finish();
                } else {
                    Intent intent = new Intent(SignUpActivity.this, MainTabsActivity.class);
                    Gson gson = new Gson();
                    // The parsed user is re-serialised with Gson and passed under the USER_DETAILS
                    // key, so the main tabs do not need to reload it.
                    intent.putExtra(PreferencesManager.PrefKey.USER_DETAILS, gson.toJson(getUser));
                    // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the
                    // main tabs cannot return here; the other branches call finish instead.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
            catch (Exception e){
             // Any exception while reading the referral parameters or starting an activity is
             // printed, and the user stays on this screen.
             e.printStackTrace();
            }
        }
        else{
            Intent signUpIntent = new Intent(SignUpActivity.this, PersonalInfoActivity.class);
            startActivity(signUpIntent);
            finish();
        }
    }
    /**
     * Requests a new confirmation code for the current username and opens the OTP screen when it
     * succeeds; a failure is only logged.
     */
    private void resendCode() {
        AWSMobileClient.getInstance().resendSignUp(username, new com.amazonaws.mobile.client.Callback<SignUpResult>() {
            @Override
            public void onResult(final SignUpResult signUpResult) {
                // The log shows the delivery medium and the masked destination from the delivery
                // details.
                Log.i(TAG, "A verification code has been sent via" +
                        signUpResult.getUserCodeDeliveryDetails().getDeliveryMedium() + " at " +
                        signUpResult.getUserCodeDeliveryDetails().getDestination());
                mButton.setVisibility(View.VISIBLE);
                loading_spinner.setVisibility(View.GONE);
                Intent intent = new Intent(SignUpActivity.this,OTPActivityUpdated.class);
                intent.putExtra("USERNAME",SignUpActivity.this.username);
                startActivity(intent);
            }
            @Override
            public void onError(final Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }
    /**
     * Shared recovery path for the failure callbacks: it posts to the main thread, shows the
     * button, hides the spinner, and toasts the message when it is not null.
     */
    private void showSignUpButton(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mButton.setVisibility(View.VISIBLE);
                loading_spinner.setVisibility(View.GONE);
                if (message != null) {
                    Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Cleans the given text and writes it back into phone_number_edt; null or empty input leaves
     * the field as it is.
     */
    private void removeAllCharsExceptNumeric(String text) {
        if (text != null && !text.isEmpty()) {
            // The pattern removes each run of non-digits, so spaces, dashes, brackets and a
            // leading "+" are all dropped.
            text = text.replaceAll("[^0-9]+", "");
            phone_number_edt.setText(text);
        }
    }
}
