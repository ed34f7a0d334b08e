/*
 * Describes one selectable option by id, type, help texts and description, with an optional list
 * of SubReason children read by Gson.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Option implements Serializable {

    private static final long serialVersionUID = -5455553383466197160L;

    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    /**
     * This is a Boolean wrapper, so a missing textRequired reads as null. Test it with
     * Boolean.TRUE.equals(textRequired) to avoid unboxing a null.
     */
    @SerializedName("textRequired")
    public Boolean textRequired;
    @SerializedName("textHelp")
    public String textHelp;
    @SerializedName("help")
    public String help;
    @SerializedName("desc")
    public String desc;
    @SerializedName("subReasons")
    public List<SubReason> subReasons = null;

}
