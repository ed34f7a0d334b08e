/*
 * Pairs a counts object with a list of per-user interactions, both filled from JSON by Gson and
 * stored by Realm. The list is public and is also reached through a getter, a setter and the
 * realmGet$ and realmSet$ pair, all of which read or write the same field.
 */
package com.braneza.android.model.UserDetails;

import com.braneza.android.model.InteractionCounts;
import com.braneza.android.model.UserInteraction;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public  class InteractionSummary extends RealmObject {
    @Expose
    @SerializedName("interactionCounts")
    private InteractionCounts interactionCounts;

    /**
     * Starts null, so callers see null rather than an empty list until JSON or a setter supplies
     * one and must check before iterating.
     */
    @Expose
    @SerializedName("userInteractions")
    public RealmList<UserInteraction> userInteractions = null;



    public InteractionCounts getInteractionCounts() {
        return interactionCounts;
    }

    public void setInteractionCounts(InteractionCounts interactionCounts) {
        this.interactionCounts = interactionCounts;
    }

    public RealmList<UserInteraction> getUserInteractions() {
        return userInteractions;
    }

    public void setUserInteractions(RealmList<UserInteraction> userInteractions) {
        this.userInteractions = userInteractions;
    }

    /**
     * The accessors that Realm's generated code names realmGet$ and realmSet$; callers use them
     * like the getter and setter.
     */
    public RealmList<UserInteraction> realmGet$userInteractions() {
        return userInteractions;
    }

    public void realmSet$userInteractions(RealmList<UserInteraction> value) {
        this.userInteractions = value;
    }
}
