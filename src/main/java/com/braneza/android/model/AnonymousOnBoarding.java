/*
 * Wraps a JSON list under the key "useronboarding"; the list is null when the key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnonymousOnBoarding implements Serializable {
    @SerializedName("useronboarding")
    @Expose
    public List<Useronboarding> useronboarding = null;

}
