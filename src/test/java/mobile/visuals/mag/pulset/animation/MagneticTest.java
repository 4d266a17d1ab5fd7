/*
 * Calls Magnetic.doDraw directly on a 240 by 320 bitmap and checks what it leaves: the background
 * fill, the counter cycle and cross-fade of the two curves, new shapes on each wrap, and colours
 * that follow an FFT spectrum. Before each test, defaults reloads every setting from empty
 * preferences, so statics changed by one test, such as fillBool or musiccolor, return to their
 * defaults.
 */
package mobile.visuals.mag.pulset.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import mobile.visuals.mag.pulset.contexts.MainMenuActivity;
import mobile.visuals.mag.pulset.musicvisualization.VisualizerHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagneticTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private SettingsHandlerSW settings;

    @Before
    public void defaults() {
        settings = new SettingsHandlerSW((preferences, key) -> { }, context, false);
        settings.valuesOnCreate();
        // Keeps music colouring off unless a test turns it on.
        MainMenuActivity.type = 0;
    }

    /**
     * Counts the pixels exactly equal to color across the whole bitmap, 76800 in all.
     */
    private int count(int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @Test
    public void doDrawPaintsTheCurvesOnBlackOrLeavesTrails() {
        Magnetic magnetic = new Magnetic(context);
        for (int i = 0; i < 120; i++) {
            magnetic.doDraw(canvas);
        }
        // After 120 frames with the default fill, some pixels are black, some are curve, and none
        // are transparent, so the fill covers the whole canvas.
        int black = count(Color.BLACK);
        assertTrue("black fill", black > 0);
        assertTrue("curves", black < bitmap.getWidth() * bitmap.getHeight());
        assertEquals(0, count(Color.TRANSPARENT));

        // With fill off, a transparent bitmap drawn once must keep transparent pixels, so nothing
        // clears the canvas between frames.
        SettingsHandlerSW.fillBool = false;
        bitmap.eraseColor(Color.TRANSPARENT);
        magnetic.doDraw(canvas);
        int clear = count(Color.TRANSPARENT);
        assertTrue("nothing cleared", clear > 0);
        assertTrue("curves", clear < bitmap.getWidth() * bitmap.getHeight());
    }

    @Test
    public void curvesCrossFadeOnTheCounterCycle() {
        Magnetic magnetic = new Magnetic(context);
        magnetic.doDraw(canvas);
        assertEquals(10001, magnetic.count1);
        assertFalse("curve 2 waits 700 frames", magnetic.drawCurve2);

        // The counters are set by hand to a point where both curves draw, with fader at 0 and
        // fader2 at 0.51.
        magnetic.count1 = 10300;
        magnetic.count2 = 10700;
        magnetic.doDraw(canvas);
        assertTrue(magnetic.drawCurve1 && magnetic.drawCurve2);
        assertEquals(0, magnetic.fader, 0);
        assertEquals(0.51f, magnetic.fader2, 1e-4);

        magnetic.count1 = 10750;
        magnetic.doDraw(canvas);
        assertFalse(magnetic.drawCurve1);
    }

    @Test
    public void aWrapPicksANewShapeOnlyInRandomMode() {
        Magnetic magnetic = new Magnetic(context);
        magnetic.doDraw(canvas);
        Set<Integer> shapes = new HashSet<>();
        Set<Integer> shapes2 = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            // 11400 is past the end of the cycle, so each doDraw wraps count1 back to 10000. In
            // the default visual mode each wrap picks new shapes, so 30 wraps should give more
            // than one shape for each curve.
            magnetic.count1 = 11400;
            magnetic.count2 = 11400;
            magnetic.doDraw(canvas);
            assertEquals(10000, magnetic.count1);
            shapes.add(Magnetic.visual);
            shapes2.add(Magnetic.visual2);
        }
        assertTrue(shapes.size() > 1 && shapes2.size() > 1);

        // Once a fixed visual is chosen, every wrap keeps shape 5 for both curves.
        settings.setVisual(5);
        for (int i = 0; i < 5; i++) {
            magnetic.count1 = 11400;
            magnetic.count2 = 11400;
            magnetic.doDraw(canvas);
            assertEquals(5, Magnetic.visual);
            assertEquals(5, Magnetic.visual2);
        }
    }

    /**
     * Fills a 1024-byte capture with one value and publishes it as the newest FFT capture. It then
     * draws one mid-cycle frame and returns the summed red, green and blue of the whole bitmap.
     */
    private long[] musicFrame(Magnetic magnetic, byte level) {
        byte[] fft = new byte[1024];
        Arrays.fill(fft, level);
        VisualizerHandler.mFFTBytes = fft;
        magnetic.count1 = 10200;
        magnetic.doDraw(canvas);
        long[] sums = new long[3];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                sums[0] += Color.red(pixel);
                sums[1] += Color.green(pixel);
                sums[2] += Color.blue(pixel);
            }
        }
        return sums;
    }

    @Test
    public void withMusicTheColoursFollowTheSpectrumInTheChosenTheme() {
        // The audio manager reports music playing, and musicAllowed and type 1 are set as they
        // would be after a granted capture.
        shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        SettingsHandlerSW.musicAllowed = true;
        MainMenuActivity.type = 1;
        SettingsHandlerSW.musiccolor = 63; // greenToRed
        Magnetic magnetic = new Magnetic(context);
        magnetic.doDraw(canvas);

        // In ColorVisualizer2D, a capture of 127s gives every band a magnitude of about 179.6,
        // which clamps to level 1, and greenToRed makes that pure red. A capture of zeros gives
        // level 0, which is pure green.
        long[] loud = musicFrame(magnetic, (byte) 127);
        long[] silent = musicFrame(magnetic, (byte) 0);
        assertTrue(loud[0] > 10 * loud[1]);
        assertTrue(silent[1] > 10 * silent[0]);

        SettingsHandlerSW.musiccolor = 61; // redToBlue
        loud = musicFrame(magnetic, (byte) 127);
        assertTrue(loud[2] > 10 * loud[0]);

        // With type back at 0, the same loud capture must give a different picture.
        MainMenuActivity.type = 0;
        long[] plain = musicFrame(magnetic, (byte) 127);
        assertFalse(Arrays.equals(loud, plain));
    }
}
