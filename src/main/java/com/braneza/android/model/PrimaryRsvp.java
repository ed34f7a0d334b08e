/*
 * Holds the single label string of the "primary" object inside LinksRsvp; it is null when the key
 * is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrimaryRsvp implements Serializable {

    @SerializedName("label")
    @Expose
    public String label;

}
