/*
 * Response pairing a community list with an activity list from JSON.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Communities implements Serializable {
    @Expose
    @SerializedName("communityList")
    public List<GetCommunity> communities = null;
    /**
     * Declared as ArrayList, so Gson builds that concrete type; both lists stay null when absent.
     */
    @Expose
    @SerializedName("activityList")
    public ArrayList<ActivityList> activityLists = null;
}
