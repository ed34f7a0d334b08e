/*
 * Describes one section of an RSVP page from JSON: headers in plain and HTML form, a community
 * type, and lists of labels, buttons and designations.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SectionRsvp implements Serializable {
    @SerializedName("community_type")
    @Expose
    public String communityType;
    @SerializedName("header")
    @Expose
    public String header;
    @SerializedName("sub_header")
    @Expose
    public String subHeader;
    @SerializedName("labels")
    @Expose
    public List<LabelRsvp> labels = null;
    /**
     * The displayHtml_ variants hold markup strings beside the plain header and sub_header; each
     * list stays null when its key is absent.
     */
    @SerializedName("displayHtml_header")
    @Expose
    public String displayHtmlHeader;
    @SerializedName("displayHtml_sub_header")
    @Expose
    public String displayHtmlSubHeader;
    @SerializedName("buttons")
    @Expose
    public List<ButtonRsvp> buttons = null;
    @SerializedName("designations")
    @Expose
    public List<DesignationModel> designations = null;
}
