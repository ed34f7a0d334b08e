/*
 * Holds one onboarding entry, with an id and a list of Content items that stays null when the
 * "content" key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Useronboarding implements Serializable {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("content")
    @Expose
    public List<Content> content = null;

}
