/*
 * Binds one home-screen image entry from JSON: its image URL key and an active flag, both
 * nullable.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomescreenImages implements Serializable {

    @SerializedName("ImageURL")
    @Expose
    public String ImageURL;
    @SerializedName("active")
    @Expose
    public Boolean active;

}
