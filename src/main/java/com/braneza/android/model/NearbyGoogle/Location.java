/*
 * Gson model for a latitude and longitude pair; the boxed Doubles stay null when a coordinate is
 * absent, and unboxing them would then throw.
 */
package com.braneza.android.model.NearbyGoogle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable{

    @SerializedName("lat")
    public Double lat;
    @SerializedName("lng")
    public Double lng;

}
