/*
 * Binds one home-screen quote from JSON, a text field plus a nullable active flag, through Gson
 * key mapping.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomescreenQuotes implements Serializable {

    @SerializedName("quote")
    @Expose
    public String quote;
    @SerializedName("active")
    @Expose
    public Boolean active;

}
