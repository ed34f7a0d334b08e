package com.braneza.android.model;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Playback state posted to the screens that show audio progress: the player, its status
 * ("PlaybackStatus_LOADING", "PlaybackStatus_PLAYING", "PlaybackStatus_ERROR", ...), the name of
 * the screen class that started it, and whether it plays the radio stream.
 */
public class ExoplayerModel {

    public SimpleExoPlayer exoPlayer;
    private String status;
    private String className;
    private boolean radio;

    public ExoplayerModel(SimpleExoPlayer exoPlayer, String status, String className, boolean radio) {
        this.exoPlayer = exoPlayer;
        this.status = status;
        this.className = className;
        this.radio = radio;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public String getStatus() {
        return status;
    }

    public String getClassName() {
        return className;
    }

    public boolean isRadio() {
        return radio;
    }

}
