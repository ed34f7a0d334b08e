/*
 * Shows the success screen after a mobile number is verified and, in the background, turns on SMS
 * MFA for the current Cognito user. The chain is init() → getDetails() → detailsHandler →
 * setUserMfaSettingsInBackground → updateSettingHandler → getDetailsMFA() → detailsHandlerMFA, and
 * both details handlers store the fetched details in AppHelper. The secured button opens
 * PersonalInfoActivity with the username as "name" and closes this screen. Failures go to
 * showDialogMessage, and a failed first fetch also ends the screen through exit().
 */
package com.braneza.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoMfaSettings;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.braneza.android.services.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class MobileVerified extends BaseActivity {
    private static final String TAG = "MobileVerified";
    LinearLayout secured_btn;
    TextView next,wonderful,sucessDesc;
    private AlertDialog userDialog;
    private CognitoUser user;
    private String username;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lauout_mobile_verified);
        initData();

        secured_btn = findViewById(R.id.secured_btn);

        wonderful = findViewById(R.id.wonderful);
        wonderful.setTypeface(BraneZaApplication.mLightFont);
        sucessDesc = findViewById(R.id.sucessDesc);
        sucessDesc.setTypeface(BraneZaApplication.mRegularFont);
        next = (TextView) findViewById(R.id.next);
        next.setTypeface(BraneZaApplication.mRegularFont);

        // username is read when the click happens, so it holds whatever init() assigned from
        // AppHelper.getCurrUser().
        secured_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent newUserScreen = new Intent(MobileVerified.this,PersonalInfoActivity.class);
                newUserScreen.putExtra("name", username);
                MobileVerified.this.startActivity(newUserScreen);
                finish();
            }
        });
        // Starts the background MFA chain after the views are bound, so a failure dialog can
        // appear over a fully built screen.
        init();
    }

    /**
     * First step of the chain: store the fetched details, then request SMS MFA as enabled but not
     * preferred, with the outcome delivered to updateSettingHandler.
     */
    GetDetailsHandler detailsHandler = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            // Store details in the AppHelper
            AppHelper.setUserDetails(cognitoUserDetails);

            CognitoMfaSettings smsMfaSettings = new CognitoMfaSettings("SMS_MFA");
            smsMfaSettings.setEnabled(true);
            smsMfaSettings.setPreferred(false);
            List<CognitoMfaSettings> settingsList = new ArrayList<>();
            settingsList.add(smsMfaSettings);
            // The user is looked up again from AppHelper.getCurrUser() instead of the username
            // field; init() took username from that same call.
            AppHelper.getPool().getUser(AppHelper.getCurrUser()).setUserMfaSettingsInBackground(settingsList, updateSettingHandler);
        }

        @Override
        public void onFailure(Exception exception) {
            // exit is true here, so pressing OK runs exit() and closes the screen with RESULT_OK.
            showDialogMessage("Could not fetch user details!", AppHelper.formatException(exception), true);
        }
    };

    /**
     * After the MFA change succeeds, the details are fetched again so AppHelper holds the state
     * that includes the new setting; a failure shows a dialog but keeps the screen open.
     */
    GenericHandler updateSettingHandler = new GenericHandler() {
        @Override
        public void onSuccess() {
            getDetailsMFA();
        }

        @Override
        public void onFailure(Exception exception) {
            showDialogMessage("Failed to change SMS MFA state", AppHelper.formatException(exception), false);
        }
    };

    private void init() {
        getIntent().getExtras();
        username = AppHelper.getCurrUser();

        user = AppHelper.getPool().getUser(username);
        getDetails();
    }

    private void getDetails() {
        AppHelper.getPool().getUser(username).getDetailsInBackground(detailsHandler);
    }


    /**
     * The dialog is kept in userDialog so the OK handler can dismiss it. exit() is called in both
     * the normal and the catch path, so a dismiss that throws still closes the screen when exit
     * was requested.
     */
    private void showDialogMessage(String title, String body, final boolean exit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(body).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    userDialog.dismiss();

                    if (exit) {
                        exit();
                    }
                } catch (Exception e) {
                    if(exit) {
                        exit();
                    }
                }
            }
        });
        userDialog = builder.create();
        userDialog.show();
    }

    /**
     * Last step of the chain: it only refreshes AppHelper's details, and a failure is ignored,
     * leaving the details stored by the first fetch in place.
     */
    GetDetailsHandler detailsHandlerMFA = new GetDetailsHandler() {
        @Override
        public void onSuccess(CognitoUserDetails cognitoUserDetails) {
            // Store details in the AppHelper
            AppHelper.setUserDetails(cognitoUserDetails);
        }

        @Override
        public void onFailure(Exception exception) {

        }
    };

    private void getDetailsMFA() {
        AppHelper.getPool().getUser(username).getDetailsInBackground(detailsHandlerMFA);
    }


    /**
     * A null username becomes "" so the "name" extra is always a String for the caller that
     * receives RESULT_OK.
     */
    private void exit() {

        Intent intent = new Intent();
        if (username == null) {
            username = "";
        }
        intent.putExtra("name", username);
        setResult(RESULT_OK, intent);
        finish();
    }

}
