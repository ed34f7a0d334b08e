/*
 * Groups a point's coordinates with its address as parsed from JSON. Unlike the other classes here
 * it does not extend RealmObject, so Realm cannot store it by itself; Event uses the CreateEvent
 * Location instead.
 */
package com.braneza.android.model.UserDetails;

import com.braneza.android.model.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {
    @Expose
    @SerializedName("geoCoordinates")
    private  GeoCoordinatesWithType geoCoordinates;

    public  GeoCoordinatesWithType getGeoCoordinates() {
        return geoCoordinates;
    }

    public void setGeoCoordinates( GeoCoordinatesWithType geoCoordinates) {
        this.geoCoordinates = geoCoordinates;
    }

    @Expose
    @SerializedName("address")
    private  Address address;

    public  Address getAddress() {
        return address;
    }

    public void setAddress( Address address) {
        this.address = address;
    }



}
