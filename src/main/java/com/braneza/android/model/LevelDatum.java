/*
 * Gson reads one entry of the "level_data" array in ProfileData into this class: four display
 * strings, an id and a point score.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LevelDatum implements Serializable {

    /**
     * Because the version id is fixed, serialized copies stay readable after compatible changes
     * such as adding a field.
     */
    private static final long serialVersionUID = 823743165427204147L;

    @SerializedName("cta")
    public String cta;
    @SerializedName("desc")
    public String desc;
    @SerializedName("icon")
    public String icon;
    @SerializedName("id")
    public String id;
    /**
     * This is a primitive int, so a missing or null "point" reads as 0, not null.
     */
    @SerializedName("point")
    public int point;
    @SerializedName("title")
    public String title;

}
