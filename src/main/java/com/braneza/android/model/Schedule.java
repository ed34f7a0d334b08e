/*
 * Groups schedule entries by calendar month: each field maps one capitalized English month-name
 * key to a list of ScheduleMonth entries.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Schedule implements Serializable {
    /**
     * Gson matches keys case by case, so only "October" fills this field; a month absent from the
     * JSON leaves its list null, so callers check each month before iterating.
     */
    @SerializedName("October")
    @Expose
    public List<ScheduleMonth> october = null;
    @SerializedName("September")
    @Expose
    public List<ScheduleMonth> september = null;
    @SerializedName("July")
    @Expose
    public List<ScheduleMonth> july = null;
    @SerializedName("August")
    @Expose
    public List<ScheduleMonth> august = null;
    @SerializedName("November")
    @Expose
    public List<ScheduleMonth> November = null;
    @SerializedName("December")
    @Expose
    public List<ScheduleMonth> December = null;
    @SerializedName("January")
    @Expose
    public List<ScheduleMonth> January = null;
    @SerializedName("February")
    @Expose
    public List<ScheduleMonth> February = null;
    @SerializedName("March")
    @Expose
    public List<ScheduleMonth> March = null;
    @SerializedName("April")
    @Expose
    public List<ScheduleMonth> April = null;
    @SerializedName("May")
    @Expose
    public List<ScheduleMonth> May = null;
    @SerializedName("June")
    @Expose
    public List<ScheduleMonth> June = null;

}
