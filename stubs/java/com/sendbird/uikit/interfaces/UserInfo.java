package com.sendbird.uikit.interfaces;

/**
 * Stand-in for the Sendbird UIKit user info (see com.sendbird.uikit.SendBirdUIKit).
 */
public interface UserInfo {
    String getUserId();

    String getNickname();

    String getProfileUrl();
}
