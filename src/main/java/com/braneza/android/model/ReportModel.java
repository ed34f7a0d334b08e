/*
 * Holds a language code under lang and a list of Option entries; options stays null when the key
 * is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReportModel implements Serializable {

    private final static long serialVersionUID = 3923855651571461750L;

    @SerializedName("lang")
    public String lang;
    @SerializedName("options")
    public List<Option> options = null;
}
