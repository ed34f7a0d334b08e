/*
 * Gson model of one device record: identifiers (uuid, advertising id, endpoint id), operating
 * system and hardware details, an active state, and creation and update timestamps.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Device implements Serializable {

    /**
     * Primitive boolean, so it is false when the key is missing; active below is a boxed Boolean
     * and stays null instead.
     */
    @SerializedName("isAdTrackingDisabled")
    public boolean isAdTrackingDisabled;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("active")
    public Boolean active;
    /**
     * Timestamps are kept as raw strings; nothing here parses them.
     */
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("updatedTS")
    public String updatedTS;
    @SerializedName("osType")
    public String osType;
    @SerializedName("osVersion")
    public String osVersion;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("deviceMake")
    public String deviceMake;
    @SerializedName("deviceName")
    public String deviceName;
    @SerializedName("deviceVersion")
    public String deviceVersion;
    @SerializedName("deviceAdvertisingId")
    public String deviceAdvertisingId;
    @SerializedName("ppEndPointId")
    public String ppEndPointId;

}
