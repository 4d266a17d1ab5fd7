package mobile.visuals.mag.pulset.musicvisualization;

/**
 * One FFT capture from the Visualizer: byte 0 the DC real part, byte 1 the Nyquist real part,
 * then real/imaginary pairs. Null until the first capture.
 */
public class FFTData {
    public final byte[] bytes;

    public FFTData(byte[] bytes) {
        // The given array itself is kept, so later writes to it show here.
        this.bytes = bytes;
    }
}
