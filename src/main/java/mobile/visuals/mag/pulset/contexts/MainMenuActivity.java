/*
 * Builds the app screen in onCreate: a radio handler, a settings handler that loads the stored
 * values, and a VisualizerView that draws a Magnetic animation. If RECORD_AUDIO is already granted
 * it starts music capture at once; otherwise it asks and starts capture from the permission
 * callback. Preference changes go to the settings handler until onDestroy clears the view's run
 * flag and unregisters the listener. type and musicHandlerRadio are static, so code outside the
 * activity reads them.
 */
package mobile.visuals.mag.pulset.contexts;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import mobile.visuals.mag.pulset.animation.Magnetic;
import mobile.visuals.mag.pulset.animation.SettingsHandlerSW;
import mobile.visuals.mag.pulset.animation.VisualizerView;
import mobile.visuals.mag.pulset.audio.MusicHandlerRadio;
import mobile.visuals.mag.pulset.musicvisualization.VisualizerHandler;

/**
 * The app screen: the animation in a VisualizerView, the radio, and the music capture that
 * colours the curves once RECORD_AUDIO is granted (type 1).
 */
public class MainMenuActivity extends Activity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    public static MusicHandlerRadio musicHandlerRadio;
    /**
     * Starts at 0 and startMusicCapture sets it to 1; nothing here sets it back, so a later
     * instance starts from whatever value the last one left.
     */
    public static int type = 0;
    public static boolean startOtherActivities = false;

    private SettingsHandlerSW settingsHandler;
    private VisualizerView visualizerView;
    VisualizerHandler visualizerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicHandlerRadio = new MusicHandlerRadio();
        settingsHandler = new SettingsHandlerSW(this, this, true);
        settingsHandler.valuesOnCreate();
        visualizerView = new VisualizerView(this, new Magnetic(this));
        setContentView(visualizerView);

        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startMusicCapture();
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked and only the first result counts; an empty result, as
        // from a cancelled request, starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMusicCapture();
        }
    }

    private void startMusicCapture() {
        visualizerHandler = new VisualizerHandler();
        type = 1;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        settingsHandler.valuesOnChange(sharedPreferences);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing run lets the view's drawing thread end, which the tests wait for after destroy.
        visualizerView.run = false;
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }
}
