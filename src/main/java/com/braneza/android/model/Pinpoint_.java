/*
 * Holds the cdNotificationExtId string that NotificationIntentData reads from its "pinpoint"
 * object.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class Pinpoint_ {


    @SerializedName("cdNotificationExtId")
    public String cdNotificationExtId;


}
