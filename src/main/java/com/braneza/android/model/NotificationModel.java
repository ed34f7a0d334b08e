/*
 * Describes one notification as Gson reads it: identifiers, a created stamp, title and body text,
 * delivery provider and channel, the resource type, subtype and id it refers to, and URLs for its
 * icon and deep dive.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationModel implements Serializable {


    @SerializedName("id")
    public String id;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("userId")
    public String userId;
    @SerializedName("title")
    public String title;
    @SerializedName("deliveryProvider")
    public String deliveryProvider;
    @SerializedName("channel")
    public String channel;
    @SerializedName("body")
    public String body;
    @SerializedName("resourceType")
    public String resourceType;
    @SerializedName("resourceSubType")
    public String resourceSubType;
    @SerializedName("imageIconUrl")
    public String imageIconUrl;
    @SerializedName("deepDiveUrl")
    public String deepDiveUrl;
    @SerializedName("resourceId")
    public String resourceId;
    /**
     * This starts false because Gson builds the object through the implicit no-argument
     * constructor, so a missing viewed key reads as false. An explicit JSON null still sets the
     * field to null.
     */
    @SerializedName("viewed")
    public Boolean viewed = false;

}
