/*
 * Holds one quote and its active flag; active is a Boolean, so it is null when the key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class TipOfDay {
    @SerializedName("quote")
    public String quote;

    @SerializedName("active")
    public Boolean active;
}
