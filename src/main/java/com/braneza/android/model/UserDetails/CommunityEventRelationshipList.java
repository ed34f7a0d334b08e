/*
 * Realm-stored link between one community and one event as parsed by Gson. It holds both ids, the
 * nested Event and Community objects, an interaction summary, an active flag and a relationship
 * status string. Most fields use plain getters and setters. Community and interactionSummary are
 * public and are also reachable through realmGet$ accessors, and the summary has a realmSet$ as
 * well, so the two access paths read and write the same fields.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CommunityEventRelationshipList extends RealmObject{

    @SerializedName("uuid")

    private String uuid;
    @SerializedName("communityId")

    private String communityId;
    @SerializedName("eventId")

    private String eventId;
    @SerializedName("active")

    private Boolean active;
    @SerializedName("event")

    private Event event;
    @SerializedName("community")

    public Community community;
    @SerializedName("interactionSummary")
    @Expose
    public InteractionSummary interactionSummary;
    @SerializedName("relationshipStatus")

    private String relationshipStatus;
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }



    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }



    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Returns the same field that realmGet$community returns.
     */
    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    /**
     * Boxed Boolean that is null when the key is absent, not false.
     */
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

    /**
     * The accessors that Realm's generated code names realmGet$ and realmSet$; callers use them
     * like the getters and setters.
     */
    public InteractionSummary realmGet$interactionSummary() {
        return interactionSummary;
    }

    public Community realmGet$community() {
        return community;
    }

    /**
     * Writes the same field as setInteractionSummary, so either setter may be used with the same
     * effect.
     */
    public void realmSet$interactionSummary(InteractionSummary value) {
        this.interactionSummary = value;
    }
}
