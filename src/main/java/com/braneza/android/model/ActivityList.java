/*
 * Activity entry that Gson fills from JSON and that can also be passed between Android components
 * as a Parcelable.
 */
package com.braneza.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActivityList implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("resourceId")
    public String resourceId;
    @SerializedName("referralTS")
    public String referralTS;
    @SerializedName("actor")
    public GetUser getUser;

    /**
     * Reads the three strings in the same order writeToParcel writes them, so a new field must be
     * added to both in step; getUser is not parceled and stays null here.
     */
    protected ActivityList(Parcel in) {
        id = in.readString();
        resourceId = in.readString();
        referralTS = in.readString();
    }

    public static final Creator<ActivityList> CREATOR = new Creator<ActivityList>() {
        @Override
        public ActivityList createFromParcel(Parcel in) {
            return new ActivityList(in);
        }

        @Override
        public ActivityList[] newArray(int size) {
            return new ActivityList[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(resourceId);
        dest.writeString(referralTS);
    }
}
