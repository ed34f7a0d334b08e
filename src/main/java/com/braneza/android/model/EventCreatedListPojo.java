/*
 * Plain holder for one created event in a list. Setters exist for the name, ID, date, description
 * and start timestamp. The remaining fields have getters only, so they read as null unless
 * something writes the fields directly. Dates and times are kept as text with no parsing.
 */
package com.braneza.android.model;

/**
 * One event in the list of events a user created, as the list adapters show it.
 */
public class EventCreatedListPojo {

    private String name;
    private String eventID;
    /**
     * Free text from whoever calls setEventdate; it is never derived from startTimeStamp here.
     */
    private String eventdate;
    private String eventdescription;
    private String startTimeStamp;
    private String endDateTime;
    /**
     * From here down there are no setters, so these fields read null unless written directly.
     */
    private String islamicdate;
    private String eventpicture;
    private String eventattending;
    private String communityName;
    private String communityProfilePic;
    /**
     * Getter only; no value is ever assigned here.
     */
    private String relationshipStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventdate() {
        return eventdate;
    }

    public void setEventdate(String eventdate) {
        this.eventdate = eventdate;
    }

    public String getEventdescription() {
        return eventdescription;
    }

    public void setEventdescription(String eventdescription) {
        this.eventdescription = eventdescription;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getIslamicdate() {
        return islamicdate;
    }

    public String getEventpicture() {
        return eventpicture;
    }

    public String getEventattending() {
        return eventattending;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCommunityProfilePic() {
        return communityProfilePic;
    }

    public String getRelationshipStatus() {
        return relationshipStatus;
    }

}
