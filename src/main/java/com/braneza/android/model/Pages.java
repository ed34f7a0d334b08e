package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "page" object of a paged response: number is the zero-based index of this page.
 */
public class Pages implements Serializable {

    @SerializedName("size")
    public int size;
    @SerializedName("totalElements")
    public int totalElements;
    @SerializedName("totalPages")
    public int totalPages;
    @SerializedName("number")
    public int number;

}
