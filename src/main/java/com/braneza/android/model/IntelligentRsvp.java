/*
 * Describes one RSVP screen parsed from JSON: a header string, an ordered list of sections and a
 * footer.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IntelligentRsvp implements Serializable {

    @SerializedName("page_header")
    @Expose
    public String pageHeader;
    /**
     * Stays null until the JSON supplies a sections array.
     */
    @SerializedName("sections")
    @Expose
    public List<SectionRsvp> sections = null;
    @SerializedName("footer")
    @Expose
    public FooterRsvp footer;

}
