/*
 * One configuration entry, a key and its value, with id, uuid, audit timestamps and an active
 * flag.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class ConfigModel {
    private final static long serialVersionUID = 1681468866906520018L;
    @SerializedName("id")
    public String id;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("key")
    public String key;
    /**
     * The value is kept as a string whatever it represents; callers convert it.
     */
    @SerializedName("val")
    public String val;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("updatedBy")
    public String updatedBy;
    @SerializedName("updatedTS")
    public String updatedTS;
    @SerializedName("active")
    public Boolean active;
}
