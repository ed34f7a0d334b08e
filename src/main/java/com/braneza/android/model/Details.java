/*
 * Gson model for a detail entry: title and description text, a premium upsell flag, and the action
 * target, given as a label with a resource id, a GoToResource object or a URL.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Details implements Serializable {

    private final static long serialVersionUID = -8120027002074886495L;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("desc")
    public String desc;
    /**
     * Primitive boolean, so it reads as false when the key is absent.
     */
    @Expose
    @SerializedName("premiumUpsell")
    public boolean premiumUpsell;
    @Expose
    @SerializedName("goToLabel")
    public String goToLabel;
    /**
     * The JSON key begins with an upper-case R; Gson matches keys case-sensitively.
     */
    @Expose
    @SerializedName("ResourceId")
    public String resourceId;
    @Expose
    @SerializedName("goToResource")
    public GoToResource goToResource;
    @Expose
    @SerializedName("goToUrl")
    public String goToUrl;

}
