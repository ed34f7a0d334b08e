/*
 * Gson model for a utility feature's configuration: a downloadable database given by size, path
 * and name, title and description text, several typed lists (CTAs, labels, items, languages,
 * voices, moon images), and image and link URLs.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeenUtilitiesModel implements Serializable {


    /**
     * Primitive long, so a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("dbSize")
    public long dbSize;
    @Expose
    @SerializedName("dbPath")
    public String dbPath;
    @Expose
    @SerializedName("dbName")
    public String dbName;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * The field name differs from its JSON key "primaryITEMs"; Gson matches only the annotated
     * key, and matches it case-sensitively.
     */
    @Expose
    @SerializedName("primaryITEMs")
    public List<ExpoPrimaryCTA> primaryCTAs = null;
    @Expose
    @SerializedName("labels")
    public List<ExpoPrimaryCTA> labels = null;
    /**
     * Read from the generic "items" key but typed as Tutorial_ entries.
     */
    @Expose
    @SerializedName("items")
    public List<Tutorial_> tasbeehList = null;
    @Expose
    @SerializedName("languages")
    public List<LanguageCode> languageCodeList = null;
    @Expose
    @SerializedName("imgPath")
    public String imgPath;
    @Expose
    @SerializedName("voices")
    public List<CustomerSupport> names99voiceList = null;
    @Expose
    @SerializedName("bg_image")
    public String bg_image;
    @Expose
    @SerializedName("moonimages")
    public List<CustomerSupport> moonimages = null;
    @Expose
    @SerializedName("ctaUrl")
    public String ctaUrl;
    @Expose
    @SerializedName("url")
    public String url;
}
