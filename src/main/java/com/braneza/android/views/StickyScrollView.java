/*
 * Pins sticky views to the top of a scroll view. After the normal children draw, dispatchDraw
 * collects every visible view tagged STICKY_TAG under the first child. It picks the lowest one
 * whose top has reached the scroll position and draws it a second time at the top of the visible
 * area. The next sticky view below that one caps the position, so it pushes the pinned view up.
 * Positions come from summing offsets up the parent chain, and nothing is cached, so the search
 * runs on every frame.
 */
package com.braneza.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view whose descendants tagged "sticky" stay pinned to its top once they scroll past
 * it, until the next sticky view pushes them away.
 */
public class StickyScrollView extends NestedScrollView {

    public static final String STICKY_TAG = "sticky";

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View sticky = null;
        int stickyTop = 0;
        // MAX_VALUE stands for no sticky view below, and in that case the pinned view stays at the
        // scroll position.
        int nextTop = Integer.MAX_VALUE;
        if (getChildCount() > 0) {
            java.util.ArrayList<View> views = new java.util.ArrayList<>();
            collectSticky(getChildAt(0), views);
            for (View view : views) {
                int top = topInScroll(view);
                // A top at or above the scroll position means the view has reached the top edge of
                // the visible area.
                if (top <= getScrollY()) {
                    // Among the views that have passed the top, the one lowest in the content
                    // wins.
                    if (sticky == null || top > stickyTop) {
                        sticky = view;
                        stickyTop = top;
                    }
                } else if (top < nextTop) {
                    nextTop = top;
                }
            }
        }
        if (sticky != null) {
            // Example: scrollY 500, a sticky height of 80 and a next top of 540 give min(500, 460)
            // = 460, so the pinned view is drawn 40 px above the visible top and is partly pushed
            // out.
            int y = Math.min(getScrollY(), nextTop - sticky.getHeight());
            canvas.save();
            // leftInScroll stops below the scroll view's direct child, so that child's own left
            // offset is replaced here by the left padding.
            canvas.translate(getPaddingLeft() + leftInScroll(sticky), y);
            canvas.clipRect(0, 0, sticky.getWidth(), sticky.getHeight());
            // draw paints at the view's own origin, not at its layout position, which is why the
            // canvas is translated first.
            sticky.draw(canvas);
            canvas.restore();
        }
    }

    private void collectSticky(View view, java.util.List<View> views) {
        // A view that is not VISIBLE is skipped together with all its descendants.
        if (view.getVisibility() != VISIBLE) {
            return;
        }
        if (STICKY_TAG.equals(view.getTag())) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectSticky(group.getChildAt(i), views);
            }
        }
    }

    private int topInScroll(View view) {
        int top = 0;
        // Sums tops up to the scroll view, including the direct child's top, which gives a
        // position in scroll content coordinates.
        while (view != null && view != this) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return top;
    }

    private int leftInScroll(View view) {
        int left = 0;
        while (view != null && view.getParent() != this) {
            left += view.getLeft();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return left;
    }
}
