package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The profile fields read from a Facebook sign-in response.
 */
public class GetFacebook implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;

}
