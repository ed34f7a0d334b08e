/*
 * Wraps a single primary label object, bound from the JSON key primary.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelsAcknowledge implements Serializable{

    @SerializedName("primary")
    @Expose
    public PrimaryRsvp primary;

}
