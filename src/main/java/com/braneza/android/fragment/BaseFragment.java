/*
 * Shared base for the app's screens, extending CDFragment. onCreate creates the analytics handle,
 * and initData sets up helpers, the first-time flag, a reusable progress dialog and remote config,
 * so subclasses call super.initData before using any of them. It offers empty hooks for
 * setUpToolbar and initUI, dialog and toast helpers, and passes permission results to an optional
 * PermissionHelper whose callbacks here only log or return.
 */
package com.braneza.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.braneza.android.BraneZaApplication;
import com.braneza.android.services.AppHelper;
import com.braneza.android.utils.FragmentToolbarJ;
import com.braneza.android.utils.PermissionHelper;
import com.braneza.android.utils.PreferencesManager;
import com.braneza.android.utils.ToolbarManagerJ;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

public abstract class BaseFragment extends CDFragment implements PermissionHelper.PermissionListener {
    private static final String TAG = "BaseFragment";
    AlertDialog.Builder builder;
    public int PERMISSION_SETTINGS_REQUEST_CAMERA = 1212;
    public int REQUEST_GPS = 1;
    public FirebaseAnalytics mFirebaseAnalytics;
    public FirebaseRemoteConfig firebaseRemoteConfig;
    boolean isUserFirstTime;
    AlertDialog alertDialog;
    ProgressDialog progressDialog;
    public PermissionHelper permissionHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null in onCreate because the fragment is attached by then.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initData(View mRoot) {
        Log.d(TAG, "initData() called");
        AppHelper.init(getContext());
        PreferencesManager sessionManager = PreferencesManager.getInstance();
        // Defaults to true when the flag has never been stored.
        isUserFirstTime = sessionManager.getBoolean("pref_user_first_time", true);

        // Created only here, so showProgressDialog and dismissProgressDialog do nothing before
        // initData has run.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }

    public void setUpToolbar(View mRoot) {

    }

    public void setUpToolbar2(FragmentToolbarJ fragmentToolbarJ, Toolbar
            toolbar, String name) {
        // The toolbar manager is obtained for this configuration and toolbar, then prepared under
        // the given name.
        ToolbarManagerJ toolbarManagerJ = ToolbarManagerJ.getInstance(fragmentToolbarJ, toolbar);
        toolbarManagerJ.prepareToolbar(name);
    }

    public void initUI() {

    }

    /**
     * The dialog can't be dismissed without a button, and the title is left out when it is null or
     * empty.
     */
    public void showOkAlertDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, listener);
        alertDialog = builder.create();
        builder.show();
    }

    /**
     * Same as showOkAlertDialog with a Cancel button added for negativeListener.
     */
    public void showOkCancelAlertDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, positiveListener);
        builder.setNegativeButton(android.R.string.cancel, negativeListener);
        alertDialog = builder.create();
        builder.show();
    }

    public void showProgressDialog() {
        if(progressDialog != null) {
            // Shows only when hidden, so repeated calls don't stack dialogs.
            if (!progressDialog.isShowing()) progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if(progressDialog != null) {
            // Cancels only a showing dialog, so calling it when nothing is showing is harmless.
            if (progressDialog.isShowing()) progressDialog.cancel();
        }
    }

    public void showToast(String message) {
        try {
            // Uses the application context, so a toast can still be shown after the fragment
            // detaches; any exception is printed rather than thrown.
            Toast.makeText(BraneZaApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int overload takes a string resource id.
     */
    public void showToast(int message) {
        try {
            Toast.makeText(BraneZaApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the helper only when a subclass has set permissionHelper; super is not
        // called.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsBlocked(int permissionCode, ArrayList<String> blockedPermissionNames) {
        // No-op default for subclasses to override.
        return;
    }

    @Override
    public void onPermissionsDenied(int permissionCode, ArrayList<String> deniedPermissionNames) {
        return;
    }

    @Override
    public void onPermissionsGranted(int permissionCode, ArrayList<String> grantedPermissionNames) {
        // Logs only the permission code, at error level.
        Log.e(TAG, "" + permissionCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the parent, so subclasses override this to handle results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
