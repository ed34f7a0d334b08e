/*
 * Paged comment response: the _embedded object holds the comments and page holds the paging data.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentsEmbed implements Serializable {
    private final static long serialVersionUID = -2845094018519169253L;
    @SerializedName("_embedded")
    public EmbeddedComment embedded;
    @SerializedName("page")
    public Pages page;
}
