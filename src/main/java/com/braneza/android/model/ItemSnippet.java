/*
 * Binds one listed item from JSON: its kind, etag and id strings, plus a nested object read
 * through the Snippet type.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemSnippet  implements Serializable {

    private final static long serialVersionUID = 9056734684328286968L;

    @SerializedName("kind")
    @Expose
    public String kind;
    @SerializedName("etag")
    @Expose
    public String etag;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("snippet")
    @Expose
    public Snippet snippet;

}
