/*
 * Describes one app version entry, with the version number, details and publish date as text, plus
 * critical and log-out flags.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateApp implements Serializable {



    @SerializedName("versionNo")
    public String versionNo;
    @SerializedName("versionDetails")
    public String versionDetails;
    @SerializedName("publishedDate")
    public String publishedDate;
    /**
     * Both flags are Boolean wrappers and are null when their key is absent, so unboxing them
     * directly would throw NullPointerException.
     */
    @SerializedName("isCritical")
    public Boolean isCritical;
    @SerializedName("isLogOut")
    public Boolean isLogOut;
}
