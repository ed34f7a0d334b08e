/*
 * One entry of an admin list, with a label, an icon reference and a pending-action flag and count.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdminItem implements Serializable {
    private final static long serialVersionUID = 8717546767615619608L;
    @SerializedName("id")
    public String id;
    @SerializedName("label")
    public String label;
    @SerializedName("iconRef")
    public String iconRef;
    /**
     * Boxed Boolean and Integer stay null when the key is missing, so callers must null-check
     * before unboxing.
     */
    @SerializedName("isNeedAction")
    public Boolean isNeedAction;
    @SerializedName("needActionCount")
    public Integer needActionCount;
}
