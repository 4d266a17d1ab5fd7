/*
 * Runs a live wallpaper whose frames are all painted by one Magnetic instance that the service
 * creates in onCreate. Each engine builds a SettingsHandlerSW into the service-level field, loads
 * its values, and registers on the PREFERENCES file so that later changes reach that handler.
 * While the engine is visible, draw locks the surface canvas, paints, posts the canvas and
 * re-posts itself on a Handler after SettingsHandlerSW.loopDelay, which forms the render loop.
 * Hiding the wallpaper, losing the surface or destroying the engine removes the pending callback,
 * and nothing re-posts it while mVisible is false.
 */
package mobile.visuals.mag.pulset.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.preference.PreferenceManager;

import mobile.visuals.mag.pulset.animation.Magnetic;
import mobile.visuals.mag.pulset.animation.SettingsHandlerSW;
import mobile.visuals.mag.pulset.contexts.GLActivity;

public class LiveWallpaperService extends WallpaperService {
    private Magnetic magnetic;
    private SettingsHandlerSW settingsHandler;

    @Override
    public Engine onCreateEngine() {
        return new DemoWallpaperEngine();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        magnetic = new Magnetic(this);
    }

    private class DemoWallpaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler mHandler = new Handler();

        private boolean mVisible = false;
        /**
         * A single Runnable instance is kept so that removeCallbacks can find and cancel exactly
         * the frame that was posted.
         */
        private final Runnable mUpdateDisplay = this::draw;

        DemoWallpaperEngine() {
            // This writes the outer service's field, so every new engine replaces the handler any
            // earlier engine was using.
            settingsHandler = new SettingsHandlerSW(this,
                    LiveWallpaperService.this, false);
            settingsHandler.valuesOnCreate();
            SharedPreferences sp = getSharedPreferences(SettingsHandlerSW.PREFERENCES, 0);
            sp.registerOnSharedPreferenceChangeListener(this);
        }

        // draws one frame and schedules the next while visible
        private void draw() {
            // holder gives access to the surface's canvas
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lock the canvas for drawing
                c = holder.lockCanvas();

                // lockCanvas can return null, for example when the surface is not ready. In that
                // case the frame is skipped, but scheduling below still runs.
                if (c != null) {
                    magnetic.doDraw(c);
                }
            } finally {
                // release the canvas
                if (c != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            // reset the handlers callbacks
            mHandler.removeCallbacks(mUpdateDisplay);
            // Removing first keeps at most one frame pending, even when onVisibilityChanged calls
            // draw while a post is still queued.
            if (mVisible) {
                // create a new callback
                mHandler.postDelayed(mUpdateDisplay, (int) SettingsHandlerSW.loopDelay);
            }
        }

        // Show/Hide is triggered here
        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                draw();
            } else {
                mHandler.removeCallbacks(mUpdateDisplay);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                     int height) {
            // The new surface size is passed to the shared Magnetic before later frames are drawn.
            magnetic.onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mUpdateDisplay);
        }

        // Destroy Live Wallpaper
        @Override
        public void onDestroy() {
            super.onDestroy();
            mVisible = false;
            GLActivity.backPressedAnimation = true;
            mHandler.removeCallbacks(mUpdateDisplay);
            // This undoes the constructor's registration, so a destroyed engine no longer receives
            // preference changes.
            getSharedPreferences(SettingsHandlerSW.PREFERENCES, 0).unregisterOnSharedPreferenceChangeListener(this);
            PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreference, String key) {
            // The change goes to the service-level handler, which is the one set by the most
            // recently constructed engine.
            settingsHandler.valuesOnChange(sharedPreference);
        }
    }
}
