/*
 * Holds a year and a selection flag; because both are primitives, they read as 0 and false when
 * the JSON omits them.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YearModel implements Serializable {
    @SerializedName("year")
    @Expose
    public int year;


    @SerializedName("isSelected")
    @Expose
    public boolean isSelected;
}
