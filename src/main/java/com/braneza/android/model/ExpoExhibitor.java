/*
 * Gson model for an expo exhibitor, shaped like a community record: audit fields, account id, name
 * and category, status and type values, visibility and creation source, handle, media, location,
 * boxed status flags, a member count, settings, untyped contact point and facility lists, and a
 * client-side CTA label.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExpoExhibitor implements Serializable {

    @Expose
    @SerializedName("uuid")
    public String uuid;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("createdBy")
    public String createdBy;
    @Expose
    @SerializedName("updatedBy")
    public String updatedBy;
    @Expose
    @SerializedName("createdTS")
    public String createdTS;
    @Expose
    @SerializedName("updatedTS")
    public String updatedTS;
    /**
     * Boxed Integers such as this stay null when absent; unboxing a null one to int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("accountId")
    public Integer accountId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("businessCategory")
    public String businessCategory;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("communityType")
    public String communityType;
    @Expose
    @SerializedName("version")
    public Integer version;
    @Expose
    @SerializedName("contentVisibilityType")
    public String contentVisibilityType;
    @Expose
    @SerializedName("creationSourceType")
    public String creationSourceType;
    @Expose
    @SerializedName("handle")
    public String handle;
    @Expose
    @SerializedName("media")
    public Media media;
    /**
     * Boxed Booleans here are null, not false, when their keys are missing.
     */
    @Expose
    @SerializedName("active")
    public Boolean active;
    @Expose
    @SerializedName("location")
    public Location location;
    @Expose
    @SerializedName("verified")
    public Boolean verified;
    @Expose
    @SerializedName("registered")
    public Boolean registered;
    @Expose
    @SerializedName("business")
    public Boolean business;
    @Expose
    @SerializedName("premium")
    public Boolean premium;
    @Expose
    @SerializedName("rangeMembersCount")
    public Integer rangeMembersCount;

    /**
     * Unannotated default label; Gson builds instances through the implicit no-arg constructor, so
     * this initializer runs and "Follow" remains unless the JSON has a "CTA" key.
     */
    public String CTA = "Follow";


    @Expose
    @SerializedName("settings")
    public List<Setting> settings = null;
    /**
     * Typed as List<Object>, so Gson fills these with generic values (maps, lists, strings,
     * doubles, booleans) rather than model objects.
     */
    @Expose
    @SerializedName("contactPoints")
    public List<Object> contactPoints = null;
    @Expose
    @SerializedName("facilities")
    public List<Object> facilities = null;





}
