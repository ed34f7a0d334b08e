/*
 * Holds one String for each two-letter key below, plus the keys desc, title, id, id_ and imgpath,
 * all read by Gson. It is shaped like Languages, but each entry here is a plain String rather than
 * a LanguageCode. This class also has the keys cs and ml, which Languages does not.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a key field changes the computed value,
 * and older serialized copies then fail to load.
 */
public class Names99Model implements Serializable {


    /**
     * An absent key leaves its field null. Nothing here falls back from one key to another, so a
     * caller that picks one field must handle null itself.
     */
    @SerializedName("af")
    @Expose
    public String af;
    @SerializedName("bn")
    @Expose
    public String bn;
    @SerializedName("bs")
    @Expose
    public String bs;
    @SerializedName("ca")
    @Expose
    public String ca;
    @SerializedName("cs")
    @Expose
    public String cs;
    @SerializedName("de")
    @Expose
    public String de;
    @SerializedName("desc")
    @Expose
    public String desc;
    @SerializedName("es")
    @Expose
    public String es;
    @SerializedName("fa")
    @Expose
    public String fa;
    @SerializedName("fi")
    @Expose
    public String fi;
    @SerializedName("fr")
    @Expose
    public String fr;
    @SerializedName("ha")
    @Expose
    public String ha;
    @SerializedName("hi")
    @Expose
    public String hi;
    @SerializedName("hr")
    @Expose
    public String hr;
    @SerializedName("hy")
    @Expose
    public String hy;
    /**
     * The key "id" fills this field and the key "id_" fills a separate one, so both can appear in
     * one JSON object without clashing.
     */
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("id_")
    @Expose
    public String id_;
    @SerializedName("imgpath")
    @Expose
    public String imgpath;
    @SerializedName("it")
    @Expose
    public String it;
    @SerializedName("ja")
    @Expose
    public String ja;
    @SerializedName("jv")
    @Expose
    public String jv;
    @SerializedName("kk")
    @Expose
    public String kk;
    @SerializedName("ml")
    @Expose
    public String ml;
    @SerializedName("ms")
    @Expose
    public String ms;
    @SerializedName("my")
    @Expose
    public String my;
    @SerializedName("ru")
    @Expose
    public String ru;
    @SerializedName("sv")
    @Expose
    public String sv;
    @SerializedName("ta")
    @Expose
    public String ta;
    @SerializedName("th")
    @Expose
    public String th;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("uk")
    @Expose
    public String uk;
    @SerializedName("ur")
    @Expose
    public String ur;
    @SerializedName("zh")
    @Expose
    public String zh;


}
