/*
 * Gson model holding two video lists split by JSON key, shia and sunni items, and implementing
 * Parcelable so an instance can be placed in a Parcel or Bundle.
 */
package com.braneza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeenVideos implements Parcelable {


    /**
     * Named shiaVideos here but filled from the "shia_items" key; the sunni list likewise reads
     * "sunni_items".
     */
    @Expose
    @SerializedName("shia_items")
    public List<ItemSnippet> shiaVideos = null;
    @Expose
    @SerializedName("sunni_items")
    public List<ItemSnippet> sunniVideos = null;

    protected DeenVideos(Parcel in) {
    }

    /**
     * Parcelable requires this public static CREATOR; createFromParcel rebuilds an instance and
     * newArray allocates typed arrays.
     */
    public static final Creator<DeenVideos> CREATOR = new Creator<DeenVideos>() {
        @Override
        public DeenVideos createFromParcel(Parcel in) {
            return new DeenVideos(in);
        }

        @Override
        public DeenVideos[] newArray(int size) {
            return new DeenVideos[size];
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
