/*
 * Binds one RSVP label from JSON: its interaction type, storage type, display text, info text and
 * an initial value, all kept as strings whatever the storage type.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelRsvp implements Serializable{
    @SerializedName("interaction_type")
    @Expose
    public String interactionType;
    @SerializedName("storage_type")
    @Expose
    public String storageType;
    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("info")
    @Expose
    public String info;
    @SerializedName("initial_value")
    @Expose
    public String initialValue;

}
