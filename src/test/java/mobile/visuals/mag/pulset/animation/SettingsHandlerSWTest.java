/*
 * Checks how SettingsHandlerSW turns preferences into its static fields. With no stored keys,
 * valuesOnCreate must replace every earlier value with a default. Stored strings must be parsed,
 * and some are folded to other values.
 */
package mobile.visuals.mag.pulset.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHandlerSWTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    private final SettingsHandlerSW settings =
            new SettingsHandlerSW((sharedPreferences, key) -> { }, context, false);

    @Test
    public void missingKeysFallBackToTheDefaults() {
        // Each static is first moved away from its default, so an assertion passes only if
        // valuesOnCreate writes that field. The link set by chooseChannel(3) must be replaced as
        // well.
        SettingsHandlerSW.loopDelay = 25;
        SettingsHandlerSW.colorScheme = 5;
        SettingsHandlerSW.runningTime = 4;
        SettingsHandlerSW.linewidth = 30;
        SettingsHandlerSW.alpha = 50;
        SettingsHandlerSW.musicdetail = 20;
        SettingsHandlerSW.musiccolor = 61;
        SettingsHandlerSW.fillBool = false;
        SettingsHandlerSW.musicAllowed = true;
        SettingsHandlerSW.radioOn = false;
        SettingsHandlerSW.chooseChannel(3);

        settings.valuesOnCreate();

        // Robolectric starts each test with empty preferences, so these are the defaults for
        // missing keys.
        assertEquals(0f, SettingsHandlerSW.loopDelay, 0);
        assertEquals(0, SettingsHandlerSW.colorScheme);
        assertEquals(2, SettingsHandlerSW.runningTime);
        assertEquals(10, SettingsHandlerSW.linewidth);
        assertEquals(100, SettingsHandlerSW.alpha);
        assertEquals(4, SettingsHandlerSW.musicdetail);
        assertEquals(1, SettingsHandlerSW.musiccolor);
        assertEquals(20, SettingsHandlerSW.visualMode);
        assertTrue(SettingsHandlerSW.fillBool);
        assertFalse(SettingsHandlerSW.musicAllowed);
        assertTrue(SettingsHandlerSW.radioOn);
        assertEquals("http://203.0.113.10:8193/stream", SettingsHandlerSW.radioLink);
    }

    @Test
    public void storedValuesAreParsedAndFolded() {
        // Visual 11 is stored, but it is read back as mode 0 with both curves on shape 0. speed
        // becomes loopDelay, and channel 47 sets the link and is stored again as an int under
        // channelint.
        preferences.edit().putString("Visual", "11").putString("speed", "25")
                .putString("channel", "47").commit();
        settings.valuesOnChange(preferences);
        assertEquals(0, SettingsHandlerSW.visualMode);
        assertEquals(0, Magnetic.visual);
        assertEquals(0, Magnetic.visual2);
        assertEquals(25f, SettingsHandlerSW.loopDelay, 0);
        assertEquals("http://203.0.113.20:8148/", SettingsHandlerSW.radioLink);
        assertEquals(47, preferences.getInt("channelint", 0));

        // chooseChannel(50) is expected to leave radioLink as channel 47 set it.
        SettingsHandlerSW.chooseChannel(50);
        assertEquals("http://203.0.113.20:8148/", SettingsHandlerSW.radioLink);
    }
}
