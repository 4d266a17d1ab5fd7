package mobile.visuals.mag.pulset.audio;

import android.media.MediaPlayer;

import java.io.IOException;

import mobile.visuals.mag.pulset.animation.SettingsHandlerSW;

/**
 * Plays the internet radio stream at SettingsHandlerSW.radioLink. state is 5 while it plays.
 */
public class MusicHandlerRadio {
    public static int state = 0;

    private MediaPlayer mediaPlayer;

    /**
     * Plays the current radioLink, releasing any player that is already there, and starts it once
     * it is prepared.
     */
    public void startRadioLinkPlayer() {
        // Releasing first means a channel change never leaves the old stream playing beside the
        // new one.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(SettingsHandlerSW.radioLink);
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad link state stays 0, and the unprepared player is released on the next
            // releasePlayer.
            return;
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            state = 5;
        });
        // prepareAsync returns at once, so state becomes 5 only later, in the listener.
        mediaPlayer.prepareAsync();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // Only a started player is stopped. One still preparing is just released.
            if (state == 5) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 0;
    }

    /**
     * Restarts the player on the current radioLink, when the radio is on.
     */
    public void changeChannel() {
        if (SettingsHandlerSW.radioOn) {
            startRadioLinkPlayer();
        }
    }
}
