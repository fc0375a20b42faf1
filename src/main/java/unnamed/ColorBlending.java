/*
 * ARGB colour helpers: compositeAlpha and blendChannel combine two colours with colorLow weighted
 * as the upper layer, and withAlpha swaps a colour's alpha byte.
 */
package unnamed;

import android.graphics.Color;

public final class ColorBlending {
    static {
        new ThreadLocal<>();
    }

    public static int compositeAlpha(int foregroundAlpha, int backgroundAlpha) {
        // e.g. alphas 128 and 128 give 255 - (127 * 127) / 255 = 255 - 63 = 192 with integer
        // division.
        return 255 - (((255 - backgroundAlpha) * (255 - foregroundAlpha)) / 255);
    }

    public static int blendColors(int colorLow, int colorHigh) {
        int finalA = Color.alpha(colorHigh);
        int baseA = Color.alpha(colorLow);
        int a = compositeAlpha(baseA, finalA);
        return Color.argb(a, blendChannel(Color.red(colorLow), baseA, Color.red(colorHigh), finalA, a), blendChannel(Color.green(colorLow), baseA, Color.green(colorHigh), finalA, a), blendChannel(Color.blue(colorLow), baseA, Color.blue(colorHigh), finalA, a));
    }

    public static int blendChannel(int src, int srcA, int dest, int destA, int finalA) {
        // A fully transparent result gives 0 so the division never runs with a zero divisor.
        return finalA == 0 ? 0 : (((src * 255) * srcA) + ((dest * destA) * (255 - srcA))) / (finalA * 255);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // The 0xFFFFFF mask clears the old alpha byte before the new one is ORed in.
        return (color & 16777215) | (alpha << 24);
    }
}
