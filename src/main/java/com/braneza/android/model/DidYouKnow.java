/*
 * Gson model for one quote plus an active flag that stays null when the JSON omits it.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class DidYouKnow {

    @SerializedName("active")
    public Boolean active;
    @SerializedName("quote")
    public String quote;

}
