/*
 * Gson model that splits azan entries into two lists by JSON key, one for sunni and one for shia,
 * both reusing the CustomerSupport item type.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeenAzaan implements Serializable {


    @Expose
    @SerializedName("sunni_azans")
    public List<CustomerSupport> sunniAzans = null;
    @Expose
    @SerializedName("shia_azans")
    public List<CustomerSupport> shiaAzans = null;

}
