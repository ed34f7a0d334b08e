/*
 * Stores one user interaction, such as a comment with Markdown and HTML text, as a Realm object
 * that Gson can also fill from JSON. Each public getter and setter calls the matching realmGet$ or
 * realmSet$ method, and on a plain instance those only read or write the field. An instance
 * managed by Realm is a generated proxy subclass whose overrides of those methods reach the
 * database, so going through the accessors works in both cases.
 */
package com.braneza.android.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.UserInteractionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Implementing the proxy interface means this class supplies its own realmGet$ and realmSet$
 * methods, which the public accessors below call.
 */
public class UserInteraction extends RealmObject implements Serializable, UserInteractionRealmProxyInterface {

    /**
     * The realmGet$ methods read these public fields directly; on a managed proxy the fields do
     * not hold the stored values, so other code should use the getters and setters.
     */
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("id")
    public String id;

    @SerializedName("parentId")
    public String parentId;

    @SerializedName("interactionType")
    public String interactionType;

    @SerializedName("resourceType")
    public String resourceType;

    @SerializedName("resourceId")
    public String resourceId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("commentMarkdown")
    public String commentMarkdown;

    @SerializedName("commentHTML")
    public String commentHTML;

    @SerializedName("edited")
    public Boolean edited;

    /**
     * resourceSubType has no plain getter or setter; only realmGet$resourceSubType and
     * realmSet$resourceSubType reach it.
     */
    @SerializedName("resourceSubType")
    public String resourceSubType;


    @SerializedName("active")
    public Boolean active;


    /**
     * The "user" key fills a field named getUser, so its accessors are realmGet$getUser and
     * realmSet$getUser, and no plain getter exists.
     */
    @SerializedName("user")
    public GetUserRealm getUser;

    /**
     * A plain new UserInteraction() is not a proxy, so the check fails and the object starts
     * unmanaged with every field null.
     */
    public UserInteraction() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * The getters keep no state of their own; each returns what its realmGet$ method yields, which
     * may be null because every field is a reference type.
     */
    public String getUuid() {
        return realmGet$uuid();
    }

    /**
     * Each setter passes its value to realmSet$; on a managed instance Realm only allows this
     * inside a write transaction and throws otherwise.
     */
    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getParentId() {
        return realmGet$parentId();
    }

    public void setParentId(String parentId) {
        realmSet$parentId(parentId);
    }

    public String getInteractionType() {
        return realmGet$interactionType();
    }

    public void setInteractionType(String interactionType) {
        realmSet$interactionType(interactionType);
    }

    public String getResourceType() {
        return realmGet$resourceType();
    }

    public void setResourceType(String resourceType) {
        realmSet$resourceType(resourceType);
    }

    public String getResourceId() {
        return realmGet$resourceId();
    }

    public void setResourceId(String resourceId) {
        realmSet$resourceId(resourceId);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getCommentMarkdown() {
        return realmGet$commentMarkdown();
    }

    public void setCommentMarkdown(String commentMarkdown) {
        realmSet$commentMarkdown(commentMarkdown);
    }

    public String getCommentHTML() {
        return realmGet$commentHTML();
    }

    public void setCommentHTML(String commentHTML) {
        realmSet$commentHTML(commentHTML);
    }

    public Boolean getEdited() {
        return realmGet$edited();
    }

    public void setEdited(Boolean edited) {
        realmSet$edited(edited);
    }

    public Boolean getActive() {
        return realmGet$active();
    }

    public void setActive(Boolean active) {
        realmSet$active(active);
    }

    /**
     * Returns the serialVersionUID constant that is declared at the end of the class; a static
     * final field can be read here even though its declaration comes later.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * These overrides are the unmanaged fallback and touch only the Java fields; for managed
     * objects the generated proxy subclass replaces them.
     */
    @Override
    public Boolean realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$commentHTML() {
        return commentHTML;
    }

    @Override
    public String realmGet$commentMarkdown() {
        return commentMarkdown;
    }

    @Override
    public Boolean realmGet$edited() {
        return edited;
    }

    @Override
    public GetUserRealm realmGet$getUser() {
        return getUser;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$interactionType() {
        return interactionType;
    }

    @Override
    public String realmGet$parentId() {
        return parentId;
    }

    @Override
    public String realmGet$resourceId() {
        return resourceId;
    }

    @Override
    public String realmGet$resourceSubType() {
        return resourceSubType;
    }

    @Override
    public String realmGet$resourceType() {
        return resourceType;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    /**
     * Each realmSet$ assigns its argument to the field as given, null included, with no check.
     */
    @Override
    public void realmSet$active(Boolean active) {
        this.active = active;
    }

    @Override
    public void realmSet$commentHTML(String commentHTML) {
        this.commentHTML = commentHTML;
    }

    @Override
    public void realmSet$commentMarkdown(String commentMarkdown) {
        this.commentMarkdown = commentMarkdown;
    }

    @Override
    public void realmSet$edited(Boolean edited) {
        this.edited = edited;
    }

    @Override
    public void realmSet$getUser(GetUserRealm getUser) {
        this.getUser = getUser;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$interactionType(String interactionType) {
        this.interactionType = interactionType;
    }

    @Override
    public void realmSet$parentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public void realmSet$resourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public void realmSet$resourceSubType(String resourceSubType) {
        this.resourceSubType = resourceSubType;
    }

    @Override
    public void realmSet$resourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Fixed so that Java serialization of this class stays compatible across builds.
     */
    private final static long serialVersionUID = 1875941197227071805L;

}
