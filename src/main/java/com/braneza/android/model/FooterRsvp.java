/*
 * Gson model for an RSVP footer made of a links set, a buttons set, and labels that reuse the same
 * LinksRsvp type as the links.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FooterRsvp implements Serializable {


    @Expose
    @SerializedName("links")
    public LinksRsvp links;
    @Expose
    @SerializedName("buttons")
    public ButtonRsvp buttons;
    @Expose
    @SerializedName("labels")
    public LinksRsvp labels;
}
