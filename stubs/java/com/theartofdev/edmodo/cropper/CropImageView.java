// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), which no
// registry serves in a fitting version: not the real library. Shows a bitmap and crops it to the
// largest centred rectangle of the set aspect ratio (the whole image when none is set).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    private int aspectX, aspectY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
        setAdjustViewBounds(true);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
    }

    /** The part of the bitmap that getCroppedImage returns. */
    public Rect getCropRect() {
        return bitmap == null ? null : cropRect(bitmap.getWidth(), bitmap.getHeight(), aspectX, aspectY);
    }

    public Bitmap getCroppedImage() {
        return bitmap == null ? null : crop(bitmap, getCropRect());
    }

    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Bitmap cropped = getCroppedImage();
        if (cropped == null || reqWidth <= 0 || reqHeight <= 0) return cropped;
        return Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
    }

    static Rect cropRect(int width, int height, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) return new Rect(0, 0, width, height);
        int cropWidth = width, cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        int left = (width - cropWidth) / 2, top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    static Bitmap crop(Bitmap source, Rect rect) {
        return Bitmap.createBitmap(source, rect.left, rect.top, Math.max(1, rect.width()), Math.max(1, rect.height()));
    }
}
