/*
 * Lays out a confirmation page from JSON: a header string, a list of SectionRsvp sections and one
 * FooterRsvp footer; sections stays null when absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RsvpConfirmed implements Serializable {
    @SerializedName("page_header")
    @Expose
    public String pageHeader;
    @SerializedName("sections")
    @Expose
    public List<SectionRsvp> sections = null;
    @SerializedName("footer")
    @Expose
    public FooterRsvp footer;
}
