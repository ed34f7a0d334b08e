/*
 * Contents of the _embedded object; a list missing from the JSON stays null, so callers check each
 * one before use.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportlistEmbedded implements Serializable {


    @SerializedName("reportItemList")
    public ArrayList<ReportItemList> reportItemList = null;

    @SerializedName("prayerRequestList")
    public List<PrayerRequestList> prayerRequestList = null;

    private final static long serialVersionUID = 4249224178484941605L;

}
