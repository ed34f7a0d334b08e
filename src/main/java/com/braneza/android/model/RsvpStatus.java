package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The interaction the server returns after an RSVP is created or changed; interactionType is
 * e.g. "RSVPYES", "RSVPMAYBE" or "RSVPNO".
 */
public class RsvpStatus implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("interactionType")
    public String interactionType;

    public String getId() {
        return id;
    }

    public String getInteractionType() {
        return interactionType;
    }

}
