package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Sendbird Chat SDK v3 group channel (see SendBird): its members, operators and
 * messages. The UIKit stand-in's fragments list and send through it.
 */
public class GroupChannel {

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    public interface GroupChannelTotalUnreadMessageCountHandler {
        void onResult(int totalCount, SendBirdException e);
    }

    /** A text message: who sent it and what it says. */
    public static class Message {
        public final User sender;
        public final String text;

        Message(User sender, String text) {
            this.sender = sender;
            this.text = text;
        }
    }

    private static int nextId = 1;
    private final String url;
    private final String name;
    private final boolean isDistinct;
    final Set<String> memberIds = new LinkedHashSet<>();
    final Set<String> operatorIds = new HashSet<>();
    final Set<String> delivered = new HashSet<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> readUpTo = new HashMap<>();

    private GroupChannel(String url, String name, boolean isDistinct) {
        this.url = url;
        this.name = name;
        this.isDistinct = isDistinct;
    }

    /**
     * Creates a channel of the connected user and the given users. A distinct channel with the
     * same members, or a channel with the same URL, is returned instead of a new one.
     */
    public static void createChannel(GroupChannelParams params, final GroupChannelCreateHandler handler) {
        final User me = SendBird.getCurrentUser();
        GroupChannel result = null;
        SendBirdException error = null;
        if (me == null) {
            error = new SendBirdException("Connection must be made before you create a channel.", 800101);
        } else {
            Set<String> members = new LinkedHashSet<>();
            members.add(me.getUserId());
            for (String id : params.userIds) {
                if (id != null && !id.isEmpty()) members.add(SendBird.user(id, null, null).getUserId());
            }
            synchronized (SendBird.class) {
                if (params.channelUrl != null) result = SendBird.channels.get(params.channelUrl);
                if (result == null && params.isDistinct) {
                    for (GroupChannel c : SendBird.channels.values()) {
                        if (c.isDistinct && c.memberIds.equals(members)) result = c;
                    }
                }
                if (result == null) {
                    String url = params.channelUrl != null ? params.channelUrl : "sendbird_group_channel_" + nextId++;
                    result = new GroupChannel(url, params.name != null ? params.name : "Group Channel", params.isDistinct);
                    result.memberIds.addAll(members);
                    result.operatorIds.addAll(params.operatorUserIds);
                    SendBird.channels.put(url, result);
                }
            }
        }
        final GroupChannel channel = result;
        final SendBirdException e = error;
        SendBird.post(() -> handler.onResult(channel, e));
    }

    /**
     * What the app's backend asks the chat service for (Sendbird's server-side API): the channel of
     * that URL, made with the given user as a member if it doesn't exist yet.
     */
    public static synchronized GroupChannel createOnService(String url, String name, String userId, String nickname) {
        GroupChannel channel = SendBird.channels.get(url);
        if (channel == null) {
            channel = new GroupChannel(url, name, false);
            SendBird.channels.put(url, channel);
        }
        channel.memberIds.add(SendBird.user(userId, nickname, null).getUserId());
        return channel;
    }

    /** The channel of that URL if the connected user is a member, else null. */
    public static GroupChannel getChannel(String url) {
        GroupChannel channel = SendBird.channels.get(url);
        User me = SendBird.getCurrentUser();
        return channel != null && me != null && channel.memberIds.contains(me.getUserId()) ? channel : null;
    }

    /** The connected user's channels, oldest first. */
    public static List<GroupChannel> getMyChannels() {
        List<GroupChannel> mine = new ArrayList<>();
        for (String url : SendBird.channels.keySet()) {
            GroupChannel channel = getChannel(url);
            if (channel != null) mine.add(channel);
        }
        return mine;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<User> getMembers() {
        List<User> members = new ArrayList<>();
        for (String id : memberIds) members.add(SendBird.users.get(id));
        return members;
    }

    public boolean isOperator(User user) {
        return operatorIds.contains(user.getUserId());
    }

    public List<Message> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    /** Adds a message from the connected user, which counts as read by the sender. */
    public Message sendUserMessage(String text) throws SendBirdException {
        User me = SendBird.getCurrentUser();
        if (me == null || !memberIds.contains(me.getUserId())) {
            throw new SendBirdException("Only members of the channel can send messages.", 900020);
        }
        if (text == null || text.trim().isEmpty()) {
            throw new SendBirdException("A message can't be empty.", 400111);
        }
        Message message = new Message(me, text.trim());
        messages.add(message);
        markAsRead(me);
        return message;
    }

    public void markAsRead(User user) {
        readUpTo.put(user.getUserId(), messages.size());
    }

    int getUnreadMessageCount(User user) {
        if (!memberIds.contains(user.getUserId())) return 0;
        Integer read = readUpTo.get(user.getUserId());
        int unread = 0;
        for (int i = read == null ? 0 : read; i < messages.size(); i++) {
            if (!messages.get(i).sender.getUserId().equals(user.getUserId())) unread++;
        }
        return unread;
    }
}
