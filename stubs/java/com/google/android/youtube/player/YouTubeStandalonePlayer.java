// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real
// library: a plain player with no video renderer; its views show a placeholder.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Builds the intent that plays a video full screen: here, a view of the video's watch page. */
public final class YouTubeStandalonePlayer {
    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Context context, String developerKey, String videoId) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + Uri.encode(videoId)));
    }
}
