/*
 * Binds a country string to an integer adjust value parsed from JSON.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class IslamicDateAdjustment {

    @SerializedName("country")
    public String country;
    @SerializedName("adjust")
    public Integer adjust;

}
