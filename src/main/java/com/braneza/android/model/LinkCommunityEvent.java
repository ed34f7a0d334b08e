/*
 * Pairs a community id with an event id. Both fields are private behind plain getters and setters,
 * and Gson maps them to the keys communityId and eventId.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class does not implement Serializable, unlike most of the models around it, so it cannot go
 * through Java serialization directly.
 */
public class LinkCommunityEvent {

    @SerializedName("communityId")
    @Expose
    private String communityId;
    @SerializedName("eventId")
    @Expose
    private String eventId;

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

}
