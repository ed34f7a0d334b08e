/*
 * Unlike UIKit's channel list, whose rows also show the last message and unread count, each row
 * here carries only the channel name.
 */
package com.sendbird.uikit.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.sendbird.android.GroupChannel;
import com.sendbird.uikit.interfaces.OnItemClickListener;
import com.sendbird.uikit.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sendbird UIKit channel list (see com.sendbird.uikit.SendBirdUIKit): the
 * connected user's group channels.
 */
public class ChannelListFragment extends HeaderListFragment {
    private OnItemClickListener<GroupChannel> itemClickListener;
    private OnItemLongClickListener<GroupChannel> itemLongClickListener;
    private List<GroupChannel> channels = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list.setOnItemClickListener((parent, item, position, id) -> {
            if (itemClickListener != null) itemClickListener.onItemClick(item, position, channels.get(position));
        });
        list.setOnItemLongClickListener((parent, item, position, id) -> {
            if (itemLongClickListener != null) itemLongClickListener.onItemLongClick(item, position, channels.get(position));
            return itemLongClickListener != null;
        });
    }

    @Override
    void refresh() {
        channels = GroupChannel.getMyChannels();
        List<String> rows = new ArrayList<>();
        for (GroupChannel channel : channels) rows.add(channel.getName());
        show("Channels", rows);
    }

    public static class Builder {
        private final ChannelListFragment fragment = new ChannelListFragment();

        /**
         * The theme resource id is ignored in this stub, whereas UIKit styles the list with it.
         */
        public Builder(int themeResId) {
        }

        public Builder setUseHeader(boolean useHeader) {
            fragment.useHeader = useHeader;
            return this;
        }

        public Builder setUseHeaderRightButton(boolean useHeaderRightButton) {
            fragment.useHeaderRightButton = useHeaderRightButton;
            return this;
        }

        public Builder setHeaderTitle(String title) {
            fragment.headerTitle = title;
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener<GroupChannel> listener) {
            fragment.itemClickListener = listener;
            return this;
        }

        public Builder setItemLongClickListener(OnItemLongClickListener<GroupChannel> listener) {
            fragment.itemLongClickListener = listener;
            return this;
        }

        public ChannelListFragment build() {
            return fragment;
        }
    }
}
