/*
 * Confirms a phone sign-up. The six-digit code comes either from typing in the OTP view or from an
 * incoming SMS, and is sent to the Cognito user pool to confirm the user named by the "name"
 * intent extra. A successful confirmation marks the first login in preferences and starts a
 * session for the same user, answering the authentication-details callback with the password
 * field. When the session arrives, the ID token is registered with a caching credentials provider,
 * the identity id is fetched on a background thread, and the personal-info screen is opened. Each
 * failure stage restores the verify button, hides the spinner and shows a dialog with the
 * formatted exception.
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

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.braneza.android.listener.SMSListener;
import com.braneza.android.services.AppHelper;
import com.braneza.android.services.SMSReceiver;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.OtpTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OtpActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = OtpActivity.class.getSimpleName();
    /**
     * Set only by onOTPComplete when the entered code has exactly six characters; sendConfCode
     * rejects null or any other length.
     */
    String confirmCode;
    ImageView cancel_help,help_desk;
    CognitoCachingCredentialsProvider credentialsProvider;
    private TextView num_login,mobile_number,otp_txt1,otp_txt2,otp_txt3,otp_txt4,otp_txt5,verify_otp,country_cc,or,resend_code,edit_num;
    private LinearLayout verify;
    private String password;
    /**
     * Keeps the most recent dialog so its OK button can dismiss it; each showDialogMessage call
     * replaces it.
     */
    private AlertDialog userDialog;
    ProgressBar loading_spinner;
    /**
     * OTP TEXT
     **/
    private OtpTextView otpTextView;

    /**
     * The pool user id used for resend, confirm and session calls. init replaces it with the
     * "name" extra, and getUserAuthentication replaces it with the name Cognito reports.
     */
    private String userName = "+910000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mobile_otp);
        // initData looks up views, so it must run after setContentView.
        initData();
    }

    @Override
    public void initData() {
        super.initData();

        // Asks Play services to pass a matching SMS to the receiver. Success and failure are only
        // logged, so typing the code by hand still works when this fails.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.e("TAG","SUCCESS");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("TAG","Failure"+e.toString());

            }
        });

        help_desk = findViewById(R.id.helpDesk_otp);
        loading_spinner = findViewById(R.id.loading_spinner);
        mobile_number = findViewById(R.id.mobile_number);
        mobile_number.setTypeface(BraneZaApplication.mRegularFont);
        otpTextView = findViewById(R.id.otpTextView);
        otpTextView.setOtpListener(new OtpTextView.OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String otp) {
                Log.d(TAG, "onOTPComplete() called");
                showToast("Your otp : " + otp);
                if (otp.length() == 6) {
                    confirmCode = otp;
                    Utils.hideKeyboard(OtpActivity.this);
                    verify.performClick();
                }
            }
        });
        // Must follow the lookup of mobile_number, because init writes the user's number into it.
        init();
        help_desk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        or = findViewById(R.id.or);
        or.setTypeface(BraneZaApplication.mSemiboldFont);
        otp_txt1 = findViewById(R.id.otp_txt1);
        otp_txt1.setTypeface(BraneZaApplication.mLightFont);
        otp_txt3 = findViewById(R.id.otp_txt3);
        otp_txt3.setTypeface(BraneZaApplication.mRegularFont);
        otp_txt4 = findViewById(R.id.otp_txt4);
        otp_txt4.setTypeface(BraneZaApplication.mRegularFont);
        verify_otp = findViewById(R.id.verify_otp);
        verify_otp.setTypeface(BraneZaApplication.mRegularFont);
        verify = findViewById(R.id.verify);
        edit_num = findViewById(R.id.edit_num);
        edit_num.setTypeface(BraneZaApplication.mSemiboldFont);
        edit_num.setOnClickListener(this);
        resend_code = findViewById(R.id.resend_code);
        resend_code.setTypeface(BraneZaApplication.mSemiboldFont);
        // Replaces the listener that init set on the same view; both call reqConfCode, so the
        // behaviour is unchanged.
        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqConfCode();
            }
        });

        /**
         * SMS HANDLER
         **/
        SMSReceiver.bindListener(new SMSListener() {
            @Override
            public void messageReceived(String messageText) {
                // Takes characters 4 through 9 and trims them. For "abc 123456 is your code" this
                // gives "123456". A message shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                String otp = messageText.substring(4, 10).trim();
                otpTextView.setOTP(otp);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        // Without a "name" extra, the default userName stays in use.
        if (extras != null && extras.containsKey("name")) {
            userName = extras.getString("name");
            mobile_number.setText("Your mobile no. " + userName);
            showToast(userName);
        }
        verify = findViewById(R.id.verify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden and the spinner shown before the request starts; each
                // failure path in sendConfCode and the handlers reverses this.
                verify.setVisibility(View.GONE);
                loading_spinner.setVisibility(View.VISIBLE);
                sendConfCode();
            }
        });
        resend_code = (TextView) findViewById(R.id.resend_code);
        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqConfCode();

            }
        });
        // A caller that passes user_not_confirmed=true gets a fresh code requested as soon as the
        // screen opens.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("user_not_confirmed", false)) {
                resend_code.performClick();
            }
        }
    }

    /**
     * Both outcomes are reported in a dialog with exit false, so no sign-in follows a resend.
     */
    VerificationHandler resendConfCodeHandler = new VerificationHandler() {
        @Override
        public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
            showDialogMessage("Confirmation code sent.", "Code sent to " +
                    verificationCodeDeliveryMedium.getDestination() + " via " +
                    verificationCodeDeliveryMedium.getDeliveryMedium() + ".", false);
        }

        @Override
        public void onFailure(Exception e) {
            showDialogMessage("Confirmation code request has failed", AppHelper.formatException(e), false);
        }
    };

    private void reqConfCode() {
        // Requests a new code for whatever userName holds at click time.
        CognitoUser thisUser = AppHelper.getPool().getUser(userName);
        thisUser.resendConfirmationCodeInBackground(resendConfCodeHandler);
    }

    /**
     * Handles the result of confirmSignUpInBackground.
     */
    GenericHandler confHandler = new GenericHandler() {
        @Override
        public void onSuccess() {
            otpTextView.showSuccess();
            // launchUser reads this flag and then clears it.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LOGIN_FIRST, true);
            String username = userName;
            // If the name is empty, no session is started, and the spinner stays visible with the
            // verify button hidden.
            if (!username.isEmpty()) {
                userName = username;
                password = "PASSWORD_PLACEHOLDER";
                CognitoUser thisUser = AppHelper.getPool().getUser(userName);
                thisUser.getSessionInBackground(authenticationHandler);
            }
        }

        @Override
        public void onFailure(Exception e) {
            otpTextView.showError();
            loading_spinner.setVisibility(View.GONE);
            verify.setVisibility(View.VISIBLE);
            showDialogMessage("Confirmation failed", AppHelper.formatException(e), false);
        }
    };

    private void sendConfCode() {
        if (confirmCode != null && confirmCode.length() == 6) {
            CognitoUser thisUser = AppHelper.getPool().getUser(userName);
            // Passing false leaves alias creation unforced. The result arrives in confHandler.
            thisUser.confirmSignUpInBackground(confirmCode, false, confHandler);
        } else {
            verify.setVisibility(View.VISIBLE);
            loading_spinner.setVisibility(View.GONE);
            showToast("Please Type correct OTP");
        }
    }

    /**
     * With exit true, pressing OK also starts a session for userName; every call shown here passes
     * false. Any exception inside the OK handler is swallowed.
     */
    private void showDialogMessage(String title, String body, final boolean exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    userDialog.dismiss();
                    if (exit) {
                        String username = userName;
                        if (!username.isEmpty()) {
                            userName = username;
                            password = "PASSWORD_PLACEHOLDER";
                            CognitoUser thisUser = AppHelper.getPool().getUser(userName);
                            thisUser.getSessionInBackground(authenticationHandler);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        userDialog = builder.create();
        userDialog.show();
    }

    /**
     * Receives the session started after confirmation and hands the password to Cognito when
     * asked.
     */
    AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
            Map<String, String> logins = new HashMap<>();
            // The logins map ties the user-pool provider key to the session's ID token, so the
            // identity pool can exchange it for credentials.
            logins.put("cognito-idp.ap-southeast-1.amazonaws.com/YOUR_USER_POOL_ID", cognitoUserSession.getIdToken().getJWTToken());
            credentialsProvider = new CognitoCachingCredentialsProvider(OtpActivity.this, "YOUR_IDENTITY_POOL_ID", AppHelper.AWS_COGNITO_USER_POOL_REGION);
            credentialsProvider.setLogins(logins);
            // Fetching the identity id needs network access, so it runs on a worker thread. It
            // runs alongside launchUser, which finishes this activity right away.
            new CognitoCacheRefresh().execute();
            AppHelper.setCurrSession(cognitoUserSession);
            AppHelper.newDevice(device);
            // The raw ID token is also kept in preferences for later use.
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN, cognitoUserSession.getIdToken().getJWTToken());
            launchUser();
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userName) {
            // This changes the default locale for the whole process, not just this screen.
            Locale.setDefault(Locale.US);
            getUserAuthentication(authenticationContinuation, userName);
        }

        // MFA and custom-challenge requests are left unanswered, so a pool that demands them
        // leaves sign-in pending with the spinner shown.
        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        }

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
        }

        @Override
        public void onFailure(Exception e) {
            loading_spinner.setVisibility(View.GONE);
            verify.setVisibility(View.VISIBLE);
            showDialogMessage("Sign-in failed", AppHelper.formatException(e), false);
        }
    };

    // Stores the Cognito identity id off the main thread
    class CognitoCacheRefresh extends AsyncTask<String, Void, Void> {
        /**
         * Any failure is only logged, and the stored identity id is left as it was. The params are
         * not read.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_CREDENTIAL_IDENTITY, credentialsProvider.getIdentityId());
            } catch (Exception e) {
                Log.e(TAG, "Identity id fetch failed", e);
            }
            return null;
        }
    }

    /**
     * A non-null name from Cognito overrides userName and is also recorded through
     * AppHelper.setUser; null keeps the current name.
     */
    private void getUserAuthentication(AuthenticationContinuation authenticationContinuation, String username) {
        if (username != null) {
            this.userName = username;
            AppHelper.setUser(username);
        }
        // The third argument null means no validation data is sent with the credentials.
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(this.userName, password, null);
        authenticationContinuation.setAuthenticationDetails(authenticationDetails);
        // Resumes the paused sign-in; the result arrives in authenticationHandler.onSuccess or
        // onFailure.
        authenticationContinuation.continueTask();
    }

    private void launchUser() {
        // Both branches open PersonalInfoActivity with the user's name and then finish; only the
        // first also resets LOGIN_FIRST to false.
        if (PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.LOGIN_FIRST, false)) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LOGIN_FIRST, false);
            Intent intent = new Intent(OtpActivity.this, PersonalInfoActivity.class);
            intent.putExtra("name", userName);
            // finish() is called straight after, so this activity never receives the
            // request-code-4 result.
            startActivityForResult(intent, 4);
            finish();
        } else {
            Intent intent = new Intent(OtpActivity.this, PersonalInfoActivity.class);
            intent.putExtra("name", userName);
            startActivityForResult(intent, 4);
            finish();
        }
    }

    /**
     * Returns the name to the caller as RESULT_OK, sending an empty string when it is null.
     */
    private void exit() {
        Intent intent = new Intent();
        if (userName == null) {
            userName = "";
        }
        intent.putExtra("name", userName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only edit_num has this activity as its listener, and it goes back so the number can be
        // changed.
        if (v.getId() == R.id.edit_num) {
            onBackPressed();
        }
    }
}
