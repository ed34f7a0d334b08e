/*
 * Gson model wrapping one professional designation string from the "profDesignation" key.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Designation implements Serializable {

    @SerializedName("profDesignation")
    public String profDesignation;

}
