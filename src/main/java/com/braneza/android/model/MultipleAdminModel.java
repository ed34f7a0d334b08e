/*
 * Pairs a user phone number with a primitive active flag, so a missing active key reads as false.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultipleAdminModel implements Serializable {



    @SerializedName("active")
    public boolean active;
    @SerializedName("userPhone")
    public String userPhone;


}
