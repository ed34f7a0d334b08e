/*
 * Holds a poll's end time with its time zone id and offset, all as strings, and the list of its
 * options.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Poll implements Serializable {


    /**
     * The Java name differs from the JSON key endDateTime, and pollOptions below likewise reads
     * the key "options".
     */
    @SerializedName("endDateTime")
    public String pollEndsDateTime;

    @SerializedName("timeZoneId")
    public String timeZoneId;
    @SerializedName("timeZoneOffset")
    public String timeZoneOffset;

    @SerializedName("options")
    public List<PollOption> pollOptions = null;
}
