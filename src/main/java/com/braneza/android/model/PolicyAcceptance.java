/*
 * Records acceptance of a policy: its type, the language, an IP address, a string stamp, an
 * Integer date, the accepted document version, and whether this record is the latest.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PolicyAcceptance implements Serializable {

    private static final long serialVersionUID = -1149872569875639732L;

    @SerializedName("policyType")
    public String policyType;
    @SerializedName("language")
    public String language;
    @SerializedName("ipAddress")
    public String ipAddress;
    @SerializedName("acceptedTS")
    public String acceptedTS;
    @SerializedName("acceptedDate")
    public Integer acceptedDate;
    @SerializedName("policyDocVersion")
    public String policyDocVersion;
    /**
     * This is a Boolean wrapper, so it is null, not false, when the key is absent.
     */
    @SerializedName("latest")
    public Boolean latest;

}
