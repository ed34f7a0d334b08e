/*
 * A single Serializable type serves both kinds of map suggestion through Gson's key mapping.
 * IsBraneZaCommunity tells callers which kind they hold: a community or a nearby place with photo
 * text.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A suggested community on the map: either a BraneZa community (IsBraneZaCommunity true) or a
 * place found nearby with its photo. The app passes it between screens as Gson JSON.
 */
public class GoogleBraneZaModel implements Serializable {

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("handle")
    public String handle;
    @SerializedName("description")
    public String description;
    @SerializedName("communityType")
    public String communityType;
    @SerializedName("status")
    public String status;
    @SerializedName("contentVisibilityType")
    public String contentVisibilityType;
    /**
     * Boxed, so these read null rather than false when the server omits them.
     */
    @SerializedName("verified")
    public Boolean verified;
    @SerializedName("premium")
    public Boolean premium;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("location")
    public Location location;
    @SerializedName("profilePic")
    public ProfilePic profilePic;
    @SerializedName("coverPhoto")
    public ProfilePic coverPhoto;
    @SerializedName("photo")
    public String photo;
    /**
     * Primitive, so JSON without this key reads as false, the nearby-place case.
     */
    @SerializedName("IsBraneZaCommunity")
    public boolean IsBraneZaCommunity;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Location getLocation() {
        return location;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Reads IsBraneZaCommunity; the getter name drops the "Is".
     */
    public boolean getBraneZaCommunity() {
        return IsBraneZaCommunity;
    }

}
