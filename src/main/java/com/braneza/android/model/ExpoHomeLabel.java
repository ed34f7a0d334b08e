/*
 * Gson model of the expo home section titles, one string each for videos, exhibitors, events, chat
 * groups, poll and posts; any missing key leaves its title null.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpoHomeLabel implements Serializable {

    @Expose
    @SerializedName("videos")
    public String videos;
    @Expose
    @SerializedName("exhibitors")
    public String exhibitors;
    @Expose
    @SerializedName("events")
    public String events;
    @Expose
    @SerializedName("chatGroups")
    public String chatGroups;
    @Expose
    @SerializedName("poll")
    public String poll;
    @Expose
    @SerializedName("posts")
    public String posts;
}
