/*
 * Call-to-action banner with id, type, display text, action key and a linked worklist item id.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CtaBanner implements Serializable {
    private final static long serialVersionUID = 6290279955246216608L;
    /**
     * Every field is a String and stays null when its key is absent.
     */
    @SerializedName("associatedWorklistItemId")
    public String associatedWorklistItemId;
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("displayText")
    public String displayText;
    @SerializedName("actionKey")
    public String actionKey;

}
