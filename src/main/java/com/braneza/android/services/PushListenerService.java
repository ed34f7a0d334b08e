/*
 * Receives GCM push messages and turns them into notifications. onMessageReceived hands the bundle
 * straight to sendNotification, which reads Pinpoint keys from it and posts only when a deep link
 * is present. The broadcast helper relays a message over LocalBroadcastManager. When the Pinpoint
 * JSON body names the signed-in user with an activity time newer than the stored one, it fetches
 * that user with retries and stores the result. GetUser and ReadNotification call AppHelper.init
 * and then build API proxies through ServiceGenerator.
 */
package com.braneza.android.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braneza.android.CommunityInviteRequest;
import com.braneza.android.CommunityJoinActivity;
import com.braneza.android.R;
import com.braneza.android.model.NotificationIntentData;
import com.braneza.android.model.PinpointModel;
import com.braneza.android.utils.PreferencesManager;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushListenerService extends GcmListenerService {

    public static final String ACTION_SNS_NOTIFICATION = "sns-notification";
    public static final String INTENT_SNS_NOTIFICATION_FROM = "from";
    public static final String INTENT_SNS_NOTIFICATION_DATA = "data";
    private static final String LOG_TAG = PushListenerService.class.getSimpleName();

    /**
     * A present "default" key wins over "message"; with neither key the result is "".
     */
    public static String getMessage(final Bundle data) {
        if (data.containsKey("default")) {
            return data.getString("default");
        } else {
            return data.getString("message", "");
        }
    }

    /**
     * Helper method to send out a broadcast with the specified source and data.
     */
    private void broadcast(final String from, final Bundle data) {
        AppHelper.init(this);
        final Intent intent = new Intent(ACTION_SNS_NOTIFICATION);
        intent.putExtra(INTENT_SNS_NOTIFICATION_FROM, from);
        intent.putExtra(INTENT_SNS_NOTIFICATION_DATA, data);
        // The local broadcast goes out before the Pinpoint body is parsed, so receivers get the
        // bundle whatever the parse finds.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if (data.containsKey("pinpoint.jsonBody")) {
            String jsonBody = data.getString("pinpoint.jsonBody");
            PinpointModel pinpointModel = new Gson().fromJson(jsonBody, PinpointModel.class);
            if (pinpointModel.activityTime != null) {
                // The activity time arrives as a string; a non-numeric value throws
                // NumberFormatException here.
                Long activityTime = Long.parseLong(pinpointModel.activityTime);
                if (Utils.checkInternetConnection(PushListenerService.this)) {
                    Long updatedTime = PreferencesManager.getInstance().getLong(PreferencesManager.PrefKey.USER_UPDATED_TIME, 0);
                    // A fetch needs a strictly newer time and a resource id equal to the stored
                    // USER_ID ignoring case: a stored 1000 against 1500 fetches, and 1500 against
                    // 1500 does not.
                    if (updatedTime < activityTime) {
                        if (pinpointModel.resourceId.equalsIgnoreCase(PreferencesManager.getInstance().getString(PreferencesManager.PrefKey.USER_ID, ""))) {
                            GetUser(pinpointModel.resourceId, pinpointModel.activityTime);
                        }
                    }

                }
            }
        }


    }

    private void GetUser(String resourceId, String activityTime) {
        AppHelper.init(this);
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        Call<JsonObject> call = apiService.GetUser(resourceId);
        // Only a 200 stores the body and then the activity time, so later pushes with that time or
        // an older one are skipped; a failure leaves the stored time as it was, so the same time
        // can trigger a fetch again.
        APIHelper.enqueueWithRetry(call, 5, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.code() == 200) {
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_JSON, response.body().toString());
                    PreferencesManager.getInstance().put(PreferencesManager.PrefKey.USER_UPDATED_TIME, Long.parseLong(activityTime));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });
    }

    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        AppHelper.init(this);
        try {
            // A JSONException is only printed, and the message is dropped without a notification.
            sendNotification(this, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true if the application is in the background.
     */
    private boolean isAppIsInBackground(Context context) {
        // Starts as true and turns false only when a foreground process lists this package, or on
        // older versions when the top task belongs to it.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Above KITKAT_WATCH means API 21 and later, where the process list is used instead of the
        // running tasks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * Create and show a simple notification containing the received push notification.
     *
     * @param context      The activity context.
     * @param cdPushModelBundle remote message received from Pinpoint.
     * @throws JSONException if any exception occur during operation.
     */
    public static void sendNotification(@NonNull final Context context, @NonNull final Bundle cdPushModelBundle) throws JSONException {
        // Casting currentTimeMillis to int keeps its low 32 bits. Ids repeat only for pushes in
        // the same millisecond, so notifications stack instead of replacing each other. The same
        // value is the PendingIntent request code, so each notification keeps its own extras.
        final int notificationId = (int) System.currentTimeMillis();
        final String message = cdPushModelBundle.getString("pinpoint.notification.body");
        String deeplink = cdPushModelBundle.getString("pinpoint.deeplink");
        String title = cdPushModelBundle.getString("pinpoint.notification.title");

        String cd_notif_id = "";
        String channelId = "";
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // The channel is created on every call on O and later; creating it again with an existing
        // id does not change its importance.
        channelId = context.getString(R.string.cd_notif);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_name = context.getString(R.string.cd_channel_name);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channel_name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (cdPushModelBundle.containsKey("data")) {
            String strData = cdPushModelBundle.getString("data");
            // Reads the notification id from the "data" JSON under pinpoint.cdNotificationExtId;
            // without that key cd_notif_id stays "".
            cd_notif_id = new Gson().fromJson(strData, NotificationIntentData.class).pinpoint.cdNotificationExtId;

        }
        Intent mainIntent = null;
        // A deep link containing COMMUNITY-ACCESS_ROLE-JOIN opens CommunityInviteRequest and any
        // other opens CommunityJoinActivity; a null deep link leaves mainIntent null, so nothing
        // is posted.
        if (deeplink != null) {
            if (deeplink.contains("COMMUNITY-ACCESS_ROLE-JOIN")) {
                mainIntent = new Intent(context, CommunityInviteRequest.class);
            } else {
                mainIntent = new Intent(context, CommunityJoinActivity.class);
            }
        }
        if (mainIntent != null) {
            mainIntent.putExtra("DEEPLINK", deeplink);
            mainIntent.putExtra("NOTIF_ID", cd_notif_id);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, mainIntent, 0);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_notification_small_c)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pIntent);
            builder.setContentText(message);

            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Sends a PATCH with viewed set to true for the given id. Offline nothing is sent, and a 200
     * reply is only logged.
     */
    private void ReadNotification(String notifId) {
        AppHelper.init(this);
        APIsInterface apiService = ServiceGenerator.createService(APIsInterface.class, Utils.URL_SERVER_ADDRESS);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("viewed", true);
        if (Utils.checkInternetConnection(this)) {
            Call call = apiService.PatchNotificationFromIntent(notifId, true, jsonObject);
            APIHelper.enqueueWithRetry(call, 5, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    if (response.code() == 200) {

                        Log.e("TAG", "isRead");
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {

                }
            });
        }
    }


}
