/*
 * Holds one selectable interest (label, type, image URL) as read by Gson, plus a local isSelected
 * flag that starts false. The audit fields are typed Object, so Gson fills them with whatever JSON
 * value arrives, such as a String, a Double or a map.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetInterest {

    private static final long serialVersionUID = -934489765226596415L;

    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("createdTS")
    @Expose
    public Object createdTS;
    @SerializedName("updatedTS")
    @Expose
    public Object updatedTS;
    @SerializedName("createdBy")
    @Expose
    public Object createdBy;
    @SerializedName("updatedBy")
    @Expose
    public Object updatedBy;
    @SerializedName("imageUrl")
    @Expose
    public String imageUrl;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("type")
    @Expose
    public String type;

    public boolean isSelected = false;

}
