package com.braneza.android.imagecropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Picks several images for a post. activity(...) builds the Intent of CropImagesActivity, which
 * lets the user choose up to MAX_IMAGES less the "SelectedImages" extra, copies each into the
 * cache folder and returns their Uris; getActivityResult reads them back.
 */
public final class CropImages {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** The result code of a failed pick. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /** A post holds at most this many images. */
    public static final int MAX_IMAGES = 5;
    static final String EXTRA_SOURCE = "CROP_IMAGES_EXTRA_SOURCE";
    static final String EXTRA_RESULT = "CROP_IMAGES_EXTRA_RESULT";
    static final String EXTRA_ERROR = "CROP_IMAGES_EXTRA_ERROR";
    static final String EXTRA_SELECTED = "SelectedImages";

    private CropImages() {
    }

    /** A source of null lets the user pick the images. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return new ActivityResult(new ArrayList<>(), null);
        ArrayList<Uri> uris = data.getParcelableArrayListExtra(EXTRA_RESULT);
        return new ActivityResult(uris == null ? new ArrayList<>() : uris, (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public Intent getIntent(Context context) {
            return new Intent(context, CropImagesActivity.class).putExtra(EXTRA_SOURCE, source);
        }
    }

    public static final class ActivityResult {
        private final ArrayList<Uri> resultUri;
        private final Exception error;

        ActivityResult(ArrayList<Uri> resultUri, Exception error) {
            this.resultUri = resultUri;
            this.error = error;
        }

        public ArrayList<Uri> getResultUri() {
            return resultUri;
        }

        public Exception getError() {
            return error;
        }
    }
}
