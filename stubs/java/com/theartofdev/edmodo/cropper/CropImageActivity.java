// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper), which
// no registry serves in a fitting version: not the real library. Without a source it asks the
// system for an image, shows it in a CropImageView, and on "Crop" saves the cropped image as a
// JPEG in the cache folder and returns its file Uri (see CropImage.getActivityResult).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE = 200;
    private CropImageView cropImageView;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // In this stub the crop area is fixed to the centred rectangle and the user cannot move or
        // resize it, while the library's view lets the user drag it.
        cropImageView = new CropImageView(this);
        cropImageView.setAspectRatio(getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0), getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> finishWithCrop());
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(crop);
        setContentView(root);
        source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) {
            // Only the system content picker is offered in this stub, while the library's chooser
            // can also list camera apps.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        } else {
            load();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) return;
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        source = data.getData();
        load();
    }

    private void load() {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + source);
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithCrop() {
        try {
            Bitmap cropped = cropImageView.getCroppedImage(getIntent().getIntExtra(CropImage.EXTRA_REQ_WIDTH, 0), getIntent().getIntExtra(CropImage.EXTRA_REQ_HEIGHT, 0));
            if (cropped == null) throw new IllegalStateException("no image to crop");
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent result = new Intent();
            result.putExtras(getIntent());
            result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        Intent result = new Intent();
        result.putExtras(getIntent());
        result.putExtra(CropImage.EXTRA_ERROR, e);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
