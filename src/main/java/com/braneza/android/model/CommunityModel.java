/*
 * Community name with latitude and longitude kept as strings, all defaulting to the empty string.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityModel implements Serializable {
    @SerializedName("lat")
    public String lat = "";

    /**
     * long is a Java keyword, so the field is _long and the annotation maps it to the "long" key.
     */
    @SerializedName("long")
    public String _long = "";

    @SerializedName("name")
    public String name = "";
}
