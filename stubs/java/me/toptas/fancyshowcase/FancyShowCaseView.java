// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase), not the real library: a plain overlay
// over the activity in the chosen colour, holding the custom layout and a ring drawn around the
// focused view. A tap dismisses it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private final View focusView;
    private final double focusCircleRadiusFactor;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable onDismissed;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        focusCircleRadiusFactor = builder.focusCircleRadiusFactor;
        setFitsSystemWindows(builder.fitSystemWindows);
        setBackgroundColor(builder.backgroundColor);
        setWillNotDraw(false);
        setClickable(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
        if (builder.layoutResource != 0) {
            View custom = LayoutInflater.from(activity).inflate(builder.layoutResource, this, false);
            addView(custom);
            if (builder.inflateListener != null) {
                builder.inflateListener.onViewInflated(custom);
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    void setOnDismissed(Runnable onDismissed) {
        this.onDismissed = onDismissed;
    }

    /**
     * The overlay is added to the decor view at once, with no enter animation, unlike the library,
     * which animates the showcase in.
     */
    public void show() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (onDismissed != null) {
            Runnable next = onDismissed;
            onDismissed = null;
            next.run();
        }
    }

    /**
     * Only a white ring is drawn over the tinted background, so the focused view stays under the
     * tint, where the library clears a see-through circle over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusView == null || focusView.getWidth() == 0) {
            return;
        }
        int[] focus = new int[2];
        int[] self = new int[2];
        focusView.getLocationInWindow(focus);
        getLocationInWindow(self);
        float cx = focus[0] - self[0] + focusView.getWidth() / 2f;
        float cy = focus[1] - self[1] + focusView.getHeight() / 2f;
        float radius = (float) (Math.hypot(focusView.getWidth(), focusView.getHeight()) / 2 * focusCircleRadiusFactor);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private int layoutResource;
        private OnViewInflateListener inflateListener;
        private boolean fitSystemWindows;
        private int backgroundColor = Color.argb(204, 0, 0, 0);
        private double focusCircleRadiusFactor = 1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            this.layoutResource = layoutResource;
            this.inflateListener = listener;
            return this;
        }

        public Builder fitSystemWindows(boolean fitSystemWindows) {
            this.fitSystemWindows = fitSystemWindows;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder focusCircleRadiusFactor(double focusCircleRadiusFactor) {
            this.focusCircleRadiusFactor = focusCircleRadiusFactor;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
