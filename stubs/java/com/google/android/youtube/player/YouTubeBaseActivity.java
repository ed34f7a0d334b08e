// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real
// library: a plain player with no video renderer; its views show a placeholder.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
