/*
 * Gson envelope that reads a NotificationList from "_embedded" and its Links from "_links".
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmbeddedNotification implements Serializable {



    @SerializedName("_embedded")
    public NotificationList NotificationList;
    @SerializedName("_links")
    public Links links;

}
