package unnamed;

import android.graphics.Color;

/**
 * Colour arithmetic for the themed controls.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * The colour with each of red, green and blue moved by delta (negative darkens), kept within
     * 0..255; the alpha stays.
     */
    public static int adjustBrightness(int color, int delta) {
        return Color.argb(Color.alpha(color), clamp(Color.red(color) + delta), clamp(Color.green(color) + delta),
                clamp(Color.blue(color) + delta));
    }

    public static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
