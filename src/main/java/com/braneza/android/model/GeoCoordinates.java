package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Coordinates as the server sends them, as text; callers parse them with Double.parseDouble.
 */
public class GeoCoordinates implements Serializable {

    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
