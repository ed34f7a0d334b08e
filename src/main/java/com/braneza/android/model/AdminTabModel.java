/*
 * Admin tab payload pairing the requestor's authorization level with a list of AdminItem entries
 * and a list of CtaBanner entries.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdminTabModel implements Serializable {
    private final static long serialVersionUID = -8710880564528209580L;
    @SerializedName("requestorAuthLevel")
    public String requestorAuthLevel;
    /**
     * Both lists start as null and stay null if the JSON omits them.
     */
    @SerializedName("items")
    public List<AdminItem> items = null;
    @SerializedName("ctaBanners")
    public List<CtaBanner> ctaBanners = null;
    @SerializedName("resourceType")
    public String resourceType;
}
