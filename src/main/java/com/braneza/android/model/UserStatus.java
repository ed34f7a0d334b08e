package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One event membership (user-api/eventmembership) of an invited user.
 */
public class UserStatus implements Serializable {

    @SerializedName("userId")
    public String userId;

    public String getUserId() {
        return userId;
    }

}
