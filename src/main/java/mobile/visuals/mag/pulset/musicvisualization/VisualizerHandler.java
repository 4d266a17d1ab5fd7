package mobile.visuals.mag.pulset.musicvisualization;

import android.media.audiofx.Visualizer;

/**
 * Captures the FFT of the output mix (audio session 0) and keeps the newest capture in
 * mFFTBytes. Needs the RECORD_AUDIO permission.
 */
public class VisualizerHandler {
    public static byte[] mFFTBytes;

    final Visualizer visualizer;

    public VisualizerHandler() {
        visualizer = new Visualizer(0);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                // Only the reference is stored. Readers always see the newest capture.
                mFFTBytes = fft;
            }
        }, Visualizer.getMaxCaptureRate() / 2, false, true);
        visualizer.setEnabled(true);
    }
}
