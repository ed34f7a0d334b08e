/*
 * Gson model of an expo home response that combines the Expo itself with one poll post, a list of
 * posts, event relationship entries and exhibitors.
 */
package com.braneza.android.model;

import com.braneza.android.model.UserDetails.CommunityEventRelationshipList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExpoHomeModel implements Serializable {
    @Expose
    @SerializedName("expo")
    public Expo expo;
    /**
     * The "poll" key maps to a single GetCommunitiesPost, while "posts" below holds a list of the
     * same type.
     */
    @Expose
    @SerializedName("poll")
    public GetCommunitiesPost GetCommunitiesPost;
    @Expose
    @SerializedName("posts")
    public List<GetCommunitiesPost> posts = null;
    @Expose
    @SerializedName("events")
    public List<CommunityEventRelationshipList> events = null;
    @Expose
    @SerializedName("exhibitors")
    public List<ExpoExhibitor> exhibitors = null;
}
