package com.braneza.android;

import android.content.Context;

import com.braneza.android.services.Utils;

public class Utility {

    /**
     * True when the device has a connected network; the check is Utils.checkInternetConnection's.
     */
    public static boolean isInternetcheckAvailability(Context context) {
        return context != null && Utils.checkInternetConnection(context);
    }
}
