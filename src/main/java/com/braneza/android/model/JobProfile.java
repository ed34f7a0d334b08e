/*
 * Pairs a professional field string with a list of designations from JSON. The list is null when
 * its key is missing.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JobProfile implements Serializable {

    @SerializedName("designations")
    public List<Designation> designations = null;
    @SerializedName("profField")
    public String profField;

}
