/*
 * Image data with a URL, dimensions and a silhouette flag.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {
    private final static long serialVersionUID = 6609629665788749355L;
    @SerializedName("url")
    public String url;
    /**
     * Boxed Integer width and height stay null when absent; is_silhouette maps onto isSilhouette.
     */
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("is_silhouette")
    public Boolean isSilhouette;
}
