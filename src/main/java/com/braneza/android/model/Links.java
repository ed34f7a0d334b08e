/*
 * Groups the "last" and "next" link objects, each holding one href; either field is null when its
 * key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Links implements Serializable {

    @SerializedName("last")
    public Last last;
    @SerializedName("next")
    public Next next;

}
