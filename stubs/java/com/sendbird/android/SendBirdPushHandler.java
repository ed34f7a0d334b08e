package com.sendbird.android;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the Sendbird Chat SDK v3 push handler (see SendBird): the app's subclass gets the
 * device token and the pushed messages that SendBirdPushHelper hands on.
 */
public abstract class SendBirdPushHandler {

    public void onNewToken(String token) {
    }

    public abstract void onMessageReceived(Context context, RemoteMessage remoteMessage);

    protected abstract boolean isUniquePushToken();
}
