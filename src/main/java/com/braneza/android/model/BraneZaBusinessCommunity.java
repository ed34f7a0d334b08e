/*
 * Active flag and an id string read from JSON; unlike most models here it is not Serializable.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BraneZaBusinessCommunity {
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("collabdeenid")
    @Expose
    public String collabdeenid;
}
