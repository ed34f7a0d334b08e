/*
 * Turns raw touches on one view into a press that is confirmed after a short delay. onTouch starts
 * the press on a down inside the view, ends it on a cancel or any event outside, and schedules
 * confirmClickRunnable on an up inside. startPress and endPress flip the pressed flag, swap the
 * view's background and call showInfoWindow on the marker, which redraws the window so the change
 * shows. The runnable fires onClickConfirmed only if the press is still active when it runs.
 * onTouch always returns false, so the view's own touch handling still runs.
 */
package com.braneza.android.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside a map info window (see MapWrapperLayout). While pressed, the
 * view shows the pressed background and the window is redrawn; a release inside the view confirms
 * the click for the marker set with setMarker.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    /**
     * The time in milliseconds between the release and the confirmed click.
     */
    private static final long CONFIRM_DELAY_MS = 150;
    private final View view;
    private final Drawable bgDrawableNormal;
    private final Drawable bgDrawablePressed;
    /**
     * Bound to the main looper, so the confirm runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker marker;
    private boolean pressed = false;

    public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.view = view;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View vv, MotionEvent event) {
        // The bounds test is inclusive and uses the view passed in, not the view field whose
        // background changes.
        if (0 <= event.getX() && event.getX() <= vv.getWidth() && 0 <= event.getY() && event.getY() <= vv.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    // Let the pressed state show before the click goes through.
                    handler.postDelayed(confirmClickRunnable, CONFIRM_DELAY_MS);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
        } else {
            // Ending the press also removes a pending confirm, so a release followed by an event
            // outside gives no click.
            endPress();
        }
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            // Drops any confirm still queued from an earlier release.
            handler.removeCallbacks(confirmClickRunnable);
            view.setBackground(bgDrawablePressed);
            if (marker != null) {
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Returns true only when a press was active, and the confirm runnable relies on this to decide
     * whether to click.
     */
    private boolean endPress() {
        if (pressed) {
            pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            view.setBackground(bgDrawableNormal);
            if (marker != null) {
                marker.showInfoWindow();
            }
            return true;
        }
        return false;
    }

    private final Runnable confirmClickRunnable = new Runnable() {
        public void run() {
            // The click fires after the normal background is back in place.
            if (endPress()) {
                onClickConfirmed(marker);
            }
        }
    };

    /**
     * Receives null when setMarker was never called.
     */
    protected abstract void onClickConfirmed(Marker marker);
}
