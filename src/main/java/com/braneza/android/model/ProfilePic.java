package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A picture as Gson reads it from a media object; ProfilePicRealm is the stored form.
 */
public class ProfilePic implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("mediaUrl")
    public String mediaUrl;
    @SerializedName("displayRank")
    public int displayRank;
    @SerializedName("resizedMediaList")
    public List<ResizedMediaList> resizedMediaList = null;

}
