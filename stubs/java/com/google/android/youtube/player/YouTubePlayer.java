// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not the real
// library: a plain player with no video renderer; its views show a placeholder.
package com.google.android.youtube.player;

/** Controls a player that a YouTubePlayerView hands out once it is initialized. */
public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    /** What initializes players: a YouTubePlayerView. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    void play();

    void setFullscreenControlFlags(int controlFlags);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
