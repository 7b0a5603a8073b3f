/* Plain stand-in for the Vitamio player library (not served by any registry): its listener types
 * over Android's own media player. */
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /**
     * Goes through Android's PlaybackParams, which exists only from API level 23.
     */
    public void setPlaybackSpeed(float speed) {
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException ignored) {
            // the player is not in a state that takes a speed
        }
    }
}
