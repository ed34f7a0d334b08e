package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * As a RealmObject, it needs a no-arg constructor, and managed instances may only be used on the
 * thread of the Realm that owns them.
 */
public class ContactPoint extends RealmObject implements Serializable{
    private final static long serialVersionUID = 3004526102089431464L;
    @SerializedName("type")
    public String type;
    @SerializedName("value")
    public String value;
    @SerializedName("email")
    public String email;
    @SerializedName("faxNumber")
    public String faxNumber;
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * The accessors that Realm's generated code names realmGet$ and realmSet$; callers use them
     * like the getters and setters.
     */
    public String realmGet$type() {
        return type;
    }

    public String realmGet$value() {
        return value;
    }
}
