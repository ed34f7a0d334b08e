/*
 * Describes a tag by name, uuid and slug, with a primitive active flag, so a missing active key
 * reads as false.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrimaryTag implements Serializable {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("uuid")
    @Expose
    public String uuid;
    @SerializedName("slug")
    @Expose
    public String slug;
    @SerializedName("active")
    @Expose
    public boolean active;

}
