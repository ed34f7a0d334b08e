/*
 * Support option with id, name, URL, image and an isExt flag from JSON, plus local selection
 * state.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerSupport implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("img")
    public String img;
    @SerializedName("isExt")
    public boolean isExt;
    /**
     * Not annotated and no serialized name, so Gson maps it only from an "isSelected" key;
     * otherwise it stays false.
     */
    public boolean isSelected;
}
