/*
 * Wraps the referral JSON array as a list of Useronboarding entries; the list stays null when the
 * key is absent.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReferralModel implements Serializable {
    @SerializedName("referral")
    @Expose
    public List<Useronboarding> referralsList = null;

}
