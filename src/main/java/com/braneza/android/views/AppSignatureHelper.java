/*
 * Builds, for each certificate the running package is signed with, the short code that an SMS
 * Retriever message must carry. getAppSignatures asks the package manager for the package's
 * signatures and passes each one, with the package name, to the static hash helper. It keeps only
 * the results that are not null. Failures are logged instead of thrown, so a failed package lookup
 * yields an empty list.
 */
package com.braneza.android.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app's 11-character hash that an SMS must end with for the SMS Retriever API to
 * hand it to this app: SHA-256 of "package signature", first 9 bytes, Base64 without padding.
 */
public class AppSignatureHelper extends ContextWrapper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    /**
     * The SHA-256 digest is 32 bytes long, and only this many bytes from its start are kept.
     */
    private static final int NUM_HASHED_BYTES = 9;
    /**
     * Nine bytes are 72 bits, which Base64 writes as exactly 12 characters with no padding; the
     * code keeps the first 11 of them.
     */
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * The hashes of every signing certificate of this package; logged for the server's SMS text.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // The signatures array is checked for null before the loop, and a null array gives an
            // empty list.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // toCharsString gives the certificate as hex text, and that text, not the raw
                    // bytes, is what gets hashed.
                    String hash = hash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appCodes.add(hash);
                        Log.d(TAG, "pkg: " + packageName + " hash: " + hash);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        // The single space between name and signature is part of the hashed input, so changing it
        // changes every code.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_WRAP keeps a line break out of the output, which substring would otherwise have
            // to cut around.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        // Null is reached only when SHA-256 is unavailable, and getAppSignatures skips such
        // results.
        return null;
    }
}
