/*
 * Runs as an IntentService that shows a low-importance progress notification. On Android N and
 * later it first turns off StrictMode's file-URI exposure check through reflection. On O and later
 * it registers the "ImageProcessing" channel, then reads the step count from the PROGRESSTIME
 * extra. A separate thread then moves the bar forward once a second and finally switches the text
 * to a completed message. The manager and builder are fields shared between onHandleIntent and
 * that thread, and every post uses notification id 0, so each one replaces the one before.
 */
package com.braneza.android.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.lang.reflect.Method;

public class ImageProcessingNotification extends IntentService {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public ImageProcessingNotification() {
        super("Service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The StrictMode method is looked up by reflection, so any failure to find or call it is
        // only printed and handling goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sound, vibration and lights are switched off before the channel is registered, which
            // must happen before anything is posted to "ImageProcessing" on O and later.
            NotificationChannel channel = new NotificationChannel("ImageProcessing", "an", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("no sound");
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
        // A missing extra gives 0, so the loop posts a single update at 0 of 0 before the finished
        // message.
        final int Max = intent.getIntExtra("PROGRESSTIME", 0);
        notificationBuilder = new NotificationCompat.Builder(this, "ImageProcessing")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Processing Image")
                .setContentText("Your Images are processing");

        // The updates run on their own thread, so onHandleIntent returns at once while this thread
        // keeps using the two fields set above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop is inclusive, so Max 5 posts six updates (0 to 5) about a second apart.
                // The bar's maximum is Max, so i is shown against the requested step count.
                for (int i = 0; i <= Max; i++) {
                    notificationBuilder.setProgress(Max, i, false);
                    notificationManager.notify(0, notificationBuilder.build());

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged and the loop goes on to the next
                        // step, so the bar still reaches Max.
                        Log.d("TAG", "sleep failure");
                    }
                }

                // setProgress(0, 0, false) removes the bar, and posting under id 0 again replaces
                // the last progress update with this text.
                notificationBuilder.setContentText("Image Processed Successfully").setProgress(0, 0, false);
                notificationManager.notify(0, notificationBuilder.build());
            }
        }).start();
    }

}
