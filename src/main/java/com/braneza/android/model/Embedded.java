/*
 * Gson envelope that reads a Communities payload from the "_embedded" key and a Links object from
 * "_links".
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Embedded implements Serializable {


    private final static long serialVersionUID = 7236594582546409779L;
    @SerializedName("_embedded")
    public Communities embedded;
    @SerializedName("_links")
    public Links links;

}
