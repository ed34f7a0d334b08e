/*
 * Plain holder for one invite candidate. Unlike BrothersPojo it has no tick state and no sects,
 * but it carries a community name.
 */
package com.braneza.android.model.EventInvitePojos;

/**
 * A sister offered for an event invite.
 */
public class SistersPojo {

    private String userID;
    private String name;
    private String location;
    /**
     * Write-only, like in BrothersPojo.
     */
    private String eventID;
    /**
     * Getter only, so null unless written directly.
     */
    private String communityname;
    /**
     * No setter; reads 0 unless written directly.
     */
    private int eventpicture;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getCommunityname() {
        return communityname;
    }

    public int getEventpicture() {
        return eventpicture;
    }

}
