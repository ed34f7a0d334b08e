/*
 * Describes one media item tied to a community by uuid, type, media URL, community id and active
 * flag, all read by Gson.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Poster implements Serializable {


    @SerializedName("uuid")
    public String uuid;
    @SerializedName("type")
    public String type;
    @SerializedName("mediaUrl")
    public String mediaUrl;
    @SerializedName("communityId")
    public String communityId;
    @SerializedName("active")
    public Boolean active;

}
