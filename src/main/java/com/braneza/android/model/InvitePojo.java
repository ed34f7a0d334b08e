/*
 * Mutable holder for one invite candidate in a ticked list. Setters fill identity, place, picture,
 * event and relationship, and checkedBox tracks the tick. relationshipStatus can be set but never
 * read back. communityname and eventpicture have no setters.
 */
package com.braneza.android.model;

/**
 * A user offered for an event invite: who, where, and whether the box is ticked.
 */
public class InvitePojo {

    private String userID;
    private String name;
    private String sects;
    private String location;
    private String userPic;
    /**
     * False until setCheckedBox ticks the row.
     */
    private boolean checkedBox;
    private String eventID;
    /**
     * Write-only: there is no getter for this field.
     */
    private String relationshipStatus;
    /**
     * No setter, so null unless written directly.
     */
    private String communityname;
    /**
     * No setter, so it reads 0 unless written directly.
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

    public String getSects() {
        return sects;
    }

    public void setSects(String sects) {
        this.sects = sects;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public String getCommunityname() {
        return communityname;
    }

    public int getEventpicture() {
        return eventpicture;
    }

}
