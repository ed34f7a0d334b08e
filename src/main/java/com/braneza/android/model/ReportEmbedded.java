/*
 * Top-level shape of a paged report response: the _embedded object holding the lists, plus paging
 * data under page.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportEmbedded implements Serializable {

    private final static long serialVersionUID = -270914254825334507L;
    @SerializedName("_embedded")
    public ReportlistEmbedded embedded;

    @SerializedName("page")
    public Pages page;

}
