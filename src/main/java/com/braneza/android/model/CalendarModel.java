/*
 * Calendar entry with a title, description and color code, plus Gregorian and Hijri dates.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalendarModel implements Serializable{

    @SerializedName("colorcode")
    @Expose
    public String colorcode;
    @SerializedName("desc")
    @Expose
    public String desc;
    /**
     * Both dates are kept as raw strings; this class does no parsing.
     */
    @SerializedName("gregorianDate")
    @Expose
    public String gregorianDate;
    @SerializedName("hijriDate")
    @Expose
    public String hijriDate;
    @SerializedName("title")
    @Expose
    public String title;

}
