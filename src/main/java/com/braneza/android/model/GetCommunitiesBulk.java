/*
 * Gson model for one entry of a bulk response, pairing ids, a status code and an HTTP method (all
 * strings) and an active flag with a GetCommunity body, plus a selection flag.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCommunitiesBulk implements Serializable {

    private final static long serialVersionUID = 8630208278247315872L;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("id")
    public String id;
    @SerializedName("statusCode")
    public String statusCode;
    @SerializedName("httpMethod")
    public String httpMethod;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("body")
    public GetCommunity body;
    /**
     * Starts true because Gson uses the implicit no-arg constructor, so the initializer runs; a
     * JSON "isSelected" key would override it, since Gson also maps private fields.
     */
    private boolean isSelected = true;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
