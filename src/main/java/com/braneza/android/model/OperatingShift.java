/*
 * Names a shift and keeps its opens and closes values as raw strings, so any time parsing or
 * comparison happens outside this class.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperatingShift implements Serializable {

    private static final long serialVersionUID = -1722292973394292059L;

    @SerializedName("closes")
    public String closes;
    @SerializedName("opens")
    public String opens;
    @SerializedName("name")
    public String name;

}
