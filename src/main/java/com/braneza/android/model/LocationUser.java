/*
 * Holds coordinates and an untyped address. Gson fills address with a map, list, string, Double or
 * Boolean, matching the JSON value.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationUser implements Serializable {

    @SerializedName("geoCoordinates")
    public GeoCoordinates geoCoordinates;
    @SerializedName("address")
    public Object address;

}
