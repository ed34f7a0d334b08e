/*
 * Combines an active flag, a list of Percentage key/value pairs and a ProfileData holding level
 * entries, all read by Gson.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileCompletion implements Serializable {

    private static final long serialVersionUID = -7247701237515387185L;

    @SerializedName("active")
    public Boolean active;
    @SerializedName("percentage")
    public List<Percentage> percentage = null;
    @SerializedName("data")
    public ProfileData data;

}
