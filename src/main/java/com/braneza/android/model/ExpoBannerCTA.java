/*
 * Gson model for a banner call-to-action: title, description, media, a click event id, and its
 * target, given by a redirection type plus a resource id and type or a URL.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpoBannerCTA implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("redirectionType")
    public String redirectionType;
    @Expose
    @SerializedName("redirectToResourceId")
    public String redirectToResourceId;
    @Expose
    @SerializedName("redirectToResourceType")
    public String redirectToResourceType;
    @Expose
    @SerializedName("redirectToUrl")
    public String redirectToUrl;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("clickEventId")
    public String clickEventId;
    @Expose
    @SerializedName("media")
    public Media media;
}
