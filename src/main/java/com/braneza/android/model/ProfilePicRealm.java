/*
 * Holds one stored picture record as a Realm object that Gson can also fill from the JSON keys
 * given in each @SerializedName. The record carries its storage bucket and key, etag, address,
 * status fields and a list of resized copies. Every public getX/setX pair forwards to a matching
 * realmGet$/realmSet$ method, and those read or write the public field directly. Because callers
 * go through that layer, a RealmObjectProxy subclass that overrides it can serve values from
 * elsewhere than the fields. The constructor injects the proxy context before it touches any field
 * through that layer.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ProfilePicRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Implements the proxy interface, whose realmGet$/realmSet$ methods are the only route the getters
 * and setters below use to reach the fields.
 */
public class ProfilePicRealm extends RealmObject implements Serializable, ProfilePicRealmRealmProxyInterface {



    /**
     * Boxed Boolean, so a missing or null JSON value stays null and getActive() can return null,
     * which must be checked before unboxing.
     */
    @SerializedName("active")
    public Boolean active;
    @SerializedName("bucketName")
    public String bucketName;
    @SerializedName("communityId")
    public String communityId;
    @SerializedName("etag")
    public String etag;
    @SerializedName("id")
    public String id;
    @SerializedName("keyName")
    public String keyName;
    @SerializedName("mediaUrl")
    public String mediaUrl;
    /**
     * Nested list of ResizedMediaListRealm entries; it is null after construction until JSON or
     * setResizedMediaList supplies one.
     */
    @SerializedName("resizedMediaList")
    public RealmList<ResizedMediaListRealm> resizedMediaList;
    @SerializedName("sequencer")
    public String sequencer;
    @SerializedName("status")
    public String status;
    @SerializedName("subType")
    public String subType;
    @SerializedName("type")
    public String type;
    @SerializedName("userId")
    public String userId;
    @SerializedName("uuid")
    public String uuid;


    /**
     * Only an instance that is a RealmObjectProxy subclass gets its object context injected; a
     * plain new ProfilePicRealm() skips this and works on its own fields.
     */
    public ProfilePicRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after the injection, so an overriding proxy setter already has its context; the
        // list starts as null rather than empty, so getResizedMediaList() needs a null check
        // before iteration.
        realmSet$resizedMediaList(null);
    }


    /**
     * Each public accessor from here to setActive forwards to its realmGet$ or realmSet$
     * counterpart instead of the field, so the same calls work for plain instances and proxies.
     */
    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getCommunityId() {
        return realmGet$communityId();
    }

    public void setCommunityId(String communityId) {
        realmSet$communityId(communityId);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getSubType() {
        return realmGet$subType();
    }

    public void setSubType(String subType) {
        realmSet$subType(subType);
    }

    public String getBucketName() {
        return realmGet$bucketName();
    }

    public void setBucketName(String bucketName) {
        realmSet$bucketName(bucketName);
    }

    public String getKeyName() {
        return realmGet$keyName();
    }

    public void setKeyName(String keyName) {
        realmSet$keyName(keyName);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getEtag() {
        return realmGet$etag();
    }

    public void setEtag(String etag) {
        realmSet$etag(etag);
    }

    public String getSequencer() {
        return realmGet$sequencer();
    }

    public void setSequencer(String sequencer) {
        realmSet$sequencer(sequencer);
    }

    public String getMediaUrl() {
        return realmGet$mediaUrl();
    }

    public void setMediaUrl(String mediaUrl) {
        realmSet$mediaUrl(mediaUrl);
    }

    public RealmList<ResizedMediaListRealm> getResizedMediaList() {
        return realmGet$resizedMediaList();
    }

    public void setResizedMediaList(RealmList<ResizedMediaListRealm> resizedMediaList) {
        realmSet$resizedMediaList(resizedMediaList);
    }

    public Boolean getActive() {
        return realmGet$active();
    }

    public void setActive(Boolean active) {
        realmSet$active(active);
    }


    /**
     * Base implementations of the proxy interface: each returns or assigns the like-named public
     * field with no checks, so null is accepted and returned unchanged.
     */
    @Override
    public Boolean realmGet$active() {
        return this.active;
    }

    @Override
    public String realmGet$bucketName() {
        return this.bucketName;
    }

    @Override
    public String realmGet$communityId() {
        return this.communityId;
    }

    @Override
    public String realmGet$etag() {
        return this.etag;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$keyName() {
        return this.keyName;
    }

    @Override
    public String realmGet$mediaUrl() {
        return this.mediaUrl;
    }

    @Override
    public RealmList<ResizedMediaListRealm> realmGet$resizedMediaList() {
        return this.resizedMediaList;
    }

    @Override
    public String realmGet$sequencer() {
        return this.sequencer;
    }

    @Override
    public String realmGet$status() {
        return this.status;
    }

    @Override
    public String realmGet$subType() {
        return this.subType;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$userId() {
        return this.userId;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$active(Boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$bucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public void realmSet$communityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public void realmSet$etag(String etag) {
        this.etag = etag;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$keyName(String keyName) {
        this.keyName = keyName;
    }

    @Override
    public void realmSet$mediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    /**
     * The parameter is the raw RealmList type, so element types are not checked at this call;
     * setResizedMediaList is the typed entry point.
     */
    @Override
    public void realmSet$resizedMediaList(RealmList resizedMediaList) {
        this.resizedMediaList = resizedMediaList;
    }

    @Override
    public void realmSet$sequencer(String sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$subType(String subType) {
        this.subType = subType;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
