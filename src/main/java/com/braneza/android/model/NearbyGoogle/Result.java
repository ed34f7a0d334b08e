/*
 * Gson data holder for one place in a nearby search: its id, name and address, its location under
 * geometry, and a photos list that stays null when the JSON has none.
 */
package com.braneza.android.model.NearbyGoogle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One place of a nearby search response.
 */
public class Result implements Serializable {

    @SerializedName("place_id")
    public String placeId;
    @SerializedName("name")
    public String name;
    @SerializedName("vicinity")
    public String vicinity;
    @SerializedName("geometry")
    public Geometry geometry;
    @SerializedName("photos")
    public List<Photo> photos = null;

}
