/*
 * Mutable holder for a language name, with a plain getter and setter and no JSON binding.
 */
package com.braneza.android.model;

public class LangData {
    String langName;
    public String getLangName() {
        return langName;
    }

    public void setLangName(String mLangName) {
        this.langName = mLangName;
    }
}
