/*
 * Pairs an interaction type string with its count from camelCase JSON keys. The fixed
 * serialVersionUID pins the Java serialization identity.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Interaction implements Serializable {

    private final static long serialVersionUID = 887973225500533655L;
    @SerializedName("interactionCount")
    public Integer interactionCount;
    @SerializedName("interactionType")
    public String interactionType;

}
