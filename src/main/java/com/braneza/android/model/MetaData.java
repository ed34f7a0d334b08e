/*
 * Bundles a group channel URL and an MdChatUser with a homeFooter MdPavilionSponsor and a
 * homeVideos list of HomeVideos imported from the adapter package.
 */
package com.braneza.android.model;

import com.braneza.android.adapter.HomeVideos;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MetaData implements Serializable {

    @SerializedName("mdGroupChannelUrl")
    @Expose
    public String mdGroupChannelUrl;
    @SerializedName("mdChatUser")
    @Expose
    public MdChatUser mdChatUser;

    @SerializedName("homeFooter")
    @Expose
    public MdPavilionSponsor homeFooter;

    /**
     * The list is not initialised, so an absent key leaves it null rather than empty.
     */
    @SerializedName("homeVideos")
    @Expose
    public List<HomeVideos> homeVideos;

}
