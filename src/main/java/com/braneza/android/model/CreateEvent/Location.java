package com.braneza.android.model.CreateEvent;

import com.braneza.android.model.Address;
import com.braneza.android.model.UserDetails.GeoCoordinatesWithType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One place of an event. sourceType tells how it is given: "MAP" (address and coordinates),
 * "TEXT" (name is the place as typed) or "LINK" (name is a URL); sourceIconUrl is its icon.
 */
public class Location extends RealmObject {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sourceType")
    private String sourceType;
    @Expose
    @SerializedName("sourceIconUrl")
    private String sourceIconUrl;
    @Expose
    @SerializedName("address")
    private Address address;
    @Expose
    @SerializedName("geoCoordinates")
    private GeoCoordinatesWithType geoCoordinates;

    public String realmGet$name() {
        return name;
    }

    public String realmGet$sourceType() {
        return sourceType;
    }

    public String realmGet$sourceIconUrl() {
        return sourceIconUrl;
    }

    public Address getAddress() {
        return address;
    }

    public GeoCoordinatesWithType getGeoCoordinates() {
        return geoCoordinates;
    }

}
