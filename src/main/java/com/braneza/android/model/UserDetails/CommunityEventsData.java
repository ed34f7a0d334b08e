/*
 * Gson wrapper for a response whose content sits under the _embedded key; it is exposed read-only
 * through getEmbedded, which is null when that key is missing.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommunityEventsData implements Serializable{

    @SerializedName("_embedded")
    private Embedded embedded;

    public Embedded getEmbedded() {
        return embedded;
    }

}
