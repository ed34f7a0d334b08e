/*
 * Holds one event as the server sends it. Gson fills the fields by their JSON keys, and the class
 * itself only reads them back. Dates, timestamps and the time zone offset stay as the server's
 * text; nothing here parses them. Fields without a getter are public and read directly.
 */
package com.braneza.android.model.CreateEvent;

import com.braneza.android.model.CustomRecurrenceDetails;
import com.braneza.android.model.Media;
import com.braneza.android.model.ProfilePic;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An event as event-api/events returns it, read by the create, edit and detail screens.
 */
public class Events {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("eventType")
    private String eventType;
    @Expose
    @SerializedName("eventFrequency")
    private String eventFrequency;
    @Expose
    @SerializedName("eventAudienceType")
    private String eventAudienceType;
    @Expose
    @SerializedName("visibilityType")
    public String visibilityType;
    @Expose
    @SerializedName("primaryCommunityId")
    public String primaryCommunityId;
    /**
     * Primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("intelligentRSVP")
    public boolean intelligentRSVP;
    @Expose
    @SerializedName("startDate")
    private String startDate;
    @Expose
    @SerializedName("startTimeStamp")
    private String startTimeStamp;
    @Expose
    @SerializedName("startDateTime")
    private String startDateTime;
    @Expose
    @SerializedName("endDateTime")
    private String endDateTime;
    @Expose
    @SerializedName("timeZoneId")
    private String timeZoneId;
    @Expose
    @SerializedName("timeZoneOffset")
    private String timeZoneOffset;
    /**
     * Stays null when the key is absent or JSON null; check before iterating.
     */
    @Expose
    @SerializedName("languages")
    private List<String> languages = null;
    @Expose
    @SerializedName("customRecurrenceDetails")
    private CustomRecurrenceDetails customRecurrenceDetails;
    @Expose
    @SerializedName("media")
    public Media media;
    @Expose
    @SerializedName("coverPhoto")
    public ProfilePic coverPhoto;
    /**
     * The single location and the locations list are filled independently from their own keys, so
     * either, both or neither may be set.
     */
    @Expose
    @SerializedName("location")
    private Location location;
    /**
     * Null, not empty, when the response has no locations.
     */
    @Expose
    @SerializedName("locations")
    public List<Location> locations = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventFrequency() {
        return eventFrequency;
    }

    public String getEventAudienceType() {
        return eventAudienceType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public CustomRecurrenceDetails getCustomRecurrenceDetails() {
        return customRecurrenceDetails;
    }

    public Location getLocation() {
        return location;
    }

}
