package com.sendbird.uikit.adapter;

import com.sendbird.uikit.interfaces.UserInfo;

/**
 * Stand-in for the Sendbird UIKit adapter (see com.sendbird.uikit.SendBirdUIKit).
 */
public interface SendBirdUIKitAdapter {
    String getAppId();

    String getAccessToken();

    UserInfo getUserInfo();
}
