/*
 * Stores one resized copy of a media item as a Realm object that Gson can also fill from JSON: its
 * storage bucket and key, etag, address, type and active flag. Public getters and setters forward
 * to realmGet$/realmSet$ methods that read or write the public fields directly, so a
 * RealmObjectProxy subclass overriding them can redirect access. The constructor injects the proxy
 * context only when the instance is such a subclass.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ResizedMediaListRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ResizedMediaListRealm extends RealmObject implements Serializable,
        ResizedMediaListRealmRealmProxyInterface {

    /**
     * Fixes the stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private final static long serialVersionUID = -3279585437178615910L;
    @SerializedName("active")
    public Boolean active;
    @SerializedName("bucketName")
    public String bucketName;
    @SerializedName("etag")
    public String etag;
    @SerializedName("keyName")
    public String keyName;
    @SerializedName("mediaUrl")
    public String mediaUrl;
    @SerializedName("type")
    public String type;
    @SerializedName("uuid")
    public String uuid;

    /**
     * A plain instance skips the injection, and its accessors act on its own fields.
     */
    public ResizedMediaListRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors route through the realmGet$/realmSet$ layer rather than the fields, so they behave
     * the same for plain instances and proxies.
     */
    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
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

    public String getEtag() {
        return realmGet$etag();
    }

    public void setEtag(String etag) {
        realmSet$etag(etag);
    }

    public String getMediaUrl() {
        return realmGet$mediaUrl();
    }

    public void setMediaUrl(String mediaUrl) {
        realmSet$mediaUrl(mediaUrl);
    }

    public Boolean getActive() {
        return realmGet$active();
    }

    public void setActive(Boolean active) {
        realmSet$active(active);
    }

    /**
     * Returns the class-level serialization version; being static, it is the same for every
     * instance and proxy.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    /**
     * Base proxy-interface implementations: each returns or assigns its field directly with no
     * validation, so null passes through unchanged.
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
    public String realmGet$etag() {
        return this.etag;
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
    public String realmGet$type() {
        return this.type;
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
    public void realmSet$etag(String etag) {
        this.etag = etag;
    }

    @Override
    public void realmSet$keyName(String keyName) {
        this.keyName = keyName;
    }

    @Override
    public void realmSet$mediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }


}
