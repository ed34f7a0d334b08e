/*
 * Holds one LanguageCode object for each JSON key listed below, and Gson fills each field from the
 * key named in its @SerializedName. The class is Serializable, so Java serialization of an
 * instance succeeds only if every non-null LanguageCode it holds is serializable too.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or renaming a field changes that value, and copies serialized before the change then fail to
 * deserialize.
 */
public class Languages implements Serializable {

    @SerializedName("af")
    @Expose
    public LanguageCode af;
    @SerializedName("bn")
    @Expose
    public LanguageCode bn;
    @SerializedName("bs")
    @Expose
    public LanguageCode bs;
    @SerializedName("ca")
    @Expose
    public LanguageCode ca;
    @SerializedName("de")
    @Expose
    public LanguageCode de;
    @SerializedName("es")
    @Expose
    public LanguageCode es;
    @SerializedName("fa")
    @Expose
    public LanguageCode fa;
    @SerializedName("fi")
    @Expose
    public LanguageCode fi;
    @SerializedName("fr")
    @Expose
    public LanguageCode fr;
    @SerializedName("ha")
    @Expose
    public LanguageCode ha;
    @SerializedName("hi")
    @Expose
    public LanguageCode hi;
    @SerializedName("hr")
    @Expose
    public LanguageCode hr;

    @SerializedName("hy")
    @Expose
    public LanguageCode hy;
    @SerializedName("id")
    @Expose
    public LanguageCode id;
    @SerializedName("it")
    @Expose
    public LanguageCode it;
    @SerializedName("ja")
    @Expose
    public LanguageCode ja;
    @SerializedName("jv")
    @Expose
    public LanguageCode jv;
    @SerializedName("kk")
    @Expose
    public LanguageCode kk;
    @SerializedName("ms")
    @Expose
    public LanguageCode ms;
    @SerializedName("my")
    @Expose
    public LanguageCode my;
    @SerializedName("ru")
    @Expose
    public LanguageCode ru;
    @SerializedName("sv")
    @Expose
    public LanguageCode sv;
    @SerializedName("ta")
    @Expose
    public LanguageCode ta;
    @SerializedName("th")
    @Expose
    public LanguageCode th;
    @SerializedName("uk")
    @Expose
    public LanguageCode uk;
    @SerializedName("ur")
    @Expose
    public LanguageCode ur;
    @SerializedName("zh")
    @Expose
    public LanguageCode zh;

}
