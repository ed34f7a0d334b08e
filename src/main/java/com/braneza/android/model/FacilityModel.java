/*
 * Gson model for one facility with a type, icon, description and active flag.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacilityModel implements Serializable {

    private final static long serialVersionUID = 3556427910401302598L;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("active")
    public Boolean active;
    /**
     * Unannotated selection state starting at false; Gson still maps it by field name if the JSON
     * has "isSelected".
     */
    public boolean isSelected = false;

}
