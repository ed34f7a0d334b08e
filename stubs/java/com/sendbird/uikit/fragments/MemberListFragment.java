/*
 * MemberListFragment.Builder ignores themeResId in this stub and applies no theme, while Sendbird
 * UIKit styles the member list with that theme resource.
 */
package com.sendbird.uikit.fragments;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sendbird UIKit member list (see com.sendbird.uikit.SendBirdUIKit): the channel's
 * members, operators marked.
 */
public class MemberListFragment extends HeaderListFragment {
    String channelUrl;

    @Override
    void refresh() {
        GroupChannel channel = GroupChannel.getChannel(channelUrl);
        List<String> rows = new ArrayList<>();
        if (channel != null) {
            for (User user : channel.getMembers()) {
                rows.add(user.getNickname() + (channel.isOperator(user) ? " (operator)" : ""));
            }
        }
        show("Members", rows);
    }

    public static class Builder {
        private final MemberListFragment fragment = new MemberListFragment();

        public Builder(String channelUrl, int themeResId) {
            fragment.channelUrl = channelUrl;
        }

        public Builder setUseHeader(boolean useHeader) {
            fragment.useHeader = useHeader;
            return this;
        }

        public Builder setUseHeaderRightButton(boolean useHeaderRightButton) {
            fragment.useHeaderRightButton = useHeaderRightButton;
            return this;
        }

        public MemberListFragment build() {
            return fragment;
        }
    }
}
