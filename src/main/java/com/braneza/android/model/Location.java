/*
 * Describes a place as a place id string, a GeoCoordinates value and an Address, each read by Gson
 * from the key shown. The fields are public and also have plain getters and setters, so both
 * routes read and write the same state.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one depends on the fields and non-private
 * methods. Changing either breaks the reading of older serialized copies.
 */
public class Location implements Serializable {

    @SerializedName("gplaceId")
    public String gplaceId;
    @SerializedName("geoCoordinates")
    public GeoCoordinates geoCoordinates;
    @SerializedName("address")
    public Address address;

    public String getGplaceId() {
        return gplaceId;
    }

    public void setGplaceId(String gplaceId) {
        this.gplaceId = gplaceId;
    }

    public GeoCoordinates getGeoCoordinates() {
        return geoCoordinates;
    }

    public void setGeoCoordinates(GeoCoordinates geoCoordinates) {
        this.geoCoordinates = geoCoordinates;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

}
