/*
 * Copies the chosen images into the app cache and hands back file Uris for them. onCreate either
 * finishes at once with the Uri given in CropImages.EXTRA_SOURCE or opens the system picker.
 * onActivityResult collects the picked Uris. Both paths end in finishWith, which applies the room
 * limit, copies the files and sets the result. An error while copying replaces the result with
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
 */
package com.braneza.android.imagecropper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.braneza.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for one or more images, keeps at most CropImages.MAX_IMAGES less the images the
 * post already holds ("SelectedImages"), copies them into the cache folder and returns their file
 * Uris under CropImages.EXTRA_RESULT.
 */
public class CropImagesActivity extends Activity {

    /**
     * Request code that onActivityResult checks, so replies to any other request are passed over.
     */
    private static final int PICK_IMAGES = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A given source skips the picker but still goes through the same room limit and copy as
        // picked images.
        Uri source = getIntent().getParcelableExtra(CropImages.EXTRA_SOURCE);
        if (source != null) {
            finishWith(java.util.Collections.singletonList(source));
            return;
        }
        // On recreation the picker started by the first onCreate is still pending, so starting it
        // again would open a second one.
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pick, PICK_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        // ClipData wins when present; with neither ClipData nor data, picked stays empty and
        // finishWith returns RESULT_OK with an empty list.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        finishWith(picked);
    }

    private void finishWith(List<Uri> picked) {
        // A missing EXTRA_SELECTED counts as 0. If MAX_IMAGES were 10 and 7 were already selected,
        // room is 3, so of 5 picked images only the first 3 are copied. When room is 0 or less,
        // nothing is copied.
        int room = CropImages.MAX_IMAGES - getIntent().getIntExtra(CropImages.EXTRA_SELECTED, 0);
        ArrayList<Uri> result = new ArrayList<>();
        try {
            for (int i = 0; i < picked.size() && result.size() < room; i++) {
                // The time plus the loop index keeps names apart for files copied within the same
                // millisecond.
                File file = new File(getCacheDir(), "post_image_" + System.currentTimeMillis() + "_" + i + ".jpg");
                FileUtils.copy(getContentResolver().openInputStream(picked.get(i)), file);
                result.add(Uri.fromFile(file));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(CropImages.EXTRA_RESULT, result));
        } catch (Exception e) {
            setResult(CropImages.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImages.EXTRA_ERROR, e));
        }
        finish();
    }
}
