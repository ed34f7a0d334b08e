package com.braneza.android.model.CreateEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The "_links" of a paged response; each link stays null when the response omits it.
 */
public class Links extends RealmObject {

    @Expose
    @SerializedName("next")
    private Next next;
    @Expose
    @SerializedName("prev")
    private Prev prev;
    @Expose
    @SerializedName("first")
    private First first;
    @Expose
    @SerializedName("last")
    private Last last;

}
