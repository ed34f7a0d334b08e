package com.braneza.android.RadioPlayer;

import android.content.Context;

import com.braneza.android.model.ExoplayerModel;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one audio player, shared by every screen that plays a stream: the radio, the azan,
 * the 99 names and the audio of posts. Each change of playback is posted on the EventBus as an
 * ExoplayerModel carrying the player, its status ("PlaybackStatus_LOADING", "_PLAYING",
 * "_PAUSED", "_STOPPED", "_ERROR"), the class name of the screen that started the stream and
 * whether the stream is the radio.
 */
public class RadioManager {

    private static RadioManager instance;

    private final Context context;
    private SimpleExoPlayer player;
    private String streamUrl;
    private String className;
    private boolean isRadio;

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_BUFFERING) {
                post("PlaybackStatus_LOADING");
            } else if (state == Player.STATE_ENDED) {
                post("PlaybackStatus_STOPPED");
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                post("PlaybackStatus_PLAYING");
            } else if (player != null && player.getPlaybackState() == Player.STATE_READY) {
                post("PlaybackStatus_PAUSED");
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            post("PlaybackStatus_ERROR");
        }
    };

    private RadioManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RadioManager with(Context context) {
        if (instance == null) {
            instance = new RadioManager(context);
        }
        return instance;
    }

    /**
     * Makes the player ready for use; a screen calls it when it comes to the front.
     */
    public void bind() {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context).build();
            player.addListener(listener);
        }
    }

    /**
     * Frees the player when nothing is playing; playback that is running goes on.
     */
    public void unbind() {
        if (player != null && !isPlaying()) {
            player.removeListener(listener);
            player.release();
            player = null;
            streamUrl = null;
        }
    }

    /**
     * Pauses or resumes the stream at streamUrl when it is the current one, else starts it in
     * place of the current one. A missing stream is reported as an error.
     */
    public void playOrPause(String streamUrl, boolean isRadio, String className) {
        bind();
        this.isRadio = isRadio;
        this.className = className;
        if (streamUrl == null) {
            post("PlaybackStatus_ERROR");
            return;
        }
        int state = player.getPlaybackState();
        if (streamUrl.equals(this.streamUrl) && state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        } else {
            this.streamUrl = streamUrl;
            player.setMediaItem(MediaItem.fromUri(streamUrl));
            player.prepare();
            player.setPlayWhenReady(true);
            post("PlaybackStatus_LOADING");
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            streamUrl = null;
            post("PlaybackStatus_STOPPED");
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady()
                && (player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_BUFFERING);
    }

    private void post(String status) {
        EventBus.getDefault().post(new ExoplayerModel(player, status, className, isRadio));
    }
}
