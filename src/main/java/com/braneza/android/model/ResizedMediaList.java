package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One resized copy of a picture; type tells which, e.g. "thumbnail" or "resized".
 */
public class ResizedMediaList implements Serializable {

    @SerializedName("mediaUrl")
    public String mediaUrl;
    @SerializedName("type")
    public String type;

}
