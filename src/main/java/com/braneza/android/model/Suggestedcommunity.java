/*
 * Holds one community record as Gson reads it from JSON, each field filled from the key in its
 * @SerializedName. Keys missing from the payload leave their field null. Pictures, schedule,
 * location, facilities and contact points arrive as their own model types, while media, events and
 * users stay untyped.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Suggestedcommunity implements Serializable{

    @SerializedName("active")
    public Boolean active;

    @SerializedName("name")
    public String name;

    @SerializedName("handle")
    public String handle;

    @SerializedName("description")
    public String description;
    /**
     * The JSON key "sect" fills madhadType, so the field can be renamed freely but the key string
     * must stay as it is.
     */
    @SerializedName("sect")
    public String madhadType;
    @SerializedName("profilePic")
    public ProfilePic profilePic;
    @SerializedName("coverPhoto")
    public ProfilePic coverPhoto;
    @SerializedName("id")
    public String id;

    @SerializedName("createdBy")
    public String createdBy;

    @SerializedName("createdTS")
    public String createdTS;

    /**
     * Typed as Object, this takes whatever Gson builds for the value, such as a map, list, string
     * or number, so callers must check the type before casting.
     */
    @SerializedName("media")
    @Expose
    public Object media;

    @SerializedName("communityEvents")
    @Expose
    public Object communityEvents;

    @SerializedName("communityUsers")
    @Expose
    public Object communityUsers;

    @SerializedName("operatingSchedule")
    public OperatingSchedule operatingSchedule;

    @SerializedName("facilities")
    public List<FacilityModel> facilities = null;


    @SerializedName("webSiteUrl")
    public String webSiteUrl;

    @SerializedName("location")
    public Location location;

    @SerializedName("contactPoints")
    public List<ContactPoint> contactPoints = null;

    @SerializedName("communityType")
    public String communityType;

}
