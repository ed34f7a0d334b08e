/*
 * Wraps the JSON "data" object as a Data value and declares a fixed serialVersionUID.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Picture implements Serializable {

    private static final long serialVersionUID = -6066297017306035123L;

    @SerializedName("data")
    public Data data;

}
