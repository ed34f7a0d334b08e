/*
 * Gson envelope holding the CommentList entries from the "commentList" key; the list stays null
 * when the key is missing.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmbeddedComment {


    private final static long serialVersionUID = -1725493485988139578L;
    @SerializedName("commentList")
    public List<CommentList> commentList = null;

}
