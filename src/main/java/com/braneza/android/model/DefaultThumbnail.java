/*
 * Gson model for one thumbnail: its URL plus width and height as boxed Integers, which stay null
 * when the JSON omits them.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DefaultThumbnail implements Serializable {


    private final static long serialVersionUID = 54806781472269058L;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("width")
    public Integer width;
    @Expose
    @SerializedName("height")
    public Integer height;

}
