/*
 * Gson model of four boxed permission flags; each is null rather than false when its key is
 * absent, and unboxing a null one throws NullPointerException.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Eligibility implements Serializable{

    @SerializedName("AddMembership")
    public Boolean AddMembership;
    @SerializedName("ViewMembership")
    public Boolean ViewMembership;
    @SerializedName("BecomeMember")
    public Boolean BecomeMember;
    @SerializedName("ManageGiving")
    public Boolean ManageGiving;

}
