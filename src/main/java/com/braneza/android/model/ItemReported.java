/*
 * Describes a reported resource for JSON and Java serialization: its id and uuid, type, title and
 * description, an active flag, and a parent resource's id and type. All fields are strings except
 * the nullable Boolean active.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemReported  implements Serializable{
    private final static long serialVersionUID = 4249515997251839331L;

    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("description")
    public String description;
    @SerializedName("title")
    public String title;
    @SerializedName("resourceUuid")
    public String resourceUuid;
    @SerializedName("resourceType")
    public String resourceType;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("parentResourceId")
    public String parentResourceId;
    @SerializedName("parentResourceType")
    public String parentResourceType;
}
