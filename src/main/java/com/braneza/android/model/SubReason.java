/*
 * Describes one sub-reason from JSON: id, description, type, two help texts, and whether extra
 * text is required.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubReason implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("desc")
    public String desc;
    @SerializedName("type")
    public String type;
    @SerializedName("help")
    public String help;
    @SerializedName("textHelp")
    public String textHelp;
    /**
     * Boxed Boolean, so it is null when omitted, and reading it as a primitive boolean without a
     * null check would throw.
     */
    @SerializedName("textRequired")
    public Boolean textRequired;

    private final static long serialVersionUID = -2904377400866510428L;

}
