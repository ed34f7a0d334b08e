/*
 * Maps a chat user record, whose JSON uses snake_case keys, onto mostly camelCase Java fields. It
 * covers identity, profile URL, discovery keys, tokens, audit stamps, version, phone number and
 * presence flags. MetaData holds one of these under the key mdChatUser.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MdChatUser implements Serializable {

    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("profile_url")
    @Expose
    public String profileUrl;
    /**
     * Both lists start null and stay null when their keys are absent, so check them before
     * iterating.
     */
    @SerializedName("discovery_keys")
    @Expose
    public List<Object> discoveryKeys = null;
    @SerializedName("session_tokens")
    @Expose
    public List<ChatSessionToken> sessionTokens = null;
    /**
     * The Boolean wrappers in this class stay null when their key is missing. Unboxing one
     * directly, as in if (isActive), then throws NullPointerException.
     */
    @SerializedName("is_active")
    @Expose
    public Boolean isActive;
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("session_token")
    @Expose
    public ChatSessionToken sessionToken;
    @SerializedName("created_by")
    @Expose
    public String createdBy;
    @SerializedName("created_ts")
    @Expose
    public String createdTs;
    @SerializedName("updated_by")
    @Expose
    public String updatedBy;
    @SerializedName("updated_ts")
    @Expose
    public String updatedTs;
    @SerializedName("version")
    @Expose
    public Integer version;
    @SerializedName("has_ever_logged_in")
    @Expose
    public Boolean hasEverLoggedIn;
    @SerializedName("phone_number")
    @Expose
    public String phoneNumber;
    /**
     * This is a primitive long, so an absent or null last_seen_at reads as 0, while the Integer
     * version field stays null instead.
     */
    @SerializedName("last_seen_at")
    @Expose
    public long lastSeenAt;
    @SerializedName("is_online")
    @Expose
    public Boolean isOnline;
    /**
     * The Java name keeps the snake_case key as written, unlike the fields before it.
     */
    @SerializedName("is_created_now")
    @Expose
    public Boolean is_created_now;

}
