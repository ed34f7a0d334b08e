// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real
// library: a plain player with no video renderer; its views show a placeholder.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A thumbnail view that shows a plain dark placeholder for the video it is given; nothing is
 * fetched. initialize() hands a loader to the listener on the main thread.
 */
public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, final OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Each call hands out a new Loader. The real view needs the YouTube app on the
                // device and reports onInitializationFailure when it is missing, which cannot
                // happen here.
                listener.onInitializationSuccess(YouTubeThumbnailView.this, new Loader());
            }
        });
    }

    private class Loader implements YouTubeThumbnailLoader {
        private OnThumbnailLoadedListener listener;
        private boolean released;

        @Override
        public void setVideo(final String videoId) {
            if (released) {
                throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (videoId == null || videoId.isEmpty()) {
                        if (listener != null) {
                            listener.onThumbnailError(YouTubeThumbnailView.this, ErrorReason.INTERNAL_ERROR);
                        }
                        return;
                    }
                    setImageDrawable(new ColorDrawable(Color.DKGRAY));
                    setContentDescription("YouTube " + videoId);
                    if (listener != null) {
                        listener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                    }
                }
            });
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
