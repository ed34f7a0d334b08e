/*
 * Gson model that wraps the nested location JSON object as a Location holding latitude and
 * longitude.
 */
package com.braneza.android.model.NearbyGoogle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Geometry implements Serializable{

    @SerializedName("location")
    public Location location;

}
