/*
 * Pairs a day name with a selection flag; the only constructor is package-private and always sets
 * both values.
 */
package com.braneza.android.model;

public class Weekdays {

    public String name = "";
    public boolean isSelected = true;

    Weekdays(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }


}
