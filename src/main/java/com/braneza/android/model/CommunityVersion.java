/*
 * Version string paired with a list of CommunityModel entries from JSON.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityVersion implements Serializable {
    @SerializedName("version")
    public String version = "";

    /**
     * JSON key is capitalized "Community"; the list starts empty rather than null.
     */
    @SerializedName("Community")
    public List<CommunityModel> Community = new ArrayList<>();
}
