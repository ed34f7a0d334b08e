/*
 * Holds a community id, a website URL and a block of display HTML, all strings read by Gson;
 * MetaData uses one of these as its homeFooter.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MdPavilionSponsor implements Serializable {


    @SerializedName("communityId")
    @Expose
    public String communityId;
    @SerializedName("websiteUrl")
    @Expose
    public String websiteUrl;
    @SerializedName("displayHtml")
    @Expose
    public String displayHtml;


}
