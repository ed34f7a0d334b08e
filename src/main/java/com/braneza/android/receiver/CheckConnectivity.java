/*
 * Answers each broadcast it receives with an in-app local broadcast of NETWORK_AVAILABLE_ACTION,
 * whose IS_NETWORK_AVAILABLE boolean extra says whether the active network is connected.
 */
package com.braneza.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CheckConnectivity extends BroadcastReceiver {

    public static final String NETWORK_AVAILABLE_ACTION = "com.braneza.android.NetworkAvailable";
    public static final String IS_NETWORK_AVAILABLE = "isNetworkAvailable";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent networkIntent = new Intent(NETWORK_AVAILABLE_ACTION);
        networkIntent.putExtra(IS_NETWORK_AVAILABLE, isConnectedToInternet(context));
        // LocalBroadcastManager delivers only to receivers registered with it inside this app's
        // process, never to other apps.
        LocalBroadcastManager.getInstance(context).sendBroadcast(networkIntent);
    }

    /**
     * Returns false on a null context, when there is no active network, or when the lookup throws.
     * It returns true only if the active network reports itself connected.
     */
    private boolean isConnectedToInternet(Context context) {
        boolean connected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                connected = networkInfo != null && networkInfo.isConnected();
            } catch (Exception e) {
            }
        }
        return connected;
    }
}
