/*
 * Collects a new user's first and last name, gender, optional email and birth year, registers the
 * user with the backend, and then moves on to the next screen. onCreate loads cached onboarding
 * text and suggested-community data. It also starts background lookups (privacy policy,
 * advertising id, coordinates when none are stored, Cognito attributes) and pre-fills the form
 * from intent extras. The Next button validates the form and calls CreateUser, which builds the
 * request from the form, those lookups' results and preferences. A 201 response triggers device
 * registration, a Cognito attribute update and analytics, and then GetUserAPI picks the next
 * activity. The close icon either opens the main tabs or creates an anonymous user.
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.results.UserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfile;
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfileUser;
import com.braneza.android.model.AnonymousOnBoarding;
import com.braneza.android.model.GetFacebook;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.PreselectedModel;
import com.braneza.android.model.PrivacyPolicyModel;
import com.braneza.android.model.YearModel;
import com.braneza.android.services.APIHelper;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.ServiceGeneratorWithoutheader;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.branch.referral.Branch;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalInfoActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
    private static final String TAG = "PersonalInfoActivity";
    private EditText edittext,last_name,v_email;
    Button mbutton;
    Spinner spinner;
    Spinner spDate,spMonth,spYear;

    /**
     * Holds the create-user call built by CreateUser; each Next tap that passes validation
     * replaces it with a new call.
     */
    private Call<JsonObject> mCreateUserCall;
    /**
     * Created once in UTC; showDatePickerDialog uses its year, month and day as the picker's
     * starting date.
     */
    private Calendar myCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    List<String> cate = new ArrayList<>();
    /**
     * Index 0 is a prompt rather than a choice, so a real gender starts at index 1.
     */
    String []gender = {"Would you like to identify yourself as","Male","Female"};
    ArrayAdapter<String> monthArrayAdapter,yearArrayAdapter,dateArrayAdapter;
    String[] arrYear;
    String dateOfBirth;
    int dob1;
    /**
     * Stays -1 until a year is chosen. openYearDialog resets it to the default year each time it
     * opens, a row tap changes it, and CreateUser sends it as yob.
     */
    int selectedYear = -1;
    /**
     * Set by showDatePickerDialog to a 1-based month.
     */
    int selectedMonth = -1;
    int selectedDate = -1;
    TextView tv_male,tv_female;
    SegmentedGroup mGenderRadio;
    ProgressBar loading_spinner;
    TextView skip_onboarding,personal_info_txt1,tv_label1,tv_label2;
    ImageView help_img,iv_cancel,cancel_help;
    /**
     * Filled in onCreate from the "suggestedcommflag" preference. CreateUser compares each entry's
     * CountryCode with the geocoded country to set isPreselectedFlag.
     */
    ArrayList<PreselectedModel> preselectedModelArrayList;
    /**
     * Set true only in CreateUser's new-user branch, when the geocoded country matches a suggested
     * entry. GetUserAPI and BranchData send the user to PreSelectedCommunities while it is false.
     */
    boolean isPreselectedFlag = false;
    /**
     * getIdThread writes advertID and isadverEnebled on a background thread and DeviceAPI reads
     * them; both keep their defaults (null and false) if that lookup has not finished or has
     * failed.
     */
    String advertID;
    boolean isadverEnebled;
    String model,manufacturer;
    private PinpointManager pinpoint;
    GetFacebook getFacebook;
    AnonymousOnBoarding anonymousOnBoarding;
    /**
     * 1 after the male tap, 0 after the female tap, and -1 until either is tapped; the Next button
     * refuses -1.
     */
    int mGender = -1;
    TextView etYear;
    FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Assigned by a 200 response in getPrivacyPolicy, or by CreateUser from the cached
     * "privacy_policy" preference when still null.
     */
    PrivacyPolicyModel privacyPolicyModel;
    /**
     * authUserId comes from GetDetails and is sent in authProviders. from is the intent extra that
     * chooses how the form is pre-filled: 1 for the facebook JSON, 2 for the userName and email
     * extras.
     */
    String authUserId;int from;
    String facebook_json;
    /**
     * Set only after GetDetails receives a "sub"; DeviceAPI falls back to the current endpoint
     * while it is null.
     */
    EndpointProfile endpointProfile;

    UpdateAttributesHandler updateHandler = new UpdateAttributesHandler() {
        @Override
        public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {

        }

        @Override
        public void onFailure(Exception exception) {

        }
    };

    /**
     * On a successful Cognito sign-in, stores the session's ID token, as its JWT string, under
     * AWS_ID_TOKEN.
     */
    AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN, userSession.getIdToken().getJWTToken());
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {

        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {

        }

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {

        }

        @Override
        public void onFailure(Exception exception) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // If the key holds nothing, Gson returns null for null input. The null check further down
        // then leaves the labels with their layout text.
        String anonymousJson = PreferencesManager.getInstance().getString("cd_anonymous_screens");
        anonymousOnBoarding = new Gson().fromJson(anonymousJson,AnonymousOnBoarding.class);
        preselectedModelArrayList = new ArrayList<>();
        Gson gson = new Gson();
        
       try{
           // A TypeToken keeps the generic List<PreselectedModel> type, which a plain class
           // literal cannot express.
           Type type = new TypeToken<List<PreselectedModel>>(){}.getType();
           // A malformed or empty stored value makes fromJson throw or return null, and
           // addAll(null) throws. The catch then leaves the list empty.
           preselectedModelArrayList.addAll((Collection<PreselectedModel>) gson.fromJson(PreferencesManager.getInstance().getString("suggestedcommflag", ""), type));
       }catch (Exception e){
           e.printStackTrace();
       }
        // getPrivacyPolicy only enqueues a request, so privacyPolicyModel can still be null when
        // CallAnonymousAPI or CreateUser runs.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        getPrivacyPolicy();
        initData();
        iv_cancel = findViewById(R.id.iv_cancel);
        tv_label1 = findViewById(R.id.tv_label1);
        tv_label2 = findViewById(R.id.tv_label2);
        // Takes the title and description from the onboarding entry with id "screen-6", using only
        // content marked "en". If several English entries match, the last one written wins.
        if(anonymousOnBoarding != null){
            if(anonymousOnBoarding.useronboarding != null){
                for(int i = 0 ;i<anonymousOnBoarding.useronboarding.size();i++){
                    if(anonymousOnBoarding.useronboarding.get(i).id.equalsIgnoreCase("screen-6")){
                        for(int j = 0 ;j<anonymousOnBoarding.useronboarding.get(i).content.size();j++){
                            if(anonymousOnBoarding.useronboarding.get(i).content.get(j).lang.equalsIgnoreCase("en")){
                                tv_label1.setText(anonymousOnBoarding.useronboarding.get(i).content.get(j).title);
                                tv_label2.setText(anonymousOnBoarding.useronboarding.get(i).content.get(j).desc);
                            }
                        }
                    }
                }
            }
        }

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored USER_ID leads straight to the main tabs, and the clear-task flags
                // remove this screen. Without one, CallAnonymousAPI first creates an anonymous
                // user.
                if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID))) {
                    Intent intent = new Intent(PersonalInfoActivity.this,MainTabsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else{
                    CallAnonymousAPI();
                }
            }
        });
        // Starts the advertising-id lookup early so DeviceAPI has a chance of reading the id after
        // the create-user response.
        getIdThread();
        // Fetches coordinates only when neither stored latitude nor stored longitude passes
        // Utils.validateString. CallAnonymousAPI and CreateUser geocode from these preferences.
        if(!Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""))&&!Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""))){
            CheckLatLong();
        }
        mGenderRadio = findViewById(R.id.genderRadio);
        loading_spinner = findViewById(R.id.loading_spinner);
        manufacturer = android.os.Build.BRAND;
        // pinpoint is dereferenced in GetDetails, CreateUser and DeviceAPI, so the application's
        // pinpointManager must already be set when this screen opens.
        pinpoint = BraneZaApplication.pinpointManager;
        // Starts the Cognito attribute fetch whose "sub" CreateUser needs as authUserId, so it
        // should finish before Next is tapped.
        GetDetails();
        spDate = findViewById(R.id.spDate);
        spMonth = findViewById(R.id.spMonth);
        spYear = findViewById(R.id.spYear);
        tv_male = findViewById(R.id.tv_male);
        tv_female = findViewById(R.id.tv_female);
        tv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Male is stored as 1, and this tap swaps the colours and backgrounds of the two
                // labels so only the chosen one looks selected.
                mGender = 1;
                tv_male.setTextColor(getResources().getColor(R.color.white_three));
                tv_female.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_male.setBackground(getResources().getDrawable(R.drawable.bg_radius_hover));
                tv_female.setBackground(getResources().getDrawable(R.drawable.bg_radius));
            }
        });

        tv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_female.setTextColor(getResources().getColor(R.color.white_three));
                tv_male.setTextColor(getResources().getColor(R.color.colorBlack));
                // Female is stored as 0.
                mGender = 0;
                tv_female.setBackground(getResources().getDrawable(R.drawable.bg_radius_hover));
                tv_male.setBackground(getResources().getDrawable(R.drawable.bg_radius));
            }
        });
        etYear = findViewById(R.id.etYear);
        // The year field is filled only through the bottom sheet in openYearDialog.
        etYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openYearDialog();
            }
        });
        edittext = findViewById(R.id.first_name);
        edittext.setTypeface(BraneZaApplication.mRegularFont);
        last_name = findViewById(R.id.last_name);
        last_name.setTypeface(BraneZaApplication.mRegularFont);
        v_email = findViewById(R.id.email);
        v_email.setTypeface(BraneZaApplication.mRegularFont);
        mbutton = findViewById(R.id.next);
        mbutton.setTypeface(BraneZaApplication.mRegularFont);
        // With no "from" extra the default 0 applies, and neither pre-fill branch runs.
        from = getIntent().getIntExtra("from",0);
       if(from == 1){
           facebook_json = getIntent().getStringExtra(PreferencesManager.PrefKey.FACEBBOK_JSON);
           if(Utils.validateString(facebook_json)){
                getFacebook = gson.fromJson(facebook_json,GetFacebook.class);
                if(Utils.validateString(getFacebook.name)){
                    // Only the first two space-separated words are used. For example, "A B C"
                    // gives first name "A" and last name "B", and "C" is dropped; a single word
                    // fills only the first name.
                    String[] words=getFacebook.name.split(" ");
                    if(words.length>1){
                        edittext.setText(words[0]);
                        last_name.setText(words[1]);
                    }else{
                        edittext.setText(getFacebook.name);
                    }

                }
                if(Utils.validateString(getFacebook.email)){
                    v_email.setText(getFacebook.email);
                }
            }
       }else if(from == 2){
           if(Utils.validateString(getIntent().getStringExtra("userName"))){
               String[] words=getIntent().getStringExtra("userName").split(" ");
               if(words.length>1){
                   edittext.setText(words[0]);
                   last_name.setText(words[1]);
               }else{
                   edittext.setText(getIntent().getStringExtra("userName"));
               }
           }
           if(Utils.validateString(getIntent().getStringExtra("email"))){
               v_email.setText(getIntent().getStringExtra("email"));
           }
       }
        // Runs on both gaining and losing focus, so an empty first name shows the error whenever
        // focus changes on it.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(edittext.getText().toString().isEmpty()){
                    edittext.setError("Field is mandatory");
                }
            }
        });
        last_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(last_name.getText().toString().isEmpty()){
                    last_name.setError("Field is mandatory");
                }
            }
        });
        mbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: email format, first name, last name, gender, then
                // year. The first failure shows its message and stops. An email that fails
                // Utils.validateString skips the format check, so the email stays optional.
                String emailValue = v_email.getText().toString();
                if(Utils.validateString(emailValue) && !isValidEmail(emailValue)){
                    v_email.setError("Invalid Email");
                }else  if(Utils.validateString(edittext.getText().toString())){
                    if(Utils.validateString(last_name.getText().toString())){
                        if(mGender ==-1){
                            showToast("Please select gender");
                        }else if(TextUtils.isEmpty(etYear.getText().toString().trim())){
                            showToast("Please set the Year");
                        }else {
                            // Hides the button while the request runs; every failing path in
                            // CreateUser and GetUserAPI shows it again.
                            mbutton.setVisibility(View.GONE);
                            loading_spinner.setVisibility(View.VISIBLE);
                            // selectedYear, not the etYear text, is sent as yob. The dialog's
                            // Apply button is what makes the two match.
                            CreateUser(edittext.getText().toString(),selectedYear,mGender,last_name.getText().toString(), v_email.getText().toString());
                            // These preferences are written as soon as the request is queued,
                            // whether or not the server accepts it.
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USERNAME, edittext.getText().toString());
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USERGENDER, mGender);
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LASTNAME, last_name.getText().toString());
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EMAIL, v_email.getText().toString());
                        }
                    }else{
                        showToast("Please type your last name");
                    }
                }else{
                    showToast("Please write your first name");
                }
            }
        });
        cate.add("Would you like to identify yoursel as");
        cate.add("Would you like to identify yoursel as");
        cate.add("MALE");
        cate.add("FEMALE");
    }

    /**
     * Creates a backend user with no name, using only device details, the privacy policy version
     * and the geocoded home location. It then stores the returned id and JSON and opens the main
     * tabs.
     */
    private void CallAnonymousAPI() {
        mbutton.setVisibility(View.GONE);
        loading_spinner.setVisibility(View.VISIBLE);
        JsonObject mUserDetailsObject = new JsonObject();
        JsonObject mLocationDetailsObject = new JsonObject();
        JsonObject homeLocationObject = new JsonObject();
        // Both values are read from preferences with "" passed as the default, so they can be
        // empty when CheckLatLong has not stored coordinates.
        mLocationDetailsObject.addProperty("latitude", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
        mLocationDetailsObject.addProperty("longitude", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
        JsonObject userAddress = new JsonObject();
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // An empty stored coordinate makes Double.parseDouble throw. The catch then leaves
            // homeLocation with no "address" member. Only the first geocoder result is used.
            List<Address> addressList = geocoder.getFromLocation(
                    Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")), Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "")), 1);
            if (addressList != null && addressList.size() > 0) {
                userAddress.addProperty("state", addressList.get(0).getAdminArea());
                userAddress.addProperty("country", addressList.get(0).getCountryName());
                userAddress.addProperty("zipcode", addressList.get(0).getPostalCode());
                userAddress.addProperty("city", addressList.get(0).getLocality());
                homeLocationObject.add("address", userAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonArray deviceArray = new JsonArray();
        JsonObject devicesObject = new JsonObject();
        try {
            // osVersion is the integer API level, while deviceVersion is the release string.
            devicesObject.addProperty("osVersion", Build.VERSION.SDK_INT);
            devicesObject.addProperty("deviceVersion", Build.VERSION.RELEASE);
            devicesObject.addProperty("deviceMake", Build.MANUFACTURER);
            devicesObject.addProperty("osType", "Android");
            // Any exception while reading these values leaves devicesObject partly filled, and it
            // is still sent.
            devicesObject.addProperty("deviceId", Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
        }
        deviceArray.add(devicesObject);
        JsonArray policyAcceptances = new JsonArray();
        JsonObject policyAcceptancesObject = new JsonObject();
        // Same last-match-wins rule as in CreateUser. Here privacyPolicyModel is read directly, and
        // no policy is added when getPrivacyPolicy or CreateUser has not set it yet.
        for (int i = 0; privacyPolicyModel != null && privacyPolicyModel.policies != null && i < privacyPolicyModel.policies.size(); i++) {
            if (privacyPolicyModel.policies.get(i).policyType.equalsIgnoreCase("PRIVACY")) {
                policyAcceptancesObject.addProperty("policyType", privacyPolicyModel.policies.get(i).policyType);
                policyAcceptancesObject.addProperty("policyDocVersion", privacyPolicyModel.policies.get(i).docVersion);
                policyAcceptancesObject.addProperty("language","en");

            }
        }
        // The object is appended even when no PRIVACY policy filled it, so the array always has
        // exactly one element, which may be empty.
        policyAcceptances.add(policyAcceptancesObject);

        mUserDetailsObject.add("devices", deviceArray);
        mUserDetailsObject.add("policyAcceptances", policyAcceptances);
        mUserDetailsObject.add("homeLocation", homeLocationObject);
        // Sent through ServiceGeneratorWithoutheader rather than the ServiceGenerator used by the
        // other requests here.
        ServiceGeneratorWithoutheader.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).CreateAnonymousUser(mUserDetailsObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    // USER_STATUS is stored as false here, whereas a successful CreateUser stores
                    // true.
                    GetUser getUser = new Gson().fromJson(response.body().toString(),GetUser.class);
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_ID, getUser.id);
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_STATUS, false);
                    Intent intent = new Intent(PersonalInfoActivity.this, MainTabsActivity.class);
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                    intent.putExtra(PreferencesManager.PrefKey.USER_JSON,response.body().toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // The clear-task flags together with finish() remove this screen, so Back
                    // cannot return to the form.
                    finish();
                    loading_spinner.setVisibility(View.GONE);
                } else {
                    // A non-success response shows the button again so the user can retry.
                    loading_spinner.setVisibility(View.GONE);
                    mbutton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("PersonalInfoActivity", t.toString());
                loading_spinner.setVisibility(View.GONE);
                mbutton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows a bottom sheet listing birth years from 120 to 13 years before the current year. It
     * writes the chosen year into selectedYear and, on Apply, into etYear.
     */
    private void openYearDialog() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_year, null);
        mBottomSheetDialog.setContentView(sheetView);
        final ArrayList<YearModel> years = new ArrayList<>();
        // Captured before the list loop overwrites selectedYear with the default, so Cancel can
        // undo both the default and any row taps.
        final int previousYear = selectedYear;
        RecyclerView rv_year = sheetView.findViewById(R.id.rv_year);
        TextView tv_apply = sheetView.findViewById(R.id.tv_apply);
        // Only Apply copies selectedYear into etYear. Cancel restores the previous selectedYear and
        // dismisses, and etYear keeps its previous text.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                etYear.setText(selectedYear + "");
            }
        });
        ImageView iv_cancel = sheetView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedYear = previousYear;
                mBottomSheetDialog.dismiss();
            }
        });
        int itemP = 0;
        int itemCount = 0;
        // For a current year Y the list runs from Y-120 to Y-13 inclusive, which is 108 rows, and
        // the default is Y-25.
        int maxAllowYear = Calendar.getInstance().get(Calendar.YEAR) - 13;
        int minAllowYear = Calendar.getInstance().get(Calendar.YEAR) - 120;
        int defaultAllowYear = Calendar.getInstance().get(Calendar.YEAR) - 25;
        for (int i = minAllowYear; i <= maxAllowYear; i++) {
            itemCount++;
            YearModel year = new YearModel();
            // Y-25 is the 96th row, so itemP becomes 96. Opening the sheet always highlights this
            // default, not the previously applied year.
            if (i == defaultAllowYear) {
                selectedYear = i;
                year.year = i;
                year.isSelected = true;
                years.add(year);
                itemP = itemCount;
            } else {
                year.year = i;
                year.isSelected = false;
                years.add(year);
            }
        }
        rv_year.setLayoutManager(new LinearLayoutManager(this));
        // scroll a little past the default year so it is visible
        rv_year.smoothScrollToPosition(itemP + 2);
        // Selection lives in each YearModel's isSelected flag, and rows are recoloured from that
        // flag on every bind.
        rv_year.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_year, parent, false);
                return new MyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MyViewHolder holder1 = (MyViewHolder) holder;
                holder1.category.setText("" + years.get(position).year);
                if(years.get(position).isSelected){
                    holder1.category.setBackground(getResources().getDrawable(R.drawable.bg_radius_hover));
                    holder1.category.setTextColor(getResources().getColor(R.color.white_three));
                }else{
                    holder1.category.setBackground(null);
                    holder1.category.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                holder1.category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every flag before setting the tapped row, so exactly one year is
                        // highlighted. notifyDataSetChanged then rebinds all visible rows.
                        for (int i = 0; i < years.size(); i++) {
                            years.get(i).isSelected = false;
                        }
                        selectedYear = years.get(position).year;
                        years.get(position).isSelected = true;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return years.size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder {
                TextView category;

                public MyViewHolder(View view) {
                    super(view);
                    category = view.findViewById(R.id.category);
                }
            }
        });
        mBottomSheetDialog.show();
    }


    /**
     * Builds a non-cancelable confirmation with "Continue as guest" and "Register" buttons. Both
     * buttons only close the dialog.
     */
    private void showalertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PersonalInfoActivity.this);
        alertDialogBuilder.setTitle("Confirm Logout");
        alertDialogBuilder.setMessage("To enjoy full BraneZa experience, it's best you register. Would you like to proceed without registering? ").setCancelable(false)
                .setNegativeButton("Continue as guest", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("Register", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = alertDialogBuilder.create();
        // The buttons exist only once the dialog is shown, so their text colour is set in the show
        // listener.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
                alert.getButton(DialogInterface.BUTTON_NEUTRAL)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // This title replaces the one given to the builder.
        alert.setTitle("Are you sure you want to login as Guest");
        alert.show();
    }



    /**
     * Loads the policy list into privacyPolicyModel on a 200 response. Other codes and failures
     * leave the field as it was, and CreateUser then falls back to the cached preference.
     */
    private void getPrivacyPolicy() {
        ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).getPrivacyPolicy(true).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200){
                    Log.e("PersonalInfoActivity", response.body().toString());
                    Gson gson = new Gson();
                    privacyPolicyModel = gson.fromJson(response.body().toString(), PrivacyPolicyModel.class);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Handles the latest Branch referral data for a newly created user. With "~stage" present it
     * posts a CREATE/USER referral event. Otherwise it restores the button and opens the same next
     * screen that GetUserAPI picks when "~stage" is absent.
     */
    private void BranchData(GetUser getUser, String userJson) {
        JSONObject parmas = Branch.getInstance().getLatestReferringParams();
        try {
            if (parmas.has("~stage")) {
                // get() throws JSONException when "cd_community_handle" is absent. The catch below
                // then skips the whole referral event.
                String cd_uuid = parmas.get("cd_community_handle").toString();
                JsonObject deviceObject = new JsonObject();
                deviceObject.addProperty("activityType","CREATE");
                deviceObject.addProperty("resourceType","USER");
                deviceObject.addProperty("resourceId",getUser.id);
                if (parmas.has("cd_user_uuid_referrer"))
                    deviceObject.addProperty("referrerUuid", parmas.get("cd_user_uuid_referrer").toString());
                if (parmas.has("campaign"))
                    deviceObject.addProperty("referralCampaign", parmas.get("campaign").toString());
                if (parmas.has("click_timestamp")) {
                    String clicktime = parmas.get("click_timestamp").toString();
                    // The click timestamp is parsed as epoch milliseconds and formatted in UTC
                    // using SimpleDateFormat's default pattern.
                    long clickTS = Long.parseLong(clicktime);
                    SimpleDateFormat sdf = new SimpleDateFormat();
                    TimeZone timeZone = TimeZone.getTimeZone("UTC");
                    sdf.setTimeZone(timeZone);
                    String time = sdf.format(new Date(clickTS));
                    deviceObject.addProperty("referralTS",time);
                }
                // Passes 5 to APIHelper.enqueueWithRetry; the response code is read and not
                // otherwise used.
                APIHelper.enqueueWithRetry(ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).CreateReferralEvent(deviceObject),5, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        int code = response.code();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e("TAG", "EXCEPTION " + t.toString());

                    }
                });
            } else {
                Gson gson = new Gson();
                mbutton.setVisibility(View.VISIBLE);
                loading_spinner.setVisibility(View.GONE);
                // isPreselectedFlag false leads to PreSelectedCommunities with the user as JSON;
                // true leads to the main tabs. Both clear the task.
                if(!isPreselectedFlag){
                    Intent intent = new Intent(PersonalInfoActivity.this, PreSelectedCommunities.class);
                    intent.putExtra(PreferencesManager.PrefKey.USER_DETAILS, gson.toJson(getUser));
                    intent.putExtra(PreferencesManager.PrefKey.USER_JSON,userJson);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(PersonalInfoActivity.this, MainTabsActivity.class);
                    intent.putExtra(PreferencesManager.PrefKey.USER_JSON, userJson);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Opens a date picker whose latest selectable date is exactly 13 years before now. The chosen
     * year goes into etYear and the month into selectedMonth.
     */
    private void showDatePickerDialog() {
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date());
        minDate.add(Calendar.YEAR, -13);
        long maxNumber = minDate.getTime().getTime();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        etYear.setText(String.valueOf(year));
                        // DatePicker months are 0-based, so picking March gives monthOfYear 2 and
                        // selectedMonth 3.
                        selectedMonth = monthOfYear+1;

                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMaxDate(maxNumber);
        datePickerDialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Reads the Google Play advertising id on an AsyncTask background thread, because that call
     * must not run on the main thread. The result goes into fields, not through onPostExecute.
     */
    public void getIdThread (){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                AdvertisingIdClient.Info idInfo = null;

                try {
                    // Any failure here leaves idInfo null. The next block's getId() then throws,
                    // and its catch leaves advertID and isadverEnebled unchanged.
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(PersonalInfoActivity.this.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String advertId = idInfo.getId();
                    advertID = advertId;
                    // Stores the limit-ad-tracking flag, which DeviceAPI sends as
                    // isAdTrackingDisabled.
                    isadverEnebled = idInfo.isLimitAdTrackingEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(String advertId) {
            }
        }.execute();

    }


    /**
     * Requests the device's latitude and longitude from the Utils.URL_LAT service and stores both
     * as strings in preferences.
     */
    private void CheckLatLong(){
        ServiceGenerator.createService(APIsInterface.class, Utils.URL_LAT).GetLatLong("YOUR_API_KEY","latitude,longitude").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A response without a body, such as an error code, stores nothing.
                if (response.body() == null) return;
                try{
                    JSONObject mainObject = new JSONObject(response.body().toString());
                    // The keys are stored one after the other. If only "longitude" is missing, the
                    // latitude is saved before getString throws and the longitude is not.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LATITUDE,mainObject.getString("latitude"));
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LONGITUDE,mainObject.getString("longitude"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Fetches the signed-in user's Cognito attributes. When "sub" is present it becomes
     * authUserId, and it is set as the user id on the current Pinpoint endpoint.
     */
    private void GetDetails(){
        AWSMobileClient.getInstance().getUserAttributes(new com.amazonaws.mobile.client.Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> attributeMap) {
                if(attributeMap.get("sub")!=null) {
                    authUserId = attributeMap.get("sub").toString();
                    TargetingClient targetingClient = pinpoint.getTargetingClient();
                    EndpointProfileUser endpointProfileUser = new EndpointProfileUser();
                    endpointProfileUser.setUserId(authUserId);

                    // The profile is kept in endpointProfile so DeviceAPI can send this endpoint's
                    // id.
                    endpointProfile = pinpoint.getTargetingClient()
                    .currentEndpoint();
                    endpointProfile.setUser(endpointProfileUser);
                    targetingClient.updateEndpointProfile(endpointProfile);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Builds the create-user request body, either from the stored user JSON or from scratch, and
     * posts it. On a 201 response it runs the follow-up calls and stores the returned user.
     */
    private void CreateUser(String firstName, int year_, int nGenderType, String lastName, String emailId){
        APIsInterface apii = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
        JsonObject obj = null, authProviderObject, contactPointsObject;
        // A stored USER_JSON, such as the one CallAnonymousAPI saves, is updated in place with the
        // form fields and the stored USER_ID. This branch never sets isPreselectedFlag.
        if(Utils.validateString(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON))){
            JsonElement storedUserJson = new JsonParser().parse(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_JSON,""));
            obj = storedUserJson.getAsJsonObject();
            obj.addProperty("firstName", firstName);
            obj.addProperty("lastName", lastName);
            obj.addProperty("gender", nGenderType);
            obj.addProperty("yob", year_);
            obj.addProperty("id",PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,""));
            JsonArray contactPointsArray = new JsonArray();
            contactPointsObject = new JsonObject();
            try {
                contactPointsObject.addProperty("type", "MOBILE");
                // The Cognito username is sent as the MOBILE contact point; if getUsername throws,
                // the object is still added without a value.
                contactPointsObject.addProperty("value", AWSMobileClient.getInstance().getUsername());
            } catch (Exception e) {
                e.printStackTrace();
            }
            contactPointsArray.add(contactPointsObject);
            if(Utils.validateString(emailId)){
                contactPointsObject = new JsonObject();
                try {
                    contactPointsObject.addProperty("type", "EMAIL");
                    contactPointsObject.addProperty("value", emailId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                contactPointsArray.add(contactPointsObject);
            }
            // Dropping the stored authProviders means the request carries only the Cognito entry
            // built below; contactPoints is likewise replaced, not merged.
            obj.remove("authProviders");
            JsonArray authProvidersArray = new JsonArray();
            authProviderObject = new JsonObject();
            authProviderObject.addProperty("authProvider", "AWSCOGNITO");
            authProviderObject.addProperty("authUserId", authUserId);
            authProvidersArray.add(authProviderObject);
            obj.add("contactPoints", contactPointsArray);
            obj.add("authProviders", authProvidersArray);
        }else{

            // For a new user the body is built from scratch, adding location, policy acceptance
            // and Branch referrer metadata.
            JsonArray policyAcceptances;
            JsonObject policyAcceptancesObject;

            JsonObject locationObject = new JsonObject();
            JsonArray contactPoints = new JsonArray();
            contactPointsObject = new JsonObject();
            try {
                contactPointsObject.addProperty("type", "MOBILE");
                contactPointsObject.addProperty("value", AWSMobileClient.getInstance().getUsername());
            } catch (Exception e) {
                e.printStackTrace();
            }
            contactPoints.add(contactPointsObject);


            policyAcceptances = new JsonArray();
            policyAcceptancesObject = new JsonObject();

            if(privacyPolicyModel != null && privacyPolicyModel.policies !=null) {
                // Each PRIVACY entry overwrites the same keys, so the last one in the list wins.
                // If none matches, an empty object is still sent.
                for (int i = 0; i < privacyPolicyModel.policies.size(); i++) {
                    if (privacyPolicyModel.policies.get(i).policyType.equalsIgnoreCase("PRIVACY")) {
                        policyAcceptancesObject.addProperty("policyType", privacyPolicyModel.policies.get(i).policyType);
                        policyAcceptancesObject.addProperty("policyDocVersion", privacyPolicyModel.policies.get(i).docVersion);
                        policyAcceptancesObject.addProperty("language", "en");

                    }
                }
            }else{
                // fall back to the policy cached in preferences
                String privacyPolicy = PreferencesManager.getInstance().getString("privacy_policy");
                Gson gson = new Gson();
                privacyPolicyModel = gson.fromJson(privacyPolicy, PrivacyPolicyModel.class);
                for (int i = 0; i < privacyPolicyModel.policies.size(); i++) {
                    if (privacyPolicyModel.policies.get(i).policyType.equalsIgnoreCase("PRIVACY")) {
                        policyAcceptancesObject.addProperty("policyType", privacyPolicyModel.policies.get(i).policyType);
                        policyAcceptancesObject.addProperty("policyDocVersion", privacyPolicyModel.policies.get(i).docVersion);
                        policyAcceptancesObject.addProperty("language", "en");

                    }
                }
            }
            // Always exactly one element, even when no policy matched.
            policyAcceptances.add(policyAcceptancesObject);

            // The email becomes a second contact point only when it passes Utils.validateString;
            // the MOBILE entry is always first.
            if(Utils.validateString(emailId)){
                contactPointsObject = new JsonObject();
                try {
                    contactPointsObject.addProperty("type", "EMAIL");
                    contactPointsObject.addProperty("value", emailId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                contactPoints.add(contactPointsObject);
            }
            // Uses the same geocoding as CallAnonymousAPI. An empty or unparseable stored
            // coordinate leaves locationObject empty and isPreselectedFlag unchanged.
            JsonObject userAddress = new JsonObject();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                List<Address> addressList = geocoder.getFromLocation(
                        Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")), Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "")), 1);
                if (addressList != null && addressList.size() > 0) {
                    userAddress.addProperty("state", addressList.get(0).getAdminArea());
                    userAddress.addProperty("country", addressList.get(0).getCountryName());
                    userAddress.addProperty("zipcode", addressList.get(0).getPostalCode());
                    userAddress.addProperty("city", addressList.get(0).getLocality());
                    locationObject.add("address", userAddress);
                    if(preselectedModelArrayList != null && preselectedModelArrayList.size() >0) {
                        for (int i = 0; i < preselectedModelArrayList.size(); i++) {
                            // Compares the suggested entries' CountryCode with the geocoded
                            // country code, ignoring case, and stops at the first match.
                            if (preselectedModelArrayList.get(i).CountryCode.equalsIgnoreCase(addressList.get(0).getCountryCode())) {
                                isPreselectedFlag = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonArray authProvidersArray = new JsonArray();
            authProviderObject = new JsonObject();
            authProviderObject.addProperty("authProvider", "AWSCOGNITO");
            authProviderObject.addProperty("authUserId", authUserId);
            authProvidersArray.add(authProviderObject);
            obj = new JsonObject();
            JSONObject branchJsonObject = Branch.getInstance().getLatestReferringParams();
            try{
                // Referrer metadata is added only when the Branch params contain both "~stage" and
                // "cd_user_uuid_referrer".
                if (branchJsonObject.has("~stage") ) {
                    if (branchJsonObject.has("cd_user_uuid_referrer")) {
                        JsonObject metadataObject = new JsonObject();
                        metadataObject.addProperty("mdUserReferrerUuid",branchJsonObject.getString("cd_user_uuid_referrer"));
                        obj.add("metadata",metadataObject);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                obj.addProperty("firstName", firstName);
                obj.addProperty("lastName", lastName);
                obj.addProperty("gender", nGenderType);
                obj.addProperty("yob", year_);
                // location and homeLocation reference the same JsonObject, so both carry the same
                // address.
                obj.add("location", locationObject);
                obj.add("homeLocation", locationObject);
                obj.add("contactPoints", contactPoints);
                obj.add("authProviders", authProvidersArray);
                obj.add("policyAcceptances", policyAcceptances);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCreateUserCall = apii.CreateUser(obj);
        // Passes 5 to APIHelper.enqueueWithRetry.
        APIHelper.enqueueWithRetry(mCreateUserCall,5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only 201 counts as created. Any other code just restores the button and spinner.
                if(response.code() == 201) {
                    if (response != null) {
                        // Resets IS_PRIVACY_CHECKED to false once the server has accepted the
                        // user.
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.IS_PRIVACY_CHECKED, false);
                        Gson gson = new Gson();
                        new CognitoUserAttributes();
                        GetUser getUser = gson.fromJson(response.body().toString(), GetUser.class);
                        AnalyticsEvent mAnalyticsEvent = pinpoint.getAnalyticsClient().createEvent("cd_user_create");
                        pinpoint.getAnalyticsClient().recordEvent(mAnalyticsEvent);
                        pinpoint.getAnalyticsClient().submitEvents();
                        // Links Branch to the new user's uuid before the device and attribute
                        // calls run.
                        Branch.getInstance().setIdentity(getUser.uuid);
                        DeviceAPI( getUser.id, getUser);
                        Map<String, String> mAttributes = new HashMap<>();
                        mAttributes.put("custom:cdUserId", getUser.id);
                        mAttributes.put("custom:cdUserUuid", getUser.uuid);
                        // Writes the backend id and uuid into the custom Cognito attributes
                        // custom:cdUserId and custom:cdUserUuid.
                        updateCognitoAttributes(mAttributes);
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_ID, getUser.id);
                        // Stored as true here, whereas an anonymous user from CallAnonymousAPI is
                        // stored as false.
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_STATUS, true);
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, getUser.firstName);
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_SECT, getUser.sects);
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, PersonalInfoActivity.class.getSimpleName());
                        // mFirebaseAnalytics is an inherited field; the event records this
                        // screen's simple class name.
                        mFirebaseAnalytics.logEvent(FirebaseEventList.USER_CREATE, bundle);
                        // GetUserAPI reads USER_ID back from preferences, so the USER_ID put above has to
                        // happen first. Moving this call above it would fetch with an empty or
                        // stale id.
                        GetUserAPI();

                    } else {
                        loading_spinner.setVisibility(View.GONE);
                        mbutton.setVisibility(View.VISIBLE);
                    }
                }else{
                    loading_spinner.setVisibility(View.GONE);
                    mbutton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mbutton.setVisibility(View.VISIBLE);
                loading_spinner.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Posts the Cognito attribute update to the main thread. The result is only logged, and errors
     * are ignored.
     */
    private void updateCognitoAttributes(final Map<String, String> mAttributes){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                  try {
                      AWSMobileClient.getInstance().updateUserAttributes(mAttributes, new com.amazonaws.mobile.client.Callback<List<UserCodeDeliveryDetails>>() {
                          @Override
                          public void onResult(List<UserCodeDeliveryDetails> result) {
                              Log.e("PersonalInfoActivity", result.toString());
                          }

                          @Override
                          public void onError(Exception e) {

                          }
                      });
                  }catch (Exception e){
                      e.printStackTrace();
                  }
            }
        });
    }
    /**
     * Registers this device for the given user id. The body carries the OS and hardware details,
     * the Pinpoint endpoint id and the advertising id values that getIdThread collected.
     */
    private void DeviceAPI(String userId, GetUser getUser){
        JsonObject obj = new JsonObject();
        try {
            obj.addProperty("osVersion", Build.VERSION.SDK_INT);
            obj.addProperty("deviceVersion", Build.VERSION.RELEASE);
            obj.addProperty("deviceMake", Build.MANUFACTURER);
            obj.addProperty("osType", "Android");
            // endpointProfile is set only after GetDetails gets a "sub". If it is still null, the
            // current Pinpoint endpoint supplies the id instead.
            obj.addProperty("ppEndPointId", (endpointProfile != null ? endpointProfile : pinpoint.getTargetingClient().currentEndpoint()).getEndpointId());
            obj.addProperty("deviceName", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            // advertID is null if getIdThread has not finished or has failed. Gson's addProperty
            // then writes a JSON null.
            obj.addProperty("deviceAdvertisingId", advertID);
            obj.addProperty("isAdTrackingDisabled", isadverEnebled);
            obj.addProperty("deviceType", "PHONE");
        } catch (Exception e) {
        }

        // Passes 5 to APIHelper.enqueueWithRetry; the response code is read and not otherwise
        // used.
        APIHelper.enqueueWithRetry(ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).CreateDevice(userId, obj),5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                int code = response.code();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Fetches the user just created, using the id saved in preferences, then routes to the next
     * screen. A failure or a non-200 code hides the spinner and shows the button again.
     */
    private void GetUserAPI(){
        APIHelper.enqueueWithRetry(ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS).GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID,"")),5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both responses are handled the same way as onFailure: a non-200 code or an empty
                // body restores the button.
                if(response != null) {
                    if(response.code()==200 && response.body() != null){
                        Gson gson = new Gson();
                        GetUser getUser = gson.fromJson(response.body().toString(), GetUser.class);
                        mbutton.setVisibility(View.VISIBLE);
                        loading_spinner.setVisibility(View.GONE);
                        // isPreselectedFlag false opens PreSelectedCommunities with the user as
                        // JSON. When true, the Branch "~stage" key chooses between the two screens
                        // below.
                        if(!isPreselectedFlag){
                            Intent intent = new Intent(PersonalInfoActivity.this, PreSelectedCommunities.class);
                            intent.putExtra(PreferencesManager.PrefKey.USER_DETAILS, gson.toJson(getUser));
                            intent.putExtra(PreferencesManager.PrefKey.USER_JSON,response.body().toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }else {
                            JSONObject branchJsonObject = Branch.getInstance().getLatestReferringParams();
                            try {
                                if (branchJsonObject.has("~stage")) {
                                    // Unlike the other routes, this intent has no clear-task flags
                                    // and carries no user JSON.
                                    Intent intent = new Intent(PersonalInfoActivity.this, CommunityJoinActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(PersonalInfoActivity.this, MainTabsActivity.class);
                                    intent.putExtra(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    } else {
                        mbutton.setVisibility(View.VISIBLE);
                        loading_spinner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mbutton.setVisibility(View.VISIBLE);
                loading_spinner.setVisibility(View.GONE);
            }
        });
    }

    private boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Formats a date as a two-digit day, the full month name in the default locale, and a
     * four-digit year.
     */
    private String updateLabel(Date date) {

        String myFormat = "dd MMMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        return sdf.format(date);
    }

    /**
     * Fills the year spinner with "Select Year" at index 0, then years from getMaxAllowYear() down
     * to 1900. With a maximum M, index 1 is M and the last index is M-1899. It also resets the day
     * spinner to 31 days.
     */
    public void prepareYearArray() {
        int maxYear = getMaxAllowYear();
        ArrayList<String> YearList = new ArrayList<>();
        YearList.add("Select Year");
        for (int i = maxYear; i >= 1900; i--) {
            YearList.add(String.valueOf(i));
        }
        arrYear = YearList.toArray(new String[0]);
        yearArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, arrYear);
        spYear.setAdapter(yearArrayAdapter);

        dateArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_31));
        spDate.setAdapter(dateArrayAdapter);
    }

    // Sets the day spinner to the given number of days in the month
    public void setDateAdapter(int max) {

        // 28 to 31 each pick the matching day array. Any other value keeps the previous
        // dateArrayAdapter, which is then set again.
        switch (max) {
            case 31:
                dateArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_31));

                break;
            case 30:
                dateArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_30));

                break;
            case 29:
                dateArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_29));

                break;
            case 28:
                dateArrayAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_28));

                break;
            default:
                break;
        }
        spDate.setAdapter(dateArrayAdapter);
    }

    /**
     * Returns the calendar year of the date exactly 13 years before now; for a current year Y this
     * is Y-13.
     */
    public int getMaxAllowYear() {
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date());
        minDate.add(Calendar.YEAR, -13);
        long maxNumber = minDate.getTime().getTime();
        return minDate.get(Calendar.YEAR);
    }

    private void initUI2() {
    }

}
