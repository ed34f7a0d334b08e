/*
 * Pairs an Integer key with a String value; ProfileCompletion holds a list of these under
 * "percentage".
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Percentage implements Serializable {


    @SerializedName("key")
    public Integer key;
    @SerializedName("value")
    public String value;

}
