package mobile.visuals.mag.pulset.contexts;

/**
 * Holds the flag the wallpaper engine sets when it is destroyed.
 */
public class GLActivity {
    /**
     * This is static, so the engine sets it with no instance of this class.
     */
    public static boolean backPressedAnimation = false;
}
