/*
 * Unlike UIKit's channel screen, which draws messages as bubbles with avatars and send times, each
 * message here is a plain "nickname: text" row.
 */
package com.sendbird.uikit.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.ViewGroup;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.uikit.dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sendbird UIKit channel screen (see com.sendbird.uikit.SendBirdUIKit): the
 * channel's messages and a field to send one.
 */
public class ChannelFragment extends HeaderListFragment {
    String channelUrl;
    EditText input;

    @Override
    void addFooter(LinearLayout root) {
        LinearLayout bar = new LinearLayout(root.getContext());
        input = new EditText(root.getContext());
        input.setHint("Enter message");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(root.getContext());
        send.setText("Send");
        send.setOnClickListener(this::send);
        bar.addView(send);
        root.addView(bar);
    }

    private void send(View v) {
        GroupChannel channel = GroupChannel.getChannel(channelUrl);
        try {
            if (channel == null) throw new SendBirdException("Channel doesn't exist", 400201);
            channel.sendUserMessage(input.getText().toString());
            input.setText("");
            refresh();
        } catch (SendBirdException e) {
            DialogHelper.toastError(getContext(), e.getMessage());
        }
    }

    @Override
    void refresh() {
        GroupChannel channel = GroupChannel.getChannel(channelUrl);
        List<String> rows = new ArrayList<>();
        if (channel != null) {
            for (GroupChannel.Message m : channel.getMessages()) rows.add(m.sender.getNickname() + ": " + m.text);
            channel.markAsRead(SendBird.getCurrentUser());
        }
        show(channel != null ? channel.getName() : "", rows);
    }

    public static class Builder {
        private final ChannelFragment fragment = new ChannelFragment();

        /**
         * The theme resource id is ignored here, whereas UIKit styles the screen with it.
         */
        public Builder(String channelUrl, int themeResId) {
            fragment.channelUrl = channelUrl;
            fragment.headerRightText = "Settings";
        }

        public Builder setUseHeader(boolean useHeader) {
            fragment.useHeader = useHeader;
            return this;
        }

        public Builder setHeaderRightButtonListener(View.OnClickListener listener) {
            fragment.headerRightButtonListener = listener;
            return this;
        }

        public ChannelFragment build() {
            return fragment;
        }
    }
}
