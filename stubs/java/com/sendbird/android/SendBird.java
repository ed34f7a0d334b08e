package com.sendbird.android;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Sendbird Chat SDK v3 (no registry serves it): the chat service kept in this
 * process's memory. It holds the users, the group channels with their members and messages, and
 * the connected user. Handlers are called on the main thread, after the call returns, as the SDK
 * does.
 */
public final class SendBird {

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    private static User currentUser;

    private SendBird() {
    }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static synchronized User user(String userId, String nickname, String profileUrl) {
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId);
            users.put(userId, user);
        }
        if (nickname != null) user.nickname = nickname;
        if (profileUrl != null) user.profileUrl = profileUrl;
        return user;
    }

    /** Connects as the given user, creating the user on first connection. */
    public static void connect(String userId, String nickname, String profileUrl, final ConnectHandler handler) {
        final SendBirdException e = userId == null || userId.isEmpty()
                ? new SendBirdException("A user id is required to connect.", 400100) : null;
        if (e == null) currentUser = user(userId, nickname, profileUrl);
        final User connected = currentUser;
        if (handler != null) post(() -> handler.onConnected(e == null ? connected : null, e));
    }

    public static void disconnect(final DisconnectHandler handler) {
        currentUser = null;
        if (handler != null) post(handler::onDisconnected);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    /** Records that a pushed message of the channel reached the connected user's device. */
    public static void markAsDelivered(String channelUrl) {
        GroupChannel channel = channels.get(channelUrl);
        if (channel != null && currentUser != null) channel.delivered.add(currentUser.getUserId());
    }

    /** Messages of the connected user's channels that others sent after the user last read them. */
    public static void getTotalUnreadMessageCount(final GroupChannel.GroupChannelTotalUnreadMessageCountHandler handler) {
        final User me = currentUser;
        int total = 0;
        if (me != null) {
            for (GroupChannel channel : channels.values()) {
                total += channel.getUnreadMessageCount(me);
            }
        }
        final int count = total;
        final SendBirdException e = me == null ? new SendBirdException("Connection must be made.", 800101) : null;
        post(() -> handler.onResult(count, e));
    }
}
