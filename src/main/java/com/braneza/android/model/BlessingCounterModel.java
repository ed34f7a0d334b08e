/*
 * Counter entry with a type and participant type read from JSON.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlessingCounterModel implements Serializable {
    /**
     * Primitive long, so a missing key leaves 0 instead of null.
     */
    @SerializedName("count")
    @Expose
    public long count;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("participantType")
    @Expose
    public String participantType;
}
