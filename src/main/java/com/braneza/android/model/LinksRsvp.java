/*
 * Wraps the "primary" JSON object as a PrimaryRsvp, whose only field is a label string; the field
 * is null when the key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinksRsvp implements Serializable {

    @SerializedName("primary")
    @Expose
    public PrimaryRsvp primary;

}
