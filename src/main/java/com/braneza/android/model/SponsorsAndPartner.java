package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A sponsor or partner shown under a label (title), linking to its community or website.
 */
public class SponsorsAndPartner implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("communityId")
    public String communityId;
    @SerializedName("websiteUrl")
    public String websiteUrl;
    @SerializedName("media")
    public Media media;

}
