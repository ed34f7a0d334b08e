package com.braneza.android.model.CreateEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The "next" link of a paged response; href is null when the key is absent.
 */
public class Next extends RealmObject {

    @Expose
    @SerializedName("href")
    private String href;

    public String getHref() {
        return href;
    }

}
