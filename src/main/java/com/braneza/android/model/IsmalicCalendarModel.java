/*
 * Holds two separately keyed lists of calendar entries parsed from JSON. Each list stays null if
 * its key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IsmalicCalendarModel implements Serializable {

    @SerializedName("sunniCalendar")
    @Expose
    public List<CalendarModel> sunniCalendar = null;
    @SerializedName("shiaCalendar")
    @Expose
    public List<CalendarModel> shiaCalendar = null;

}
