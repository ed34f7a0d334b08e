/*
 * Holds one geographic point, read from the JSON keys type, latitude and longitude and stored by
 * Realm; the UserDetails Location class holds one of these as its coordinates.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class GeoCoordinatesWithType extends RealmObject {
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Latitude and longitude stay strings, so callers must parse them before any arithmetic, and
     * each is null when its key is missing.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
