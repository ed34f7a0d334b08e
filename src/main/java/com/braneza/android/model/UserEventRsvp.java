/*
 * Holds an RSVP page, with header text from the "page_header" key and a list of sections that is
 * null when absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserEventRsvp implements Serializable{
    @SerializedName("page_header")
    @Expose
    public String pageHeader;
    @SerializedName("sections")
    @Expose
    public List<SectionRsvp> sections = null;
}
