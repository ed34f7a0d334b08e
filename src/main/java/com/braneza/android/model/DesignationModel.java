/*
 * Gson model pairing a designation id with its text.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DesignationModel implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("designation")
    public String designation;

    /**
     * Unannotated selection state, false by default; Gson still maps it by field name if the JSON
     * has it.
     */
    public boolean isSelected;
}
