/*
 * Describes one social link from JSON: a display name, its url and the address of a small icon.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialConnection implements Serializable {

    private final static long serialVersionUID = -62843112562830746L;

    @SerializedName("iconSmallUrl")
    public String iconSmallUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;

}
