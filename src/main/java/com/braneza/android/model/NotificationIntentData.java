/*
 * Wraps the "pinpoint" JSON object as a Pinpoint_, whose only field is cdNotificationExtId.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class NotificationIntentData {


    @SerializedName("pinpoint")
    public Pinpoint_ pinpoint;
}
