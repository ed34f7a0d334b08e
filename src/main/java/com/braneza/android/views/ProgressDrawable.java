/*
 * A Drawable that draws a rounded progress bar in two passes over one reused RectF. draw first
 * fills the whole bounds as a pill in the background paint. It then moves the same rect's right
 * edge to the level's share of the width and fills that part with the foreground paint.
 * onLevelChange invalidates, so each setLevel redraws. Alpha and colour filter go to both paints.
 */
package com.braneza.android.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded progress bar for ProgressBar.setProgressDrawable: the background colour fills the
 * bounds, the foreground colour fills the share of the width given by the level (0 to 10000).
 */
public class ProgressDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressDrawable(int foregroundColor, int backgroundColor) {
        foregroundPaint.setColor(foregroundColor);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the height rounds the ends into full semicircles.
        float radius = bounds.height() / 2f;
        rect.set(bounds);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // Example: left 0, width 400 and level 2500 give a right edge of 100. At level 0 the right
        // edge equals the left, so no foreground shows.
        rect.right = bounds.left + bounds.width() * getLevel() / (float) MAX_LEVEL;
        canvas.drawRoundRect(rect, radius, radius, foregroundPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true reports that the drawable changed with the level.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        foregroundPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        foregroundPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the rounded corners leave pixels of the bounds undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
