/*
 * Holds one tutorial entry's text, image path, sound, tutorial and cta strings; any missing key
 * leaves its field null.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tutorial_ implements Serializable {
    @SerializedName("desc")
    public String desc;
    @SerializedName("title")
    public String title;
    @SerializedName("imgPath")
    public String imgPath;
    @SerializedName("sound")
    public String sound;
    @SerializedName("tutorial")
    public String tutorial;

    @SerializedName("cta")
    public String cta;


    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds; changing it
     * makes older serialized copies fail with InvalidClassException.
     */
    private final static long serialVersionUID = 7266003398309323754L;
}
