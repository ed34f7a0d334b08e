/*
 * Records a resource id, type and subtype, with a created stamp, an activity time and an activity
 * type, all read by Gson as strings. This class is not Serializable.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class PinpointModel {


    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("resourceType")
    public String resourceType;
    @SerializedName("resourceSubType")
    public String resourceSubType;
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("activityTime")
    public String activityTime;
    @SerializedName("activityType")
    public String activityType;

}
