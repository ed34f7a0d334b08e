/*
 * Names one role type and the Tutorial_ entries attached to it; tutorials stays null when the JSON
 * has no such key.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Role implements Serializable {

    @SerializedName("roleType")
    public String roleType;
    @SerializedName("tutorials")
    public List<Tutorial_> tutorials = null;
    private static final long serialVersionUID = -7123395819625074503L;
}
