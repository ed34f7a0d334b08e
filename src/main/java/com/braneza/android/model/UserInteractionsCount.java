/*
 * Pairs the interaction counts with a raw list of user interactions for one resource. It keeps
 * them in private fields reached through getters and setters.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInteractionsCount {

    @SerializedName("interactionCounts")
    @Expose
    private InteractionCounts interactionCounts;
    /**
     * Entries are untyped Objects, so Gson fills them with maps or other generic values rather
     * than UserInteraction instances.
     */
    @SerializedName("userInteractions")
    @Expose
    private List<Object> userInteractions = null;

    public InteractionCounts getInteractionCounts() {
        return interactionCounts;
    }

    public void setInteractionCounts(InteractionCounts interactionCounts) {
        this.interactionCounts = interactionCounts;
    }

    public List<Object> getUserInteractions() {
        return userInteractions;
    }

    public void setUserInteractions(List<Object> userInteractions) {
        this.userInteractions = userInteractions;
    }

    /**
     * resourceId and resourceType are read from JSON but have no accessors, so only Gson or
     * reflection can reach them.
     */
    @SerializedName("resourceId")
    @Expose
    private String resourceId = null;
    @SerializedName("resourceType")
    @Expose
    private String resourceType = null;

}
