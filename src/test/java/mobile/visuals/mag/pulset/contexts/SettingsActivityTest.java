/*
 * Opens the settings screen named in the wallpaper's metadata and changes its preferences through
 * the screen's own widgets. A running wallpaper's settings handler is expected to have copied each
 * value into the statics at once.
 */
package mobile.visuals.mag.pulset.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import mobile.visuals.mag.pulset.animation.Magnetic;
import mobile.visuals.mag.pulset.animation.SettingsHandlerSW;
import mobile.visuals.mag.pulset.wallpaper.LiveWallpaperService;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void changesOnTheWallpapersSettingsScreenReachTheRunningWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // WallpaperInfo parses the meta-data of the first wallpaper service found, and the
        // settings activity's class name comes from there.
        WallpaperInfo info = new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
        // An engine is created so that a running wallpaper exists to receive the changes.
        WallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        service.onCreateEngine();
        // Set to false first, so checking the box shows a change.
        SettingsHandlerSW.musicAllowed = false;

        PreferenceActivity screen = (PreferenceActivity) Robolectric.setupActivity(
                Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class));
        ((ListPreference) screen.findPreference("Visual")).setValue("7");
        ((ListPreference) screen.findPreference("Colors")).setValue("5");
        ((ListPreference) screen.findPreference("Fill")).setValue("1");
        ((ListPreference) screen.findPreference("channel")).setValue("3");
        ((CheckBoxPreference) screen.findPreference("PREFERENCE_ALLOW")).setChecked(true);

        assertEquals(7, (int) ReflectionHelpers.getStaticField(Magnetic.class, "visual"));
        assertEquals(7, (int) ReflectionHelpers.getStaticField(Magnetic.class, "visual2"));
        // Fill 1 is expected to turn fillBool off, and channel 3 to set that channel's link.
        assertEquals(5, SettingsHandlerSW.colorScheme);
        assertFalse(ReflectionHelpers.getStaticField(SettingsHandlerSW.class, "fillBool"));
        assertEquals("http://203.0.113.10:8088/stream", SettingsHandlerSW.radioLink);
        assertTrue(SettingsHandlerSW.musicAllowed);
    }
}
