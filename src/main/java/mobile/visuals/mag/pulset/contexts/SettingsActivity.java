package mobile.visuals.mag.pulset.contexts;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import mobile.visuals.mag.pulset.R;

/**
 * The wallpaper's settings screen. It writes the default shared preferences, which
 * SettingsHandlerSW reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each change made on this screen lands in the default shared preferences.
        addPreferencesFromResource(R.xml.preferences);
    }
}
