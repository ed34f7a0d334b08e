/*
 * Holds the snippet part of a video item's JSON: publish time, channel id and title, title,
 * description, thumbnails, localized text and a nested resource id.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Snippet implements Serializable {

    @SerializedName("publishedAt")
    @Expose
    public String publishedAt;
    @SerializedName("channelId")
    @Expose
    public String channelId;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("thumbnails")
    @Expose
    public Thumbnails thumbnails;
    @SerializedName("channelTitle")
    @Expose
    public String channelTitle;
    @SerializedName("localized")
    @Expose
    public Localized localized;
    /**
     * Carries the kind and videoId; it is null when the JSON has no resourceId object.
     */
    @SerializedName("resourceId")
    @Expose
    public SnippetResourceId resourceId;
    private final static long serialVersionUID = -7208622337173269498L;

}
