/*
 * Each test sets up a component the way the host would and lets it draw into a BitmapSurfaces
 * bitmap. It then shuts the component down and writes the bitmap out as a PNG. The app test also
 * prints the radio state, the link and the capture type, so a run shows whether the radio and
 * music capture started.
 */
package mobile.visuals.mag.pulset;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;

import mobile.visuals.mag.pulset.animation.SettingsHandlerSW;
import mobile.visuals.mag.pulset.audio.MusicHandlerRadio;
import mobile.visuals.mag.pulset.contexts.MainMenuActivity;
import mobile.visuals.mag.pulset.wallpaper.LiveWallpaperService;

/**
 * The start, in Robolectric as the Android host: runs the live wallpaper and the app screen and
 * saves their last frames as target/wallpaper.png and target/app.png.
 * Run with: mvn -q test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void wallpaper() throws IOException {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Attached before visibility turns on, so any drawing that follows goes into this bitmap.
        Bitmap bitmap = BitmapSurfaces.attach(engine, 720, 1280);
        engine.onVisibilityChanged(true);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, at most 300. The bitmap keeps whatever the last
        // drawn frame left.
        for (int i = 0; i < 300; i++) {
            looper.runOneTask();
        }
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        save(bitmap, "target/wallpaper.png");
    }

    @Test
    public void app() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // What a user and the network would do: grant the music capture, and serve the chosen
        // channel's stream from Robolectric's MediaPlayer instead of the internet.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // chooseChannel sets radioLink now, so the stream can be registered under that link before
        // the activity starts. The stored channel string is what the activity's settings will
        // read.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("channel", "18").commit();
        SettingsHandlerSW.chooseChannel(18);
        // The stream gets an endless duration and no preparation delay, so the player can start as
        // soon as the looper runs its callback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SettingsHandlerSW.radioLink),
                new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));

        ActivityController<MainMenuActivity> controller =
                Robolectric.buildActivity(MainMenuActivity.class).setup();
        SurfaceView view = (SurfaceView) ((ViewGroup) controller.get()
                .findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = BitmapSurfaces.attach(view, 720, 1280);
        // Idling runs pending main-looper tasks, such as the player's prepared callback. The sleep
        // then gives the view's own drawing thread five seconds of real time.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(5000);
        // Destroy ends the drawing thread. Joining it before saving means no frame is still being
        // drawn when the bitmap is compressed.
        controller.destroy();
        ((Thread) ReflectionHelpers.getField(view, "mUpdateDisplay")).join();
        System.out.println("radio state " + MusicHandlerRadio.state + " on " + SettingsHandlerSW.radioLink
                + ", music capture type " + MainMenuActivity.type);
        save(bitmap, "target/app.png");
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect. The target directory must
            // already exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
