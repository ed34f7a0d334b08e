/*
 * Holds one key/value setting as strings, with a uuid, created and updated stamps, a version and
 * an active flag. This class is not Serializable.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class PrivacySetting {


    @SerializedName("uuid")
    public String uuid;
    @SerializedName("key")
    public String key;
    @SerializedName("value")
    public String value;
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("updatedTS")
    public String updatedTS;
    @SerializedName("version")
    public Integer version;
    @SerializedName("active")
    public Boolean active;

}
