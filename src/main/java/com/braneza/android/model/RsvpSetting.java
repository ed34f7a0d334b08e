/*
 * Holds RSVP settings as a Realm object also filled from JSON: an approval type, an attendee count
 * and a finalize timestamp, all as strings. It has no public getters or setters, so callers read
 * the public fields or the realmGet$/realmSet$ methods, which access those fields directly.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RsvpSettingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RsvpSetting extends RealmObject implements RsvpSettingRealmProxyInterface {

    @SerializedName("approvalType")
    @Expose
    public String approvalType;
    /**
     * The count is a string, so callers must parse it before any arithmetic and handle a null or
     * non-numeric value.
     */
    @SerializedName("attendeesCount")
    @Expose
    public String attendeesCount;
    @SerializedName("finalizeEventTS")
    @Expose
    public String finalizeEventTS;

    /**
     * Context injection runs only for a RealmObjectProxy subclass; a plain instance keeps working
     * on its own fields.
     */
    public RsvpSetting() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$approvalType() {
        return this.approvalType;
    }

    @Override
    public String realmGet$attendeesCount() {
        return this.attendeesCount;
    }

    @Override
    public String realmGet$finalizeEventTS() {
        return this.finalizeEventTS;
    }

    @Override
    public void realmSet$approvalType(String approvalType) {
        this.approvalType = approvalType;
    }

    @Override
    public void realmSet$attendeesCount(String attendeesCount) {
        this.attendeesCount = attendeesCount;
    }

    @Override
    public void realmSet$finalizeEventTS(String finalizeEventTS) {
        this.finalizeEventTS = finalizeEventTS;
    }
}
