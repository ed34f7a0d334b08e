/*
 * Carries the href string of a JSON "next" object, null when the key is absent; it has the same
 * shape as Last.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Next implements Serializable {

    @SerializedName("href")
    public String href;

}
