/*
 * Gson model carrying the onboarding content list read from the "deenonboarding" key, and
 * implementing Parcelable so an instance can be placed in a Parcel or Bundle.
 */
package com.braneza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeenOnBoarding implements Parcelable {


    @Expose
    @SerializedName("deenonboarding")
    public List<Content> deenonboarding = null;

    protected DeenOnBoarding(Parcel in) {
    }

    /**
     * Parcelable requires this public static CREATOR; the framework calls createFromParcel to
     * rebuild an instance and newArray to allocate typed arrays.
     */
    public static final Creator<DeenOnBoarding> CREATOR = new Creator<DeenOnBoarding>() {
        @Override
        public DeenOnBoarding createFromParcel(Parcel in) {
            return new DeenOnBoarding(in);
        }

        @Override
        public DeenOnBoarding[] newArray(int size) {
            return new DeenOnBoarding[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
