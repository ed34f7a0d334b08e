/*
 * Records one community role assignment, with the role, who created and updated it, the matching
 * timestamps as text, and an owner flag.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class userCommunityRoles implements Serializable {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("role")
    public String role;

    @SerializedName("createdBy")
    public String createdBy;

    @SerializedName("createdTS")
    public String createdTS;

    @SerializedName("updatedBy")
    public String updatedBy;

    @SerializedName("updatedTS")
    public String updatedTS;

    /**
     * active is typed as String while owner is a Boolean, so callers compare text for active but
     * must null-check owner before unboxing.
     */
    @SerializedName("active")
    public String active;

    @SerializedName("owner")
    public Boolean owner;

}
