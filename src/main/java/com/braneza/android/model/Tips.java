/*
 * Groups the tip-of-day and did-you-know lists with an active flag; each list stays null, not
 * empty, when its key is missing from the JSON.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tips {

    @SerializedName("active")
    public Boolean active;

    @SerializedName("tipOfDay")
    @Expose
    public List<TipOfDay> tipOfDay = null;

    @SerializedName("didYouKnow")
    public List<DidYouKnow> didYouKnow = null;
}
