/*
 * Wraps the "postList" JSON array as GetCommunitiesPost items; the list is null, not empty, when
 * the key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostList implements Serializable {

    private static final long serialVersionUID = -8112211507327349944L;

    @SerializedName("postList")
    public List<GetCommunitiesPost> postList = null;
}
