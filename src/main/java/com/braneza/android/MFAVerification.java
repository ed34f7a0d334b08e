/*
 * Drives a Cognito sign-in that needs an SMS one-time code, then loads the app's user record and
 * routes to the next screen. onCreate reads the user name and password from the intent, starts the
 * SMS Retriever and requests a session; authenticationHandler supplies the credentials, keeps the
 * MFA continuation when a code is demanded, and on success federates the ID token into a
 * credentials provider and fetches the user's attributes. detailsHandler looks up the custom user
 * id, loads the user over Retrofit, caches its fields in PreferencesManager and hands off to
 * launchUser, which picks a deep-link target, the main tabs or the personal-info form. An
 * unconfirmed account instead gets a resent confirmation code, and the verify button is rebound to
 * confirm sign-up, after which the session request is repeated. The verify button, loading spinner
 * and shared userDialog field are toggled from many callbacks, and most failure paths bring the
 * button back and hide the spinner.
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.braneza.android.fragment.CommunityTabFragment;
import com.braneza.android.fragment.EventDetailUserV2Fragment;
import com.braneza.android.listener.SMSListener;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.SMSReceiver;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.FirebaseEventList;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.OtpTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.branch.referral.Branch;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: Developed MFAVerification Class for Enabling MultiFactorAuthentication Activity
 */
@SuppressWarnings({"StringBufferMayBeStringBuilder", "unused", "MismatchedReadAndWriteOfArray"})
public class MFAVerification extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MFAVerification.class.getSimpleName();
    TextView or;
    TextView verify_otp;
    // Created anew on each successful sign-in and then read by CognitoCacheRefresh on its
    // background thread.
    CognitoCachingCredentialsProvider credentialsProvider;
    TextView mobile_number;
    TextView otp_txt1;
    TextView otp_txt3;
    TextView otp_txt4;
    // Set by launchUser when it opens a deep-link target; onBackPressed then goes to
    // MainTabsActivity with a cleared task instead of the default back action.
    boolean mStartedFromDeepLink;
    ProgressBar loading_spinner;
    private OtpTextView otpTextView;
    // Sign-in name from the "name" extra; getUserAuthentication overwrites it with the id Cognito
    // passes back whenever that id is non-null.
    private String userName;
    // Password from the "password" extra, sent by getUserAuthentication when Cognito asks for
    // credentials.
    private String password;
    // Stored by getMFACode; the verify click bound in init sends the typed code through it, so it
    // stays null until Cognito asks for a code.
    private MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation;
    private LinearLayout verify;
    // Holds whichever dialog was shown last; each dialog's OK button dismisses this field rather
    // than the dialog passed to the click handler.
    private AlertDialog userDialog;
    private TextView resend_otp;
    private TextView nuber_edit;
    ImageView help_desk;
    ImageView cancel_help;
    // Callbacks for getSessionInBackground: Cognito calls getAuthenticationDetails first,
    // getMFACode when the pool demands a code, and finally onSuccess or onFailure.
    AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {

        }

        @Override
        public void onSuccess(CognitoUserSession session, CognitoDevice newDevice) {

            Map<String, String> logins = new HashMap<String, String>();
            // Keys the user-pool provider to the session's ID token so the identity pool can
            // exchange that token for AWS credentials.
            logins.put("cognito-idp.ap-southeast-1.amazonaws.com/ap-southeast-1_USERPOOLID",
                    session.getIdToken().getJWTToken());
            // Caching provider bound to this activity's context, the identity pool and the pool
            // region; setLogins must come before the refresh below so the ID token is used.
            credentialsProvider = new CognitoCachingCredentialsProvider(MFAVerification.this,
                    "ap-southeast-1:00000000-0000-0000-0000-000000000000", AppHelper.AWS_COGNITO_USER_POOL_REGION);
            credentialsProvider.setLogins(logins);
            // refresh contacts the service, so it runs inside CognitoCacheRefresh.doInBackground
            // rather than inline in this callback.
            CognitoCacheRefresh cognitoCacheRefresh = new CognitoCacheRefresh();
            cognitoCacheRefresh.execute();

            // The session and device go to AppHelper and the ID token to preferences before the
            // attribute fetch; detailsHandler then carries the flow forward.
            AppHelper.setCurrSession(session);
            AppHelper.newDevice(newDevice);

            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN, session.getIdToken().getJWTToken());
            AppHelper.getPool().getUser(AppHelper.getCurrUser()).getDetailsInBackground(detailsHandler);

        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {

            // Sets the process-wide default locale to US before credentials are supplied; every
            // later locale-sensitive formatting in the process uses it.
            Locale.setDefault(Locale.US);
            getUserAuthentication(continuation, userId);
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {

            // Keeps the continuation and rebinds the verify button, so the next tap or a completed
            // six-character entry sends the code through it.
            mfaAuth(continuation);
            init();
        }

        @Override
        public void onFailure(Exception e) {

            try {
                // A non-AmazonServiceException fails this cast and a null error code fails
                // equalsIgnoreCase; both land in the catch, which shows the same sign-in failure
                // dialog.
                String errorCode = ((AmazonServiceException) e).getErrorCode();

                // An unconfirmed account gets no error here: a new confirmation code is requested
                // and resendConfCodeHandler switches the screen to sign-up confirmation.
                if (errorCode.equalsIgnoreCase("UserNotConfirmedException")) {

                    AppHelper.getPool().getUser(userName).resendConfirmationCodeInBackground(resendConfCodeHandler);

                } else {
                    // Brings back the verify button hidden by the click handler so the user can
                    // retry.
                    loading_spinner.setVisibility(View.GONE);
                    verify.setVisibility(View.VISIBLE);
                    showDialogMessage("Sign-in failed", AppHelper.formatException(e), false);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                loading_spinner.setVisibility(View.GONE);
                verify.setVisibility(View.VISIBLE);
                showDialogMessage("Sign-in failed", AppHelper.formatException(e), false);
            }
        }
    };

    // Runs after a new confirmation code is sent to an unconfirmed account.
    VerificationHandler resendConfCodeHandler = new VerificationHandler() {
        @Override
        public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
            // Replaces init's MFA listener, so from now on verify, including the automatic click
            // from onOTPComplete, confirms sign-up instead of answering the MFA challenge.
            verify = (LinearLayout) findViewById(R.id.verify);
            verify.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Unlike the MFA path, which accepts any non-empty entry, confirmation needs
                    // exactly six characters; a five-character entry only shows the toast and the
                    // button stays visible.
                    if (otpTextView.getOTP().length() == 6) {
                        verify.setVisibility(View.GONE);
                        loading_spinner.setVisibility(View.VISIBLE);
                        sendConfCodeUnconfirmed();
                    } else {
                        showToast("Please add OTP number correctly");
                    }
                }
            });
        }

        @Override
        public void onFailure(Exception exception) {
            showDialogMessage("Confirmation code request has failed", AppHelper.formatException(exception), false);
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mobile_otp);
        this.initData();
        // Starts listening for an incoming SMS; a received message reaches the SMSListener bound
        // at the end of onCreate through SMSReceiver.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("TAG", "SUCCESS");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("TAG", "Failure" + e.toString());
            }
        });

        loading_spinner = (ProgressBar) findViewById(R.id.loading_spinner);
        // With no extras, userName and password stay null and the session request below runs with
        // a null name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString("name");
            password = extras.getString("password");
        }
        // Starts the sign-in; everything after this continues in authenticationHandler's
        // callbacks.
        AppHelper.getPool().getUser(userName).getSessionInBackground(authenticationHandler);
        otpTextView = (OtpTextView) findViewById(R.id.otpTextView);
        help_desk = (ImageView) findViewById(R.id.helpDesk_otp);
        or = (TextView) findViewById(R.id.or);
        or.setTypeface(BraneZaApplication.mSemiboldFont);
        or.setVisibility(View.GONE);
        nuber_edit = (TextView) findViewById(R.id.edit_num);
        nuber_edit.setTypeface(BraneZaApplication.mSemiboldFont);
        resend_otp = (TextView) findViewById(R.id.resend_code);
        resend_otp.setTypeface(BraneZaApplication.mSemiboldFont);
        resend_otp.setVisibility(View.GONE);
        otp_txt1 = (TextView) findViewById(R.id.otp_txt1);
        otp_txt1.setTypeface(BraneZaApplication.mLightFont);
        otp_txt3 = (TextView) findViewById(R.id.otp_txt3);
        otp_txt3.setTypeface(BraneZaApplication.mRegularFont);
        otp_txt4 = (TextView) findViewById(R.id.otp_txt4);
        otp_txt4.setTypeface(BraneZaApplication.mRegularFont);
        verify_otp = (TextView) findViewById(R.id.verify_otp);
        verify_otp.setTypeface(BraneZaApplication.mRegularFont);
        mobile_number = (TextView) findViewById(R.id.mobile_number);
        mobile_number.setTypeface(BraneZaApplication.mRegularFont);
        // Shows the sign-in name after the fixed label.
        mobile_number.setText("your mobile no. " + userName);
        nuber_edit.setOnClickListener(this);
        help_desk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        // Binds verify before any continuation exists; a tap at this stage throws on the null
        // continuation and init's catch restores the button.
        init();
        SMSReceiver.bindListener(new SMSListener() {
            @Override
            public void messageReceived(String messageText) {
                // Takes characters 4 through 9 as the code, e.g. "abcd123456 text" gives "123456";
                // a message shorter than ten characters throws StringIndexOutOfBoundsException
                // here.
                String server_otp = messageText.substring(4, 10);
                server_otp = server_otp.trim();

                otpTextView.setOTP(server_otp);
            }
        });

    }


    // Only stores the continuation; the code is supplied later from the verify click.
    private void mfaAuth(MultiFactorAuthenticationContinuation continuation) {

        multiFactorAuthenticationContinuation = continuation;
    }

    // Answers Cognito's credential request: a non-null id from Cognito replaces userName and is
    // recorded in AppHelper, then the stored password goes out with no validation data and
    // continueTask leads on to getMFACode, onSuccess or onFailure.
    private void getUserAuthentication(AuthenticationContinuation continuation, String username) {

        if (username != null) {
            this.userName = username;
            AppHelper.setUser(username);
        }
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(this.userName, password, null);
        continuation.setAuthenticationDetails(authenticationDetails);
        continuation.continueTask();


    }

    // Receives the user attributes after sign-in and routes on whether the custom:cdUserId
    // attribute holds a usable id.
    GetDetailsHandler detailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            String userid = null;
            AppHelper.setUserDetails(cognitoUserDetails);
            Map attributes = cognitoUserDetails.getAttributes().getAttributes();
            // A missing attribute and a value that validateString rejects both send the user to
            // PersonalInfoActivity and close this screen.
            if (attributes.get("custom:cdUserId") != null) {
                userid = attributes.get("custom:cdUserId").toString();
                if (Utils.validateString(userid)) {
                    // The id is saved first and then read back from preferences to build the
                    // GetUser request.
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_ID, userid);
                    APIsInterface apIsInterface = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                    Call<JsonObject> jsonObjectCall = apIsInterface.GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                    jsonObjectCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Retrofit gives a null body for non-success responses, so a 404 shows
                            // "Error 404" and brings back the verify button.
                            if (response.body() == null) {
                                verify.setVisibility(View.VISIBLE);
                                loading_spinner.setVisibility(View.GONE);
                                showDialogMessage("Could not fetch user details!", "Error " + response.code(), false);
                                return;
                            }
                            // The raw JSON is cached as-is, then parsed into GetUser for the
                            // individual fields.
                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());

                            final GetUser getUserJson = new Gson().fromJson(response.body().toString(), GetUser.class);
                            // Links this user's uuid to Branch so later referral data is tied to
                            // the account.
                            Branch.getInstance().setIdentity(getUserJson.uuid);

                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, getUserJson.firstName);
                            // Only the first device's endpoint id is stored; an empty or null list
                            // leaves the key unchanged.
                            if (getUserJson.devices != null) {
                                if (getUserJson.devices.size() > 0) {
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.PPENPOINT, getUserJson.devices.get(0).ppEndPointId);
                                }
                            }
                            // Each thumbnail or resized entry overwrites the one before it, so the
                            // last entry of each type wins and other types are skipped.
                            if (getUserJson.media.profilePic != null) {
                                if (getUserJson.media.profilePic.resizedMediaList != null) {
                                    for (int i = 0; i < getUserJson.media.profilePic.resizedMediaList.size(); i++) {
                                        if (getUserJson.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, getUserJson.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                        } else if (getUserJson.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, getUserJson.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                        }
                                    }
                                }
                            }
                            // COMMUNITY_ID ends up holding the last community in list order where
                            // the user has an ADMINISTRATOR role and the community status is
                            // ACTIVE; e.g. admin of ACTIVE A then INACTIVE B keeps A's id. With no
                            // match the key is left unchanged.
                            if (getUserJson.userCommunities != null) {
                                if (getUserJson.userCommunities.size() > 0) {
                                    for (int i = 0; i < getUserJson.userCommunities.size(); i++) {
                                        if (getUserJson.userCommunities.get(i).userCommunityRoles != null) {
                                            if (getUserJson.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                                for (int j = 0; j < getUserJson.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                                    if (getUserJson.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR")) {
                                                        if (getUserJson.userCommunities.get(i).community != null) {
                                                            if (getUserJson.userCommunities.get(i).community.status != null) {
                                                                if (getUserJson.userCommunities.get(i).community.status.equalsIgnoreCase("ACTIVE")) {
                                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID,
                                                                            getUserJson.userCommunities.get(i).communityId);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                        }
                                    }
                                }

                            }
                            // Button and spinner are reset before the parsed user and raw body go
                            // to launchUser.
                            verify.setVisibility(View.VISIBLE);
                            loading_spinner.setVisibility(View.GONE);
                            launchUser(getUserJson, response.body().toString());

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            verify.setVisibility(View.VISIBLE);
                            loading_spinner.setVisibility(View.GONE);
                            showDialogMessage("Could not fetch user details!", String.valueOf(t.getMessage()), false);
                        }
                    });
                } else {
                    // Passes the sign-in name to PersonalInfoActivity and closes this screen.
                    Intent intent = new Intent(MFAVerification.this, PersonalInfoActivity.class);
                    intent.putExtra("name", userName);
                    startActivityForResult(intent, 4);
                    finish();

                }

            } else {
                Intent intent = new Intent(MFAVerification.this, PersonalInfoActivity.class);
                intent.putExtra("name", userName);
                startActivityForResult(intent, 4);
                finish();
            }


        }

        @Override
        public void onFailure(Exception e) {
            showDialogMessage("Could not fetch user details!", AppHelper.formatException(e), true);
        }

    };

    // Routes a user whose first name, last name or birth date passes validateString (any one is
    // enough) by Branch referral parameters; a user with none of them goes to
    // PersonalInfoActivity.
    private void launchUser(GetUser response, String body) {

        if (Utils.validateString(response.firstName) || Utils.validateString(response.lastName) || Utils.validateString(response.dateOfBirth)) {


            // Referral Code
            JSONObject obj = Branch.getInstance().getLatestReferringParams();

            // A missing cd_* key makes JSONObject.get throw JSONException, which the catch only
            // logs, so the user stays on this screen.
            try {
                // Without a ~stage key the user opens MainTabsActivity with the user serialized as
                // JSON, and the cleared task removes this screen from the back stack.
                if (obj.has("~stage")) {

                    // Stage 1 overlays CommunityTabFragment on the content view with the community
                    // handle, without a back-stack entry.
                    if (obj.get("~stage").equals("1")) {
                        String handle = obj.get("cd_community_handle").toString();
                        mStartedFromDeepLink = true;
                        CommunityTabFragment ctf = new CommunityTabFragment();
                        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                        Bundle b1 = new Bundle();
                        b1.putString(PreferencesManager.PrefKey.COMMUNITY_HANDLE, handle);
                        ctf.setArguments(b1);
                        transaction2.add(android.R.id.content, ctf);
                        transaction2.commit();

                    } else if (obj.get("~stage").equals("2")) {
                        // Stage 2 saves the event id and replaces the content view with the event
                        // detail marked as invited; since mStartedFromDeepLink is set, back goes
                        // to MainTabsActivity instead of popping this entry.
                        mStartedFromDeepLink = true;
                        String eventId = obj.get("cd_event_id").toString();
                        String communityId = obj.get("cd_community_id").toString();

                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.EVENT_ID, eventId);
                        EventDetailUserV2Fragment communityEventsListFragment = new EventDetailUserV2Fragment();
                        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                        transaction1.addToBackStack("EventUserfFragment");
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(PreferencesManager.PrefKey.COMMUNITYEVENT, communityId);
                        bundle2.putBoolean(PreferencesManager.PrefKey.ISEVENTINVITED, true);
                        communityEventsListFragment.setArguments(bundle2);
                        transaction1.replace(android.R.id.content, communityEventsListFragment);
                        transaction1.commit();
                    } else if (obj.get("~stage").equals("4")) {
                        // Stage 4 opens CommunityJoinActivity with the post and community extras;
                        // any other stage value opens nothing.
                        mStartedFromDeepLink = true;
                        String postId = obj.get("cd_post_id").toString();
                        String communityId = obj.get("cd_community_id").toString();
                        String communityName = obj.get("cd_community_name").toString();

                        Intent intent = new Intent(this, CommunityJoinActivity.class);
                        intent.putExtra("cd_post_id", postId);
                        intent.putExtra("cd_community_id", communityId);
                        intent.putExtra("cd_community_name", communityName);
                        startActivity(intent);
                    }
                } else {
                    Intent mainscreen = new Intent(this, MainTabsActivity.class);
                    Gson gson = new Gson();
                    mainscreen.putExtra(PreferencesManager.PrefKey.USER_DETAILS, gson.toJson(response));
                    mainscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainscreen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After a deep-link screen was opened, back restarts at MainTabsActivity with a cleared
        // task; otherwise the normal back action runs.
        if (mStartedFromDeepLink) {
            Intent intent = new Intent(MFAVerification.this, MainTabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, 4);
            finish();
        } else {
            super.onBackPressed();
        }
    }


    // Result of confirming an unconfirmed account with the typed code.
    GenericHandler confHandler = new GenericHandler() {
        @Override
        public void onSuccess() {
            // User was successfully confirmed
            final Bundle bundle = new Bundle();
            bundle.putString("item_name", MFAVerification.class.getSimpleName());
            mFirebaseAnalytics.logEvent(FirebaseEventList.USER_RELOGIN, bundle);
            // LOGIN_FIRST is set before the dialog; its OK button (exit true) repeats the session
            // request so the confirmed user goes on to sign in.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LOGIN_FIRST, true);
            showDialogMessage1("Success!", userName + " has been confirmed!", true);

        }

        @Override
        public void onFailure(Exception exception) {
            // User confirmation failed. Check exception for cause.

            otpTextView.showError();
            // Brings back the verify button so a corrected code can be sent.
            verify.setVisibility(View.VISIBLE);
            loading_spinner.setVisibility(View.GONE);
            showDialogMessage("Confirmation failed", AppHelper.formatException(exception), false);
        }
    };

    // Sends whatever code is typed; the six-character check is done by the caller in
    // resendConfCodeHandler.
    private void sendConfCodeUnconfirmed() {

        String code = otpTextView.getOTP();
        // The false argument is forcedAliasCreation; the outcome arrives in confHandler.
        AppHelper.getPool().getUser(userName).confirmSignUpInBackground(code, false, confHandler);

    }


    // Binds the MFA verify action and the auto-submit on a complete entry; called from onCreate
    // and again from getMFACode.
    private void init() {

        Bundle extras = getIntent().getExtras();


        verify = (LinearLayout) findViewById(R.id.verify);
        verify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    verify.setVisibility(View.GONE);
                    loading_spinner.setVisibility(View.VISIBLE);

                    // sendConfCode never returns null, so an empty entry takes the else branch and
                    // the button comes back.
                    String code = sendConfCode();
                    if (code != null) {
                        if (code.length() > 0) {
                            // setMfaCode then continueTask resumes the sign-in; the result arrives
                            // in authenticationHandler.onSuccess or onFailure.
                            multiFactorAuthenticationContinuation.setMfaCode(code);
                            multiFactorAuthenticationContinuation.continueTask();
                        } else {
                            showToast("Please Type correct OTP");
                            verify.setVisibility(View.VISIBLE);
                            loading_spinner.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Also covers verify being tapped before getMFACode stored a continuation.
                    e.printStackTrace();
                    verify.setVisibility(View.VISIBLE);
                    loading_spinner.setVisibility(View.GONE);
                }
            }
        });
        otpTextView.setOtpListener(new OtpTextView.OTPListener() {
            @Override
            public void onInteractionListener() {
            }

            @Override
            public void onOTPComplete(String otp) {
                // A full six-character entry hides the keyboard and triggers whichever verify
                // listener is currently bound.
                if (otp.length() == 6) {
                    Utils.hideKeyboard(MFAVerification.this);
                    verify.performClick();
                }
            }
        });
    }


    // Like showDialogMessage, but with exit true the OK button re-requests the session for
    // userName, which restarts authenticationHandler from getAuthenticationDetails.
    private void showDialogMessage1(String title, String body, final boolean exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    userDialog.dismiss();
                    if (exit) {
                        String user = userName;
                        if (!user.isEmpty()) {
                            userName = user;
                            password = "PASSWORD_PLACEHOLDER";
                            AppHelper.getPool().getUser(userName).getSessionInBackground(authenticationHandler);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        userDialog = builder.create();
        userDialog.show();
    }

    // Shows a message with one OK button that only dismisses, and stores the dialog in userDialog.
    private void showDialogMessage(String title, String body, final boolean exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    userDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        userDialog = builder.create();
        userDialog.show();
    }

    // Returns the typed code, or "" when it is null or empty, so callers only need to check the
    // length.
    private String sendConfCode() {
        String code = otpTextView.getOTP();
        if (code != null) {
            if (code.length() >= 1) {
                return code;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    // Finishes with RESULT_OK and the given name under the "mfacode" extra; null becomes "".
    private void exit(String uname) {

        Intent in = new Intent();
        if (uname == null) {
            uname = "";
        }
        in.putExtra("mfacode", uname);
        setResult(RESULT_OK, in);
        finish();
    }

    @Override
    public void onClick(View v) {

        // Only the edit-number link is handled, and it acts like the back button.
        switch (v.getId()) {
            case R.id.edit_num:
                onBackPressed();
                break;
        }
    }

    // Refreshes the credentials built in onSuccess off the calling thread and saves the resulting
    // identity id.
    class CognitoCacheRefresh extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Refresh the cached credentials and store the identity id
            try {
                // On failure the exception is logged and AWS_CREDENTIAL_IDENTITY is left as it
                // was.
                credentialsProvider.refresh();
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_CREDENTIAL_IDENTITY,
                        credentialsProvider.getIdentityId());
                Log.d("LogTag", "my ID is " + credentialsProvider.getIdentityId());
            } catch (Exception e) {
                Log.e(TAG, "Credential refresh failed", e);
            }
            return null;
        }
    }
}
