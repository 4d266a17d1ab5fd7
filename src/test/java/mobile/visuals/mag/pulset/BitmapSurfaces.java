/*
 * Both attach methods use reflection to swap in a surface holder whose lockCanvas wraps one
 * Bitmap. Every frame the code under test draws then lands in that bitmap, and the caller reads it
 * afterwards to see what the latest frame left.
 */
package mobile.visuals.mag.pulset;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the host's part that Robolectric leaves out: surfaces whose canvas draws into a Bitmap,
 * for a wallpaper engine and for a SurfaceView. The engine is told its surface's size, as the
 * host tells it.
 */
public final class BitmapSurfaces {

    public static Bitmap attach(WallpaperService.Engine engine, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Replaces the engine's own holder. Posting does nothing because the drawing is already in
        // the bitmap, and onAllowLockCanvas returns true so locking can go ahead.
        ReflectionHelpers.setField(engine, "mSurfaceHolder", new BaseSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(bitmap);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
            }

            @Override
            public void onUpdateSurface() {
            }

            @Override
            public void onRelayoutContainer() {
            }

            @Override
            public boolean onAllowLockCanvas() {
                return true;
            }

            @Override
            public boolean isCreating() {
                return false;
            }

            @Override
            public void setKeepScreenOn(boolean screenOn) {
            }
        });
        // Called only after the new holder is in place, so the engine learns the new size along
        // with a holder it can lock.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        return bitmap;
    }

    public static Bitmap attach(SurfaceView view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Only the shadow's holder is swapped here, and no size change is reported to the view.
        ReflectionHelpers.setField(Shadow.extract(view), "fakeSurfaceHolder",
                new ShadowSurfaceView.FakeSurfaceHolder() {
                    @Override
                    public Canvas lockCanvas() {
                        return new Canvas(bitmap);
                    }
                });
        return bitmap;
    }
}
