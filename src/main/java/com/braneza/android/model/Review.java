/*
 * Carries review metadata from JSON: status, active flag, version, and the creator and updater
 * with raw-string timestamps.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Review implements Serializable {

    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("createdBy")
    @Expose
    public String createdBy;
    @SerializedName("createdTS")
    @Expose
    public String createdTS;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("updatedBy")
    @Expose
    public String updatedBy;
    @SerializedName("updatedTS")
    @Expose
    public String updatedTS;
    @SerializedName("uuid")
    @Expose
    public String uuid;
    @SerializedName("version")
    @Expose
    public Integer version;

}
