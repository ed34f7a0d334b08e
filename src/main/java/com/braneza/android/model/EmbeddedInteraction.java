/*
 * Gson envelope exposing the InteractionList found under the "_embedded" key.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmbeddedInteraction implements Serializable {


    @SerializedName("_embedded")
    public InteractionList UserInteractionList;

}
