/*
 * Describes one request entry read by Gson: ids, the requesting user, a title, audit stamps, a
 * version, an active flag, a Review, time zone id and offset, and an interaction summary.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrayerRequestList implements Serializable {

    @SerializedName("id")
    @Expose
    public String id;
    /**
     * This Java name differs from its JSON key, which is "user".
     */
    @SerializedName("user")
    @Expose
    public GetUser requestor;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("uuid")
    @Expose
    public String uuid;
    @SerializedName("createdBy")
    @Expose
    public String createdBy;
    @SerializedName("createdTS")
    @Expose
    public String createdTS;
    @SerializedName("updatedBy")
    @Expose
    public String updatedBy;
    @SerializedName("updatedTS")
    @Expose
    public String updatedTS;
    @SerializedName("version")
    @Expose
    public Integer version;
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("review")
    @Expose
    public Review review;
    @SerializedName("timeZoneId")
    @Expose
    public String timeZoneId;
    @SerializedName("timeZoneOffset")
    @Expose
    public String timeZoneOffset;

    @SerializedName("interactionSummary")
    public InteractionList interactionSummary;
}
