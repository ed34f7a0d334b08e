/*
 * Plain Gson model, not stored in Realm, that maps the JSON "_embedded" object onto an
 * EmbeddedInvitation and exposes it through one getter and one setter.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInvitation {

    @SerializedName("_embedded")
    @Expose
    private EmbeddedInvitation embeddedInvitation;

    public EmbeddedInvitation getEmbeddedInvitation() {
        return embeddedInvitation;
    }

    public void setEmbeddedInvitation(EmbeddedInvitation embeddedInvitation) {
        this.embeddedInvitation = embeddedInvitation;
    }

}
