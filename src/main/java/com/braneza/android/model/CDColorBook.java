/*
 * Background and font color pair, kept as strings exactly as they arrive in the JSON; the class
 * does no parsing or validation of them.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CDColorBook implements Serializable {

    @SerializedName("bgColor")
    @Expose
    public String bgColor;
    @SerializedName("fontColor")
    @Expose
    public String fontColor;
}
