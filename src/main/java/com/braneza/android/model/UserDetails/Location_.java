/*
 * Realm-stored value object that Gson fills from a JSON location holding an "address" object and a
 * "geoCoordinates" object. Its getters and setters only read and write those two fields.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Location_ extends RealmObject{

    @SerializedName("address")
    @Expose
    private Address_ address;
    @SerializedName("geoCoordinates")
    @Expose
    private GeoCoordinatesWithType geoCoordinates;

    /**
     * Realm needs this public no-argument constructor to build instances.
     */
    public Location_() { }

    public GeoCoordinatesWithType getGeoCoordinates() {
        return geoCoordinates;
    }

    public void setGeoCoordinates(GeoCoordinatesWithType geoCoordinates) {
        this.geoCoordinates = geoCoordinates;
    }

    public Address_ getAddress() {
        return address;
    }

    public void setAddress(Address_ address) {
        this.address = address;
    }

}
