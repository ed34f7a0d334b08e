/*
 * Gson envelope that reads a PostList from "_embedded" and a Links object from "_links".
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmbeddedDeenPost implements Serializable {


    @SerializedName("_embedded")
    public PostList PostList;
    @SerializedName("_links")
    public Links links;

}
