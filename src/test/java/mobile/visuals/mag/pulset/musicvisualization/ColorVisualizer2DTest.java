/*
 * Checks ColorVisualizer2D against hand-built 64-byte FFT captures. renderBaseMidTreble turns a
 * capture into four band levels, and each one-int colour method reads those levels to set red,
 * green and blue. level reads a band back through greenToRed, so both tests share one visualizer
 * and the levels it stores between calls.
 */
package mobile.visuals.mag.pulset.musicvisualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Random;

public class ColorVisualizer2DTest {

    /**
     * The seeded Random keeps any random colour choice repeatable, and the tests treat the 4 as
     * bands 0 to 3.
     */
    private final ColorVisualizer2D visualizer = new ColorVisualizer2D(new Random(3), 4);

    // greenToRed sets red to the band's level.
    private float level(int band) {
        visualizer.greenToRed(band);
        return visualizer.red;
    }

    @Test
    public void bandsRunFromBassToTrebleAndKeepTheirLevelsWithoutACapture() {
        byte[] fft = new byte[64];
        fft[0] = 64; // DC, in the bass band
        fft[1] = -128; // Nyquist, in the treble band
        // Bins are byte pairs from index 2, so bin 12 holds (60, 80), whose magnitude 100 gives
        // the level 100/128 asserted below.
        fft[2 * 12] = 60; // bin 12 of 33, in band 1
        fft[2 * 12 + 1] = 80;
        visualizer.renderBaseMidTreble(new FFTData(fft));
        assertEquals(0.5f, level(0), 1e-6);
        assertEquals(100 / 128f, level(1), 1e-6);
        assertEquals(0f, level(2), 0);
        assertEquals(1f, level(3), 0);

        // A null capture must leave the previous levels in place rather than clearing them.
        visualizer.renderBaseMidTreble(new FFTData(null));
        assertEquals(100 / 128f, level(1), 1e-6);
    }

    @Test
    public void everyThemeGivesColoursFrom0To1() throws Exception {
        byte[] loud = new byte[64];
        java.util.Arrays.fill(loud, (byte) -128);
        int themes = 0;
        for (byte[] fft : new byte[][]{new byte[64], loud}) {
            visualizer.renderBaseMidTreble(new FFTData(fft));
            // A theme is any declared method with a single int parameter whose name does not start
            // with render, so the count of 17 per pass changes when one is added or removed.
            for (Method theme : ColorVisualizer2D.class.getDeclaredMethods()) {
                if (!theme.getName().startsWith("render") && theme.getParameterCount() == 1
                        && theme.getParameterTypes()[0] == int.class) {
                    themes++;
                    for (int band = 0; band < 4; band++) {
                        theme.invoke(visualizer, band);
                        for (float c : new float[]{visualizer.red, visualizer.green, visualizer.blue}) {
                            assertTrue(theme.getName(), c >= 0 && c <= 1);
                        }
                    }
                }
            }
        }
        assertEquals(2 * 17, themes);
    }
}
