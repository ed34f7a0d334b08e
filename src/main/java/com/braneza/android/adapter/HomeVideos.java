/*
 * Gson-mapped entry holding a video's title and the YouTube video id that ExpoVideos shows and
 * plays.
 */
package com.braneza.android.adapter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeVideos implements Serializable {

    @SerializedName("title")
    @Expose
    public String title;


    @SerializedName("videoId")
    @Expose
    public String videoId;

}
