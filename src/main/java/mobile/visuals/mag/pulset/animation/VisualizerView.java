/*
 * Hosts the visualizer on a SurfaceView and draws it from a dedicated thread started in the
 * constructor. Each pass locks the surface canvas, lets Magnetic draw a frame, and posts it, then
 * pauses for SettingsHandlerSW.loopDelayVis milliseconds while the view is visible. Surface size
 * changes are forwarded to Magnetic, and visibility changes flip mVisible, which the loop reads.
 */
package mobile.visuals.mag.pulset.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class VisualizerView extends SurfaceView implements Runnable {
    /**
     * Volatile so that clearing it from another thread ends the loop after the frame in progress.
     */
    public volatile boolean run = true;
    private final Handler mHandler = new Handler();
    private final Thread mUpdateDisplay;
    private final Magnetic magnetic;


    private volatile boolean mVisible = false;

    public VisualizerView(Context context, Magnetic magnetic) {
        super(context);


        this.magnetic = magnetic;

        // The thread starts before the surface callback is added, so early passes may find no
        // surface. lockCanvas then returns null and that frame is skipped.
        mUpdateDisplay = new Thread(this);
        mUpdateDisplay.start();

        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int pixelFormat, int width,
                                       int height) {
                VisualizerView.this.magnetic.onSurfaceChanged(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                mVisible = false;
                mHandler.removeCallbacks(mUpdateDisplay);
            }
        });
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            mVisible = true;
        } else {
            mVisible = false;
        }
        if (!mVisible) {
            mHandler.removeCallbacks(mUpdateDisplay);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    @Override
    public void run() {
        while (run) {

            SurfaceHolder holder = getHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    magnetic.doDraw(canvas);

                }
            } finally {
                // Unlocking in finally posts the canvas even if doDraw throws, so the surface is
                // not left locked.
                if (canvas != null)
                {
                    try {

                        holder.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            mHandler.removeCallbacks(mUpdateDisplay);

            // While not visible, the pause is skipped and the next pass begins at once. While
            // visible, 24.0f casts to a 24 ms sleep, which allows at most about 41 frames a second
            // before drawing time is counted.
            if (mVisible) {
                try {
                    Thread.sleep((int) (SettingsHandlerSW.loopDelayVis));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
