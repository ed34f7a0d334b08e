/*
 * Describes one report raised against a resource, as read from JSON. It records who reported it,
 * the reason and its type, the decision and resolution fields, and the reported resource's id,
 * type and version. Nested GetCommunity, GetUser and ItemReported objects carry expanded data
 * alongside the plain id strings.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReportItemList implements Serializable {


    @SerializedName("active")
    public Boolean active;
    @SerializedName("assignedResolverIds")
    public List<String> assignedResolverIds = null;
    @SerializedName("community")
    public GetCommunity community;
    @SerializedName("communityId")
    public String communityId;
    @SerializedName("createdBy")
    public String createdBy;
    /**
     * Timestamps are kept as the raw JSON strings; no parsing or time zone handling happens in
     * this class.
     */
    @SerializedName("createdTS")
    public String createdTS;
    @SerializedName("decision")
    public String decision;
    @SerializedName("id")
    public String id;
    @SerializedName("itemReported")
    public ItemReported itemReported;
    @SerializedName("reason")
    public String reason;
    @SerializedName("reasonId")
    public String reasonId;
    @SerializedName("reasonType")
    public String reasonType;
    @SerializedName("reasonTypeDesc")
    public String reasonTypeDesc;
    @SerializedName("reasonTypeHelpText")
    public String reasonTypeHelpText;
    @SerializedName("reporter")
    public GetUser reporter;
    @SerializedName("resolvedBy")
    public String resolvedBy;
    @SerializedName("resolvedTS")
    public String resolvedTS;
    @SerializedName("resolver")
    public GetUser resolver;
    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("resourceType")
    public String resourceType;
    /**
     * Boxed Integer, so it is null rather than 0 when the key is missing.
     */
    @SerializedName("resourceVersion")
    public Integer resourceVersion;
    @SerializedName("status")
    public String status;
    @SerializedName("updatedBy")
    public String updatedBy;
    @SerializedName("updatedTS")
    public String updatedTS;
    @SerializedName("uuid")
    public String uuid;

    private final static long serialVersionUID = 420000763115072955L;

}
