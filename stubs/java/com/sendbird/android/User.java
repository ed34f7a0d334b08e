package com.sendbird.android;

/**
 * Stand-in for the Sendbird Chat SDK v3 user (see SendBird).
 */
public class User {
    private final String userId;
    String nickname = "";
    String profileUrl = "";

    User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
