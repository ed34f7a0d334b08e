/*
 * Groups media read by Gson: two lists of Doc, one list of ProfilePic, and three single ProfilePic
 * values.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Media implements Serializable {

    private static final long serialVersionUID = 5131673465290839309L;

    @SerializedName("docs")
    public List<Doc> docs = null;
    @SerializedName("auds")
    public List<Doc> auds = null;
    @SerializedName("imgs")
    public List<ProfilePic> imgs = null;
    @SerializedName("proImg")
    public ProfilePic profilePic;
    @SerializedName("covImg")
    public ProfilePic coverPhoto;
    @SerializedName("posterDoc")
    public ProfilePic posterDoc;

}
