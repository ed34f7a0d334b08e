/*
 * Gson model for one photo entry: the pixel height and width, a list of attribution strings and a
 * reference string. The boxed sizes and the list stay null when their key is missing.
 */
package com.braneza.android.model.NearbyGoogle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Photo implements Serializable{

    @SerializedName("height")
    public Integer height;
    @SerializedName("html_attributions")
    public List<String> htmlAttributions = null;
    @SerializedName("photo_reference")
    public String photoReference;
    @SerializedName("width")
    public Integer width;

}
