/*
 * Runs LiveWallpaperService under Robolectric with native graphics, drawing its engine onto a 320
 * by 480 bitmap and stepping the main looper by hand. Each drawn frame bumps a counter inside the
 * service's magnetic field, read by reflection, and each frame posts the next one as a looper
 * task. The tests check that a visible engine keeps drawing, and that hiding it, losing its
 * surface or destroying it leaves nothing queued.
 */
package mobile.visuals.mag.pulset.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import mobile.visuals.mag.pulset.BitmapSurfaces;
import mobile.visuals.mag.pulset.contexts.GLActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    private LiveWallpaperService service;
    private WallpaperService.Engine engine;
    /**
     * Frames run only when the test idles this looper or runs a task, so frame counts are exact.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private Bitmap startVisibleEngine() {
        service = Robolectric.setupService(LiveWallpaperService.class);
        engine = service.onCreateEngine();
        Bitmap bitmap = BitmapSurfaces.attach(engine, 320, 480);
        // Idling first lets any tasks queued while the engine was created and attached run before
        // it becomes visible.
        looper.idle();
        engine.onVisibilityChanged(true);
        return bitmap;
    }

    private int frames() {
        Object magnetic = ReflectionHelpers.getField(service, "magnetic");
        // Subtracting 10000 turns the counter into the number of frames drawn, as the 151 below
        // relies on.
        return (int) ReflectionHelpers.getField(magnetic, "count1") - 10000;
    }

    @Test
    public void visibleEngineDrawsFramesAndRepostsItself() {
        Bitmap bitmap = startVisibleEngine();
        for (int i = 0; i < 150; i++) {
            looper.runOneTask();
        }
        // Becoming visible draws one frame at once and each of the 150 tasks draws one more,
        // giving 151.
        assertEquals(151, frames());
        assertFalse("the next frame is posted", looper.isIdle());

        boolean curve = false;
        for (int x = 0; x < bitmap.getWidth() && !curve; x++) {
            for (int y = 0; y < bitmap.getHeight() && !curve; y++) {
                curve = bitmap.getPixel(x, y) != Color.BLACK;
            }
        }
        assertTrue(curve);
        // Some pixel must differ from black while the top-left corner stays black, so the frame is
        // a drawing on a black background and not a full fill.
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
    }

    @Test
    public void engineStopsWhenHiddenWhenTheSurfaceGoesAndOnDestroy() {
        startVisibleEngine();
        engine.onVisibilityChanged(false);
        assertTrue(looper.isIdle());
        int frames = frames();
        looper.idle();
        assertEquals(frames, frames());

        engine.onVisibilityChanged(true);
        // Becoming visible again draws a frame straight away, before any looper task runs.
        assertNotEquals(frames, frames());
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertTrue(looper.isIdle());

        engine.onVisibilityChanged(true);
        // Cleared first so the assertion below shows that onDestroy itself sets the flag.
        GLActivity.backPressedAnimation = false;
        engine.onDestroy();
        assertTrue(looper.isIdle());
        assertTrue(GLActivity.backPressedAnimation);
    }
}
