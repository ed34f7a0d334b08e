/*
 * Chat session token and its expiry as read from JSON.
 */
package com.braneza.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatSessionToken implements Serializable{

    /**
     * Primitive long, so a missing expires_at key reads as 0.
     */
    @SerializedName("expires_at")
    @Expose
    public long expiresAt;
    @SerializedName("session_token")
    @Expose
    public String sessionToken;
}
