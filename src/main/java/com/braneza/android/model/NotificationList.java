/*
 * Wraps the "notificationList" JSON array as NotificationModel items; the list is null, not empty,
 * when the key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationList implements Serializable {

    private static final long serialVersionUID = -8112211507327349944L;

    @SerializedName("notificationList")
    public List<NotificationModel> notificationList = null;

}
