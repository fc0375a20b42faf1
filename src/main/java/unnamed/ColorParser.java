package unnamed;

import android.graphics.Color;

/**
 * Colours as the configuration writes them: hex digits without '#', "RRGGBB" or "AARRGGBB".
 */
public final class ColorParser {

    private ColorParser() {
    }

    public static int parseColor(String value) {
        String hex = value.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        return Color.parseColor("#" + hex);
    }

    /**
     * The colour as "AARRGGBB", the form parseColor reads back.
     */
    public static String toHex(int color) {
        return String.format("%08X", color);
    }

    /**
     * The colour as "RRGGBB", for HTML.
     */
    public static String toHexString(int color) {
        return String.format("%06X", color & 0xFFFFFF);
    }

    /**
     * A hex colour of the configuration as a CSS colour: "#RRGGBB", or rgba() when it is not
     * opaque.
     */
    public static String toCssColor(String hex) {
        int color = parseColor(hex);
        int alpha = Color.alpha(color);
        if (alpha == 0xFF) {
            return "#" + toHexString(color);
        }
        return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ","
                + (alpha / 255f) + ")";
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | ((alpha & 0xFF) << 24);
    }
}
