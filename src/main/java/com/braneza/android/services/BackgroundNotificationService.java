/*
 * An IntentService that downloads one file per intent on its worker thread. It streams the
 * response to a file in 8 KB chunks and calls report at each new whole percent below 100. report
 * updates a single notification and sends a local broadcast each time. After the loop, a final
 * 100% report and a "complete" notification follow; any exception instead leaves a "failed"
 * notification. Streams and the connection are closed in every case, and the last notify, with the
 * same id, replaces the progress notification.
 */
package com.braneza.android.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file whose address comes in the "TEST" extra to <external storage>/BraneZa/, named
 * after the address's last path segment. Progress shows in a notification and is broadcast locally
 * as "message_progress" with "progress" (percent), "fileSize" (whole MB) and "current" (MB).
 */
public class BackgroundNotificationService extends IntentService {

    public static final String MESSAGE_PROGRESS = "message_progress";
    private static final String CHANNEL_ID = "download";
    /**
     * The fixed id means all updates and the final state replace one notification, and a later
     * download reuses it.
     */
    private static final int NOTIFICATION_ID = 7;
    private static final String TAG = "BackgroundNotification";

    public BackgroundNotificationService() {
        super("BackgroundNotificationService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // An intent that is null or has no usable "TEST" address is ignored, with no notification.
        if (intent == null || !Utils.validateString(intent.getStringExtra("TEST"))) {
            return;
        }
        String address = intent.getStringExtra("TEST");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O, notifications need a channel; creating one that already exists does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        // Null when the address has no path segment. new File(directory, null) then throws, the
        // catch handles it, and the notification shows "Download failed".
        String name = Uri.parse(address).getLastPathSegment();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setContentText("Downloading")
                .setOnlyAlertOnce(true);
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File directory = new File(Environment.getExternalStorageDirectory(), "BraneZa");
            directory.mkdirs();
            File file = new File(directory, name);
            connection = (HttpURLConnection) new URL(address).openConnection();
            // This is -1 when the server sends no length; percent then stays 0, so the loop
            // reports only once, at the first chunk.
            long total = connection.getContentLengthLong();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // For example, total 20971520 and done 10485760 give 10485760 * 100 / 20971520 =
                // 50.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Reporting only when the percent changes caps the loop at about one hundred
                // updates, and 100 is left for the single report after the streams are closed.
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    report(notificationManager, builder, percent, total, done);
                }
            }
            out.flush();
            out.close();
            in.close();
            // When the length was unknown, the bytes read stand in for the size, so fileSize in
            // the final broadcast is still meaningful.
            report(notificationManager, builder, 100, total > 0 ? total : done, done);
            builder.setContentText("Download complete").setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done);
        } catch (Exception e) {
            Log.e(TAG, "Download failed: " + address, e);
            builder.setContentText("Download failed").setProgress(0, 0, false);
        } finally {
            // Runs after the explicit closes too; closing a closed stream again has no effect.
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "Close failed", e);
        }
    }

    private void report(NotificationManager notificationManager, NotificationCompat.Builder builder, int percent, long total, long done) {
        builder.setProgress(100, percent, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        Intent progress = new Intent(MESSAGE_PROGRESS);
        progress.putExtra("progress", percent);
        // Whole megabytes, truncated: 5767168 bytes (5.5 MB) give 5, and an unknown length of -1
        // gives 0.
        progress.putExtra("fileSize", (int) (total / (1024 * 1024)));
        // Megabytes rounded to two decimals: 3670016 bytes give round(350.0) / 100.0 = 3.5.
        progress.putExtra("current", Math.round(done * 100.0 / (1024 * 1024)) / 100.0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(progress);
    }
}
