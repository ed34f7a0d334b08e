/*
 * Carries one radio entry read from JSON: an active flag, a name, a description and an address
 * under the key radiourl.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

public class RadioModel{

    private final static long serialVersionUID = 3556427910401302598L;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("radioDesc")
    public String radioDesc;
    @SerializedName("radioName")
    public String radioName;
    @SerializedName("radiourl")
    public String radiourl;
}
