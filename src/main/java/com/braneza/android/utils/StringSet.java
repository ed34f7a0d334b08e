/*
 * Collects string constants shared across the app: a channel id and name, and lowercase key names
 * such as message, sender and channel_url, so each user spells them the same way.
 */
package com.braneza.android.utils;

public class StringSet {

    public static final String CHANNEL_ID = "CHAT_ID";
    public static final String CHANNEL_NAME = "CHAT";

    public static final String message = "message";
    public static final String name = "name";
    public static final String sender = "sender";
    public static final String sendbird = "sendbird";
    public static final String profile_url = "profile_url";
    public static final String channel = "channel";
    public static final String channel_url = "channel_url";
    public static final String group_channel_url = "group_channel_url";

}
