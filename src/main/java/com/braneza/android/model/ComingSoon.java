/*
 * Per-country entry with metadata and a total, used as the element type of the lists in
 * CountryPavilionModel.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComingSoon implements Serializable {

    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("metadata")
    @Expose
    public ExpoMetadata metadata;
    /**
     * Boxed Integer, so an absent total is null.
     */
    @SerializedName("total")
    @Expose
    public Integer total;
}
