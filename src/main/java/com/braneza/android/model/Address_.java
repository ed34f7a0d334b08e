/*
 * Postal address read from JSON by Gson; @Expose matters only when the Gson instance is built to
 * skip fields that lack it.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address_ implements Serializable {
    /**
     * Fields typed Object receive whatever JSON shape arrives, which Gson turns into a String,
     * Double, Map or List, so callers must check the type before using them.
     */
    @SerializedName("addressType")
    @Expose
    public Object addressType;
    @SerializedName("addressLine1")
    @Expose
    public String addressLine1;
    @SerializedName("addressLine2")
    @Expose
    public Object addressLine2;
    @SerializedName("addressLine3")
    @Expose
    public Object addressLine3;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("state")
    @Expose
    public Object state;
    @SerializedName("zipcode")
    @Expose
    public String zipcode;
    @SerializedName("country")
    @Expose
    public String country;
}
