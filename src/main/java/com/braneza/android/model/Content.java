/*
 * Broad content record from JSON whose many optional string fields cover titles, labels with help
 * texts, buttons and hyperlinks, popup and age-confirmation text, icon and image URLs, section
 * headers and footers. A single instance usually fills only some fields, and the rest stay null.
 * It also holds lists of roles, primary items and icon strings, plus a color code, an active flag
 * and a display time. Fields without @Expose are dropped only by a Gson built to require that
 * annotation.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Content implements Serializable {
    private final static long serialVersionUID = 6476061631166488757L;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("lang")
    public String lang;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("label")
    @Expose
    public String label;
    @SerializedName("footer")
    @Expose
    public String footer;
    @SerializedName("buttonHyperlink")
    @Expose
    public String buttonHyperlink;
    @SerializedName("buttonText")
    @Expose
    public String buttonText;
    @SerializedName("videoId")
    @Expose
    public String videoId;
    @SerializedName("popupHeader")
    @Expose
    public String popupHeader;
    @SerializedName("popupDesc")
    @Expose
    public String popupDesc;
    @SerializedName("popupOption1")
    @Expose
    public String popupOption1;
    @SerializedName("popupOption2")
    @Expose
    public String popupOption2;
    @SerializedName("label1")
    @Expose
    public String label1;
    @SerializedName("label1helpText1")
    @Expose
    public String label1helpText1;
    @SerializedName("label1helpText2")
    @Expose
    public String label1helpText2;
    @SerializedName("label2")
    @Expose
    public String label2;
    @SerializedName("label3")
    @Expose
    public String label3;
    @SerializedName("label3helpText")
    @Expose
    public String label3helpText;
    @SerializedName("label4Option1")
    @Expose
    public String label4Option1;
    @SerializedName("label4")
    @Expose
    public String label4;
    @SerializedName("label4Option2")
    @Expose
    public String label4Option2;
    @SerializedName("text")
    public String text;
    @SerializedName("iconurl")
    @Expose
    public String iconurl;
    @SerializedName("agepopupHeader")
    @Expose
    public String agepopupHeader;
    @SerializedName("ageconfirmationHeader")
    @Expose
    public String ageconfirmationHeader;
    @SerializedName("ageconfirmationDescription")
    @Expose
    public String ageconfirmationDescription;
    @SerializedName("infoIconUrl")
    @Expose
    public String infoIconUrl;
    @SerializedName("ageconfirmationOption1")
    @Expose
    public String ageconfirmationOption1;
    @SerializedName("ageconfirmationOption2")
    @Expose
    public String ageconfirmationOption2;
    /**
     * icon1 to icon5 come from separate JSON keys, distinct from the icons list below.
     */
    @SerializedName("icon1")
    @Expose
    public String icon1;
    @SerializedName("icon2")
    @Expose
    public String icon2;
    @SerializedName("icon3")
    @Expose
    public String icon3;
    @SerializedName("icon4")
    @Expose
    public String icon4;
    @SerializedName("icon5")
    @Expose
    public String icon5;
    @SerializedName("footerimgUrl")
    @Expose
    public String footerimgUrl;
    @SerializedName("footerHyperlink")
    @Expose
    public String footerHyperlink;
    @SerializedName("footerHyperlink1")
    @Expose
    public String footerHyperlink1;
    @SerializedName("secheader")
    @Expose
    public String secheader;
    @SerializedName("secheader1")
    @Expose
    public String secheader1;
    @SerializedName("secdescription1")
    @Expose
    public String secdescription1;
    @SerializedName("secheader2")
    @Expose
    public String secheader2;
    /**
     * imgurl and imgUrl map different JSON keys that differ only in case, so both may need
     * checking.
     */
    @SerializedName("imgurl")
    @Expose
    public String imgurl;
    @SerializedName("secfooter")
    @Expose
    public String secfooter;
    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @SerializedName("active")
    public boolean active;
    @SerializedName("desc")
    @Expose
    public String desc;
    @SerializedName("hyperlink")
    @Expose
    public String hyperlink;
    @SerializedName("imgUrl")
    @Expose
    public String imgUrl;
    @SerializedName("screenName")
    @Expose
    public String screenName;
    /**
     * Lists start as null and stay null when the JSON omits them.
     */
    @SerializedName("roles")
    public List<Role> roles = null;
    @SerializedName("primaryITEMs")
    @Expose
    public List<ExpoPrimaryCTA> primaryITEMs = null;
    @SerializedName("colorCode")
    @Expose
    public String colorCode;
    /**
     * Comes from the capitalized "Icons" key and is declared as ArrayList, so Gson builds that
     * concrete type.
     */
    @SerializedName("Icons")
    @Expose
    public ArrayList<String> icons = null;
    /**
     * Primitive int, so an absent displayTime reads as 0.
     */
    @SerializedName("displayTime")
    @Expose
    public int displayTime;




}
