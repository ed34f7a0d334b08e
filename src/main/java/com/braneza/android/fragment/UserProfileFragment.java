/*
 * Drives the signed-in user's profile screen: it asks UserProfilePresenter for the profile, paints
 * every label in onGetProfileSuccess and opens a bottom sheet for each editable field. Each edit
 * reparses the last profile JSON, replaces one property and hands the whole object back to the
 * presenter, whose success callbacks mostly reload the profile and so repaint the screen. Email
 * and phone edits also pass through AWSMobileClient user attributes and a code-confirmation sheet,
 * privacy choices go out as a settings array, and a cropped picture is uploaded to S3 with
 * TransferUtility. Logout signs out of the auth, push and referral clients, clears preferences and
 * restarts at SplashActivity.
 */
package com.braneza.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.results.UserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfile;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.SetObjectTaggingRequest;
import com.amazonaws.services.s3.model.Tag;
import com.braneza.android.BraneZaApplication;
import com.braneza.android.MainTabsActivity;
import com.braneza.android.R;
import com.braneza.android.SplashActivity;
import com.braneza.android.adapter.UserDesignationAdapter;
import com.braneza.android.adapter.UserDevicesAdapter;
import com.braneza.android.adapter.UserJobAdapter;
import com.braneza.android.listener.SMSListener;
import com.braneza.android.model.ContactPoint;
import com.braneza.android.model.Designation;
import com.braneza.android.model.Device;
import com.braneza.android.model.GetUser;
import com.braneza.android.model.JobProfile;
import com.braneza.android.model.PrivacySetting;
import com.braneza.android.model.YearModel;
import com.braneza.android.presenters.UserProfilePresenter;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.SMSReceiver;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.PushUtils;
import com.braneza.android.views.OtpView;
import com.braneza.android.widget.PrayerTimeWidget;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rilixtech.CountryCodePicker;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.SendBirdPushHelper;
import com.sendbird.uikit.SendBirdUIKit;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import io.branch.referral.Branch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * One fragment instance owns every sheet and callback below, so its fields double as shared state:
 * getUser and UserResponse hold the latest profile, the str* fields hold values being edited, and
 * bottomSheetDialog is the one sheet most editors reuse. Every registered view click is routed
 * through onClick; the location and API-client interfaces are served by the callbacks further
 * down.
 */
public class UserProfileFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    private final String TAG = UserProfileFragment.class.getSimpleName();
    List<String> mArrayList = new ArrayList<>();
    List<String> mInterestIdList = new ArrayList<>();
    private AmazonS3Client s3;
    private TransferUtility transferUtility;
    /**
     * Created once in UTC; showDatePickerDialog reads it as the picker's starting year, month and
     * day.
     */
    private Calendar myCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    /**
     * Refilled by initData() with every upload transfer TransferUtility reports, not only the one
     * just started.
     */
    private List<TransferObserver> observers;
    /**
     * One map per upload transfer, rebuilt by initData() each time a new picture is picked;
     * appHelper.fillMap decides what each map holds.
     */
    private ArrayList<HashMap<String, Object>> transferRecordMaps = new ArrayList<>();
    private AppHelper appHelper;
    ImageView ivUserProfilePic;
    TextView tvFirstName, tvUserDesignation, tvUserJob, tvLastName, tvMobileNo, tvEmailId, tvGender, tvDOB, tvCountry, tvInterest, tvUserBio, tvLogout, tvSects;
    ImageView ivEditGender, ivEditFirstName, ivEditLastName, ivEdit_bio, ivEditEmail, ivEditDOB, ivEdit_designation, ivEdit_job, ivPrivacy_profile, ivPrivacy_email, ivPrivacy_phone, ivPrivacy_location, ivPrivacy_dob, ivPrivacy_lastname, ivEdit_location, ivPrivacy_job, ivPrivacy_designation, ivVerifyEmail, ivVerifyPhone;
    LinearLayout loading_spinner_new;
    TextView tvVerifyEmail, tvVerifyPhone;
    ProgressBar loading_spinner;
    UserProfilePresenter userProfilePresenter;
    private PinpointManager pinpoint;
    TransferObserver observer;
    /**
     * Reassigned from AppHelper whenever an email or phone number is edited; the values actually
     * sent to the auth service come from attributesUpdated.
     */
    private CognitoUserAttributes attributesChanged;
    /**
     * Attribute name to new value, sent whole by updateProfileInCognito. Entries are added but
     * never removed until initData(View) creates a new map, so a phone update made after an email
     * edit sends both keys.
     */
    private Map<String, String> attributesUpdated = new HashMap<>();
    File file1;
    /**
     * Local path of the last cropped picture. Once it is set, onGetProfileSuccess stops loading
     * the remote profile picture, so the freshly chosen image stays on screen.
     */
    String ImageUri;
    /**
     * Profile body built by the latest update* call. For a phone change it is built early and sent
     * only after the code is confirmed in VerificationDialog, so another edit in between would
     * replace what gets sent.
     */
    JsonObject userJson;
    String fileName;
    LinearLayout userLayout;
    private int RESOLVE_HINT = 45;
    /**
     * Raw JSON of the last loaded profile. Every update* helper parses a fresh copy of it, so each
     * edit starts from the server's state rather than from an earlier edit that may never have
     * been saved.
     */
    String UserResponse;

    ImageView ivEditPhoneNumber;
    SmsRetrieverClient smsRetrieverClient;
    String emailOtp = "";
    String phoneOtp = "";
    /**
     * strUserEmailOrg and strUserPhoneOrg hold the current contact values so that editing one can
     * resend the other unchanged; strCountryCode is the two-letter region code from the geocoder
     * and stays null until a location fix arrives.
     */
    String strUserID, strFirstUser, strLastUser, strUserEmailOrg, strUserPhoneOrg, strEditedEmail, strEditedPhone, strSect, strCountryCode = null, strproDesignation, strprofField;
    String strAboutMe;
    /**
     * Cleared on the first profile load so a verification prompt requested through fragment
     * arguments opens once, even though every later reload runs the same callback.
     */
    private boolean isFirstTime = true;
    String username;

    /**
     * Numeric gender code; the screen shows Male for 1 and Female for any other value, and
     * GenderDialog overwrites it as soon as an option is tapped.
     */
    int strGender;
    EndpointProfile endpointProfile;
    /**
     * One Timer shared by both verify links; each click queues another task on it instead of
     * starting a new thread.
     */
    private Timer timer;
    RecyclerView devices_rv;
    TextView tv_devicesCount;

    /**
     * Shows the login-device list of the loaded profile, so it must run after getUser is set. This
     * install's Pinpoint endpoint id is handed to the adapter so it can match its own row. Two
     * devices give "You're currently logged in on 2 device"; a null or empty list hides the count.
     */
    private void GetDevices() {
        if (getUser.devices != null) {
            if (getUser.devices.size() > 0) {
                tv_devicesCount.setVisibility(View.VISIBLE);
                if (getUser.devices.size() == 1) {
                    tv_devicesCount.setText("You're currently logged in on 1 device");
                } else {
                    tv_devicesCount.setText("You're currently logged in on " + getUser.devices.size() + " device");
                }
                // A new adapter is built on every profile load, replacing the list shown before.
                devices_rv.setAdapter(new UserDevicesAdapter(getMain(), getUser.devices, endpointProfile.getEndpointId()));
            } else {
                tv_devicesCount.setVisibility(View.GONE);
            }
        } else {
            tv_devicesCount.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in onCreateView before initData runs, because initData finds every view through
     * this field rather than through its argument.
     */
    View mRoot;

    /**
     * Logs the profile screen event once per fragment creation, not each time the tab becomes
     * visible again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, UserProfileFragment.class.getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseEventList.USER_PROFILE, params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating has to come first, since initData reads mRoot.
        mRoot = inflater.inflate(R.layout.layout_user_profile, container, false);
        initData(mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initUI();
        setUpToolbar(mRoot);
        initLocationListener();
        // Starts the profile request only after all views exist; the answer arrives in
        // onGetProfileSuccess, which hides the loading overlay and reveals the layout.
        userProfilePresenter.getCognitoUserProfile(strUserID);
    }

    /**
     * Looks up and wires every view, builds the AWS helpers and shows the loading overlay; it runs
     * from onCreateView, before any profile data exists.
     */
    @Override
    public void initData(View view) {
        super.initData(view);

        pinpoint = BraneZaApplication.pinpointManager;
        // This install's endpoint id is later compared against the device entries of the profile.
        endpointProfile = pinpoint.getTargetingClient().currentEndpoint();

        userProfilePresenter = new UserProfilePresenter(this);
        loading_spinner = mRoot.findViewById(R.id.loading_spinner);

        appHelper = new AppHelper();
        // s3 serves the object-tagging task, while transferUtility performs the picture uploads.
        s3 = new AmazonS3Client(AWSMobileClient.getInstance());
        transferUtility = appHelper.getTransferUtility(getMain());

        attributesChanged = AppHelper.getAttributesChanged();
        // Each new view starts with no pending attribute changes.
        attributesUpdated = new HashMap<>();

        userLayout = mRoot.findViewById(R.id.userLayout);
        loading_spinner_new = mRoot.findViewById(R.id.loading_spinner_new);

        // The overlay stays in front and the content invisible until onGetProfileSuccess swaps
        // them.
        loading_spinner_new.setVisibility(View.VISIBLE);
        loading_spinner_new.bringToFront();
        userLayout.setVisibility(View.INVISIBLE);

        // Falls back to an empty id when none is stored; every presenter call below uses this
        // value.
        strUserID = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");

        ivUserProfilePic = mRoot.findViewById(R.id.userProfilePic);
        ivUserProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crops are forced square. The request code is the one onActivityResult checks.
                Intent i = CropImage.activity(null).setAspectRatio(1, 1).getIntent(getContext());
                // The cropped result comes back through onActivityResult, which starts the upload.
                startActivityForResult(i, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        });

        // Single sheet reused by most editors: each opener replaces its content with
        // setContentView, so only one editor is visible at a time, and success callbacks dismiss
        // it whichever editor it currently shows.
        bottomSheetDialog = new BottomSheetDialog(getActivity());

        tv_devicesCount = mRoot.findViewById(R.id.tv_devicesCount);
        devices_rv = mRoot.findViewById(R.id.devices_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMain());
        // The list does not take part in nested scrolling, so it moves with the enclosing page
        // instead of scrolling on its own.
        devices_rv.setLayoutManager(linearLayoutManager);
        devices_rv.setNestedScrollingEnabled(false);


        tvFirstName = mRoot.findViewById(R.id.userName);
        tvFirstName.setTypeface(BraneZaApplication.mRegularFont);

        tvUserDesignation = mRoot.findViewById(R.id.userDesignation);
        tvUserDesignation.setTypeface(BraneZaApplication.mRegularFont);

        tvUserJob = mRoot.findViewById(R.id.userJob);
        tvUserJob.setTypeface(BraneZaApplication.mRegularFont);


        tvLastName = mRoot.findViewById(R.id.lastName);
        tvLastName.setTypeface(BraneZaApplication.mRegularFont);

        tvMobileNo = mRoot.findViewById(R.id.userMobileNo);
        tvMobileNo.setTypeface(BraneZaApplication.mRegularFont);

        tvEmailId = mRoot.findViewById(R.id.userEmailId);
        tvEmailId.setTypeface(BraneZaApplication.mRegularFont);

        tvVerifyEmail = mRoot.findViewById(R.id.tvVerifyEmail);
        tvVerifyEmail.setTypeface(BraneZaApplication.mRegularFont);
        tvVerifyEmail.setOnClickListener(this);


        tvVerifyPhone = mRoot.findViewById(R.id.tvVerifyPhone);
        tvVerifyPhone.setTypeface(BraneZaApplication.mRegularFont);
        tvVerifyPhone.setOnClickListener(this);

        tvGender = mRoot.findViewById(R.id.userGender);
        tvGender.setTypeface(BraneZaApplication.mRegularFont);

        tvDOB = mRoot.findViewById(R.id.userDOB);
        tvDOB.setTypeface(BraneZaApplication.mRegularFont);

        tvCountry = mRoot.findViewById(R.id.userCountry);
        tvCountry.setTypeface(BraneZaApplication.mRegularFont);

        tvSects = mRoot.findViewById(R.id.userSects);
        tvSects.setTypeface(BraneZaApplication.mRegularFont);

        tvUserBio = mRoot.findViewById(R.id.userBio);
        tvUserBio.setTypeface(BraneZaApplication.mRegularFont);

        tvInterest = mRoot.findViewById(R.id.userInterest);
        tvInterest.setTypeface(BraneZaApplication.mRegularFont);

        // Small spinner driven only by the upload listener and the tagging task; it starts hidden.
        loading_spinner.setVisibility(View.GONE);

        ivEditGender = mRoot.findViewById(R.id.edit_gender);
        ivEditGender.setOnClickListener(this);

        ivEditEmail = mRoot.findViewById(R.id.edit_email);
        ivEditEmail.setOnClickListener(this);


        ivEditPhoneNumber = mRoot.findViewById(R.id.edit_phone);
        ivEditPhoneNumber.setOnClickListener(this);


        ivEdit_bio = mRoot.findViewById(R.id.edit_bio);
        ivEdit_bio.setOnClickListener(this);

        ivEditDOB = mRoot.findViewById(R.id.edit_dob);
        ivEditDOB.setOnClickListener(this);

        ivEditFirstName = mRoot.findViewById(R.id.edit_name);
        ivEditFirstName.setOnClickListener(this);

        ivEditLastName = mRoot.findViewById(R.id.edit_last_name);
        ivEditLastName.setOnClickListener(this);

        ivVerifyEmail = mRoot.findViewById(R.id.ivVerifyEmail);
        ivVerifyPhone = mRoot.findViewById(R.id.ivVerifyPhone);

        tvLogout = mRoot.findViewById(R.id.tvLogout);
        tvLogout.setOnClickListener(this);


        ivPrivacy_phone = mRoot.findViewById(R.id.privacy_phone);
        ivPrivacy_phone.setOnClickListener(this);

        ivPrivacy_email = mRoot.findViewById(R.id.privacy_email);
        ivPrivacy_email.setOnClickListener(this);

        ivPrivacy_dob = mRoot.findViewById(R.id.privacy_dob);
        ivPrivacy_dob.setOnClickListener(this);

        ivPrivacy_location = mRoot.findViewById(R.id.privacy_location);
        ivPrivacy_location.setOnClickListener(this);

        ivPrivacy_profile = mRoot.findViewById(R.id.privacy_profile);
        ivPrivacy_profile.setOnClickListener(this);

        ivPrivacy_lastname = mRoot.findViewById(R.id.privacy_lastname);
        ivPrivacy_lastname.setOnClickListener(this);

        ivEdit_location = mRoot.findViewById(R.id.edit_location);
        ivEdit_location.setOnClickListener(this);

        ivPrivacy_job = mRoot.findViewById(R.id.privacy_job);
        ivPrivacy_job.setOnClickListener(this);

        ivEdit_job = mRoot.findViewById(R.id.edit_job);
        ivEdit_job.setOnClickListener(this);

        ivPrivacy_designation = mRoot.findViewById(R.id.privacy_designation);
        ivPrivacy_designation.setOnClickListener(this);

        ivEdit_designation = mRoot.findViewById(R.id.edit_designation);
        ivEdit_designation.setOnClickListener(this);

        // Created once per view so scheduleTimerToDisableEnableButton can queue tasks on it.
        timer = new Timer();

    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void setUpToolbar(View view) {

    }

    /**
     * Installs this screen's toolbar each time it becomes visible, but only while the activity
     * reports this fragment, or none, as current; any exception is printed and the toolbar is left
     * as it was.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (getMain().getCurrentFragmentName() instanceof UserProfileFragment || getMain().getCurrentFragmentName() == null) {
                    setUpToolbar2(new FragmentToolbarJ
                                    .Builder()
                                    .withId(R.id.toolbar_cd)
                                    .withTitle(R.string.title_user_profile)
                                    .enableBack()
                                    .build(),
                            getMain().getToolbarCD(),
                            UserProfileFragment.class.getSimpleName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the activity through its static accessor; several adapters, layout managers and the
     * geocoder fallback take their context from it.
     */
    public MainTabsActivity getMain() {
        return MainTabsActivity.getInstance();
    }

    @SuppressLint("MissingPermission")
    private void initLocationListener() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Handles the crop screen opened from the profile picture. On success the picture is shown at
     * once from its local URI, its path is kept in ImageUri and initData() starts the upload; a
     * cancelled crop changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                ivUserProfilePic.setImageURI(resultUri);
                ImageUri = resultUri.getPath();
                // This initData() takes no argument and starts the upload; it is not the view
                // setup of the same name.
                initData();
            }
        }
        if (requestCode == RESOLVE_HINT) {

        }
    }

    BottomSheetDialog bottomSheetDialog;
    /**
     * Routes every click registered in initData. Privacy cases pass the server key of their field;
     * these strings must match the keys tested in onGetProfileSuccess and PrivacyDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_phone:
                PhoneNumberDialog();
                break;
            case R.id.edit_email:
                EmailDialog();
                break;
            case R.id.edit_gender:
                GenderDialog();
                break;
            case R.id.edit_dob:
                openYearDialog();
                break;
            case R.id.edit_bio:
                UserBioDialog();
                break;

            case R.id.edit_name:
                FirstNameDialog();
                break;

            case R.id.edit_last_name:
                LastNameDialog();
                break;

            case R.id.tvVerifyEmail:
                // Both verify links are disabled for ten seconds before any request, so further
                // taps in that window start nothing.
                scheduleTimerToDisableEnableButton();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the auth service whether an email is stored. If it is, a code is
                        // requested; otherwise the displayed email is first saved through
                        // updateEmail, whose chain ends in the code sheet. Errors are ignored and
                        // the links come back with the timer.
                        AWSMobileClient.getInstance().getUserAttributes(new Callback<Map<String, String>>() {
                            @Override
                            public void onResult(Map<String, String> result) {
                                if (result.containsKey("email")) {
                                    RequestVerificationCode("email");
                                } else {
                                    if (!TextUtils.isEmpty(tvEmailId.getText().toString().trim())) {
                                        updateEmail(tvEmailId.getText().toString().trim());
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
                    }
                });
                break;

            case R.id.tvVerifyPhone:
                scheduleTimerToDisableEnableButton();
                // The phone number is taken to be stored already, so a code is requested directly.
                RequestVerificationCode("phone_number");
                break;

            case R.id.tvLogout:
                LogOutPopup();
                break;

            case R.id.edit_job:
                JobDialog();
                break;

            case R.id.edit_designation:
                DesignationDialog();
                break;
            case R.id.edit_location:
                popupLocation();
                break;
            case R.id.privacy_phone:
                PrivacyDialog("mobileNumber");
                break;
            case R.id.privacy_email:
                PrivacyDialog("emailAddr");
                break;
            case R.id.privacy_dob:
                PrivacyDialog("dateOfBirth");
                break;
            case R.id.privacy_location:
                PrivacyDialog("homeLocation");
                break;
            case R.id.privacy_profile:
                PrivacyDialog("profilePic");
                break;
            case R.id.privacy_lastname:
                PrivacyDialog("lastName");
                break;
            case R.id.privacy_job:
                PrivacyDialog("profField");
                break;
            case R.id.privacy_designation:
                PrivacyDialog("profDesignation");
                break;
        }
    }

    /**
     * Opens the home-location sheet with a place search. Places is initialised once per process
     * with the key from resources, and the search fragment is looked up by id in the activity's
     * fragment manager.
     */
    private void popupLocation() {
        try {
            View view = getActivity().getLayoutInflater().inflate(R.layout.edit_homelocation_bottom_sheet, null);

            bottomSheetDialog.setContentView(view);

            // Initialize the Places API if it is not initialized yet
            if (!Places.isInitialized()) {
                Places.initialize(getMain(), getResources().getString(R.string.google_api));
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        // Initialize the AutocompleteSupportFragment.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.place_autocomplete_fragment);

        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS));

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            // The stored geoCoordinates are the latitude and longitude saved in preferences by
            // onLocationChanged, while the address part comes from reverse-geocoding the chosen
            // place. If geocoding throws or finds nothing, the update is still sent, with
            // coordinates only.
            @Override
            public void onPlaceSelected(@NonNull com.google.android.libraries.places.api.model.Place place) {
                if (place != null && place.getLatLng() != null) {
                    JsonObject geoJson = new JsonObject();
                    JsonObject locationJson = new JsonObject();
                    JsonObject addressJson = new JsonObject();
                    try {
                        geoJson.addProperty("latitude", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, ""));
                        geoJson.addProperty("longitude", PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, ""));
                        locationJson.add("geoCoordinates", geoJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        // Only one match is requested, and only its first entry is used.
                        addresses = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);

                        if (addresses != null && addresses.size() > 0) {
                            String state = addresses.get(0).getAdminArea();
                            String country = addresses.get(0).getCountryName();
                            String postalCode = addresses.get(0).getPostalCode();
                            String knownName = addresses.get(0).getLocality();
                            addressJson.addProperty("state", state);
                            addressJson.addProperty("country", country);
                            addressJson.addProperty("zipcode", postalCode);
                            addressJson.addProperty("city", knownName);
                            locationJson.add("address", addressJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sends only the location object; the presenter answers with purpose HOME,
                    // which triggers a reload.
                    updateHomeLocation(locationJson);
                } else {
                    showToast("Location not found");
                }
            }

            @Override
            public void onError(@NonNull com.google.android.gms.common.api.Status status) {
            }


        });
        // The sheet is shown even when Places setup threw, since that exception is only printed.
        bottomSheetDialog.show();

    }


    /**
     * Prefills the current last name with the cursor at its end. Confirm hides itself behind the
     * progress bar and writes the new value into strLastUser and the label before the server
     * answers; the reload after success repaints it.
     */
    private void LastNameDialog() {
        View view = getLayoutInflater().inflate(R.layout.edit_lastname_bottom_sheet, null);
        Button button = view.findViewById(R.id.btnConfirm);
        ((EditText) view.findViewById(R.id.etLastName)).setText(strLastUser);
        ((EditText) view.findViewById(R.id.etLastName)).setSelection(strLastUser.length());
        ProgressBar pb = view.findViewById(R.id.progressBar);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.VISIBLE);
                strLastUser = ((EditText) view.findViewById(R.id.etLastName)).getText().toString();
                tvLastName.setText(strLastUser);
                updateLastName(strLastUser);
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    /**
     * Edits the aboutMe text. Empty input is refused with a toast; otherwise the label changes at
     * once and the text is sent under the aboutMe key, which onUpdateProfileSuccess answers with a
     * reload.
     */
    private void UserBioDialog() {
        View view = getLayoutInflater().inflate(R.layout.user_bio_bottom_sheet, null);
        Button button = view.findViewById(R.id.btnConfirm);
        ProgressBar pb = view.findViewById(R.id.progressBar);

        EditText etUserBio = view.findViewById(R.id.etUserBio);
        if (strAboutMe != null && strAboutMe.length() > 0)
            etUserBio.setText(strAboutMe);
        else
            etUserBio.setText("");

        TextView tvChar = view.findViewById(R.id.tv_char);
        etUserBio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows what is left of a 300-character budget: 120 typed characters show "(180
                // char) ". The watcher only displays the count; it does not cut the text.
                int remainingChar = 300 - (s.length());
                tvChar.setText("(" + String.valueOf(remainingChar) + " char) ");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etUserBio.getText().toString().length() > 0) {
                    v.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    tvUserBio.setText(etUserBio.getText().toString());
                    updateBio("aboutMe", etUserBio.getText().toString());
                } else {
                    showToast("Please type something");
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Shows the three visibility choices for one field, highlighting its current value in dark and
     * the others in grey. type is the settings key the server stores for that field.
     */
    private void PrivacyDialog(String type) {
        View view = getLayoutInflater().inflate(R.layout.privacy_user_dialog, null);
        TextView tvPublic = view.findViewById(R.id.publicView);
        TextView tvPrivate = view.findViewById(R.id.privateView);
        TextView tvCommunity = view.findViewById(R.id.communityView);

        TextView tvPublicViewItem = view.findViewById(R.id.publicViewItem);
        TextView tvPrivateViewItem = view.findViewById(R.id.privateViewItem);
        TextView tvCommunityViewItem = view.findViewById(R.id.communityViewItem);

        // Matching ignores case and does not stop at the first hit, so with duplicate keys the
        // last entry decides the highlight. A non-empty list without this key highlights Private;
        // a null or empty list keeps the layout's own colours.
        boolean isFound = false;
        if (getUser.privacySettings != null) {
            if (getUser.privacySettings.size() > 0) {
                for (int i = 0; i < getUser.privacySettings.size(); i++) {
                    if (getUser.privacySettings.get(i).key.equalsIgnoreCase(type)) {
                        if (getUser.privacySettings.get(i).value.equalsIgnoreCase("PUBLIC")) {

                            tvPublic.setTextColor(getResources().getColor(R.color.dark));
                            tvPublicViewItem.setTextColor(getResources().getColor(R.color.dark));
                            tvPrivate.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvPrivateViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvCommunity.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvCommunityViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));
                        } else if (getUser.privacySettings.get(i).value.equalsIgnoreCase("COMMUNITY")) {
                            tvPublic.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvPublicViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvPrivate.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvPrivateViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvCommunity.setTextColor(getResources().getColor(R.color.dark));
                            tvCommunityViewItem.setTextColor(getResources().getColor(R.color.dark));
                        } else if (getUser.privacySettings.get(i).value.equalsIgnoreCase("NONE")) {
                            tvPublic.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvPublicViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvPrivate.setTextColor(getResources().getColor(R.color.dark));
                            tvPrivateViewItem.setTextColor(getResources().getColor(R.color.dark));
                            tvCommunity.setTextColor(getResources().getColor(R.color.pinkish_grey));
                            tvCommunityViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));

                        }
                        isFound = true;
                    }
                }
                if (!isFound) {

                    tvPublic.setTextColor(getResources().getColor(R.color.pinkish_grey));
                    tvPublicViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));
                    tvPrivate.setTextColor(getResources().getColor(R.color.dark));
                    tvPrivateViewItem.setTextColor(getResources().getColor(R.color.dark));
                    tvCommunity.setTextColor(getResources().getColor(R.color.pinkish_grey));
                    tvCommunityViewItem.setTextColor(getResources().getColor(R.color.pinkish_grey));
                }
            }
        }

        // Each row sends its value straight away; the Private row sends NONE, the value
        // highlighted as Private above.
        RelativeLayout tvPublicView = view.findViewById(R.id.rl_public);
        tvPublicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePrivacy(type, "PUBLIC");
            }
        });

        RelativeLayout tvPrivateView = view.findViewById(R.id.rl_private);
        tvPrivateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePrivacy(type, "NONE");
            }
        });

        RelativeLayout tvCommunityView = view.findViewById(R.id.rl_community);
        tvCommunityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePrivacy(type, "COMMUNITY");
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Asks for confirmation before logout; the dialog cannot be cancelled by back or an outside
     * tap, so one of the two buttons must be chosen.
     */
    private void LogOutPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Confirm Logout");
        builder.setMessage("After logout you will need to re-login using Secure code sent to your registered mobile number. Our users usually don't logout.\n\nAre you sure you want to logout?")
                .setCancelable(false)
                .setNegativeButton("Yes, from this device", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Signs out of the auth client and the referral SDK before exit() clears
                        // local state and restarts the app.
                        AWSMobileClient.getInstance().signOut();
                        Branch.getInstance().logout();
                        exit();

                    }
                })
                .setNeutralButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("Confirm Logout");
        alert.show();
    }

    /**
     * Public callback running the same sign-out sequence as the logout confirmation.
     */
    public void onDeviceDeleteSuccess() {
        AWSMobileClient.getInstance().signOut();
        Branch.getInstance().logout();
        exit();
    }

    /**
     * Asks the auth service to forget this device; both the result and any error are ignored.
     */
    private void ForgetCognitoDevice() {
        AWSMobileClient.getInstance().getDeviceOperations().forget(new Callback<Void>() {
            @Override
            public void onResult(Void result) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Deletes each profile device entry whose Pinpoint endpoint id equals this install's,
     * comparing without case and skipping entries with no id; the loop does not stop after a
     * match.
     */
    private void CheckDevice(boolean isCurrentDevice) {
        if (getUser.devices != null) {
            for (int i = 0; i < getUser.devices.size(); i++) {
                if (getUser.devices.get(i).ppEndPointId != null) {
                    if (getUser.devices.get(i).ppEndPointId.equalsIgnoreCase(endpointProfile.getEndpointId())) {
                        DeleteDevice(getUser.devices.get(i), isCurrentDevice);
                    }
                }
            }
        }
    }

    /**
     * Records and immediately submits a cd_user_logout analytics event, then asks the presenter to
     * delete the device by profile id and device uuid.
     */
    private void DeleteDevice(Device device, boolean isCurrentDevice) {
        AnalyticsEvent login_event = BraneZaApplication.pinpointManager.getAnalyticsClient().createEvent("cd_user_logout");
        BraneZaApplication.pinpointManager.getAnalyticsClient().recordEvent(login_event);
        BraneZaApplication.pinpointManager.getAnalyticsClient().submitEvents();
        userProfilePresenter.DeleteDevice(getUser.id, device.uuid, isCurrentDevice);

    }

    /**
     * Tears down the session and restarts at SplashActivity. Preferences are cleared before two
     * keys are written back, so LOGIN_FIRST and the last shown phone number survive; writing them
     * before the clear would wipe them.
     */
    private void exit() {

        // Keeps the name extra from ever being null.
        if (username == null) {
            username = "";
        }
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity of the task, so back cannot return to
        // the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", username);
        getActivity().setResult(Activity.RESULT_OK, intent);

        // The chat client disconnects only after push unregistration completes; on an error it is
        // left connected.
        PushUtils.unregisterPushHandler(new SendBirdPushHelper.OnPushRequestCompleteListener() {
            @Override
            public void onComplete(boolean isActive, String token) {
                SendBirdUIKit.disconnect(new SendBird.DisconnectHandler() {
                    @Override
                    public void onDisconnected() {
                    }
                });
            }

            @Override
            public void onError(SendBirdException e) {
            }
        });

        Context context = getMain();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.prayer_time_widget);
        ComponentName componentName = new ComponentName(context, PrayerTimeWidget.class);
        // Disables the prayer widget's layout for every placed instance of that widget.
        remoteViews.setBoolean(R.id.prayerWidgetLayout, "setEnabled", false);
        appWidgetManager.updateAppWidget(componentName, remoteViews);

        // Clear first, then write back, in this order.
        PreferencesManager.getInstance().clear();
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LOGIN_FIRST, true);
        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_CONTACT, tvMobileNo.getText().toString());
        // startActivity comes before finish() so the splash screen is already requested when this
        // activity goes away.
        startActivity(intent);
        getActivity().finish();


    }

    /**
     * Disables both verify links and enables them again 10 * 1000 ms later. The task runs on the
     * timer's own thread; its exceptions are caught because an uncaught one would end that thread,
     * after which further schedule calls on the same Timer throw.
     */
    private void scheduleTimerToDisableEnableButton() {
        tvVerifyEmail.setEnabled(false);
        tvVerifyPhone.setEnabled(false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    tvVerifyEmail.setEnabled(true);
                    tvVerifyPhone.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10 * 1000);
    }

    /**
     * Replaces firstName in a fresh copy of the profile and sends the whole object with purpose
     * name, which onUpdateProfileSuccess answers with a reload.
     */
    private void updateName(String value) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove("firstName");
        userJson.addProperty("firstName", value);

        showToast("Changed name will reflect across BraneZa within 2 hours.");
        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "name");
    }

    /**
     * userJson gets the new homeLocation, but the presenter receives only the location object,
     * with purpose HOME.
     */
    private void updateHomeLocation(JsonObject locationJson) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove("homeLocation");
        userJson.add("homeLocation", locationJson);

        userProfilePresenter.updateHomeLocationProfileOnCD(strUserID, locationJson, "HOME");
    }

    /**
     * Same pattern as updateName for lastName; purpose lastName triggers a reload on success.
     */
    private void updateLastName(String value) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove("lastName");
        userJson.addProperty("lastName", value);

        showToast("Changed name will reflect across BraneZa within 2 hours.");
        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "lastName");
    }

    /**
     * isChanged is true when the chosen field equals the current one. When the field really
     * changes it is false and profDesignation is removed, so the old designation is not sent with
     * the new field: current Engineering and chosen Medicine give a body with no profDesignation.
     */
    private void updateproField(String value, boolean isChanged) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove("profField");
        if (!isChanged) {
            userJson.remove("profDesignation");
        }
        userJson.addProperty("profField", value);

        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "profField");
    }

    /**
     * Sets only the designation; the job field is sent as loaded.
     */
    private void updateproDesignationField(String value) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove("profDesignation");
        userJson.addProperty("profDesignation", value);

        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "profDesignation");
    }

    /**
     * Sends the birth year as an integer under yob; purpose dob triggers a reload.
     */
    private void updateDOB(int value) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove("yob");
        userJson.addProperty("yob", value);
        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "dob");
    }

    /**
     * purpose is both the JSON key replaced and the callback purpose, so it must be a key handled
     * in onUpdateProfileSuccess, such as aboutMe.
     */
    private void updateBio(String purpose, String bio) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove(purpose);
        userJson.addProperty(purpose, bio);
        userProfilePresenter.updateProfileOnCD(strUserID, userJson, purpose);
    }

    /**
     * purpose names the JSON key, while the callback purpose is always gender.
     */
    private void updateGender(String purpose, int gender) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        userJson.remove(purpose);
        userJson.addProperty(purpose, gender);
        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "gender");
    }

    /**
     * Sends one visibility change. An existing entry for the key is replaced and the whole list
     * sent as an update; a missing entry, or no list at all, is sent as a create request holding
     * only that one setting.
     */
    private void updatePrivacy(String key, String value) {
        Gson gson = new Gson();
        // Closes whichever sheet is open and shows the overlay until the reload after the server's
        // answer.
        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();
        loading_spinner_new.setVisibility(View.VISIBLE);
        loading_spinner_new.bringToFront();
        boolean isChanged = false;
        if (getUser.privacySettings != null && getUser.privacySettings.size() > 0) {
            List<PrivacySetting> privacySetting = getUser.privacySettings;
            for (int i = 0; i < privacySetting.size(); i++) {
                if (privacySetting.get(i).key.equalsIgnoreCase(key)) {
                    // The list is getUser's own, so it changes in place, and remove-then-append
                    // moves the edited key to the end: [lastName:PUBLIC, emailAddr:NONE] changed
                    // to emailAddr COMMUNITY becomes [lastName:PUBLIC, emailAddr:COMMUNITY]. The
                    // break right after ends the loop, so the shifted indices are never read.
                    privacySetting.remove(i);
                    PrivacySetting obj = new PrivacySetting();
                    obj.key = key;
                    obj.value = value;
                    privacySetting.add(obj);

                    JsonArray jsonArray = gson.toJsonTree(privacySetting, new TypeToken<List<PrivacySetting>>() {
                    }.getType()).getAsJsonArray();
                    userProfilePresenter.updateProfileSettings(strUserID, jsonArray, key, "privacy");
                    isChanged = true;
                    break;
                }
            }

            // Only the new key is sent here, as a one-element array, rather than the existing
            // settings plus the new one.
            if (!isChanged) {
                List<PrivacySetting> newSettings = new ArrayList<>();
                PrivacySetting obj = new PrivacySetting();
                obj.key = key;
                obj.value = value;
                newSettings.add(obj);

                JsonArray jsonArray = gson.toJsonTree(newSettings, new TypeToken<List<PrivacySetting>>() {
                }.getType()).getAsJsonArray();
                userProfilePresenter.CreateProfileSettings(strUserID, jsonArray, key, "privacy");
            }
        } else {
            // Same one-element create request when the profile has no settings yet.
            List<PrivacySetting> privacySetting = new ArrayList<>();
            PrivacySetting obj = new PrivacySetting();
            obj.key = key;
            obj.value = value;
            privacySetting.add(obj);

            JsonArray jsonArray = gson.toJsonTree(privacySetting, new TypeToken<List<PrivacySetting>>() {
            }.getType()).getAsJsonArray();
            userProfilePresenter.CreateProfileSettings(strUserID, jsonArray, key, "privacy");
        }

    }

    /**
     * Prepares a phone change without saving it to the profile: the new number goes to the auth
     * service first, and the body left in userJson is sent only once the code is confirmed in
     * VerificationDialog.
     */
    private void updatePhoneNumber(String value) {
        Log.d(TAG, "updatePhoneNumber() called with: value = [" + value + "]");
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject1 = new JsonObject();
        // The new number is queued for the auth service before the profile body is built.
        attributesUpdated.put("phone_number", value);

        try {
            // A failure while recording the attribute is printed and the rest of the body is still
            // built.
            jsonObject.addProperty("type", "MOBILE");
            jsonObject.addProperty("value", value);
            attributesChanged = AppHelper.getAttributesChanged();
            attributesChanged.addAttribute("phone_number", value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jsonObject1.addProperty("type", "EMAIL");
            jsonObject1.addProperty("value", strUserEmailOrg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // EMAIL goes first, then MOBILE; the unchanged email is carried along so it is not lost
        // when contactPoints is replaced.
        jsonArray.add(jsonObject1);
        jsonArray.add(jsonObject);
        userJson.remove("contactPoints");
        userJson.add("contactPoints", jsonArray);

        // The auth result continues in GetDetails, which checks whether the new number still needs
        // a code.
        updateProfileInCognito(true, "phone_number");
    }

    /**
     * Saves an email change in the reverse order to a phone change: the profile is updated first,
     * and onUpdateProfileSuccess with purpose email then pushes the value to the auth service,
     * whose success opens the code sheet.
     */
    private void updateEmail(String value) {
        userJson = new JsonParser().parse(UserResponse).getAsJsonObject();
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject1 = new JsonObject();

        try {
            jsonObject.addProperty("type", "EMAIL");
            jsonObject.addProperty("value", value);
            attributesChanged = AppHelper.getAttributesChanged();
            attributesChanged.addAttribute("email", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        attributesUpdated.put("email", value);

        try {
            jsonObject1.addProperty("type", "MOBILE");
            jsonObject1.addProperty("value", strUserPhoneOrg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Here the new EMAIL entry comes first and the unchanged MOBILE entry follows.
        jsonArray.add(jsonObject);
        jsonArray.add(jsonObject1);
        userJson.remove("contactPoints");
        userJson.add("contactPoints", jsonArray);

        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "email");
    }

    /**
     * Sends every pending attribute change. For a phone the new number is shown with the verify
     * link and GetDetails decides whether a code is needed; otherwise the profile reloads and the
     * code sheet opens straight away. UI work is posted to the main thread because the callback
     * may arrive on another thread.
     */
    private void updateProfileInCognito(boolean isItPhone, String type) {
        Log.d(TAG, "updateProfileInCognito() called with: isItPhone = [" + isItPhone + "]");
        AWSMobileClient.getInstance().updateUserAttributes(attributesUpdated, new Callback<List<UserCodeDeliveryDetails>>() {
            @Override
            public void onResult(final List<UserCodeDeliveryDetails> details) {

                Log.e("TAG", "PHONE_NUMBER_RESULT::::::::" + details.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isItPhone) {
                            tvMobileNo.setText(strEditedPhone);
                            tvVerifyPhone.setVisibility(View.VISIBLE);
                            ivVerifyPhone.setVisibility(View.GONE);
                            GetDetails(type);
                        } else {
                            populateUsersDetails(strUserID);
                            VerificationDialog(type, null);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception e) {

                // Nothing is shown when the fragment is no longer attached to an activity.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Show only the first sentence of the error message
                            String message = e.getMessage() != null ? e.getMessage() : e.toString();
                            // "Invalid phone number format. See details" becomes "Invalid phone
                            // number format"; a message without a period is shown whole.
                            int end = message.indexOf(".");
                            showToast(end >= 0 ? message.substring(0, end) : message);
                            bottomSheetDialog.dismiss();
                        }
                    });
            }
        });
    }

    /**
     * Rereads the stored attributes after an update. For phone_number an already verified number
     * ends the flow with a toast, the verified icon and a closed sheet; an unverified one, or any
     * other type, requests a code. Errors are ignored.
     */
    private void GetDetails(String type) {
        AWSMobileClient.getInstance().getUserAttributes(new Callback<Map<String, String>>() {
            @Override
            public void onResult(final Map<String, String> result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equalsIgnoreCase("phone_number")) {
                            if (result.get("phone_number_verified").equalsIgnoreCase("true")) {
                                showToast("Phone Number is already verified");
                                ivVerifyPhone.setVisibility(View.VISIBLE);
                                tvVerifyPhone.setVisibility(View.GONE);
                                bottomSheetDialog.dismiss();
                            } else RequestVerificationCode(type);
                        } else {
                            RequestVerificationCode(type);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Asks the auth service to send a code for the attribute; success replaces the current sheet
     * with an empty code sheet, failure shows the exception text as a toast.
     */
    private void RequestVerificationCode(String type) {
        AWSMobileClient.getInstance().verifyUserAttribute(type, new Callback<UserCodeDeliveryDetails>() {
            @Override
            public void onResult(final UserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onSuccess() called with: verificationCodeDeliveryMedium = [" + verificationCodeDeliveryMedium.getAttributeName() + "]");
                        bottomSheetDialog.dismiss();
                        VerificationDialog(type, null);
                    }
                });

            }

            @Override
            public void onError(final Exception e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e.toString());
                        Log.d(TAG, "onFailure() verificationCodeDeliveryMedium: exception = [" + e.toString() + "]");
                    }
                });

            }
        });
    }

    /**
     * Holds the remote configuration that supplies the job-field list.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onStart() {
        super.onStart();

        mFirebaseRemoteConfig =
                FirebaseRemoteConfig.getInstance();

        // Runs at every start; the listener is bound to the activity, so it is dropped if the
        // activity stops before the fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {

                            String profFieldDesg = mFirebaseRemoteConfig.getString("CD_PROF_FIELD_DESG");

                            Gson gson = new Gson();
                            // Replaces jobProfileList with the parsed CD_PROF_FIELD_DESG value.
                            // Until a fetch succeeds the list keeps its empty initial value, so
                            // JobDialog and DesignationDialog have nothing to offer.
                            jobProfileList = gson.fromJson(profFieldDesg, new TypeToken<List<JobProfile>>() {
                            }.getType());

                        }

                    }
                });
    }

    /**
     * Starts the S3 upload of a cropped picture. The key is public/img/or/<identity id>/<random
     * UUID><extension>, so cropped.jpg under identity abc becomes public/img/or/abc/<uuid>.jpg.
     * The file name must contain a dot, since the extension is cut at the last one.
     */
    private void beginUpload(String filePath) {
        if (filePath == null) {
            showToast("Could not find the filepath of the selected file");
            return;
        }
        file1 = new File(filePath);

        // Without an identity id no key can be built, so the user is asked to try later.
        if (AWSMobileClient.getInstance().getIdentityId() != null) {

            Log.e(TAG, "Identity ID:::::::" + AWSMobileClient.getInstance().getIdentityId());

            fileName = "public/img/or/" + AWSMobileClient.getInstance().getIdentityId()
                    + "/" + UUID.randomUUID().toString()
                    + file1.getName().substring(file1.getName().lastIndexOf("."));

            // Tags travel as the x-amz-tagging metadata entry, in the query-string form built by
            // getObjectTag.
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.addUserMetadata("x-amz-tagging", getObjectTag());
            observer = transferUtility.upload(fileName, file1, objectMetadata);

        } else {

            showToast("Please try again after sometime");

        }

    }


    /**
     * Starts the upload, then rebuilds the record list from every upload transfer and attaches a
     * new UploadListener to those still waiting, waiting for network or running; other transfers
     * only get a record.
     */
    private void initData() {

        beginUpload(ImageUri);
        // Cleared so records from an earlier pick are not listed twice.
        transferRecordMaps.clear();
        // Adds all the transfer records to the list.
        TransferListener listener = new UploadListener();

        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        for (TransferObserver observer : observers) {

            HashMap<String, Object> map = new HashMap<>();
            appHelper.fillMap(map, observer, false);
            transferRecordMaps.add(map);

            // Sets listeners to in progress transfers
            if (TransferState.WAITING.equals(observer.getState())
                    || TransferState.WAITING_FOR_NETWORK.equals(observer.getState())
                    || TransferState.IN_PROGRESS.equals(observer.getState())) {
                observer.setTransferListener(listener);
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Saves the coordinates as strings for popupLocation and onGetProfileSuccess to read later,
     * then reverse-geocodes them; of the address only the country code is kept, for
     * PhoneNumberDialog. Geocoder errors are printed and the saved coordinates stay.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged() called with: location = [" + location + "]");

        try {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LATITUDE, String.valueOf(location.getLatitude()));
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_LONGITUDE, String.valueOf(location.getLongitude()));

            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addresses != null && addresses.size() > 0) {
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String city = addresses.get(0).getSubLocality();
                Locale knownName = addresses.get(0).getLocale();
                strCountryCode = addresses.get(0).getCountryCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Parsed model of the latest profile. It is null until the first load, so GetDevices,
     * PrivacyDialog, updatePrivacy and openYearDialog depend on that load having finished.
     */
    private GetUser getUser;

    /**
     * Receives each loaded profile and repaints the whole screen from it. The raw text goes to
     * UserResponse for later edits, the model to getUser, and the str* fields are reset from it,
     * dropping any local change that was not saved.
     */
    public void onGetProfileSuccess(JsonObject jsonObject) {
        loading_spinner_new.setVisibility(View.GONE);
        userLayout.setVisibility(View.VISIBLE);

        Gson gson = new Gson();
        UserResponse = jsonObject.toString();
        getUser = gson.fromJson(jsonObject.toString(), GetUser.class);
        // Draws the device list first; it needs getUser, assigned just above.
        GetDevices();
        strFirstUser = getUser.firstName;
        strLastUser = getUser.lastName;
        strSect = getUser.sects;
        strGender = getUser.gender;
        strAboutMe = getUser.aboutMe;
        strprofField = getUser.profField;
        strproDesignation = getUser.profDesignation;
        if (Utils.validateString(strAboutMe))
            tvUserBio.setText(strAboutMe);
        else tvUserBio.setText("");
        if (Utils.validateString(strprofField))
            tvUserJob.setText(strprofField);
        else tvUserJob.setText("");

        if (Utils.validateString(strproDesignation))
            tvUserDesignation.setText(strproDesignation);
        else tvUserDesignation.setText("");

        // Each known key sets the visibility icon of its row through updateDrawable; unknown keys
        // and location leave icons unchanged.
        if (getUser.privacySettings != null && getUser.privacySettings.size() > 0) {
            for (int i = 0; i < getUser.privacySettings.size(); i++) {
                if (getUser.privacySettings.get(i).key.equalsIgnoreCase("lastName")) {
                    updateDrawable(ivPrivacy_lastname, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("emailAddr")) {
                    updateDrawable(ivPrivacy_email, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("mobileNumber")) {
                    updateDrawable(ivPrivacy_phone, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("dateOfBirth")) {
                    updateDrawable(ivPrivacy_dob, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("profilePic")) {
                    updateDrawable(ivPrivacy_profile, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("homeLocation")) {
                    updateDrawable(ivPrivacy_location, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("profField")) {
                    updateDrawable(ivPrivacy_job, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("profDesignation")) {
                    updateDrawable(ivPrivacy_designation, getUser.privacySettings.get(i).value);
                } else if (getUser.privacySettings.get(i).key.equalsIgnoreCase("location")) {
                }
            }
        }

        tvFirstName.setText(strFirstUser);
        tvLastName.setText(strLastUser);
        tvSects.setText(strSect);

        // Same mapping as GenderDialog: 1 is Male, any other code Female.
        if (strGender == 1)
            tvGender.setText("Male");
        else
            tvGender.setText("Female");

        // A stored home country is preferred; otherwise the country is looked up from the
        // coordinates saved by onLocationChanged. If none were saved, the number parse throws, the
        // exception is printed and the label keeps its previous text.
        if (getUser.homeLocation != null && getUser.homeLocation.address != null && getUser.homeLocation.address.country != null) {

            tvCountry.setText(getUser.homeLocation.address.country);

        } else {
            JsonObject locationJson = new JsonObject();
            Geocoder geocoder = new Geocoder(getMain(), Locale.getDefault());
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocation(Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LATITUDE, "")), Double.parseDouble(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_LONGITUDE, "")), 1);
                if (addresses != null && addresses.size() > 0) {
                    locationJson.addProperty("country", addresses.get(0).getCountryName());
                    tvCountry.setText(addresses.get(0).getCountryName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        tvDOB.setText(getUser.yob + "");


        // Skipped after a local crop so the new picture is not replaced by the old remote one
        // while it uploads.
        if (ImageUri == null) {
            if (getUser.media.profilePic != null && getUser.media.profilePic.resizedMediaList != null) {
                // Every entry is loaded into the same view, so the last one loaded is what
                // remains; thumbnail and resized URLs are also saved to preferences, and an entry
                // without a type is treated as the thumbnail.
                for (int i = 0; i < getUser.media.profilePic.resizedMediaList.size(); i++) {
                    if (getUser.media.profilePic.resizedMediaList.get(i).type != null) {
                        if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                            Picasso.get().load(getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(ivUserProfilePic);
                        } else if (getUser.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                            Picasso.get().load(getUser.media.profilePic.resizedMediaList.get(i).mediaUrl).into(ivUserProfilePic);
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                        }
                    } else {
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUser.media.profilePic.resizedMediaList.get(i).mediaUrl);
                        Picasso.get().load(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, "")).into(ivUserProfilePic);
                    }
                }
            } else {
                // With no picture the default image follows gender: 0 gives the female image, any
                // other code the male one.
                if (getUser.gender == 0) {
                    Picasso.get().load(R.mipmap.female_default).into(ivUserProfilePic);
                } else
                    Picasso.get().load(R.mipmap.male_default).into(ivUserProfilePic);
            }
        }
        // Profile contact points fill the labels first; the auth attributes read below then
        // overwrite them with the values stored there.
        List<ContactPoint> contactPoints = getUser.contactPoints;

        for (int i = 0; i < contactPoints.size(); i++) {
            if (contactPoints.get(i).realmGet$type().equalsIgnoreCase("MOBILE")) {
                strUserPhoneOrg = contactPoints.get(i).realmGet$value().toString();
                tvMobileNo.setText("" + strUserPhoneOrg);
            } else if (contactPoints.get(i).realmGet$type().equalsIgnoreCase("EMAIL")) {
                strUserEmailOrg = contactPoints.get(i).realmGet$value().toString();
                tvEmailId.setText("" + strUserEmailOrg);
            }
        }

        // Chooses between verify link and verified icon from the auth attributes. A verified email
        // shows the icon; an unverified one shows the link only when it equals the profile email,
        // otherwise the icon; a missing email_verified key leaves both as they were. With no
        // stored email the link shows only when a displayed email exists, for the verify-click
        // path that saves it first.
        AWSMobileClient.getInstance().getUserAttributes(new Callback<Map<String, String>>() {
            @Override
            public void onResult(final Map<String, String> attributes) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (attributes.containsKey("email")) {

                                if (attributes.containsKey("email_verified")) {
                                    if (attributes.get("email_verified").equalsIgnoreCase("true")) {
                                        tvVerifyEmail.setVisibility(View.GONE);
                                        ivVerifyEmail.setVisibility(View.VISIBLE);
                                    } else {
                                        if (attributes.get("email").equalsIgnoreCase(strUserEmailOrg)) {
                                            tvVerifyEmail.setVisibility(View.VISIBLE);
                                            ivVerifyEmail.setVisibility(View.GONE);
                                        } else {
                                            tvVerifyEmail.setVisibility(View.GONE);
                                            ivVerifyEmail.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                // The auth service's email becomes the value resent in later
                                // contact-point bodies.
                                strUserEmailOrg = attributes.get("email");
                                tvEmailId.setText(strUserEmailOrg);

                            } else {
                                if (!TextUtils.isEmpty(tvEmailId.getText().toString().trim())) {
                                    tvVerifyEmail.setVisibility(View.VISIBLE);
                                    ivVerifyEmail.setVisibility(View.GONE);
                                } else if (!TextUtils.isEmpty(strUserEmailOrg)) {
                                    tvVerifyEmail.setVisibility(View.GONE);
                                    ivVerifyEmail.setVisibility(View.GONE);
                                } else {
                                    tvVerifyEmail.setVisibility(View.GONE);
                                    ivVerifyEmail.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvVerifyEmail.setVisibility(View.GONE);
                        }
                        try {
                            // For the phone the verified flag alone picks link or icon, and the
                            // stored number replaces the label and strUserPhoneOrg.
                            if (attributes.containsKey("phone_number")) {
                                if (attributes.containsKey("phone_number_verified")) {
                                    if (attributes.get("phone_number_verified").equalsIgnoreCase("true")) {
                                        tvVerifyPhone.setVisibility(View.GONE);
                                        ivVerifyPhone.setVisibility(View.VISIBLE);
                                    } else {
                                        tvVerifyPhone.setVisibility(View.VISIBLE);
                                        ivVerifyPhone.setVisibility(View.GONE);
                                    }

                                }
                                strUserPhoneOrg = attributes.get("phone_number");
                                tvMobileNo.setText(strUserPhoneOrg);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tvVerifyPhone.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // Arguments are honoured only on the first load. email_otp opens the code sheet prefilled
        // with that value; phone_otp only triggers a fresh phone code request and its value is not
        // read.
        if (getArguments() != null && isFirstTime) {
            isFirstTime = false;
            Bundle args = getArguments();
            if (args.containsKey("email_otp"))
                VerificationDialog("email", args.getString("email_otp"));
            else if (args.containsKey("phone_otp"))
                RequestVerificationCode("phone_number");
        }
    }

    /**
     * Maps a visibility value to its icon, ignoring case; FOLLOW, GROUP and any other value leave
     * the current icon.
     */
    private void updateDrawable(ImageView imageView, String value) {
        if (value.equalsIgnoreCase("PUBLIC")) {
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.public_copy));
        } else if (value.equalsIgnoreCase("COMMUNITY")) {
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.mycommunitynew));
        } else if (value.equalsIgnoreCase("FOLLOW") || value.equalsIgnoreCase("GROUP")) {

        } else if (value.equalsIgnoreCase("NONE")) {
            imageView.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.private_lock));
        }
    }

    /**
     * Purposes match those passed to updateProfileOnCD. Most trigger a reload that repaints the
     * screen; email instead continues to the auth-service update, and an unknown purpose only
     * closes the sheet.
     */
    public void onUpdateProfileSuccess(JsonObject jsonObject, String purpose) {

        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();

        switch (purpose) {
            case "name":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "lastName":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "dob":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "gender":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "aboutMe":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "HOME":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "email":
                updateProfileInCognito(false, "email");
                break;
            case "phone_number":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "profField":
                userProfilePresenter.getUserProfile(strUserID);
                break;
            case "profDesignation":
                userProfilePresenter.getUserProfile(strUserID);
                break;
        }
    }

    /**
     * Called after an existing privacy list was updated; the overlay shown here is hidden again by
     * onGetProfileSuccess after the reload.
     */
    public void onUpdateProfileSettingSuccess(JsonArray jsonArray) {

        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();
        loading_spinner_new.setVisibility(View.VISIBLE);
        loading_spinner_new.bringToFront();
        userProfilePresenter.getUserProfile(strUserID);
    }

    /**
     * Same as the update callback, for settings created by updatePrivacy, and it also makes the
     * content layout clickable.
     */
    public void onCreateProfileSettingSuccess(JsonArray jsonArray) {

        if (bottomSheetDialog != null)
            bottomSheetDialog.dismiss();
        loading_spinner_new.setVisibility(View.VISIBLE);
        loading_spinner_new.bringToFront();
        userLayout.setClickable(true);
        userProfilePresenter.getUserProfile(strUserID);
    }

    /**
     * Builds the S3 tag string; uploadedBy and resourceId both carry the stored user id, giving
     * uploadedBy=<id>&resourceId=<id>&resourceType=USER&type=UserProfilePic.
     */
    public String getObjectTag() {
        StringBuilder tagString = new StringBuilder();
        tagString.append("uploadedBy=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        tagString.append("&resourceId=" + PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
        tagString.append("&resourceType=USER&type=UserProfilePic");
        return tagString.toString();
    }

    /**
     * Attached by initData() to uploads still in progress; progress and error callbacks are left
     * empty.
     */
    private class UploadListener implements TransferListener {
        /**
         * Shows the loading spinner while the upload is running and a toast
         * once it has completed.
         *
         * @param id the ID associated with the upload.
         * @param state The state of the upload.
         */
        @Override
        public void onStateChanged(int id, TransferState state) {
            // The state is compared by name, so every state other than COMPLETED keeps the spinner
            // visible.
            if (state.name().equalsIgnoreCase("COMPLETED")) {
                showToast("Upload Completed");
                loading_spinner.setVisibility(View.GONE);
            } else {
                loading_spinner.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onError(int id, Exception ex) {

        }
    }



    /**
     * Same flow as LastNameDialog, except that text Utils.validateString rejects is refused with a
     * toast and nothing is sent.
     */
    private void FirstNameDialog() {
        View view = getLayoutInflater().inflate(R.layout.edit_name_bottom_sheet, null);
        Button button = view.findViewById(R.id.btnConfirm);
        ((EditText) view.findViewById(R.id.etFirstName)).setText(strFirstUser);
        ((EditText) view.findViewById(R.id.etFirstName)).setSelection(strFirstUser.length());
        ProgressBar pb = view.findViewById(R.id.progressBar);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.validateString(((EditText) view.findViewById(R.id.etFirstName)).getText().toString())) {
                    v.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    strFirstUser = ((EditText) view.findViewById(R.id.etFirstName)).getText().toString();
                    tvFirstName.setText(strFirstUser);

                    updateName(strFirstUser);
                } else {
                    showToast("Please type something");
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }



    /**
     * Offers only the designations of the current job field, and with no field chosen it just asks
     * for one. designationArrayList is cleared and refilled from every JobProfile whose field
     * equals strprofField, ignoring case.
     */
    private void DesignationDialog() {
        if (Utils.validateString(strprofField)) {
            View view = getLayoutInflater().inflate(R.layout.layout_job_profile, null);
            EditText searchText = view.findViewById(R.id.searchText);
            RecyclerView recycler = view.findViewById(R.id.recycler);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMain());
            recycler.setLayoutManager(mLayoutManager);

            if (Utils.validateString(strprofField)) {
                designationArrayList.clear();
                for (int i = 0; i < jobProfileList.size(); i++) {
                    if (strprofField.equalsIgnoreCase(jobProfileList.get(i).profField)) {
                        designationArrayList.addAll(jobProfileList.get(i).designations);
                    }
                }
            }

            recycler.setAdapter(new UserDesignationAdapter(getActivity(), designationArrayList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's tag holds its position in the list this adapter was built with.
                    int pos = (int) view.getTag();
                    strproDesignation = designationArrayList.get(pos).profDesignation;
                    tvUserDesignation.setText(strproDesignation);
                    updateproDesignationField(strproDesignation);
                    bottomSheetDialog.dismiss();
                }
            }));


            // Each change filters designationArrayList into searchdesignationArrayList and
            // installs a fresh adapter whose handler reads the filtered list, because the tags are
            // positions in it. With Nurse, Surgeon and General Surgeon, typing surg leaves Surgeon
            // and General Surgeon, and tapping row 1 picks General Surgeon.
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    textlength = searchText.getText().length();
                    searchdesignationArrayList.clear();
                    for (int i = 0; i < designationArrayList.size(); i++) {
                        // A name shorter than the typed text cannot contain it, so it is skipped
                        // before the lowercase, trimmed contains test.
                        if (textlength <= designationArrayList.get(i).profDesignation.length()) {
                            if (designationArrayList.get(i).profDesignation.toLowerCase().trim().contains(
                                    searchText.getText().toString().toLowerCase().trim())) {
                                searchdesignationArrayList.add(designationArrayList.get(i));
                            }
                        }
                    }

                    UserDesignationAdapter adapter = new UserDesignationAdapter(getActivity(), searchdesignationArrayList, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = (int) view.getTag();
                            strproDesignation = searchdesignationArrayList.get(pos).profDesignation;
                            tvUserDesignation.setText(strproDesignation);
                            updateproDesignationField(strproDesignation);
                            bottomSheetDialog.dismiss();
                        }
                    });
                    recycler.setAdapter(adapter);


                }
            });


            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();
        } else {
            showToast("Please select your Job Profile");
        }
    }


    /**
     * Lists every job field from the remote configuration with a search box that filters like the
     * designation list. Choosing a field updates the label and sends it through updateproField.
     */
    private void JobDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_job_profile, null);
        EditText searchText = view.findViewById(R.id.searchText);
        RecyclerView recycler = view.findViewById(R.id.recycler);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getMain());
        recycler.setLayoutManager(mLayoutManager);

        recycler.setAdapter(new UserJobAdapter(getActivity(), jobProfileList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChanged is true when the tapped field equals the current one; otherwise the
                // designation label is cleared, matching the designation that updateproField drops
                // from the body.
                boolean isChanged = false;
                int pos = (int) view.getTag();
                if (Utils.validateString(strprofField)) {
                    if (strprofField.equalsIgnoreCase(jobProfileList.get(pos).profField)) {
                        isChanged = true;
                    }
                }
                if (!isChanged) {
                    tvUserDesignation.setText("");
                }
                strprofField = jobProfileList.get(pos).profField;
                tvUserJob.setText(strprofField);
                updateproField(strprofField, isChanged);
                bottomSheetDialog.dismiss();
            }
        }));


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // textlength is a field shared with the designation search; each keystroke
                // recomputes it before use.
                textlength = searchText.getText().length();
                searchjobProfileList.clear();
                for (int i = 0; i < jobProfileList.size(); i++) {
                    if (textlength <= jobProfileList.get(i).profField.length()) {
                        if (jobProfileList.get(i).profField.toLowerCase().trim().contains(
                                searchText.getText().toString().toLowerCase().trim())) {
                            searchjobProfileList.add(jobProfileList.get(i));
                        }
                    }
                }

                // Tags here are positions in searchjobProfileList, so the handler must read that
                // list, not jobProfileList.
                UserJobAdapter adapter = new UserJobAdapter(getActivity(), searchjobProfileList, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean isChanged = false;
                                int pos = (int) view.getTag();
                                if (Utils.validateString(strprofField)) {
                                    if (strprofField.equalsIgnoreCase(searchjobProfileList.get(pos).profField)) {
                                        isChanged = true;
                                    }
                                }
                                if (!isChanged) {
                                    tvUserDesignation.setText("");
                                }
                                strprofField = searchjobProfileList.get(pos).profField;
                                tvUserJob.setText(strprofField);
                                updateproField(strprofField, isChanged);
                                bottomSheetDialog.dismiss();
                            }
                        }
                );
                recycler.setAdapter(adapter);


            }
        });


        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Search state shared by JobDialog and DesignationDialog; the search lists are cleared and
     * refilled on every keystroke.
     */
    int textlength = 0;
    ArrayList<JobProfile> jobProfileList = new ArrayList<>();
    ArrayList<JobProfile> searchjobProfileList = new ArrayList<>();
    ArrayList<Designation> designationArrayList = new ArrayList<>();
    ArrayList<Designation> searchdesignationArrayList = new ArrayList<>();

    /**
     * Stores the user details in AppHelper when present and reloads the profile in either case;
     * failures are ignored.
     */
    GetDetailsHandler detailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            if (cognitoUserDetails != null) {
                AppHelper.setUserDetails(cognitoUserDetails);
            }
            populateUsersDetails(strUserID);
        }

        @Override
        public void onFailure(Exception exception) {

        }
    };

    /**
     * Stores the details and opens the phone code sheet only when details arrive; a null result or
     * a failure does nothing.
     */
    GetDetailsHandler phoneHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            if (cognitoUserDetails != null) {
                Log.d(TAG, "onSuccess() called with: phoneHandler = [" + cognitoUserDetails + "]");
                AppHelper.setUserDetails(cognitoUserDetails);
                VerificationDialog("phone_number", null);
            }
        }

        @Override
        public void onFailure(Exception exception) {

        }
    };

    /**
     * Email counterpart of phoneHandler; on success it opens the email code sheet.
     */
    GetDetailsHandler emailHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            if (cognitoUserDetails != null) {
                Log.d(TAG, "onSuccess() called with: phoneHandler = [" + cognitoUserDetails + "]");
                AppHelper.setUserDetails(cognitoUserDetails);
                VerificationDialog("email", null);
            }
        }

        @Override
        public void onFailure(Exception exception) {

        }
    };

    /**
     * Prefills the displayed email. Confirm trims the text, checks it with isValidEmail, shows it
     * at once, keeps it in strEditedEmail and starts updateEmail; invalid input only shows a
     * toast.
     */
    private void EmailDialog() {
        View view = getLayoutInflater().inflate(R.layout.edit_email_change_bottom_sheet, null);
        Button button = view.findViewById(R.id.btnConfirm);
        ProgressBar pb = view.findViewById(R.id.progressBar);
        ((EditText) view.findViewById(R.id.etEmail)).setText(tvEmailId.getText().toString());
        ((EditText) view.findViewById(R.id.etEmail)).setSelection(tvEmailId.getText().toString().length());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidEmail(((EditText) view.findViewById(R.id.etEmail)).getText().toString().trim())) {
                    v.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    strEditedEmail = ((EditText) view.findViewById(R.id.etEmail)).getText().toString().trim();
                    tvEmailId.setText(strEditedEmail);
                    updateEmail(strEditedEmail);

                } else {
                    showToast("Invalid Email Address");
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    private boolean isValidEmail(String email) {
        final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
                        + "(\\.[A-Za-z]{2,})$"
        );

        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * A plus sign followed by 10 to 13 digits and nothing else: + and twelve digits match, + and
     * nine digits fail.
     */
    private boolean isValidPhoneNumberWithCountryCode(String PhoneNumber) {
        final Pattern PHONE_PATTERN = Pattern.compile(
                "^[+][0-9]{10,13}$"
        );
        return PHONE_PATTERN.matcher(PhoneNumber).matches();
    }

    /**
     * Exactly ten digits with no plus, spaces or dashes: 0123456789 matches, 012345678 fails.
     * PhoneNumberDialog applies it to the number typed without country code.
     */
    private boolean isValidPhoneNumber(String PhoneNumber) {
        final Pattern PHONE_PATTERN = Pattern.compile(
                "^[0-9]{10}$"
        );
        return PHONE_PATTERN.matcher(PhoneNumber).matches();
    }

    /**
     * Shows the code-entry sheet for phone_number or, for any other type, email. A valid otp
     * prefills the boxes, and SMS retrieval is started so an incoming code can fill them too. The
     * resend and edit links close the sheet and restart the request or the edit flow.
     */
    public void VerificationDialog(String type, String otp) {
        Log.d(TAG, "VerificationDialog() called with: type = [" + type + "]");
        View view = getLayoutInflater().inflate(R.layout.edit_email_otp_sheet, null);
        ProgressBar pb = view.findViewById(R.id.progressBar);
        Button button = view.findViewById(R.id.btnConfirm);

        OtpView otpView = view.findViewById(R.id.otpView);
        TextView tvEdit = view.findViewById(R.id.tvEdit);
        TextView tvHeaderSecureCode = view.findViewById(R.id.tvHeaderSecureCode);
        if (type.equalsIgnoreCase("phone_number")) {
            tvEdit.setText(Html.fromHtml("<u>Edit Phone number</u>"));
            tvHeaderSecureCode.setText("Enter the secure code\nsent to your phone number");
        } else {
            tvEdit.setText(Html.fromHtml("<u>Edit Email</u>"));
            tvHeaderSecureCode.setText("Enter the secure code\nsent to your email");
        }
        if (Utils.validateString(otp)) {
            otpView.setText(otp);
        }
        initSmsReceiver(otpView);

        TextView tvResendCode = view.findViewById(R.id.tvResendCode);

        tvResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                RequestVerificationCode(type);
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                if (type.equalsIgnoreCase("phone_number")) {
                    PhoneNumberDialog();
                } else {
                    EmailDialog();
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.VISIBLE);

                // Submits the typed code for the attribute; the confirm button stays hidden until
                // the callback.
                AWSMobileClient.getInstance().confirmVerifyUserAttribute(type, otpView.getText().toString(), new Callback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For a phone the verified flag and stored number are reread; only
                                // then is userJson, built by updatePhoneNumber, saved to the
                                // profile with purpose phone_number, whose success closes the
                                // sheet and reloads. A missing phone attribute ends the flow here
                                // with the sheet still open.
                                if (type.equalsIgnoreCase("phone_number")) {
                                    AWSMobileClient.getInstance().getUserAttributes(new Callback<Map<String, String>>() {
                                        @Override
                                        public void onResult(final Map<String, String> attributes) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (attributes.containsKey("phone_number")) {
                                                        if (attributes.containsKey("phone_number_verified")) {
                                                            if (attributes.get("phone_number_verified").equalsIgnoreCase("true")) {
                                                                tvVerifyPhone.setVisibility(View.GONE);
                                                                ivVerifyPhone.setVisibility(View.VISIBLE);
                                                            } else {
                                                                tvVerifyPhone.setVisibility(View.VISIBLE);
                                                                ivVerifyPhone.setVisibility(View.GONE);
                                                            }
                                                        }
                                                        strUserPhoneOrg = attributes.get("phone_number");
                                                        tvMobileNo.setText(strUserPhoneOrg);
                                                        userProfilePresenter.updateProfileOnCD(strUserID, userJson, "phone_number");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Exception e) {

                                        }
                                    });

                                } else {
                                    // For email the profile was saved before the code was sent, so
                                    // closing and reloading is enough.
                                    bottomSheetDialog.dismiss();
                                    populateUsersDetails(strUserID);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception e) {
                        // A rejected code brings the button back so the user can retry or resend.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                button.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.GONE);
                                showToast("Verification failed");
                            }
                        });
                    }
                });
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Requests a code through the user pool's current user instead of AWSMobileClient. The code
     * sheet opens whether the request succeeds or fails; on failure the error message is shown as
     * well.
     */
    private void requestVerificationCode(String type) {
        Log.d(TAG, "requestVerificationCode() called with: type = [" + type + "]");
        VerificationHandler resendConfCodeHandler = new VerificationHandler() {
            @Override
            public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                Log.d(TAG, "onSuccess() called with: verificationCodeDeliveryMedium = [" + verificationCodeDeliveryMedium.getAttributeName() + "]");
                VerificationDialog(type, null);
            }

            @Override
            public void onFailure(Exception exception) {
                Log.d(TAG, "onFailure() verificationCodeDeliveryMedium: exception = [" + exception.toString() + "]");
                VerificationDialog(type, null);
                showToast(exception.getMessage());
            }
        };
        AppHelper.getPool().getCurrentUser().getAttributeVerificationCodeInBackground(type, resendConfCodeHandler);
    }

    /**
     * Edits the phone number. The picker starts at strCountryCode when a location fix supplied
     * one, and the code field shows that region code. Confirm accepts exactly ten digits and
     * prefixes + and the picker's dialing code: dialing code 44 with 0123456789 gives
     * +440123456789.
     */
    private void PhoneNumberDialog() {
        View view = getLayoutInflater().inflate(R.layout.edit_phone_bottom_sheet, null);
        CountryCodePicker ccp = view.findViewById(R.id.ccp);
        ccp.hideNameCode(true);
        ccp.setCountryForNameCode(strCountryCode);

        Button button = view.findViewById(R.id.btnConfirm);
        ProgressBar pb = view.findViewById(R.id.progressBar);
        EditText etOldMobileNum = view.findViewById(R.id.etOldMobileNum);
        EditText etNewMobileNum = view.findViewById(R.id.etNewMobileNum);
        EditText etNewMobileNumCode = view.findViewById(R.id.etNewMobileNumCode);

        if (strCountryCode != null)
            etNewMobileNumCode.setText(strCountryCode);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidPhoneNumber(etNewMobileNum.getText().toString().trim())) {
                    v.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    strEditedPhone = "+" + ccp.getSelectedCountryCode() + etNewMobileNum.getText().toString();
                    updatePhoneNumber(strEditedPhone);

                } else {
                    showToast("Invalid Phone number.");
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * Changes gender in two presses of one button: the first shows a confirmation message for the
     * picked option and swaps the layouts, the second updates the label and sends the code. The
     * numeric codes are the integer tags of the two options.
     */
    private void GenderDialog() {
        View view = getLayoutInflater().inflate(R.layout.edit_gender_bottom_sheet, null);
        Button button = view.findViewById(R.id.btnConfirm);
        ProgressBar pb = view.findViewById(R.id.progressBar);
        TextView tvMale = view.findViewById(R.id.tvMale);
        TextView tvFemale = view.findViewById(R.id.tvFemale);
        TextView tvGenderConfirmation = view.findViewById(R.id.tvGenderConfirmation);
        LinearLayout llChangeGender = view.findViewById(R.id.llChangeGender);
        LinearLayout llVerifyGender = view.findViewById(R.id.llVerifyGender);


        if (strGender == Integer.parseInt(tvFemale.getTag().toString())) {
            tvFemale.setSelected(true);
        } else if (strGender == Integer.parseInt(tvMale.getTag().toString())) {
            tvMale.setSelected(true);
        }

        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an option changes strGender at once, so closing the sheet unconfirmed
                // leaves the new code there until the next profile load resets it.
                strGender = Integer.parseInt(v.getTag().toString());
                tvFemale.setSelected(true);
                tvMale.setSelected(false);
            }
        });

        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strGender = Integer.parseInt(v.getTag().toString());
                tvMale.setSelected(true);
                tvFemale.setSelected(false);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press finds the option layout visible and switches to confirmation;
                // every later press sends.
                if (llChangeGender.getVisibility() == View.VISIBLE) {
                    if (strGender == 1) {
                        tvGenderConfirmation.setText(String.format(getString(R.string.confirm_msg_gender), "Male"));
                    } else {
                        tvGenderConfirmation.setText(String.format(getString(R.string.confirm_msg_gender), "Female"));
                    }
                    llChangeGender.setVisibility(View.GONE);
                    llVerifyGender.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    if (strGender == 1) {
                        tvGender.setText("Male");
                    } else tvGender.setText("Female");
                    updateGender("gender", strGender);
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    /**
     * Picks a birth year in its own sheet, leaving the shared bottomSheetDialog untouched. With
     * current year Y, years Y-120 to Y-13 are listed in ascending order, 108 entries, and the
     * profile's year is marked. getUser.yob must parse as an integer.
     */
    private void openYearDialog() {
        final ArrayList<YearModel> years = new ArrayList<>();
        BottomSheetDialog yearBottomSheetDialog = new BottomSheetDialog(getActivity());
        View yearBottomSheet = getLayoutInflater().inflate(R.layout.dialog_year, null);
        yearBottomSheetDialog.setContentView(yearBottomSheet);
        RecyclerView rv_year = yearBottomSheet.findViewById(R.id.rv_year);

        yearBottomSheet.findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearBottomSheetDialog.dismiss();
                updateDOB(selectedYear);
                tvDOB.setText(selectedYear + "");
            }
        });

        yearBottomSheet.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearBottomSheetDialog.dismiss();
            }
        });

        // Latest year offered, thirteen before the current one, included in the list.
        int endYear = Calendar.getInstance().get(Calendar.YEAR) - 13;

        int selectedPosition = 0;

        int i = Calendar.getInstance().get(Calendar.YEAR);
        int j = i - 120;
        int i1 = 0;
        int year = Integer.parseInt(getUser.yob);
        while (j <= endYear) {
            i1++;
            YearModel y = new YearModel();
            // selectedYear is preset to the stored year, so applying without a tap resends it; if
            // that year lies outside the range, selectedYear keeps its previous value.
            if (j == year) {
                selectedYear = j;
                y.year = j;
                y.isSelected = true;
                years.add(y);
                // i1 is incremented before the test, so it is 1-based: the first entry, Y-120,
                // gives 1.
                selectedPosition = i1;
            } else {
                y.year = j;
                y.isSelected = false;
                years.add(y);
            }
            j = j + 1;
        }

        rv_year.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The target index is the marked entry's list index plus three, since selectedPosition is
        // 1-based and two more are added.
        rv_year.smoothScrollToPosition(selectedPosition + 2);

        // Adapter over the local years list; MyViewHolder only holds the row's text view.
        RecyclerView.Adapter a = new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_year, parent, false);
                MyViewHolder holder = new MyViewHolder(view);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.category.setText(years.get(position).year + "");
                if (years.get(position).isSelected) {
                    myViewHolder.category.setBackground(getResources().getDrawable(R.drawable.bg_radius_hover));
                    myViewHolder.category.setTextColor(getResources().getColor(R.color.white_three));
                } else {
                    myViewHolder.category.setBackground(null);
                    myViewHolder.category.setTextColor(getResources().getColor(R.color.colorBlack));
                }


                // A tap clears every flag, marks this row and stores its year;
                // notifyDataSetChanged redraws all rows so exactly one is highlighted.
                myViewHolder.category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

                public MyViewHolder(View itemView) {
                    super(itemView);
                    category = itemView.findViewById(R.id.category);
                }
            }
        };
        rv_year.setAdapter(a);
        yearBottomSheetDialog.show();

    }

    /**
     * Wires the calendar icon and the year, month and day spinners; position 0 of each spinner is
     * a placeholder that resets its value to -1.
     */
    private void initUI2() {

        imgCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    etYear.setText(spYear.getSelectedItem().toString());
                    selectedYear = Integer.parseInt(spYear.getSelectedItem().toString());

                    if (selectedMonth == 2) {
                        if (selectedYear != -1 && selectedYear % 4 == 0) {
                            setDateAdapter(29);
                        } else {
                            setDateAdapter(28);
                        }
                    }
                } else {
                    selectedYear = -1;
                    etYear.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Month labels map to 1 to 12 and the day spinner is resized: 31 days for months 1, 3, 5,
        // 7, 8, 10 and 12, 28 or 29 for February depending on the selected year, 30 for the rest.
        spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    etMonth.setText(spMonth.getSelectedItem().toString());
                    switch (spMonth.getSelectedItem().toString()) {

                        case "JAN":
                            selectedMonth = 1;
                            break;

                        case "FEB":
                            selectedMonth = 2;
                            break;

                        case "MAR":
                            selectedMonth = 3;
                            break;

                        case "APR":
                            selectedMonth = 4;
                            break;

                        case "MAY":
                            selectedMonth = 5;
                            break;

                        case "JUN":
                            selectedMonth = 6;
                            break;

                        case "JUL":
                            selectedMonth = 7;
                            break;

                        case "AUG":
                            selectedMonth = 8;
                            break;

                        case "SEP":
                            selectedMonth = 9;
                            break;

                        case "OCT":
                            selectedMonth = 10;
                            break;

                        case "NOV":
                            selectedMonth = 11;
                            break;

                        case "DEC":
                            selectedMonth = 12;
                            break;

                    }
                    if (selectedMonth == 1 || selectedMonth == 3 || selectedMonth == 5 || selectedMonth == 7 || selectedMonth == 8 || selectedMonth == 10 || selectedMonth == 12) {
                        setDateAdapter(31);
                    } else if (selectedMonth == 2) {

                        if (selectedYear != -1 && selectedYear % 4 == 0) {
                            setDateAdapter(29);
                        } else {
                            setDateAdapter(28);
                        }

                    } else {
                        setDateAdapter(30);
                    }

                } else {
                    selectedMonth = -1;
                    etMonth.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The chosen day is parsed from the spinner text; the placeholder resets it to -1.
        spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    etDate.setText(spDate.getSelectedItem().toString());
                    selectedDate = Integer.parseInt(spDate.getSelectedItem().toString());
                } else {
                    selectedDate = -1;
                    etDate.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Opens a date picker whose latest allowed date is thirteen years before now. Day and month
     * are padded to two digits and the month is shifted up from the picker's 0-based value: month
     * 2, day 5 gives 05 and 03.
     */
    private void showDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR, -13);
        long date1 = c.getTime().getTime();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month, month and year value in the text fields
                        etDate.setText(String.valueOf(dayOfMonth).length() == 1 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));
                        etMonth.setText(String.valueOf(monthOfYear + 1).length() == 1 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1));
                        etYear.setText(String.valueOf(year));
                        // Stored 1-based, the same numbering the month spinner uses.
                        selectedMonth = monthOfYear + 1;
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Users must be at least 13 years old
        datePickerDialog.getDatePicker().setMaxDate(date1);
        datePickerDialog.show();
    }

    TextView etDate, etMonth, etYear;
    ImageView imgCal;
    Spinner spYear, spMonth, spDate;

    ArrayAdapter<String> yearArrayAdapter;
    ArrayAdapter<String> dateArrayAdapter;
    ArrayAdapter<String> monthArrayAdapter;
    String[] arrYear;

    /**
     * Picker state shared by openYearDialog and the spinner and calendar code; -1 means nothing
     * chosen.
     */
    int selectedYear = -1, selectedMonth = -1, selectedDate = -1;
    int AUTOCOMPLETE_REQUEST_CODE = 1;

    //To prepare data for Year Spinner
    public void prepareYearArray() {
        // Entry 0 is the Select Year placeholder that the spinner listener treats as no choice;
        // years then run downward from getMaxAllowYear() to 1900. The day spinner starts with the
        // 31-day list.
        int maxAllowYear = getMaxAllowYear();
        int minAllowYear = 1900;
        List<String> list = new ArrayList<>();
        list.add("Select Year");
        for (int year = maxAllowYear; year >= minAllowYear; year--) {
            list.add(String.valueOf(year));
        }
        arrYear = list.toArray(new String[0]);
        yearArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arrYear);
        spYear.setAdapter(yearArrayAdapter);


        dateArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_31));
        spDate.setAdapter(dateArrayAdapter);

    }


    /**
     * Replaces the day spinner's adapter with the 28, 29, 30 or 31-day list; any other value
     * reapplies the adapter already held.
     */
    public void setDateAdapter(int DateType) {
        switch (DateType) {
            case 28:
                dateArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_28));
                break;
            case 29:
                dateArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_29));
                break;
            case 30:
                dateArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_30));
                break;
            case 31:
                dateArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.arr_date_31));
                break;
        }
        spDate.setAdapter(dateArrayAdapter);

    }


    /**
     * Current year minus thirteen, computed on a calendar in the device's default time zone.
     */
    public int getMaxAllowYear() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.YEAR, -13);
        Date nowDate = c.getTime();
        int mYear = c.get(Calendar.YEAR);
        return mYear;
    }

    /**
     * Only reloads; the result is painted by onGetProfileSuccess.
     */
    private void populateUsersDetails(String userId) {
        userProfilePresenter.getUserProfile(userId);
    }

    /**
     * Starts the SMS Retriever client and routes a received message into etOtpView; whether the
     * start succeeds or fails is only logged, and the code can still be typed by hand.
     */
    private void initSmsReceiver(EditText etOtpView) {
        Log.d(TAG, "initSmsReceiver() called with: etOtpView = []");
        smsRetrieverClient = SmsRetriever.getClient(getActivity());
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                Log.d(TAG, "onSuccess() called with: aVoid = [" + aVoid + "]");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start retriever
                Log.d(TAG, "onFailure() called with: e = [" + e.getMessage() + "]");
            }
        });

        // The listener is registered through SMSReceiver's static bindListener each time a code
        // sheet opens.
        SMSReceiver.bindListener(new SMSListener() {
            @Override
            public void messageReceived(String messageText) {
                Log.d(TAG, "messageReceived() called with: messageText = [" + messageText + "]");
                // The code is expected at characters 4 to 10 of the message
                int startIndex = 4;
                int endIndex = 10;
                // A message such as ABC 123456 is your code yields characters 4 to 9, 123456; the
                // message must be at least ten characters long for substring to succeed.
                String code = messageText.substring(startIndex, endIndex);
                code = code.trim();
                if (etOtpView != null) {
                    etOtpView.setText(code);
                }
            }
        });
    }

    /**
     * Applies the same four tags as getObjectTag to an existing object on a background thread,
     * then hides the upload spinner and confirms on the main thread.
     */
    class ObJectTaggingAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String objectName = strings[0];

            List<Tag> objectTags = new ArrayList<>();
            String uploadedBy = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
            objectTags.add(new Tag("uploadedBy", uploadedBy));
            String resourceId = PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, "");
            objectTags.add(new Tag("resourceId", resourceId));
            objectTags.add(new Tag("resourceType", "USER"));
            objectTags.add(new Tag("type", "UserProfilePic"));

            // The bucket name is fixed here; the object key is the first argument passed to
            // execute.
            s3.setObjectTagging(new SetObjectTaggingRequest("cu-cd-pr-ugc-sg", objectName, new ObjectTagging(objectTags)));

            return objectName;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading_spinner.setVisibility(View.GONE);
            showToast("Profile Updated Successfully.");
        }
    }
}
