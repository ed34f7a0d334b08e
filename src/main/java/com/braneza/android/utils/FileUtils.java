package com.braneza.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a path on this device.
 */
public class FileUtils {

    /**
     * A file Uri gives its path; a content Uri gives the provider's file path when it tells one,
     * otherwise a copy of the content in the cache directory under the content's name.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        String path = null;
        try {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                        path = cursor.getString(data);
                    }
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (display >= 0 && cursor.getString(display) != null) {
                        name = new File(cursor.getString(display)).getName();
                    }
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        if (path != null) {
            return path;
        }
        if (name == null) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        }
        File copy = new File(context.getCacheDir(), name);
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            copy(in, copy);
        } catch (Exception e) {
            return null;
        }
        return copy.getAbsolutePath();
    }

    /** Writes what is left of in to the file, and closes both. */
    public static void copy(InputStream in, File to) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }
}
