/*
 * Plays one YouTube video, taken from the "video_id" extra, with a black status bar. onCreate sets
 * the layout and window flags, reads the ID, then initializes the player view with the app's API
 * key. The listener loads and plays the video only when the player was not restored from earlier
 * state, and just logs on failure.
 */
package com.braneza.android;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeDialogActivity extends YouTubeBaseActivity{

    private YouTubePlayerView youTubePlayerView;
    private String videoID;
    private static final String TAG = YoutubeDialogActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player_view);
        Window window = this.getWindow();
        // The translucent flag is cleared and bar-background drawing enabled so that
        // setStatusBarColor takes effect. That call exists only from Lollipop on, hence the
        // version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
        }

        // Read before initialization starts, since the listener reads this field once the player
        // is ready.
        videoID = getIntent().getStringExtra("video_id");

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        initializeYoutubePlayer();

    }

    private void initializeYoutubePlayer(){
        youTubePlayerView.initialize(getString(R.string.youtube_key), new YoutubeOnInitializedListener());
    }

    private class YoutubeOnInitializedListener implements YouTubePlayer.OnInitializedListener {

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
            // A restored player keeps its earlier state, so loading and playing again are skipped.
            if(!wasRestored){
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                player.loadVideo(videoID);
                player.play();
                player.setFullscreenControlFlags(8);
                player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {
                        Log.e(TAG, "Full screen mode");
                    }
                });
            }
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            Log.e(TAG, "Youtube Player View initialization failed");
        }
    }
}
