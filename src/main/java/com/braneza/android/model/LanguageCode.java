/*
 * Describes one selectable language parsed from JSON: ISO code, language, title and image path.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LanguageCode implements Serializable {

    @SerializedName("iso_code")
    @Expose
    public String iso_code;
    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("imgPath")
    @Expose
    public String imgPath;

    public boolean isSelected;

}
