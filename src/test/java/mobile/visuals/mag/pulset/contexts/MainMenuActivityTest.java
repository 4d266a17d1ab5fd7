/*
 * Runs MainMenuActivity through Robolectric's activity lifecycle and checks three things. The
 * drawing thread runs until destroy, the radio follows the channel and radioOn preferences, and
 * music capture starts once RECORD_AUDIO is granted and stores each FFT capture. Streams are
 * served by Robolectric's MediaPlayer shadow, registered per link before the activity starts.
 */
package mobile.visuals.mag.pulset.contexts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import mobile.visuals.mag.pulset.BitmapSurfaces;
import mobile.visuals.mag.pulset.audio.MusicHandlerRadio;
import mobile.visuals.mag.pulset.musicvisualization.VisualizerHandler;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainMenuActivity> controller;

    @Before
    public void reset() {
        // type is static, so a value left by an earlier test would hide whether capture started.
        MainMenuActivity.type = 0;
    }

    private MainMenuActivity start() {
        // setup runs create, start and resume, so onCreate has already asked for music capture or
        // started it.
        controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        return controller.get();
    }

    @Test
    public void theScreenDrawsOnItsThreadUntilDestroyed() throws Exception {
        SurfaceView view = (SurfaceView) ((ViewGroup) start().findViewById(android.R.id.content)).getChildAt(0);
        BitmapSurfaces.attach(view, 160, 240);
        Object magnetic = ReflectionHelpers.getField(view, "magnetic");
        // Polls for up to ten seconds, until count1 is at least 10003, which shows the thread has
        // drawn frames into the attached bitmap.
        long end = System.currentTimeMillis() + 10000;
        while ((int) ReflectionHelpers.getField(magnetic, "count1") < 10003
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue((int) ReflectionHelpers.getField(magnetic, "count1") >= 10003);

        // Destroy clears the view's run flag, so the thread must end within five seconds.
        controller.destroy();
        Thread thread = ReflectionHelpers.getField(view, "mUpdateDisplay");
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    private MediaPlayer player() {
        // Reads the handler's private player; null means no stream is open.
        return ReflectionHelpers.getField(MainMenuActivity.musicHandlerRadio, "mediaPlayer");
    }

    @Test
    public void theRadioPlaysTheChosenChannelAndFollowsRadioOn() {
        String link = "http://203.0.113.10:8088/stream";
        // Integer.MAX_VALUE keeps the stream from ending, and 100 ms is the preparation delay. The
        // 200 ms idles below cover that delay, so the prepared callback starts playback and sets
        // state to 5.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link),
                new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 100));
        start();
        assertNull("no channel chosen yet", player());

        // A commit on the main thread reaches the listener at once, so only the player's
        // preparation waits for the looper.
        preferences.edit().putString("channel", "3").commit();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(DataSource.toDataSource(link), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
        assertEquals(5, MusicHandlerRadio.state);

        // Switching radioOn off releases the player at once, with no idling, and resets state to
        // 0.
        preferences.edit().putBoolean("radioOn", false).commit();
        assertNull(player());
        assertEquals(0, MusicHandlerRadio.state);

        preferences.edit().putBoolean("radioOn", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(player().isPlaying());
        controller.destroy();
    }

    @Test
    public void theRadioStartsWhenSwitchedOnAndIsNotRestartedByOtherSettings() {
        for (String link : new String[]{"http://203.0.113.10:8088/stream", "http://203.0.113.10:8193/stream"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link),
                    new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 100));
        }
        // Because radioOn false is stored before start, creation opens no player even though a
        // channel is saved.
        preferences.edit().putBoolean("radioOn", false).putString("channel", "3").commit();
        start();
        assertNull(player());

        preferences.edit().putBoolean("radioOn", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(player().isPlaying());

        // The channel change plays the second link. Changing alpha, a key unrelated to the radio,
        // must keep the same player object.
        preferences.edit().putString("channel", "18").commit();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        MediaPlayer playing = player();
        assertTrue(playing.isPlaying());
        preferences.edit().putString("alpha", "50").commit();
        assertSame(playing, player());
        controller.destroy();
    }

    @Test
    public void theMusicCaptureStartsOnceRecordAudioIsGranted() {
        MainMenuActivity activity = start();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, MainMenuActivity.type);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The callback is called directly after granting, with request code 1, the code onCreate
        // used.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, MainMenuActivity.type);

        Visualizer visualizer = ReflectionHelpers.getField(activity.visualizerHandler, "visualizer");
        ShadowVisualizer shadow = shadowOf(visualizer);
        ReflectionHelpers.setField(shadow, "captureSize", 1024); // a device's capture size
        byte[] spectrum = new byte[1024];
        spectrum[5] = 42;
        // getFft copies fft.length bytes out of the 1024-byte spectrum, so the capture size set
        // above must be 1024 for the copy to fit and the arrays to compare equal.
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                System.arraycopy(spectrum, 0, fft, 0, fft.length);
                return Visualizer.SUCCESS;
            }
        });
        // The capture is passed to the listener, which keeps it as the newest FFT bytes.
        shadow.triggerDataCapture();
        assertArrayEquals(spectrum, VisualizerHandler.mFFTBytes);
        controller.destroy();
    }
}
