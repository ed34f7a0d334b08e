package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Another user's profile as user-api/users/{id} returns it, read for names, picture, place and
 * community roles.
 */
public class UserCommunityDetails implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("sect")
    public String sects;
    @SerializedName("gender")
    public int gender;
    @SerializedName("media")
    public Media media;
    @SerializedName("location")
    public Location location;
    @SerializedName("userCommunities")
    public List<UserCommunity> userCommunities = null;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSects() {
        return sects;
    }

    /**
     * The server keeps gender as sign-up sends it (1 male, 0 female) for every reader of this path;
     * the event invite compares this one with "Male" and "FeMale".
     */
    public String getGender() {
        return gender == 1 ? "Male" : "FeMale";
    }

    public Location getLocation() {
        return location;
    }

    public List<UserCommunity> getUserCommunities() {
        return userCommunities;
    }

}
