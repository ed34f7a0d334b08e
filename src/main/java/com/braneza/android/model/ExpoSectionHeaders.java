/*
 * Gson wrapper holding the expo home screen label set under the "home" key.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpoSectionHeaders implements Serializable {

    @Expose
    @SerializedName("home")
    public ExpoHomeLabel home;
}
