package com.braneza.android.services;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import org.json.JSONObject;

import java.util.Map;

/**
 * Holds the Cognito user pool and what the sign-in screens learn about the current user. The pool
 * is built from res/raw/awsconfiguration.json ("CognitoUserPool"), on a client pointed at that
 * section's "Endpoint" when it names one.
 */
public class AppHelper {

    public static final Regions AWS_COGNITO_USER_POOL_REGION = Regions.AP_SOUTHEAST_1;

    private static CognitoUserPool userPool;
    private static String user;
    private static CognitoUserSession currSession;
    private static CognitoUserDetails userDetails;
    private static CognitoDevice newDevice;
    private static CognitoUserAttributes attributesChanged;

    /** Builds the pool once; later calls keep it. */
    public static void init(Context context) {
        if (userPool != null) {
            return;
        }
        JSONObject pool = new AWSConfiguration(context.getApplicationContext()).optJsonObject("CognitoUserPool");
        Regions region = Regions.fromName(pool.optString("Region", AWS_COGNITO_USER_POOL_REGION.getName()));
        AmazonCognitoIdentityProviderClient client = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        client.setRegion(Region.getRegion(region));
        String endpoint = pool.optString("Endpoint", null);
        userPool = new CognitoUserPool(context.getApplicationContext(), pool.optString("PoolId"), pool.optString("AppClientId"),
                Utils.validateString(pool.optString("AppClientSecret")) ? pool.optString("AppClientSecret") : null,
                client, null, Utils.validateString(endpoint) ? endpoint : null);
        attributesChanged = new CognitoUserAttributes();
    }

    public static CognitoUserPool getPool() {
        return userPool;
    }

    public static void setUser(String newUser) {
        user = newUser;
    }

    public static String getCurrUser() {
        return user;
    }

    public static void setCurrSession(CognitoUserSession session) {
        currSession = session;
    }

    public static void setUserDetails(CognitoUserDetails details) {
        userDetails = details;
    }

    public static void newDevice(CognitoDevice device) {
        newDevice = device;
    }

    /** The attributes collected for the next update of the user's details. */
    public static CognitoUserAttributes getAttributesChanged() {
        if (attributesChanged == null) {
            attributesChanged = new CognitoUserAttributes();
        }
        return attributesChanged;
    }

    /** A short message for an exception from the user pool. */
    public static String formatException(Exception exception) {
        String message = exception.getMessage();
        if (message == null) {
            return exception.getClass().getSimpleName();
        }
        // Service errors append " (Service: ...; Status Code: ...)" to the message.
        int details = message.indexOf(" (Service");
        return details > 0 ? message.substring(0, details) : message;
    }

    /**
     * An S3 client with the signed-in user's credentials. An "Endpoint" in the "S3TransferUtility"
     * section of awsconfiguration.json points it elsewhere, path-style.
     */
    public AmazonS3Client getS3Client(Context context) {
        JSONObject s3 = new AWSConfiguration(context.getApplicationContext()).optJsonObject("S3TransferUtility");
        Regions region = Regions.fromName(s3 != null ? s3.optString("Region", AWS_COGNITO_USER_POOL_REGION.getName()) : AWS_COGNITO_USER_POOL_REGION.getName());
        AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance(), Region.getRegion(region));
        if (s3 != null && Utils.validateString(s3.optString("Endpoint", null))) {
            s3Client.setEndpoint(s3.optString("Endpoint"));
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return s3Client;
    }

    /** A transfer utility for S3 uploads through getS3Client's client. */
    public TransferUtility getTransferUtility(Context context) {
        AmazonS3Client s3Client = getS3Client(context);
        String endpoint = s3Client.getEndpoint();
        TransferUtility transferUtility = TransferUtility.builder().context(context.getApplicationContext())
                .awsConfiguration(new AWSConfiguration(context.getApplicationContext())).s3Client(s3Client).build();
        // build() sets the configured region on the client, which resets the endpoint getS3Client gave it.
        s3Client.setEndpoint(endpoint);
        return transferUtility;
    }

    /** Puts a transfer's id, file, state, byte counts and percent done into map. */
    public void fillMap(Map<String, Object> map, TransferObserver observer, boolean isChecked) {
        long total = observer.getBytesTotal();
        int progress = total > 0 ? (int) (observer.getBytesTransferred() * 100 / total) : 0;
        map.put("id", observer.getId());
        map.put("checked", isChecked);
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("progress", progress);
        map.put("bytes", observer.getBytesTransferred() + "/" + total);
        map.put("state", observer.getState());
        map.put("percentage", progress + "%");
    }
}
