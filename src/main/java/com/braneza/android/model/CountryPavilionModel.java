/*
 * Groups ComingSoon entries into exhibiting and coming-soon lists.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryPavilionModel implements Serializable {
    /**
     * The JSON keys match the field names; both lists are null when absent.
     */
    @SerializedName("exhibiting")
    @Expose
    public List<ComingSoon> exhibiting = null;
    @SerializedName("comingSoon")
    @Expose
    public List<ComingSoon> comingSoon = null;
}
