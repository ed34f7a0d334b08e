package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import io.realm.RealmObject;

/**
 * A postal address inside a location. It is a RealmObject because the Realm-stored event
 * locations hold one; Gson fills it the same way everywhere.
 */
public class Address extends RealmObject implements Serializable {

    @SerializedName("addressLine1")
    public String addressLine1;
    @SerializedName("displayAddressLine")
    public String displayAddressLine;
    @SerializedName("city")
    public String city;
    @SerializedName("zipcode")
    public String zipcode;
    @SerializedName("country")
    public String country;
    @SerializedName("countryCode")
    public String countryCode;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCity() {
        return city;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCountry() {
        return country;
    }

}
