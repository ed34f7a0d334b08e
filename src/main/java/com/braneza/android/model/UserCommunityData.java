/*
 * Gson data holder for one community member: the user's id and the names of their roles there,
 * with userRoles left null when the JSON has none.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One member of a community as user-api/communitymembership?communityId= returns it.
 */
public class UserCommunityData implements Serializable {

    @SerializedName("userId")
    public String userId;
    @SerializedName("userRoles")
    public List<String> userRoles = null;

    public String getUserId() {
        return userId;
    }

    public List<String> getUserRoles() {
        return userRoles;
    }

}
