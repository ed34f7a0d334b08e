/*
 * Reports the soft keyboard's state to a listener on each change. The only way to create an
 * instance is the static factory. Each instance registers itself as a global layout listener on
 * the activity's content view and never unregisters. On every layout pass it measures how much of
 * the root view's height lies outside the visible window frame, converts that to dp and calls the
 * listener only when the result differs from the last one.
 */
package com.braneza.android.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard shows or hides in an activity: the keyboard counts as
 * shown when it covers more than 100 dp of the activity's content.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;
    private final View rootView;
    private final SoftKeyboardToggleListener callback;
    private final float density;
    /**
     * Null until the first layout pass, so the first measured state is always delivered.
     */
    private Boolean prevVisible = null;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        callback = listener;
        rootView = activity.findViewById(android.R.id.content);
        density = activity.getResources().getDisplayMetrics().density;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        // The instance is not returned and stays alive only through the observer's reference to
        // it.
        new KeyboardUtils(activity, listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Example: a root height of 2000 px, a visible frame 1200 px tall and a density of 2.5
        // give 800 px, which is 320 dp and counts as visible.
        int covered = rootView.getRootView().getHeight() - (visible.bottom - visible.top);
        boolean isVisible = covered / density > MIN_KEYBOARD_HEIGHT_DP;
        if (prevVisible == null || isVisible != prevVisible) {
            prevVisible = isVisible;
            callback.onToggleSoftKeyboard(isVisible);
        }
    }
}
