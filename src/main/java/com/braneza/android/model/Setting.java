/*
 * Holds one key/value setting from JSON with its active flag, version and raw-string timestamps.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Setting implements Serializable {


    private final static long serialVersionUID = 7374414618559949181L;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("key")
    public String key;
    @SerializedName("updatedTS")
    public String updatedTS;
    @SerializedName("uuid")
    public String uuid;
    /**
     * Primitive boolean, unlike the boxed fields, so it is never null and reads false when the key
     * is missing.
     */
    @SerializedName("value")
    public boolean value;
    @SerializedName("version")
    public Integer version;


}
