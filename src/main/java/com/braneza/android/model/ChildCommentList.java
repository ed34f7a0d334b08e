/*
 * Single comment as read from JSON, carrying audit fields, a parent id, HTML body, interaction
 * summary and owning resource and community ids, with no nested replies.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildCommentList implements Serializable {

    private static final long serialVersionUID = 8345275620430656530L;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("createdBy")
    public String createdBy;
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("id")
    public String id;
    @SerializedName("parentId")
    public String parentId;
    @SerializedName("resourceType")
    public String resourceType;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("version")
    public Integer version;
    @SerializedName("updatedBy")
    public String updatedBy;
    @SerializedName("updatedTS")
    public String updatedTS;
    @SerializedName("html")
    public String html;
    /**
     * Nested summary object; null when the key is absent.
     */
    @SerializedName("interactionSummary")
    public InteractionSummaryNew interactionSummary;
    public int local;
    @SerializedName("userId")
    public String userId;
    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("communityId")
    public String communityId;

}
