/*
 * Groups up to five sized thumbnail entries, one per JSON key; any size missing from the payload
 * stays null.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnails implements Serializable {

    private final static long serialVersionUID = 3947056525652121218L;
    /**
     * The JSON key "default" is a Java keyword, so the field takes a leading underscore.
     */
    @SerializedName("default")
    @Expose
    public DefaultThumbnail _default;
    @SerializedName("medium")
    @Expose
    public DefaultThumbnail medium;
    @SerializedName("high")
    @Expose
    public DefaultThumbnail high;
    @SerializedName("standard")
    @Expose
    public DefaultThumbnail standard;
    @SerializedName("maxres")
    @Expose
    public DefaultThumbnail maxres;

}
