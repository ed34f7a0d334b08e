/*
 * Gson model of extra display data for an expo entry: a flag icon URL, a display name, an
 * exhibiting flag and a pavilion sponsor object, each null when absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpoMetadata implements Serializable {

    @Expose
    @SerializedName("mdFlagIconUrl")
    public String mdFlagIconUrl;
    @Expose
    @SerializedName("mdDisplayName")
    public String mdDisplayName;
    @Expose
    @SerializedName("mdExhibiting")
    public Boolean mdExhibiting;
    @Expose
    @SerializedName("mdPavilionSponsor")
    public MdPavilionSponsor mdPavilionSponsor;


}
