/*
 * Holds an error response body: a message, a timestamp kept as text and a nested Details object,
 * each filled by Gson from its own key.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnauthorisedModel implements Serializable {

    private final static long serialVersionUID = 189062745353918781L;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("timeStamp")
    @Expose
    public String timeStamp;
    @SerializedName("details")
    @Expose
    public Details details;
}
