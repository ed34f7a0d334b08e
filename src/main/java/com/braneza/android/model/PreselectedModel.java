/*
 * Holds a country code and an area code, read from the capitalised JSON keys CountryCode and
 * AreaCode.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreselectedModel implements Serializable {

    @SerializedName("CountryCode")
    public String CountryCode;
    @SerializedName("AreaCode")
    public String AreaCode;

}
