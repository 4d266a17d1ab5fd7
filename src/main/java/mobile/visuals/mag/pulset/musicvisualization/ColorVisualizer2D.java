package mobile.visuals.mag.pulset.musicvisualization;

import java.util.Random;

import mobile.visuals.mag.pulset.utilities.TrigLookupTable;

/**
 * Turns an FFT capture into one level per band, from bass to treble, and colours band i from its
 * level through the chosen theme. red, green and blue run from 0 to 1.
 */
public class ColorVisualizer2D {
    public int equalizerSteps;
    public float red;
    public float green;
    public float blue;

    private final Random random;
    private final float[] levels;
    // Counts frames, so the slowly themes drift between their colours over time.
    private int frame;

    public ColorVisualizer2D(Random random, int equalizerSteps) {
        this.random = random;
        this.equalizerSteps = equalizerSteps;
        levels = new float[equalizerSteps];
    }

    /**
     * Splits the FFT magnitudes evenly into equalizerSteps bands and keeps each band's peak,
     * scaled to 0..1. Without a capture the last levels stay.
     */
    public void renderBaseMidTreble(FFTData data) {
        // frame counts even without a capture, so the slow drift keeps moving.
        frame++;
        if (data.bytes == null) {
            return;
        }
        byte[] fft = data.bytes;
        // n bytes hold the DC value, the Nyquist value and n/2-1 complex pairs. For example, 1024
        // bytes give 513 bins, 0..512.
        int bins = fft.length / 2 + 1;
        for (int band = 0; band < equalizerSteps; band++) {
            int start = band * bins / equalizerSteps;
            // Integer division splits 513 bins into 4 bands as 0..127, 128..255, 256..383 and
            // 384..512. max keeps at least one bin when there are more bands than bins.
            int end = Math.max(start + 1, (band + 1) * bins / equalizerSteps);
            float peak = 0;
            for (int k = start; k < end; k++) {
                float magnitude;
                if (k == 0) {
                    // DC and Nyquist are real only, one signed byte each.
                    magnitude = Math.abs(fft[0]);
                } else if (k == bins - 1) {
                    magnitude = Math.abs(fft[1]);
                } else {
                    // The bytes are signed, so a magnitude can reach about 181, from hypot(-128,
                    // -128).
                    magnitude = (float) Math.hypot(fft[2 * k], fft[2 * k + 1]);
                }
                peak = Math.max(peak, magnitude);
            }
            // A peak of 64 gives 0.5. Anything from 128 up is capped at 1.
            levels[band] = Math.min(1f, peak / 128f);
        }
    }

    private void setColor(float r, float g, float b) {
        red = r;
        green = g;
        blue = b;
    }

    // A hue wheel from the sine table: each channel is a sine 120 degrees from the next.
    private void setHue(int degrees, float brightness) {
        setColor(brightness * (0.5f + TrigLookupTable.getSinus(degrees) / 200000f),
                brightness * (0.5f + TrigLookupTable.getSinus(degrees + 120) / 200000f),
                brightness * (0.5f + TrigLookupTable.getSinus(degrees + 240) / 200000f));
    }

    // 0..1, one slow swing in 720 frames.
    private float drift() {
        return 0.5f + TrigLookupTable.getSinus(frame / 2) / 200000f;
    }

    public void complementaryConstrasts(int i) {
        float l = levels[i];
        setColor(l, 0.5f * l, 1 - l);
    }

    public void complementaryConstrastsG(int i) {
        float l = levels[i];
        setColor(1 - l, l, 1 - l);
    }

    // Neighbouring bands run the other way, green against red.
    public void complementaryConstrastsGreenR(int i) {
        float l = i % 2 == 0 ? levels[i] : 1 - levels[i];
        setColor(l, 1 - l, 0);
    }

    public void mystikal(int i) {
        float l = levels[i];
        // At silence this is (0, 0, 0.4). The random part only flickers red, and more so as the
        // level rises.
        setColor(0.4f * l + 0.3f * random.nextFloat() * l, 0.1f * l, 0.4f + 0.6f * l);
    }

    public void greenToRed(int i) {
        float l = levels[i];
        setColor(l, 1 - l, 0);
    }

    public void redToBlue(int i) {
        float l = levels[i];
        setColor(1 - l, 0, l);
    }

    public void yellowToBlue(int i) {
        float l = levels[i];
        setColor(1 - l, 1 - l, l);
    }

    public void greenToPurple(int i) {
        float l = levels[i];
        setColor(0.6f * l, 1 - l, l);
    }

    public void yellowToRed(int i) {
        setColor(1, 1 - levels[i], 0);
    }

    public void orangeBlueAndCyan(int i) {
        float l = levels[i];
        // Level 0 gives orange (1, 0.5, 0), 0.5 gives blue and 1 gives cyan. The two halves meet
        // at 0.5.
        if (l < 0.5f) {
            setColor(1 - 2 * l, 0.5f - l, 2 * l);
        } else {
            setColor(0, 2 * l - 1, 1);
        }
    }

    // Every band its own hue, as bright as its level.
    public void lots(int i) {
        // With 8 bands, band i gets hue 45*i.
        setHue(360 * i / equalizerSteps, levels[i]);
    }

    // The hue follows the level.
    public void lots2(int i) {
        // Capped at 300 degrees, so silence and full level never share a hue.
        setHue((int) (300 * levels[i]), 1);
    }

    public void niceAndSmooth(int i) {
        float l = levels[i];
        // The hue stays within 180..300 and the brightness within 0.5..1.
        setHue(180 + (int) (120 * l), 0.5f + 0.5f * l);
    }

    public void slowlyBlueYellowAndGreen(int i) {
        float s = drift();
        // Green never drops below the drift value.
        setColor(s, Math.max(s, levels[i]), 1 - s);
    }

    public void slowlyGreenAndRed(int i) {
        float s = drift();
        // The floor of 0.3 keeps quiet bands visible.
        float l = 0.3f + 0.7f * levels[i];
        setColor(s * l, (1 - s) * l, 0);
    }

    public void slowlyLightGreenAndRed(int i) {
        float s = drift();
        float l = 0.3f + 0.7f * levels[i];
        setColor((0.5f + 0.5f * s) * l, (1 - s) * l, 0.5f * (1 - s) * l);
    }

    public void purpleAndGreen(int i) {
        float l = levels[i];
        if (l > 0.5f) {
            setColor(0, l, 0);
        } else {
            setColor(0.6f, 0, 1 - l);
        }
    }
}
