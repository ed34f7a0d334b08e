/*
 * Holds a WeeklyOperations value and a list of DaywiseOperation entries, both read by Gson. The
 * list is null when its key is absent, and a fixed serialVersionUID is declared.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OperatingSchedule implements Serializable {

    private static final long serialVersionUID = 5120472039870473547L;

    @SerializedName("weeklyOperations")
    public WeeklyOperations weeklyOperations;
    @SerializedName("daywiseOperations")
    public List<DaywiseOperation> daywiseOperations = null;

}
