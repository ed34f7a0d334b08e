/*
 * An image view that zooms and pans by drawing through one Matrix. fitImage resets the matrix to
 * fit and centre the image. The scale listener multiplies it around the pinch focus, and
 * onTouchEvent adds translations while a zoomed image is dragged. The scale field tracks zoom
 * relative to the fitted size, so 1 means fitted, and each return to 1 refits the image and undoes
 * any pan. A new drawable or a new view size also resets scale and refits. The moved flag is
 * cleared on each first touch and suppresses the click after a zoom or a drag.
 */
package com.braneza.android.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its image and lets the user zoom it with two fingers (1x to 4x) and
 * drag it while zoomed. A tap without a move still reaches the click listener.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The zoom relative to the fitted image, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * The last pointer position, from which drag deltas are measured.
     */
    private float lastX, lastY;
    private boolean moved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so scale times factor stays within 1 and MAX_SCALE. Example:
                // at scale 3 a factor of 2 becomes min(2, 4/3), so the new scale is 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                // When the factor hits the lower bound, scale is set to exactly 1 so that float
                // error cannot leave it just above 1, and the refit check below can match.
                scale = factor == 1f / scale ? 1f : scale * factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale == 1f) {
                    // Replaces the scaled matrix with the fitted one, which also drops any pan.
                    fitImage();
                }
                setImageMatrix(matrix);
                // Set so that releasing after a pinch does not count as a tap.
                moved = true;
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = 1f;
        fitImage();
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Leaves the matrix unchanged while the view has no width yet or the drawable has no
        // intrinsic size.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a view of 1000 by 800 and an image of 2000 by 1000 give a fit of min(0.5, 0.8)
        // = 0.5. The image becomes 1000 by 500 and is moved down by 150.
        float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f, (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so the checks below can ask whether a pinch is in
        // progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging works only while zoomed and not pinching. The last position below is
                // updated either way, so the next drag does not jump.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                    moved = true;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, tracking goes on from another one: if index 0 lifts, index
                // 1 is used, otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // performClick delivers the tap to the click listener, which is how clicks
                    // still work while this method consumes every event.
                    performClick();
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
