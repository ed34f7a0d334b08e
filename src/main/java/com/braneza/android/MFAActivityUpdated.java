/*
 * Confirms a sign-in with a one-time SMS code, then loads the signed-in user and opens the next
 * screen. onCreate builds the views, starts the Play Services SMS Retriever and binds an SMS
 * listener that fills the code box. A full six-character code, or a tap, runs the verify handler.
 * That handler sends the code to AWSMobileClient.confirmSignIn; on DONE it stores the ID token and
 * calls GetUserDetails, which reads the user attributes, fetches the user record over Retrofit,
 * saves fields in PreferencesManager and hands off to launchUser. The verify button and spinner
 * are shared across these callbacks: the button is hidden while a request runs, and each failure
 * path brings it back.
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.client.results.Tokens;
import com.braneza.android.listener.SMSListener;
import com.braneza.android.model.GetUser;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.SMSReceiver;
import com.braneza.android.services.ServiceGenerator;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.OtpTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.branch.referral.Branch;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MFAActivityUpdated extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used by the sign-in logging in confirmSIgnIn.
     */
    private static final String TAG = "MFAVerification";
    /**
     * Both come from the launching intent's extras in onCreate; userName is shown as the mobile
     * number and passed on to PersonalInfoActivity.
     */
    private String userName, password;
    ProgressBar loading_spinner;
    TextView mobile_number;
    private TextView nuber_edit;
    TextView otp_txt3, otp_txt4, verify_otp;
    TextView or;
    private TextView resend_otp;
    private OtpTextView otpTextView;
    private LinearLayout verify;
    ImageView cancel_help;
    ImageView help_desk;
    private AlertDialog userDialog;
    TextView otp_txt1;
    /**
     * When true, back and the edit-number link open the main tabs as a fresh task instead of
     * returning to the previous screen.
     */
    boolean mStartedFromDeepLink;
    /**
     * Lottie loader that is cancelled and hidden while a verification request runs.
     */
    LottieAnimationView animLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mobile_otp);
        animLoader = findViewById(R.id.animLoader);
        initData();
        // The SMS Retriever listeners below only log the outcome; neither one changes the screen
        // or the sign-in flow.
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



        loading_spinner = findViewById(R.id.loading_spinner);
        // With no extras, userName stays null, and the label below then reads "your mobile no.
        // null".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
           userName = extras.getString("USERNAME");
           password = extras.getString("password");
        }

        otpTextView = findViewById(R.id.otpTextView);
        help_desk = findViewById(R.id.helpDesk_otp);
        or = findViewById(R.id.or);
        or.setTypeface(BraneZaApplication.mSemiboldFont);
        // The "or" label and the resend link are hidden, so the screen offers no way to resend a
        // code.
        or.setVisibility(View.GONE);
        nuber_edit = findViewById(R.id.edit_num);
        nuber_edit.setOnClickListener(this);
        nuber_edit.setTypeface(BraneZaApplication.mSemiboldFont);
        resend_otp = findViewById(R.id.resend_code);
        resend_otp.setTypeface(BraneZaApplication.mSemiboldFont);
        resend_otp.setVisibility(View.GONE);
        otp_txt1 = findViewById(R.id.otp_txt1);
        otp_txt1.setTypeface(BraneZaApplication.mLightFont);
        otp_txt3 = findViewById(R.id.otp_txt3);
        otp_txt3.setTypeface(BraneZaApplication.mRegularFont);
        otp_txt4 = findViewById(R.id.otp_txt4);
        otp_txt4.setTypeface(BraneZaApplication.mRegularFont);
        verify_otp = findViewById(R.id.verify_otp);
        verify_otp.setTypeface(BraneZaApplication.mRegularFont);
        mobile_number = findViewById(R.id.mobile_number);
        mobile_number.setTypeface(BraneZaApplication.mRegularFont);
        // userName holds the phone number here, since it is what the user is asked to confirm.
        mobile_number.setText("your mobile no. " + userName);

        nuber_edit.setOnClickListener(this);
        help_desk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // init must run after otpTextView is found at the top of this method, because it attaches
        // a listener to that view.
        init();
        SMSReceiver.bindListener(new SMSListener() {
            @Override
            public void messageReceived(String messageText) {
                // the code sits at characters 4..10 of the SMS text
                String otp = messageText.substring(4,10);
                // For example, "ABC 123456 is your code" gives "123456" at indexes 4 to 9. A
                // message shorter than ten characters throws StringIndexOutOfBoundsException.
                String output = otp.trim();
                otpTextView.setOTP(output);
            }
        });
    }






    /**
     * Wires the verify button and the OTP box. Both the tap path and the auto-complete path end in
     * the same click handler.
     */
    private void init() {
        verify = findViewById(R.id.verify);
        verify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // The button is hidden and the spinner shown before the call. The
                    // empty-code branch below and the failure paths bring the button back.
                    verify.setVisibility(View.GONE);
                    loading_spinner.setVisibility(View.VISIBLE);
                    // The Lottie loader is stopped and hidden so that only the spinner shows while
                    // the request runs.
                    animLoader.cancelAnimation();
                    animLoader.setVisibility(View.GONE);
                    // sendConfCode turns a null or empty code into "" and never returns null, so
                    // only the length check below decides. The else belongs to that inner length
                    // check.
                    String code = sendConfCode();
                    if (code != null)
                        if (code.length() > 0)
                            confirmSIgnIn(code);
                        else {
                            showToast("Please Type correct OTP");

                            verify.setVisibility(View.VISIBLE);
                            loading_spinner.setVisibility(View.GONE);
                        }
                } catch (Exception e) {
                    // An exception here is only printed; this catch restores no view visibility.
                    e.printStackTrace();
                }
            }
        });

        otpTextView.setOtpListener(new OtpTextView.OTPListener() {
            @Override
            public void onInteractionListener() {
                // fired when user types something in the Otpbox
            }

            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.
                if (otp.length() == 6) {
                    // The keyboard is hidden first so it does not cover the spinner and the toasts
                    // that follow.
                    Utils.hideKeyboard(MFAActivityUpdated.this);
                    verify.performClick();
                }
            }
        });
    }





    /**
     * Sends the code to AWSMobileClient. Its callbacks run off the UI thread, so each view change
     * is posted with runOnUiThread.
     */
    private void confirmSIgnIn(final String code) {
        AWSMobileClient.getInstance().confirmSignIn(code, new Callback<SignInResult>() {


            @Override
            public void onResult(final SignInResult signInResult) {
                MFAActivityUpdated.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d(TAG, "Sign-in callback state: " + signInResult.getSignInState());
                        switch (signInResult.getSignInState()) {
                            // Only DONE moves on. The other states show a toast and bring the
                            // button back.
                            case DONE:
                                Toast.makeText(MFAActivityUpdated.this, "Sign-in done.", Toast.LENGTH_LONG).show();


                                try {
                                    // The ID token is saved to preferences before GetUserDetails
                                    // runs. onResult calls GetUserDetails directly, without
                                    // posting to the UI thread.
                                    AWSMobileClient.getInstance().getTokens(new Callback<Tokens>() {
                                        @Override
                                        public void onResult(final Tokens tokens) {
                                            try {
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN, tokens.getIdToken().getTokenString());
                                                GetUserDetails();
                                            } catch (Exception e) {
                                                // A failure while storing the token, or in starting
                                                // the user lookup, is only printed here.
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(final Exception e) {
                                            MFAActivityUpdated.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast(e.getMessage());
                                                    restoreVerify();
                                                }
                                            });
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case SMS_MFA:
                                Toast.makeText(MFAActivityUpdated.this, "Please confirm sign-in with SMS.", Toast.LENGTH_SHORT).show();
                                restoreVerify();
                                break;
                            case NEW_PASSWORD_REQUIRED:
                                Toast.makeText(MFAActivityUpdated.this, "Please confirm sign-in with new password.", Toast.LENGTH_SHORT).show();
                                restoreVerify();
                                break;
                            default:
                                Toast.makeText(MFAActivityUpdated.this, "Unsupported sign-in confirmation: " + signInResult.getSignInState(), Toast.LENGTH_SHORT).show();
                                restoreVerify();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                MFAActivityUpdated.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e.getMessage());
                        // Unlike restoreVerify, this error path also makes the Lottie loader
                        // visible again.
                        verify.setVisibility(View.VISIBLE);
                        loading_spinner.setVisibility(View.GONE);
                        animLoader.cancelAnimation();
                        animLoader.setVisibility(View.VISIBLE);
                        Log.e(TAG, "Sign-in error", e);

                    }
                });
            }
        });
    }

    /**
     * When the custom:cdUserId attribute is present and passes Utils.validateString, the id is
     * stored and the server user record is fetched. When the attribute is missing or rejected, the
     * user goes to PersonalInfoActivity with the name extra, and this screen finishes.
     */
    private void GetUserDetails() {
        AWSMobileClient.getInstance().getUserAttributes(new Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> map) {
                if (map.get("custom:cdUserId") != null) {
                    String userID = map.get("custom:cdUserId").toString();
                    if (Utils.validateString(userID)) {
                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_ID, userID);
                        APIsInterface userService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);
                        // The id is read back from the preference key it was just written under,
                        // so the request uses the stored value.
                        Call<JsonObject> getUser = userService.GetUser(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""));
                        getUser.enqueue(new retrofit2.Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> userResponse) {
                                // Only a 200 response stores data and navigates. Any other status
                                // brings the button back.
                                if (userResponse.code() == 200) {
                                    // The raw response JSON is kept in preferences, and the same
                                    // body is parsed into GetUser on the next lines.
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, userResponse.body().toString());
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_STATUS, true);
                                    GetUser userDetails = new Gson().fromJson(userResponse.body().toString(), GetUser.class);
                                    // Branch is told the user's uuid as its identity.
                                    Branch.getInstance().setIdentity(userDetails.uuid);
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_NAME, userDetails.firstName);
                                    if (userDetails.devices != null && userDetails.devices.size() > 0) {
                                        // Only the first device's endpoint id is stored.
                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.PPENPOINT, userDetails.devices.get(0).ppEndPointId);
                                    }

                                    if (userDetails.media.profilePic != null && userDetails.media.profilePic.resizedMediaList != null) {
                                        // Entries typed "thumbnail" fill the thumbnail key.
                                        // Entries typed "resized", and entries with no type, fill
                                        // the resized key. Later entries overwrite earlier ones,
                                        // so for [resized A, untyped B] the resized key ends as B.
                                        for (int i = 0; i < userDetails.media.profilePic.resizedMediaList.size(); i++) {
                                            if (userDetails.media.profilePic.resizedMediaList.get(i).type != null) {
                                                if (userDetails.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("thumbnail")) {
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_THUMBNAIL, userDetails.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                                } else if (userDetails.media.profilePic.resizedMediaList.get(i).type.equalsIgnoreCase("resized")) {
                                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, userDetails.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                                }
                                            } else {
                                                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_PROFILE_RESIZED, userDetails.media.profilePic.resizedMediaList.get(i).mediaUrl);
                                            }
                                        }
                                    }

                                    if (userDetails.userCommunities != null && userDetails.userCommunities.size() > 0) {
                                        // The break leaves only the role loop, and the community
                                        // loop goes on. Each later community with an ADMINISTRATOR
                                        // role and ACTIVE status overwrites COMMUNITY_ID, so for
                                        // c1 and c2 both qualifying it ends as c2. If none
                                        // qualify, the key keeps any earlier value.
                                        for (int i = 0; i < userDetails.userCommunities.size(); i++) {
                                            if (userDetails.userCommunities.get(i).userCommunityRoles != null && userDetails.userCommunities.get(i).userCommunityRoles.size() > 0) {
                                                for (int j = 0; j < userDetails.userCommunities.get(i).userCommunityRoles.size(); j++) {
                                                    if (userDetails.userCommunities.get(i).userCommunityRoles.get(j).role.equalsIgnoreCase("ADMINISTRATOR") && userDetails.userCommunities.get(i).community != null && userDetails.userCommunities.get(i).community.status != null && userDetails.userCommunities.get(i).community.status.equalsIgnoreCase("ACTIVE")) {
                                                        PreferencesManager.getInstance().put(PreferencesManager.PrefKey.COMMUNITY_ID, userDetails.userCommunities.get(i).communityId);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The button is restored and the loader hidden before
                                    // launchUser opens the next screen.
                                    verify.setVisibility(View.VISIBLE);
                                    loading_spinner.setVisibility(View.GONE);
                                    animLoader.cancelAnimation();
                                    animLoader.setVisibility(View.GONE);
                                    launchUser(userDetails, userResponse.body().toString());
                                } else {
                                    restoreVerify();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable apiError) {
                                // A network-level failure shows the error message and brings the
                                // button back.
                                showToast(apiError.getMessage());
                                restoreVerify();
                            }
                        });
                    } else {
                        Intent intent=new Intent(MFAActivityUpdated.this, PersonalInfoActivity.class);
                        intent.putExtra("name",userName);
                        startActivityForResult(intent, 4);
                        finish();
                    }
                } else {
                        Intent intent=new Intent(MFAActivityUpdated.this, PersonalInfoActivity.class);
                        intent.putExtra("name",userName);
                        startActivityForResult(intent, 4);
                        finish();

                }
            }

            @Override
            public void onError(final Exception e) {
                MFAActivityUpdated.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure to read user attributes shows its message and restores the
                        // button, leaving the loader as it was.
                        showToast(e.getMessage());
                        restoreVerify();
                    }
                });
            }
        });
    }

    /**
     * Personal info is asked for only when first name, last name and date of birth all fail
     * validation. For example, firstName "Ana" with the other two empty skips it and goes on to
     * the referral check.
     */
    private void launchUser(GetUser userDetails, String userJSON) {
        if (!Utils.validateString(userDetails.firstName) && !Utils.validateString(userDetails.lastName) && !Utils.validateString(userDetails.dateOfBirth)) {
            Intent intent=new Intent(MFAActivityUpdated.this, PersonalInfoActivity.class);
            startActivity(intent);
            finish();
        } else {
            JSONObject referringParams = Branch.getInstance().getLatestReferringParams();
            try {
                // A "~stage" key in the latest Branch referring params sends the user to join a
                // community. USER_DETAILS is handed on only on the main-tabs path.
                if (referringParams.has("~stage")) {
                    Intent intent = new Intent(MFAActivityUpdated.this, CommunityJoinActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(MFAActivityUpdated.this, MainTabsActivity.class);
                    final Gson gson = new Gson();
                    intent.putExtra(PreferencesManager.PrefKey.USER_DETAILS, gson.toJson(userDetails));
                    // Clearing the task makes main tabs the root, so back cannot return to this
                    // verification screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }catch (Exception e) {
                // An exception here is only printed, and no next screen is opened from this path.
                e.printStackTrace();
            }

        }


    }

    /**
     * Shows the verify button and hides the spinner, leaving the Lottie loader in whatever state
     * it is in.
     */
    private void restoreVerify() {
        verify.setVisibility(View.VISIBLE);
        loading_spinner.setVisibility(View.GONE);
    }

    /**
     * Maps a null or empty entry to "", so the caller only needs its length check to reject a
     * missing code.
     */
    private String sendConfCode() {
        String code = otpTextView.getOTP();
        if (code == null || code.length() < 1) {
            return "";
        }
        return code;
    }

    public void onBackPressed() {

        // On the deep-link path the main tabs open as a new root task, and this screen finishes.
        if (mStartedFromDeepLink) {
            Intent intent=new Intent(MFAActivityUpdated.this, MainTabsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 4);
            finish();
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit-number link is handled. Editing the number means going back to the screen
        // where it was entered.
        if (v.getId() == R.id.edit_num) {
            onBackPressed();

        }
    }
}
