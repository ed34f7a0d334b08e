/*
 * Holds one event as Gson parses it from JSON and Realm stores it, with server fields mapped by
 * their @SerializedName names. Besides those fields it keeps two local flags and five display
 * strings with no JSON name, which callers fill after parsing and read back through the matching
 * getters; nothing in the class derives them from the date, time or time zone fields. The getters
 * and setters each read or write one field, and the realmGet$ and realmSet$ methods near the end
 * touch the same fields as the plain accessors.
 */
package com.braneza.android.model.UserDetails;

import com.braneza.android.RealmDB.RealmString;
import com.braneza.android.model.RealmMedia;
import com.braneza.android.model.RsvpSetting;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Event extends RealmObject {
    public boolean isAcknowledged = false;
    public boolean intelligentRSVP = false;
    /**
     * The display strings start empty rather than null, and the constructor sets them to empty
     * again; they only change through their setters.
     */
    public String displayEventStartDate = "";
    public String displayEventStartTime = "";
    public String displayEventStartMonth = "";
    public String displayEventDuration = "";
    public String displayEventIslamicDate = "";

    @SerializedName("media")
    public RealmMedia media;
    /**
     * A primitive, so an event whose JSON omits the key reads as false, whereas boxed fields such
     * as startTime, allDayEvent and active stay null.
     */
    @SerializedName("cancelled")
    private boolean cancelled;
    @Expose
    @SerializedName("cancelledBy")
    private String cancelledBy;
    @Expose
    @SerializedName("cancelReason")
    private String cancelReason;
    @Expose
    @SerializedName("eventType")
    public String eventType;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("createdTS")
    private String createdTS;
    @Expose
    @SerializedName("startDateTime")
    public String startDateTime;
    @Expose
    @SerializedName("endDateTime")
    public String endDateTime;
    @Expose
    @SerializedName("startTime")
    private Integer startTime;
    @Expose
    @SerializedName("endTime")
    private Integer endTime;
    @Expose
    @SerializedName("timeZoneId")
    private String timeZoneId;
    @Expose
    @SerializedName("timeZoneOffset")
    private String timeZoneOffset;
    @Expose
    @SerializedName("allDayEvent")
    private Boolean allDayEvent;
    /**
     * tagIds, languages, cohosts and interactions start null, not empty, so their getters return
     * null until JSON or a setter fills them, and a caller that iterates must check first.
     */
    @Expose
    @SerializedName("tagIds")
    private RealmList<RealmString> tagIds = null;
    @Expose
    @SerializedName("webSiteUrl")
    private String webSiteUrl;
    @Expose
    @SerializedName("languages")
    private RealmList<RealmString> languages = null;
    @Expose
    @SerializedName("cohosts")
    private RealmList<RealmString> cohosts = null;
    @Expose
    @SerializedName("interactions")
    private RealmList<Interaction> interactions = null;
    @Expose
    @SerializedName("active")
    private Boolean active;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("rsvpSetting")
    public RsvpSetting rsvpSetting;
    /**
     * The JSON key is userInvited while the field is isUserInvited; getUserInvited and
     * setUserInvited read and write it.
     */
    @Expose
    @SerializedName("userInvited")
    private boolean isUserInvited;

    /**
     * Realm needs a public no-argument constructor on a RealmObject subclass, and Gson calls it
     * when present, so a parsed event starts from these values. Each assignment repeats a field
     * initializer or the Java default; locations is assigned here though it is declared further
     * down, which Java allows since fields exist before the constructor body runs.
     */
    public Event() {
        isAcknowledged = false;
        intelligentRSVP = false;
        locations = null;
        tagIds = null;
        languages = null;
        cohosts = null;
        interactions = null;
        displayEventStartDate = "";
        displayEventStartTime = "";
        displayEventStartMonth = "";
        displayEventDuration = "";
        displayEventIslamicDate = "";
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        isAcknowledged = acknowledged;
    }

    public boolean isIntelligentRSVP() {
        return intelligentRSVP;
    }

    public void setIntelligentRSVP(boolean intelligentRSVP) {
        this.intelligentRSVP = intelligentRSVP;
    }

    public RsvpSetting getRsvpSetting() {
        return rsvpSetting;
    }

    public void setRsvpSetting(RsvpSetting rsvpSetting) {
        this.rsvpSetting = rsvpSetting;
    }

    public boolean getUserInvited() {
        return isUserInvited;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getCancelledBy() {
        return cancelledBy;
    }

    public void setCancelledBy(String cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setUserInvited(boolean userInvited) {
        isUserInvited = userInvited;
    }
    /**
     * Typed with the CreateEvent Location and written out in full because this package has its own
     * Location class, with coordinates and an address, under the same simple name.
     */
    @Expose
    @SerializedName("location")
    private  com.braneza.android.model.CreateEvent.Location location;


    public com.braneza.android.model.CreateEvent.Location getLocation() {
        return location;
    }

    public void setLocation(com.braneza.android.model.CreateEvent.Location location) {
        this.location = location;
    }


    /**
     * Filled from the separate locations key; nothing here keeps this list in step with the single
     * location field above.
     */
    @Expose
    @SerializedName("locations")
    public RealmList<com.braneza.android.model.CreateEvent.Location> locations;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreatedTS() {
        return createdTS;
    }

    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    /**
     * id and uuid come from separate JSON keys, and nothing in this class ties one to the other.
     */
    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getStartDateTime() {
        return startDateTime;
    }
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }
    public String getEndDateTime() {
        return endDateTime;
    }
    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }
    /**
     * startTime and endTime are boxed and sit beside the startDateTime and endDateTime strings;
     * they are null when the JSON omits them, so unboxing them to int throws.
     */
    public Integer getStartTime() {
        return startTime;
    }
    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }
    public Integer getEndTime() {
        return endTime;
    }
    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Returns null, not false, when the allDayEvent key was absent, so a test like if
     * (getAllDayEvent()) can throw.
     */
    public Boolean getAllDayEvent() {
        return allDayEvent;
    }

    public void setAllDayEvent(Boolean allDayEvent) {
        this.allDayEvent = allDayEvent;
    }

    public RealmList<RealmString> getTagIds() {
        return tagIds;
    }
    public void setTagIds(RealmList<RealmString> tagIds) {
        this.tagIds = tagIds;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }

    public RealmList<RealmString> getLanguages() {
        return languages;
    }

    public void setLanguages(RealmList<RealmString> languages) {
        this.languages = languages;
    }

    public RealmList<RealmString> getCohosts() {
        return cohosts;
    }

    public void setCohosts(RealmList<RealmString> cohosts) {
        this.cohosts = cohosts;
    }

    public RealmList<Interaction> getInteractions() {
        return interactions;
    }

    public void setInteractions(RealmList<Interaction> interactions) {
        this.interactions = interactions;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Returns whatever was last set, or an empty string if nothing was; none of the display
     * getters compute a value.
     */
    public String getDisplayEventStartDate() {
        return displayEventStartDate;
    }

    public void setDisplayEventStartDate(String displayEventStartDate) {
        this.displayEventStartDate = displayEventStartDate;
    }

    public String getDisplayEventStartMonth() {
        return displayEventStartMonth;
    }

    public void setDisplayEventStartMonth(String displayEventStartMonth) {
        this.displayEventStartMonth = displayEventStartMonth;
    }

    public String getDisplayEventDuration() {
        return displayEventDuration;
    }

    public void setDisplayEventDuration(String displayEventDuration) {
        this.displayEventDuration = displayEventDuration;
    }

    public String getDisplayEventIslamicDate() {
        return displayEventIslamicDate;
    }

    public void setDisplayEventIslamicDate(String displayEventIslamicDate) {
        this.displayEventIslamicDate = displayEventIslamicDate;
    }

    public String getDisplayEventStartTime() {
        return displayEventStartTime;
    }

    public void setDisplayEventStartTime(String displayEventStartTime) {
        this.displayEventStartTime = displayEventStartTime;
    }

    /**
     * The accessors that Realm's generated code names realmGet$ and realmSet$; callers use them
     * like the getters and setters.
     */
    public RealmMedia realmGet$media() {
        return media;
    }

    public RealmList<com.braneza.android.model.CreateEvent.Location> realmGet$locations() {
        return locations;
    }

    /**
     * The only realmSet$ method in this class; it assigns isAcknowledged exactly as
     * setAcknowledged does.
     */
    public void realmSet$isAcknowledged(boolean value) {
        this.isAcknowledged = value;
    }

    public boolean realmGet$intelligentRSVP() {
        return intelligentRSVP;
    }

    public RsvpSetting realmGet$rsvpSetting() {
        return rsvpSetting;
    }

    public String realmGet$description() {
        return description;
    }

    public String realmGet$eventType() {
        return eventType;
    }

    public String realmGet$name() {
        return name;
    }
}
