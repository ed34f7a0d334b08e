package com.braneza.android;

/**
 * One chosen language chip of an event: its name as shown on the chip.
 */
public class Person {

    private String pName;

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
