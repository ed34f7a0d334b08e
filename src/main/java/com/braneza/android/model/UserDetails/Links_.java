/*
 * Holds the next and last links of a paged response as a Realm object, typed by the CreateEvent
 * Next and Last classes and filled from the JSON keys next and last.
 */
package com.braneza.android.model.UserDetails;

import com.braneza.android.model.CreateEvent.Last;
import com.braneza.android.model.CreateEvent.Next;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Links_ extends RealmObject {
    /**
     * An empty public constructor, which Realm requires on a RealmObject subclass.
     */
    public Links_() {
    }

    @Expose
    @SerializedName("next")
    private Next next;
    @Expose
    @SerializedName("last")
    private Last last;

    public Next getNext() {
        return next;
    }

    public void setNext(Next next) {
        this.next = next;

    }

    public Last getLast() {
        return last;
    }

    public void setLast(Last last) {
        this.last = last;
    }
}
