/*
 * Takes the user from a location permission prompt to a confirmed location setting before opening
 * sign-up. The button asks for permission through PermissionHelper; a grant runs startGPS, while a
 * denial or block closes the activity. startGPS asks Play services whether device settings meet a
 * high-accuracy request. If they do, SignUpActivity opens; if they can be fixed, the system prompt
 * is shown and its answer returns to onActivityResult. A refused prompt offers the system location
 * settings screen, and the isStartGPSOnActivity flag makes onResume rerun the check on return.
 */
package com.braneza.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneza.android.utils.PermissionHelper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

public class LocationServices extends BaseActivity {

    public static final int REQUEST_LOCATION_PERMISSIONS_CODE = 0;

    boolean ischecked = false;

    TextView locationText;

    Button btnTurnOnLocation;

    TextView title;

    LocationManager manager;

    private static final String TAG = LocationServices.class.getSimpleName();
    private static final long UPDATE_INTERVAL = 30 * 1000;  /* 30 secs */
    private static final long FASTEST_INTERVAL = 1 * 1000; /* 1 sec */

    /**
     * Set only by startGPSOnActivity and cleared only by onResume, it marks that the user was sent
     * to the system settings screen.
     */
    private boolean isStartGPSOnActivity = false;
    private LocationRequest mLocationRequest;

    String privacy;
    FirebaseRemoteConfig firebaseRemoteConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationservice_demo);
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        initData();
        initUI();
    }

    @Override
    public void initData() {
        super.initData();
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        title = findViewById(R.id.title);
        title.setTypeface(BraneZaApplication.mLightFont);

        locationText = findViewById(R.id.locationText);
        locationText.setTypeface(BraneZaApplication.mRegularFont);

        btnTurnOnLocation = findViewById(R.id.btnTurnOnLocation);
        btnTurnOnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts the permission request, which is ignored while an earlier
                // request is still awaiting its callback.
                requestLocationPermission();
            }
        });

    }

    private void privacyDialog() {
        Dialog d = new Dialog(LocationServices.this);
        d.setContentView(R.layout.dialog_privacy_policy);

        TextView privacy_tv = (TextView) d.findViewById(R.id.tv_privacy);
        TextView agree_tv = (TextView) d.findViewById(R.id.agree_tv);

        privacy_tv.setText(Html.fromHtml(privacy));

        agree_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                requestLocationPermission();

            }
        });
        d.show();
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * Request for location if we disabled our GPS and requested for result
         */

        if (isStartGPSOnActivity) {
            // Cleared before the check runs so later resumes, such as returning from
            // SignUpActivity, don't repeat it.
            isStartGPSOnActivity = false;
            startGPS();
        }
    }

    @SuppressLint("MissingPermission")
    private void startGPS() {

        // The request only describes the needed accuracy to the settings check; no location
        // updates are requested in this method.
        mLocationRequest = LocationRequest.create();

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);

        // Makes the resolution prompt appear without an option to suppress future prompts.
        builder.setAlwaysShow(true);


        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> task =
                com.google.android.gms.location.LocationServices.getSettingsClient(this).checkLocationSettings(mLocationSettingsRequest);

        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Settings already satisfy the request, so the flow moves on; this activity is not
                // finished.
                startActivity(new Intent(LocationServices.this, SignUpActivity.class));

            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // The failure is read as an ApiException to get its status code; codes other than
                // the two handled cases fall through with no action.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {

                    /**
                     * we have to enable our gps location so that our app can access location update....
                     */
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            // Shows the system prompt to turn location on; the user's answer
                            // arrives in onActivityResult under REQUEST_GPS.
                            resolvable.startResolutionForResult(LocationServices.this, REQUEST_GPS);

                        } catch (IntentSender.SendIntentException sendEx) {
                            Log.i(TAG, "PendingIntent unable to execute request.");


                        }
                        break;


                    /**
                     * location settings cannot be changed from here
                     */
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                        Log.e(TAG, errorMessage);
                        // The activity stays open here, so the user can tap the button again after
                        // changing settings.
                        showToast(errorMessage);

                }

            }
        });
    }


    public void requestLocationPermission() {
        // alreadyAsked is a static flag shared by every user of PermissionHelper; while it is
        // true, further calls do nothing, and only the three permission callbacks below reset it.
        if (!PermissionHelper.alreadyAsked) {
            PermissionHelper.alreadyAsked = true;
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(REQUEST_LOCATION_PERMISSIONS_CODE)
                    .setPermissionResultCallback(this)
                    .askFor(PermissionHelper.Permission.LOCATION)
                    .shouldShowRationaleDialog(true)
                    .build();

            permissionHelper.requestPermissions();
        }
    }

    /**
     * This gps request for setting location on Activity......
     * it will take you to settings where you enable your location manually
     */

    private void startGPSOnActivity() {
        // Set before leaving so that onResume, on return from settings, runs startGPS again to
        // verify the change.
        isStartGPSOnActivity = true;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissions) {
        super.onPermissionsGranted(requestCode, acceptedPermissions);
        // Reset before moving on so a later request, such as the one made after the GPS prompt is
        // accepted, is not ignored.
        PermissionHelper.alreadyAsked = false;
        startGPS();
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> rejectedPermissions) {
        super.onPermissionsDenied(requestCode, rejectedPermissions);
        PermissionHelper.alreadyAsked = false;
        finish();
    }

    @Override
    public void onPermissionsBlocked(int requestCode, ArrayList<String> blockedPermissions) {
        super.onPermissionsBlocked(requestCode, blockedPermissions);
        PermissionHelper.alreadyAsked = false;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GPS) {
            if (resultCode == RESULT_OK) {
                // With location turned on, the flow goes through the permission request again; a
                // grant reruns startGPS, which now reaches SignUpActivity.
                requestLocationPermission();
            } else {
                // A declined GPS prompt leaves two exits: open the settings screen to enable
                // location manually, or close this activity.
                showOkCancelAlertDialog("GPS",
                        "You need to enable your location update in order to access the app features.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startGPSOnActivity();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
            }
        }
    }
}
