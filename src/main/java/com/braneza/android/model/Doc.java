/*
 * Gson model for a media document with ids, types and a media URL, plus client-side playback
 * state: an attached player model and playing, paused and timer values.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Doc implements Serializable {


    private final static long serialVersionUID = -8125679518334348599L;
    @SerializedName("id")
    public String id;
    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("resourceType")
    public String resourceType;
    @SerializedName("type")
    public String type;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("mediaUrl")
    public String mediaUrl;
    /**
     * Transient, so Java serialization and Gson's default settings both skip it; after
     * deserializing it is null until setExoplayerModel assigns it.
     */
    public transient ExoplayerModel exoplayerModel;
    /**
     * Unannotated; Gson maps these by field name when present, and otherwise they default to
     * false, false and 0.
     */
    public boolean isPlaying;
    public boolean isPaused;
    public int timer;

    public ExoplayerModel getExoplayerModel() {
        return exoplayerModel;
    }

    public void setExoplayerModel(ExoplayerModel exoplayerModel) {
        this.exoplayerModel = exoplayerModel;
    }
}
