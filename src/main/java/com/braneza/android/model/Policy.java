/*
 * Describes one policy document by type, an Integer effect date, a version string and a list of
 * Content entries; PrivacyPolicyModel holds a list of these.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Policy implements Serializable {

    private static final long serialVersionUID = 2667001757963423824L;

    @SerializedName("policyType")
    public String policyType;
    @SerializedName("effectDate")
    public Integer effectDate;
    @SerializedName("docVersion")
    public String docVersion;
    @SerializedName("content")
    public List<Content> content = null;

}
