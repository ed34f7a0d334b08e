/*
 * Describes a run of days from startDayOfWeek to endDayOfWeek, both kept as text, with the
 * operating shifts that apply to them. The shift list is null when its key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeeklyOperations implements Serializable {

    private final static long serialVersionUID = 8691033296465900204L;
    @SerializedName("startDayOfWeek")
    public String startDayOfWeek;
    @SerializedName("endDayOfWeek")
    public String endDayOfWeek;
    @SerializedName("operatingShifts")
    public List<OperatingShift> operatingShifts = null;
}
