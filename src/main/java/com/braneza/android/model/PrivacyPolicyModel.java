/*
 * Wraps the "policies" JSON array as Policy items; the list is null, not empty, when the key is
 * absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PrivacyPolicyModel implements Serializable {

    private static final long serialVersionUID = -5856230077994454930L;

    @SerializedName("policies")
    public List<Policy> policies = null;

}
