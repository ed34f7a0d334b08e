/*
 * Comment as read from JSON; the same type nests under commentList, so replies form a tree of any
 * depth.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentList implements Serializable {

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
    @SerializedName("interactionSummary")
    public InteractionSummaryNew interactionSummary;
    /**
     * isVisible and local carry no annotation and default to false and 0 when the JSON lacks them.
     */
    public boolean isVisible;
    public int local;
    @SerializedName("userId")
    public String userId;
    /**
     * Starts as an empty list, which Gson keeps when the key is missing because it runs the field
     * initializer through the default constructor; an explicit JSON null replaces it with null.
     */
    @SerializedName("commentList")
    public List<CommentList> childCommentLists = new ArrayList<>();
    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("communityId")
    public String communityId;

}
