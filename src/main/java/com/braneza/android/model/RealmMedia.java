/*
 * Pairs two ProfilePicRealm records, read from the JSON keys proImg and covImg, as a Realm object.
 * The public getters and setters go through realmGet$/realmSet$, which read or write the fields
 * directly, so a RealmObjectProxy subclass can override that layer. The constructor injects the
 * proxy context only for such a subclass.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmMediaRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmMedia extends RealmObject implements RealmMediaRealmProxyInterface {

    /**
     * Either reference is null when the JSON omits proImg or covImg; nothing here creates a
     * default.
     */
    @SerializedName("proImg")
    public ProfilePicRealm profilePic;
    @SerializedName("covImg")
    public ProfilePicRealm coverPhoto;

    public RealmMedia() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ProfilePicRealm getProfilePic() {
        return realmGet$profilePic();
    }

    public void setProfilePic(ProfilePicRealm profilePic) {
        realmSet$profilePic(profilePic);
    }

    public ProfilePicRealm getCoverPhoto() {
        return realmGet$coverPhoto();
    }

    public void setCoverPhoto(ProfilePicRealm coverPhoto) {
        realmSet$coverPhoto(coverPhoto);
    }

    @Override
    public ProfilePicRealm realmGet$coverPhoto() {
        return this.coverPhoto;
    }

    @Override
    public ProfilePicRealm realmGet$profilePic() {
        return this.profilePic;
    }

    @Override
    public void realmSet$coverPhoto(ProfilePicRealm coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    @Override
    public void realmSet$profilePic(ProfilePicRealm profilePic) {
        this.profilePic = profilePic;
    }
}
