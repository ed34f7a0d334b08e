/*
 * Realm-stored record of one user's relationship to one event, which Gson fills from JSON. The
 * JSON carries ids, the event and its community, a list of interactions, an RSVP yes count, a
 * status string, an active flag and an interaction summary. Realm keys the record by eventId.
 * createdTime is a local value set through its setter rather than read from JSON. The getters and
 * setters only read and write the fields.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserEventRelationshipList extends RealmObject{

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("createdTS")
    @Expose
    private String createdTS;

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Primary key: Realm keeps at most one record per eventId, so storing a second relationship
     * with the same eventId either fails or replaces the first, depending on which Realm copy call
     * is used.
     */
    @PrimaryKey
    @SerializedName("eventId")
    @Expose
    private String eventId;

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("event")
    @Expose
    private Event event;
    @SerializedName("community")
    @Expose
    private Community community;
    /**
     * Stays null until JSON or setInteractions supplies a list, so callers must check for null
     * before iterating.
     */
    @SerializedName("interactions")
    @Expose
    private RealmList<Interaction> interactions = null;
    /**
     * This boxed Integer and the Boolean below stay null when the JSON omits them, where
     * primitives would default to 0 or false.
     */
    @SerializedName("rsvpYesCount")
    @Expose
    private Integer rsvpYesCount;
    @SerializedName("relationshipStatus")
    @Expose
    private String relationshipStatus;
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("interactionSummary")
    public InteractionSummary interactionSummary;
    /**
     * Has no JSON name. The constructor starts it at 0 and only setCreatedTime changes it.
     */
    private long createdTime;

    public UserEventRelationshipList() {
        this.interactions = null;
        this.createdTime= 0;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public RealmList<Interaction> getInteractions() {
        return interactions;
    }

    public void setInteractions(RealmList<Interaction> interactions) {
        this.interactions = interactions;
    }

    public Integer getRsvpYesCount() {
        return rsvpYesCount;
    }

    public void setRsvpYesCount(Integer rsvpYesCount) {
        this.rsvpYesCount = rsvpYesCount;
    }

    public String getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public InteractionSummary getInteractionSummary() {
        return interactionSummary;
    }

    public void setInteractionSummary(InteractionSummary interactionSummary) {
        this.interactionSummary = interactionSummary;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * The accessors that Realm's generated code names realmGet$ and realmSet$; callers use them
     * like the getters and setters.
     */
    public InteractionSummary realmGet$interactionSummary() {
        return interactionSummary;
    }
}
