package com.braneza.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braneza.android.services.AppHelper;
import com.braneza.android.utils.PermissionHelper;
import com.braneza.android.utils.PreferencesManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

/**
 * Shared base for activities, the counterpart of fragment.BaseFragment: analytics, the first-time
 * flag, alert and toast helpers and permission callbacks.
 */
public class BaseActivity extends AppCompatActivity implements PermissionHelper.PermissionListener {
    private static final String TAG = "BaseActivity";
    public int REQUEST_GPS = 1;
    public FirebaseAnalytics mFirebaseAnalytics;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    boolean isUserFirstTime;
    public PermissionHelper permissionHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * The fragment the user sees now: the last added one that is visible, or null when none is.
     */
    public Fragment getCurrentFragmentName() {
        java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }

    /**
     * Subclasses call this through super before they read isUserFirstTime.
     */
    public void initData() {
        Log.d(TAG, "initData() called");
        AppHelper.init(this);
        // Defaults to true when the flag was never stored, as in BaseFragment.
        isUserFirstTime = PreferencesManager.getInstance().getBoolean("pref_user_first_time", true);
    }

    public void initUI() {
    }

    public void showOkCancelAlertDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, positiveListener);
        builder.setNegativeButton(android.R.string.cancel, negativeListener);
        builder.show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int permissionCode, ArrayList<String> grantedPermissionNames) {
    }

    @Override
    public void onPermissionsDenied(int permissionCode, ArrayList<String> deniedPermissionNames) {
    }

    @Override
    public void onPermissionsBlocked(int permissionCode, ArrayList<String> blockedPermissionNames) {
    }
}
