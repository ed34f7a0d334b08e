/*
 * Shows an info screen that fetches the privacy policy from the server with Retrofit and shows it
 * in a dialog the user must accept before moving on to the location screen. initData queues the
 * request, and the Retrofit callbacks decide what the Next button does. On success, Next reopens
 * the policy dialog. After a network failure, Next sends the request again. Accepting the dialog
 * stores a preference flag and starts LocationServices.
 */
package com.braneza.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braneza.android.model.PrivacyPolicyModel;
import com.braneza.android.services.APIsInterface;
import com.braneza.android.services.ServiceGeneratorWithoutheader;
import com.braneza.android.services.Utils;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShakeInfoActivity extends BaseActivity {
    boolean ischecked = false;
    private static final String TAG = "ShakeInfoActivity";
    TextView tvNext;
    FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Policy text as HTML, filled in by the success callback and read by privacyDialog.
     */
    String privacy;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_info);
        initData();
        initUI();
    }

    @Override
    public void initData() {
        super.initData();
        firebaseRemoteConfig=FirebaseRemoteConfig.getInstance();
        // The request is only queued here; its callbacks use tvNext, which is assigned on the next
        // line.
        getPrivacyPolicy();
        tvNext=(TextView) findViewById(R.id.tvNext);
        // Both tutorial flags are set to true every time this screen is created.
        PreferencesManager.getInstance().put("is_tutorial_required", true);
        PreferencesManager.getInstance().put("is_community_tutorial_required", true);
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    private void privacyDialog() {
        final Dialog dialog = new Dialog(ShakeInfoActivity.this);
        dialog.setContentView(R.layout.dialog_privacy_policy);
        // A transparent window background lets only the dialog layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvPrivacy = (TextView) dialog.findViewById(R.id.tv_privacy);
        TextView agreeTv = (TextView) dialog.findViewById(R.id.agree_tv);
        tvPrivacy.setText(Html.fromHtml(privacy));
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accepted flag is saved before moving to the next screen, so the choice
                // persists after this dialog closes.
                PreferencesManager.getInstance().put(PreferencesManager.PrefKey.IS_PRIVACY_CHECKED, true);
                startActivity(new Intent(ShakeInfoActivity.this, com.braneza.android.LocationServices.class));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    
    private void getPrivacyPolicy() {
        ServiceGeneratorWithoutheader.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS)
                .getPrivacyPolicy(true)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only a 200 response shows the dialog and enables Next; other codes leave
                        // Next without a click handler, and a failure makes Next retry the request.
                        if (response.code() == 200) {
                            Log.e(TAG, response.body().toString());
                            // The JsonObject body is turned back into a string and parsed by Gson
                            // into the model class.
                            PrivacyPolicyModel privacyPolicyModel = new Gson()
                                    .fromJson(response.body().toString(), PrivacyPolicyModel.class);
                            // Take the text of the policy marked as privacy
                            for (int i = 0;i<privacyPolicyModel.policies.size();i++){
                                // If several policies match, the loop keeps the last one's text,
                                // and only its first content entry is used.
                                if (privacyPolicyModel.policies.get(i).policyType
                                        .equalsIgnoreCase("PRIVACY")){
                                    privacy=privacyPolicyModel.policies.get(i).content.get(0).text;
                                }
                            }

                            // The dialog opens once automatically when the policy arrives.
                            privacyDialog();
                            // This handler replaces any retry handler left on Next by an earlier
                            // failure.
                            tvNext.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    privacyDialog();
                                }
                            });
                        }
                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        Log.e(TAG, "Privacy policy request failed", throwable);
                        // Tapping Next after a failure repeats the request; a later 200 response
                        // then swaps in the dialog handler.
                        tvNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getPrivacyPolicy();
                            }
                        });
                    }
                });
    }
}
