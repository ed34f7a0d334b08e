/*
 * Builds a permission request through chained setters on one instance, then requestPermissions
 * checks which named permissions are still missing. If nothing is missing, it reports granted at
 * once. Otherwise it asks the system, after an optional rationale dialog, with the stored request
 * code. The system's answer comes back through onRequestPermissionsResult. That method sorts each
 * result and calls exactly one listener method.
 */
package com.braneza.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Asks for a group of runtime permissions and reports, by request code, which were granted,
 * denied, or blocked (denied with "don't ask again"). The activity's onRequestPermissionsResult
 * must be passed on to onRequestPermissionsResult here.
 */
public class PermissionHelper {

    /** Set while a request is on screen, so that a screen does not ask twice. */
    public static boolean alreadyAsked = false;

    /**
     * Each constant expands to one or more manifest names. LOCATION and STORAGE each ask for two,
     * so their results can be split between granted and refused.
     */
    public enum Permission {
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        CAMERA(Manifest.permission.CAMERA);

        final String[] names;

        Permission(String... names) {
            this.names = names;
        }
    }

    public interface PermissionListener {
        void onPermissionsGranted(int permissionCode, ArrayList<String> grantedPermissionNames);

        void onPermissionsDenied(int permissionCode, ArrayList<String> deniedPermissionNames);

        void onPermissionsBlocked(int permissionCode, ArrayList<String> blockedPermissionNames);
    }

    private Activity activity;
    private int requestCode;
    private PermissionListener listener;
    private final ArrayList<String> permissions = new ArrayList<>();
    private boolean showRationaleDialog;

    private PermissionHelper() {
    }

    /**
     * Each call returns a fresh helper. The setters change that same instance and return it, and
     * build simply returns it too.
     */
    public static PermissionHelper Builder() {
        return new PermissionHelper();
    }

    public PermissionHelper with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper setPermissionResultCallback(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Appends names without checking for repeats, so asking for the same group twice repeats its
     * names in the request.
     */
    public PermissionHelper askFor(Permission... asked) {
        for (Permission permission : asked) {
            Collections.addAll(permissions, permission.names);
        }
        return this;
    }

    public PermissionHelper shouldShowRationaleDialog(boolean show) {
        this.showRationaleDialog = show;
        return this;
    }

    public PermissionHelper build() {
        return this;
    }

    /** Reports at once when all are granted already; otherwise asks, after a rationale if wanted. */
    public void requestPermissions() {
        // Only permissions not yet granted are asked for. rationale becomes true if the system
        // advises an explanation for any one of them.
        final ArrayList<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                // Reports every requested name, not just the missing ones, because none are
                // missing at this point.
                listener.onPermissionsGranted(requestCode, new ArrayList<>(permissions));
            }
            return;
        }
        // The dialog appears only when the caller wants it and the system advises it. Otherwise
        // the request goes straight out.
        if (showRationaleDialog && rationale) {
            new AlertDialog.Builder(activity)
                    .setMessage("This feature needs your permission to continue.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(missing);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Cancelling reports every missing permission as denied without
                                // asking the system.
                                listener.onPermissionsDenied(requestCode, missing);
                            }
                        }
                    })
                    .show();
        } else {
            ask(missing);
        }
    }

    private void ask(ArrayList<String> missing) {
        // The answer arrives in the activity's callback with this request code. That callback must
        // pass it to onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int code, String[] names, int[] grantResults) {
        // Results for other request codes, or with no listener, are ignored, so several helpers
        // can share one activity callback.
        if (code != requestCode || listener == null) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> blocked = new ArrayList<>();
        // Bounded by the shorter array. An interrupted request with empty arrays reaches none of
        // the callbacks below.
        for (int i = 0; i < names.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])) {
                denied.add(names[i]);
            } else {
                blocked.add(names[i]);
            }
        }
        // Only one callback fires, in the order blocked, then denied, then granted. For example,
        // camera granted with storage blocked reports only storage, as blocked.
        if (!blocked.isEmpty()) {
            listener.onPermissionsBlocked(requestCode, blocked);
        } else if (!denied.isEmpty()) {
            listener.onPermissionsDenied(requestCode, denied);
        } else if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
    }
}
