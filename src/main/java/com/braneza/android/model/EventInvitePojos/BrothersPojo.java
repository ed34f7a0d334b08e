/*
 * Plain holder for one invite candidate. Tick state lives in checkedBox. The event ID can be set
 * but not read back.
 */
package com.braneza.android.model.EventInvitePojos;

/**
 * A brother offered for an event invite.
 */
public class BrothersPojo {

    private String userID;
    private String name;
    private String sects;
    private String location;
    /**
     * Write-only: set through setEventID, with no getter.
     */
    private String eventID;
    /**
     * False until setCheckedBox ticks it; the getter is getCheckedBox, not isCheckedBox.
     */
    private boolean checkedBox;
    /**
     * An int with no setter, so it reads 0 unless written directly.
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

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }

    public int getEventpicture() {
        return eventpicture;
    }

}
