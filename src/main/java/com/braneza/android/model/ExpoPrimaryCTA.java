/*
 * Gson model for a general call-to-action card that serves as the item type for both CTA lists and
 * label lists, with id, header and footer text, CTA and description, several labels, titles, icon
 * reference, color code, active flag and image URLs.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpoPrimaryCTA implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("secheader")
    public String secheader;
    @Expose
    @SerializedName("secfooter")
    public String secfooter;
    @Expose
    @SerializedName("cta")
    public String cta;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("label")
    public String label;
    @Expose
    @SerializedName("label1")
    public String label1;
    @Expose
    @SerializedName("label2")
    public String label2;
    @Expose
    @SerializedName("label3")
    public String label3;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("iconRef")
    public String iconRef;

    @Expose
    @SerializedName("titleAtHome")
    public String titleAtHome;
    @Expose
    @SerializedName("ctaLabel")
    public String ctaLabel;
    @Expose
    @SerializedName("colorcode")
    public String colorcode;


    /**
     * Primitive boolean, so an absent key reads as false.
     */
    @Expose
    @SerializedName("active")
    public boolean active;
    /**
     * "imgUrl" and "imgurl" are distinct keys to Gson, which matches case-sensitively, so each
     * field fills only from its own spelling and either may be null.
     */
    @Expose
    @SerializedName("imgUrl")
    public String imgUrl;
    @Expose
    @SerializedName("imgurl")
    public String imgurl;
}
