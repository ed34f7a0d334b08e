/*
 * These are the parameters GroupChannel.createChannel reads, except isPublic, so unlike Sendbird,
 * a public channel here admits no one but its members.
 */
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sendbird Chat SDK v3 channel parameters (see SendBird).
 */
public class GroupChannelParams {
    boolean isPublic;
    boolean isDistinct;
    final List<String> userIds = new ArrayList<>();
    final List<String> operatorUserIds = new ArrayList<>();
    String name;
    String channelUrl;

    public GroupChannelParams setPublic(boolean isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    public GroupChannelParams setDistinct(boolean isDistinct) {
        this.isDistinct = isDistinct;
        return this;
    }

    public GroupChannelParams addUserIds(List<String> userIds) {
        this.userIds.addAll(userIds);
        return this;
    }

    public GroupChannelParams setOperatorUserIds(List<String> operatorUserIds) {
        this.operatorUserIds.clear();
        this.operatorUserIds.addAll(operatorUserIds);
        return this;
    }

    public GroupChannelParams setName(String name) {
        this.name = name;
        return this;
    }

    public GroupChannelParams setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
        return this;
    }
}
