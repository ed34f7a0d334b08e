package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One community membership inside UserCommunityDetails, with the user's role names there.
 */
public class UserCommunity implements Serializable {

    @SerializedName("userRoles")
    public List<String> userRoles = null;

    public List<String> getUserRoles() {
        return userRoles;
    }

}
