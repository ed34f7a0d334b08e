/*
 * Describes one schedule entry from JSON: title, description, section header, optional media and a
 * redirect target.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScheduleMonth implements Serializable {
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("desc")
    @Expose
    public String desc;
    @SerializedName("media")
    @Expose
    public Media media;
    /**
     * The redirect can be given as a resource id with its type or as a plain URL; redirectionType
     * is kept beside them as a raw string, and nothing here checks that it matches the fields that
     * are filled.
     */
    @SerializedName("redirectToResourceId")
    @Expose
    public String redirectToResourceId;
    @SerializedName("redirectToResourceType")
    @Expose
    public String redirectToResourceType;
    @SerializedName("redirectToUrl")
    @Expose
    public String redirectToUrl;
    @SerializedName("redirectionType")
    @Expose
    public String redirectionType;
    @SerializedName("sectionHeader")
    @Expose
    public String sectionHeader;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("uuid")
    @Expose
    public String uuid;


}
