/*
 * Holds a title and description pair read by Gson. The fixed serialVersionUID keeps saved copies
 * readable when fields are added.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Localized implements Serializable {
    private static final long serialVersionUID = 14739233011327639L;

    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("title")
    @Expose
    public String title;

}
