/*
 * Identifies what a snippet points to by its kind and video id, both raw strings from JSON.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnippetResourceId implements Serializable {



    @SerializedName("kind")
    @Expose
    public String kind;
    @SerializedName("videoId")
    @Expose
    public String videoId;

}
