/*
 * Confirms a sign-up code sent by SMS and then signs the user in. A code arrives either by typing
 * into OtpTextView or through the SMS Retriever and SMSReceiver. A 6-character code is stored in
 * confirmCode and triggers the verify button, which leads to sendConfCode() → confirmSignUp() →
 * signInUser(). On DONE, signInUser() stores the ID token and launchUser() opens
 * PersonalInfoActivity. While a request runs, the verify button is hidden and the spinner shown,
 * and showVerify() reverses this when a step fails. resendCode() asks AWSMobileClient to send a
 * new code and reports the destination in a dialog.
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.client.results.SignUpResult;
import com.amazonaws.mobile.client.results.UserCodeDeliveryDetails;
import com.braneza.android.listener.SMSListener;
import com.braneza.android.services.SMSReceiver;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.views.OtpTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class OTPActivityUpdated extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "OtpActivity";
    LottieAnimationView animLoader;
    private TextView mobile_number,num_login;
    private TextView otp_txt1, otp_txt2, otp_txt3, otp_txt4, otp_txt5,country_cc;
    /**
     * Set only when OtpTextView reports a 6-character OTP. sendConfCode() rejects null or any
     * other length.
     */
    String confirmCode;
    /**
     * Stays "" unless the USERNAME extra is present. It is the Cognito username for confirm,
     * sign-in and resend, and it is passed on as the "name" extra.
     */
    private String userName = "";
    private AlertDialog userDialog;
    private String password;
    private OtpTextView otpTextView;
    ImageView cancel_help,help_desk;
    private TextView resend_code,verify_otp,edit_num,or;
    private LinearLayout verify;
    ProgressBar loading_spinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mobile_otp);
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        animLoader = findViewById(R.id.animLoader);


        // Starts the SMS Retriever listening window. Success and failure are only logged, so if it
        // fails, typing the code is the only way to enter it.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("TAG", "SUCCESS");

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e("TAG", "Failure"+e.toString());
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
                // fired when user types something in the Otpbox
            }

            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.
                Log.d(TAG, "onOTPComplete() called");
                showToast("Your otp : "+otp);
                // Only a full 6-character code is accepted. performClick() reuses the verify
                // handler so the UI switches to the loading state exactly as it does on a tap.
                if(otp.length() == 6){
                    confirmCode = otp;
                    Utils.hideKeyboard(OTPActivityUpdated.this);
                    verify.performClick();
                }
            }
        });

        // Must come after mobile_number is bound at the lines above, because init() writes the
        // username into it.
        init();

        help_desk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // This registration replaces the one made inside init(); both call resendCode().
        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCode();
            }
        });

        SMSReceiver.bindListener(new SMSListener() {
            @Override
            public void messageReceived(String testMessage) {
                // Takes characters at indices 4 to 9 and trims them. For example, "OTP:123456 is
                // your code" yields "123456". A message shorter than 10 characters makes substring
                // throw StringIndexOutOfBoundsException.
                String otp = testMessage.substring(4,10).trim();
                otpTextView.setOTP(otp);
            }
        });

    }



    private void init() {
        Bundle extras = getIntent().getExtras();
        // Without a USERNAME extra, userName stays "" and the mobile number text is left unset.
        if (extras != null && extras.containsKey("USERNAME")) {
            userName = extras.getString("USERNAME");

            mobile_number.setText("Your mobile no. " + userName);
            showToast(userName);

        }

        verify = findViewById(R.id.verify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding the button while the request runs prevents repeat taps. showVerify() or
                // an error path makes it visible again.
                verify.setVisibility(View.GONE);
                loading_spinner.setVisibility(View.VISIBLE);
                animLoader.cancelAnimation();

                sendConfCode();
            }
        });

        resend_code = findViewById(R.id.resend_code);
        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCode();

            }
        });
        // A caller can pass user_not_confirmed=true to send a fresh code as soon as the screen
        // opens, through the resend click handler.
        if(getIntent() != null &&  getIntent().getBooleanExtra("user_not_confirmed",false)) {
            resend_code.performClick();
        }

    }

    private void sendConfCode() {

        // A code such as "12345" (5 characters) fails this check, so the button, spinner and
        // animation are restored and a toast asks for the correct OTP.
        if (confirmCode != null && confirmCode.length() == 6) {
            confirmSignUp();
        } else {
            verify.setVisibility(View.VISIBLE);
            loading_spinner.setVisibility(View.GONE);
            animLoader.playAnimation();
            showToast("Please Type correct OTP");
        }
    }

    private void confirmSignUp() {
        // UI work is posted with runOnUiThread because the result callback is not assumed to run
        // on the main thread.
        final Callback<SignUpResult> confCallback = new Callback<SignUpResult>() {
            @Override
            public void onResult(final SignUpResult signUpResult) {
                OTPActivityUpdated.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("OTPACTIVITY", "Sign-up callback state: " + signUpResult.getConfirmationState());

                        if (!signUpResult.getConfirmationState()) {
                            // When confirmation is not yet complete, only the delivery destination
                            // is shown in a toast.
                            final UserCodeDeliveryDetails details = signUpResult.getUserCodeDeliveryDetails();
                            Toast.makeText(OTPActivityUpdated.this,
                                    "Confirm sign-up with: " + details.getDestination(),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // Successfully confirmed
                            signInUser();

                            Toast.makeText(OTPActivityUpdated.this,
                                    "Sign-up done.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
            @Override
            public void onError(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        verify.setVisibility(View.VISIBLE);
                        loading_spinner.setVisibility(View.GONE);
                        animLoader.playAnimation();

                    }
                });
                Log.e("OTPACTIVITY", "Confirm sign-up error", e);
            }
        };
        AWSMobileClient.getInstance().confirmSignUp(userName,
                confirmCode,
                confCallback);
    }


    private void signInUser() {
        final Callback<SignInResult> callback = new Callback<SignInResult>() {
            @Override
            public void onResult(final SignInResult signInResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Sign-in callback state: " + signInResult.getSignInState());
                        // Only DONE continues: it saves the ID token string under AWS_ID_TOKEN and
                        // launches the next screen. If reading the token throws, the exception is
                        // printed and launchUser() is skipped. Every other state restores the
                        // verify button.
                        switch (signInResult.getSignInState()) {
                            case DONE:
                                Toast.makeText(OTPActivityUpdated.this,
                                        "Sign-in done.",
                                        Toast.LENGTH_LONG).show();

                                try {
                                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.AWS_ID_TOKEN, AWSMobileClient.getInstance().getTokens().getIdToken().getTokenString());
                                    launchUser();
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }

                                break;
                            case SMS_MFA:
                                Toast.makeText(OTPActivityUpdated.this,
                                        "Please confirm sign-in with SMS.",
                                        Toast.LENGTH_SHORT).show();
                                showVerify();
                                break;
                            case NEW_PASSWORD_REQUIRED:
                                Toast.makeText(OTPActivityUpdated.this,
                                        "Please confirm sign-in with new password.",
                                        Toast.LENGTH_SHORT).show();
                                showVerify();
                                break;
                            default:
                                Toast.makeText(OTPActivityUpdated.this,
                                        "Unsupported sign-in confirmation: " + signInResult.getSignInState(),
                                        Toast.LENGTH_SHORT).show();
                                showVerify();
                                break;
                        }
                    }
                });
            }
            @Override
            public void onError(final Exception e) {
                Log.e(TAG, "Sign-in error", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVerify();
                    }
                });
                try {
                    // A UserNotConfirmedException triggers another code. If e is not an
                    // AmazonServiceException, the cast throws and the catch shows e's message; a
                    // null error code throws and is handled the same way.
                    if(((AmazonServiceException) e).getErrorCode().equalsIgnoreCase("UserNotConfirmedException")){
                        resendCode();
                    }
                }catch (Exception exc){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(e.getMessage());
                        }
                    });
                    exc.printStackTrace();
                }
            }
        };
        // Signs in with userName, the password string given here and a null third argument, with
        // the outcome delivered to the callback above.
        AWSMobileClient.getInstance().signIn(userName, "YOUR_SIGN_IN_PASSWORD", null, callback);
    }

    /**
     * Returns the screen to its input state: button visible, spinner hidden, animation running.
     */
    private void showVerify() {
        verify.setVisibility(View.VISIBLE);
        loading_spinner.setVisibility(View.GONE);
        animLoader.playAnimation();
    }

    private void launchUser() {

        // LOGIN_FIRST is reset to false once it has been seen. Both branches start
        // PersonalInfoActivity with request code 4 and the "name" extra and then finish, so the
        // flag only changes what is stored.
        if(PreferencesManager.getInstance().getBoolean(PreferencesManager.PrefKey.LOGIN_FIRST, false)) {
            PreferencesManager.getInstance().put(PreferencesManager.PrefKey.LOGIN_FIRST, false);

            Intent newUserScreen = new Intent(OTPActivityUpdated.this,PersonalInfoActivity.class);
            newUserScreen.putExtra("name", userName);
            startActivityForResult(newUserScreen, 4);
            finish();
        }else {
            Intent newScreen = new Intent(OTPActivityUpdated.this,PersonalInfoActivity.class);
            newScreen.putExtra("name", userName);
            startActivityForResult(newScreen, 4);
            finish();

        }

    }

    private void resendCode() {

        final Callback<SignUpResult> callback = new Callback<SignUpResult>() {
            @Override
            public void onResult(final SignUpResult signUpResult) {
                // The dialog text is built from the delivery details, in the form "Code sent to
                // <destination> via <medium>.", and exit is false, so OK only dismisses it.
                OTPActivityUpdated.this.showDialogMessage("Confirmation code sent.",
                        "Code sent to "
                                + signUpResult.getUserCodeDeliveryDetails().getDestination()
                                + " via "
                                + signUpResult.getUserCodeDeliveryDetails().getDeliveryMedium() + ".", false);
                Log.i(TAG, "A verification code has been sent via"
                        + signUpResult.getUserCodeDeliveryDetails().getDeliveryMedium()
                        + " at " + signUpResult.getUserCodeDeliveryDetails().getDestination());
            }
            @Override
            public void onError(final Exception e) {
                // Resend failures are shown in a toast as the exception's toString().
                showToast(e.toString());
            }
        };
        AWSMobileClient.getInstance().resendSignUp(userName, callback);
    }



    /**
     * Any exception from dismissing the dialog is swallowed, so OK never throws.
     */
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

    @Override
    public void onClick(View view){
        // The edit-number link goes back to the previous screen so the number can be changed.
        if(view.getId() == R.id.edit_num){
            onBackPressed();
        }
    }

}
