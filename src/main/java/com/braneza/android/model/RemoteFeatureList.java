/*
 * Describes one remote feature entry: an id, the feature name and an active Boolean that is null
 * when the JSON omits it.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoteFeatureList implements Serializable {


    private final static long serialVersionUID = 1157651403724906928L;

    @SerializedName("active")
    public Boolean active;

    @SerializedName("feature")
    public String feature;

    @SerializedName("id")
    public String id;


}
