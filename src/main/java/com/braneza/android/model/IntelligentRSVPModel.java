/*
 * Groups the parts of an RSVP flow parsed from one JSON object: the user's own RSVP, screen
 * definitions and rules.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IntelligentRSVPModel implements Serializable{

    @SerializedName("user_event_rsvp")
    @Expose
    public UserEventRsvp userEventRsvp;
    @SerializedName("intelligent_rsvp")
    @Expose
    public IntelligentRsvp intelligentRsvp;
    /**
     * The health acknowledgement reuses the IntelligentRsvp screen shape of header, sections and
     * footer, and the waitlist reuses the confirmed type, so each pair shares one structure.
     */
    @SerializedName("health_acknowledgement")
    @Expose
    public IntelligentRsvp healthAcknowledgement;
    @SerializedName("rsvp_confirmed")
    @Expose
    public RsvpConfirmed rsvpConfirmed;
    @SerializedName("rsvp_waitlist")
    @Expose
    public RsvpConfirmed rsvpWaitlist;
    @SerializedName("general_rules")
    @Expose
    public GeneralRulesRscp generalRules;

}
