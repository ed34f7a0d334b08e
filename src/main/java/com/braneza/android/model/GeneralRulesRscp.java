/*
 * Gson model for a rules page: a header string from "page_header" and the array of RSVP sections
 * in JSON order, null when absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeneralRulesRscp implements Serializable {


    @Expose
    @SerializedName("page_header")
    public String pageHeader;
    @Expose
    @SerializedName("sections")
    public List<SectionRsvp> sections = null;
}
