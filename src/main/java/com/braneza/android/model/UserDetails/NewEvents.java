/*
 * Realm-stored record that Gson fills from the "_embedded" and "_links" parts of a JSON response,
 * keyed in Realm by a local creation time.
 */
package com.braneza.android.model.UserDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NewEvents extends RealmObject{

    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;
    @SerializedName("_links")
    @Expose
    private Links_ links;

    /**
     * Not mapped from JSON. Realm keeps primary keys unique, so two records both left at the
     * constructor's 0 would share one key.
     */
    @PrimaryKey
    private long createdTime;

    public NewEvents() {
        this.createdTime= 0;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    public void setEmbedded(Embedded embedded) {
        this.embedded = embedded;
    }

    public Links_ getLinks() {
        return links;
    }

    public void setLinks(Links_ links) {
        this.links = links;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
