package com.sendbird.uikit.fragments;

import android.content.Intent;

import com.sendbird.android.GroupChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sendbird UIKit channel settings (see com.sendbird.uikit.SendBirdUIKit): the
 * channel's name and member count; its header button opens the member list that the host app
 * declares for the action ACTION_MEMBER_LIST.
 */
public class ChannelSettingsFragment extends HeaderListFragment {
    public static final String ACTION_MEMBER_LIST = "com.sendbird.uikit.action.MEMBER_LIST";
    String channelUrl;

    @Override
    void refresh() {
        GroupChannel channel = GroupChannel.getChannel(channelUrl);
        List<String> rows = new ArrayList<>();
        if (channel != null) rows.add("Members: " + channel.getMembers().size());
        show(channel != null ? channel.getName() : "", rows);
    }

    public static class Builder {
        private final ChannelSettingsFragment fragment = new ChannelSettingsFragment();

        public Builder(String channelUrl, int themeResId) {
            fragment.channelUrl = channelUrl;
            fragment.headerRightText = "Members";
            fragment.headerRightButtonListener = v -> v.getContext().startActivity(new Intent(ACTION_MEMBER_LIST)
                    .setPackage(v.getContext().getPackageName()).putExtra("KEY_CHANNEL_URL", channelUrl));
        }

        public Builder setUseHeader(boolean useHeader) {
            fragment.useHeader = useHeader;
            return this;
        }

        public ChannelSettingsFragment build() {
            return fragment;
        }
    }
}
