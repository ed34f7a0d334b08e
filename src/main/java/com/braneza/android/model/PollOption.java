/*
 * Describes one poll choice by uuid, type, text and active flag, with a fixed serialVersionUID;
 * Poll holds a list of these.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PollOption implements Serializable {

    private static final long serialVersionUID = -5715568919181179530L;

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("type")
    public String type;
    @SerializedName("text")
    public String text;
    @SerializedName("active")
    public Boolean active;

}
