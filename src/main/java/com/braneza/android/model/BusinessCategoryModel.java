/*
 * Business category with display name and icon from JSON, plus local selection state.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessCategoryModel {
    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("category")
    @Expose
    public String category;
    @SerializedName("displayName")
    @Expose
    public String displayName;
    @SerializedName("icon")
    @Expose
    public String icon;
    public boolean isSelected;
}
