/*
 * Realm-persisted address record that Gson also fills from JSON with a uuid, city, country and
 * active flag. Every field is private and read or written only through its plain getter and
 * setter.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Address_ extends RealmObject {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Boxed Boolean, so a missing value reads as null rather than false; callers that unbox it to
     * a primitive must check for null first or get a NullPointerException.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

}
