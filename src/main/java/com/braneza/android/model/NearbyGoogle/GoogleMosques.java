/*
 * Gson model for a paged nearby-search response: the attributions, the results list, a status
 * string and the token that is read from next_page_token.
 */
package com.braneza.android.model.NearbyGoogle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoogleMosques implements Serializable{

    /**
     * Both lists start as null and stay null when the JSON lacks their key, so callers must check
     * before iterating.
     */
    @SerializedName("html_attributions")
    public List<Object> htmlAttributions = null;
    @SerializedName("next_page_token")
    public String nextPageToken;
    @SerializedName("results")
    public List<Result> results = null;
    @SerializedName("status")
    public String status;

}
