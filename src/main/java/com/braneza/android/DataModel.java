package com.braneza.android;

/**
 * One named row of DataAdapter.
 */
public class DataModel {
    private String dataName;

    public String getDataName() {
        return dataName;
    }
}
