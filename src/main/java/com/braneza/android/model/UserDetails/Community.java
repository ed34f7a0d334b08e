/*
 * Realm-stored community record, also parsed by Gson, holding a uuid and id, name, handle, a sect
 * string, media, a Location_, links and active, verified and premium flags. Most fields are
 * private and reached through getter and setter pairs. Name, media, verified and premium are
 * public and read through realmGet$ accessors instead. Name has both a plain getter and setter and
 * a realmGet$ and realmSet$ pair, all of which touch the same field.
 */
package com.braneza.android.model.UserDetails;

import com.braneza.android.model.CreateEvent.Links;
import com.braneza.android.model.RealmMedia;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Community extends RealmObject {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * The JSON key is sect, while the Java field and its getter and setter use the name
     * madhadType.
     */
    @SerializedName("sect")
    @Expose
    private String madhadType;
    @SerializedName("handle")
    @Expose
    private String handle;
    @SerializedName("media")
    public RealmMedia media;
    @SerializedName("location")
    @Expose
    private Location_ location;
    @SerializedName("links")
    @Expose
    private Links links;
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * Boxed flags that are null when the key is absent; unbox them only after a null check.
     */
    @SerializedName("verified")
    public Boolean verified;
    @SerializedName("premium")
    public Boolean premium;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMadhadType() {
        return madhadType;
    }

    public void setMadhadType(String madhadType) {
        this.madhadType = madhadType;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public Location_ getLocation() {
        return location;
    }

    public void setLocation(Location_ location) {
        this.location = location;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * The accessors that Realm's generated code names realmGet$ and realmSet$; callers use them
     * like the getters and setters.
     */
    public RealmMedia realmGet$media() {
        return media;
    }

    public String realmGet$name() {
        return name;
    }

    /**
     * Name is the only field here with a realmSet$ accessor; media, verified and premium have
     * getters but no setter of either kind in this class.
     */
    public void realmSet$name(String value) {
        this.name = value;
    }

    public Boolean realmGet$verified() {
        return verified;
    }

    public Boolean realmGet$premium() {
        return premium;
    }
}
