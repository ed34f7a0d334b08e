/*
 * Turns incoming FCM pushes into chat notifications through the Sendbird push handler, and caches
 * the device push token. When a data payload carries a "sendbird" JSON entry, the channel is
 * marked delivered and sendNotification posts a high-priority notification that opens
 * ChannelListActivity redirected to that channel. The token lives in one static AtomicReference
 * shared by every instance. onNewToken writes it, and getPushToken reads it or fetches it once
 * through SendBirdPushHelper. Each post reuses notification id 0 and PendingIntent request code 0,
 * so a new push replaces the previous notification and its target channel.
 */
package com.braneza.android.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braneza.android.R;
import com.braneza.android.groupChannel.ChannelListActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.SendBirdPushHandler;
import com.sendbird.android.SendBirdPushHelper;
import com.sendbird.uikit.log.Logger;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends SendBirdPushHandler {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static, so the token survives across handler instances; it holds null until onNewToken or a
     * successful fetch in getPushToken stores one.
     */
    private static final AtomicReference<String> pushToken = new AtomicReference<>();

    /**
     * Called when a new push token is generated; caches it for later lookups.
     */
    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "onNewToken(" + token + ")");
        pushToken.set(token);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(Context context, RemoteMessage remoteMessage) {
        Logger.d("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.d("Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Logger.d("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        try {
            // Pushes without a "sendbird" entry are only logged. markAsDelivered runs before
            // sendNotification, so a payload with a channel URL but no "message" or sender name is
            // still marked delivered, and the JSONException that follows means no notification is
            // shown.
            if (remoteMessage.getData().containsKey("sendbird")) {
                String sendbird = remoteMessage.getData().get("sendbird");
                JSONObject sendbirdObj = new JSONObject(sendbird);
                JSONObject channelObj = sendbirdObj.getJSONObject("channel");
                String channelUrl = channelObj.getString("channel_url");
                SendBird.markAsDelivered(channelUrl);
                sendNotification(context, sendbirdObj);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    /**
     * Expects {"message": ..., "channel": {"channel_url": ...}, "sender": {"name": ...}} and
     * throws JSONException before anything is posted if any of these keys is missing.
     */
    public static void sendNotification(@NonNull Context context, @NonNull JSONObject data) throws JSONException {
        String message = data.getString("message");
        String channelUrl = data.getJSONObject("channel").getString("channel_url");
        String displayName = data.getJSONObject("sender").getString("name");
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification needs an existing channel, so "CHAT_ID" is created on every
        // call; the builder below must use the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("CHAT_ID", "CHAT", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        Intent redirectToMessagingChannel = ChannelListActivity.newRedirectToChannelIntent(context, channelUrl);
        redirectToMessagingChannel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and overwrites its
        // extras. The latest push's channel URL therefore wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, redirectToMessagingChannel, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "CHAT_ID")
                .setSmallIcon(R.drawable.ic_notification_small_c)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(displayName)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        notificationBuilder.setContentText(message);
        // A fixed id of 0 replaces any earlier chat notification instead of stacking a new one.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public interface ITokenResult {
        void onPushTokenReceived(String token, SendBirdException e);
    }

    /**
     * Answers from the cache when the token is non-empty, with a null error. Otherwise it asks
     * SendBirdPushHelper asynchronously, and the callback may be null. The fetched token is cached
     * only when there is no error, so a failed fetch is retried on the next call.
     */
    public static void getPushToken(@Nullable ITokenResult callback) {
        String token = pushToken.get();
        if (!TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onPushTokenReceived(token, null);
            }
            return;
        }

        SendBirdPushHelper.getPushToken((token1, e) -> {
            Log.d(TAG, "FCM token : " + token1);
            if (callback != null) {
                callback.onPushTokenReceived(token1, e);
            }

            if (e == null) {
                pushToken.set(token1);
            }
        });
    }

    @Override
    protected boolean isUniquePushToken() {
        return false;
    }
}
