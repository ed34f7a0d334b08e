/*
 * Gson model for one expo: identity and owning community, name and active flag, metadata,
 * schedule, audit fields, primary tag, sponsors, start and end dates, and the primary CTA list,
 * banner list and section header labels.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Expo implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("uuid")
    public String uuid;
    @Expose
    @SerializedName("communityId")
    public String communityId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("active")
    public Boolean active;
    @Expose
    @SerializedName("metadata")
    public MetaData metadata;
    @Expose
    @SerializedName("schedule")
    public Schedule schedule;
    @Expose
    @SerializedName("createdTS")
    public String createdTS;
    @Expose
    @SerializedName("updatedTS")
    public String updatedTS;
    @Expose
    @SerializedName("createdBy")
    public String createdBy;
    @Expose
    @SerializedName("updatedBy")
    public String updatedBy;
    @Expose
    @SerializedName("primaryTag")
    public PrimaryTag primaryTag;
    /**
     * List fields start as null and stay null when the JSON omits them, so check them before
     * iterating.
     */
    @Expose
    @SerializedName("sponsorsAndPartners")
    public List<SponsorsAndPartner> sponsorsAndPartners = null;
    /**
     * Dates are kept as raw strings with no parsing here.
     */
    @Expose
    @SerializedName("startDate")
    public String startDate;
    @Expose
    @SerializedName("endDate")
    public String endDate;
    @Expose
    @SerializedName("primaryCTAs")
    public List<ExpoPrimaryCTA> primaryCTAs = null;
    @Expose
    @SerializedName("bannerCTAs")
    public List<ExpoBannerCTA> bannerCTAs = null;
    /**
     * Holds label sets per screen; only the home labels are mapped, through ExpoSectionHeaders.
     */
    @Expose
    @SerializedName("sectionHeaders")
    public ExpoSectionHeaders sectionHeaders;


}
