/*
 * Holds a playlist response with its kind and etag strings and a list of ItemSnippet entries,
 * which is null when "items" is missing.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YoutubePlaylistItem implements Serializable {

    private final static long serialVersionUID = 6187773085271152919L;
    @SerializedName("kind")
    @Expose
    public String kind;
    @SerializedName("etag")
    @Expose
    public String etag;
    @SerializedName("items")
    @Expose
    public List<ItemSnippet> items = null;

}
