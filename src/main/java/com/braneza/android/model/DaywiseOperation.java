/*
 * Gson-mapped opening hours for one weekday: whether the place is closed that day and the shifts
 * it operates.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DaywiseOperation implements Serializable {

    /**
     * Fixed id, so Java deserialization accepts data written with the same value; being static,
     * Gson ignores it.
     */
    private final static long serialVersionUID = 2472687806246597761L;
    @SerializedName("dayOfWeek")
    public String dayOfWeek;
    @SerializedName("closed")
    public Boolean closed;
    @SerializedName("operatingShifts")
    public List<OperatingShift> operatingShifts;

}
