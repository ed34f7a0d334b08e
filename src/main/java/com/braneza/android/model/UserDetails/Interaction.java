/*
 * Holds one interaction record read from JSON and stored by Realm, a list of which Event keeps.
 * Only the type and count have accessors; active, edited, resourceId and uuid are mapped from JSON
 * but have no getter or setter here.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public  class Interaction extends RealmObject {
    @Expose
    @SerializedName("active")
    private Boolean active;
    @Expose
    @SerializedName("edited")
    private Boolean edited;
    @Expose
    @SerializedName("interactionCount")
    private Integer interactionCount;
    @Expose
    @SerializedName("interactionType")
    private String interactionType;
    @Expose
    @SerializedName("resourceId")
    private String resourceId;
    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Boxed, so it is null when interactionCount is absent and unboxing it to int throws.
     */
    public Integer getInteractionCount() {
        return interactionCount;
    }

    public void setInteractionCount(Integer interactionCount) {
        this.interactionCount = interactionCount;
    }

}
