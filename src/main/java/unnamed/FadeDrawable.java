/*
 * Wraps a loaded bitmap so that, unless it came from memory or fading is turned off, it is drawn
 * over its previous placeholder. Its alpha rises from zero to the stored alpha over 200 ms of
 * uptime, counted from construction. setImageWithFade takes the image view's current drawable as
 * the placeholder, stops it if it is animated, and installs the new drawable. When debugging is
 * enabled, each draw also paints a corner triangle coloured by the load source.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A bitmap drawable that fades in over its placeholder and can draw a debug indicator
 * showing where the image was loaded from.
 */
public final class FadeDrawable extends BitmapDrawable {
    /**
     * Shared by every instance; drawDebugIndicator sets its colour before each path, so no colour
     * carries over between draws.
     */
    public static final Paint DEBUG_PAINT = new Paint();

    public final float density;
    public final Picasso.LoadedFrom loadedFrom;
    public final boolean debugEnabled;

    public Drawable placeholder;
    public boolean fading;
    public long startTime;
    /**
     * The last alpha passed to setAlpha, which the fade scales; it is 255 until set.
     */
    public int alpha = 255;

    public FadeDrawable(Context context, Bitmap bitmap,
                        Drawable placeholder, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean debugEnabled) {
        super(context.getResources(), bitmap);

        this.debugEnabled = debugEnabled;
        density = context.getResources().getDisplayMetrics().density;

        this.loadedFrom = loadedFrom;
        // The placeholder is kept only while fading, so without a fade, setAlpha, setColorFilter
        // and bounds changes reach the bitmap alone.
        boolean fade = loadedFrom != Picasso.LoadedFrom.MEMORY && !noFade;
        if (fade) {
            this.placeholder = placeholder;
            fading = true;
            startTime = SystemClock.uptimeMillis();
        }
    }

    public static void setImageWithFade(ImageView imageView, Context mContext, Bitmap resultBitmap, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean indicatorsEnabled) {
        final Drawable placeholder = imageView.getDrawable();
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }
        imageView.setImageDrawable(new FadeDrawable(mContext, resultBitmap, placeholder, loadedFrom, noFade, indicatorsEnabled));
    }

    /**
     * Builds a right triangle with its legs along the top and left edges, starting at (x, y).
     */
    public static Path trianglePath(int x, int y, int size) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + size, y);
        path.lineTo(x, y + size);
        return path;
    }

    public static void setImageDrawableAnimated(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        if (imageView.getDrawable() instanceof Animatable) {
            ((Animatable) imageView.getDrawable()).start();
        }
    }

    /**
     * Picasso's debug colour for where an image came from: green from memory, blue from disk, red
     * from the network.
     */
    public static int debugColor(Picasso.LoadedFrom loadedFrom) {
        switch (loadedFrom) {
            case MEMORY:
                return Color.GREEN;
            case DISK:
                return Color.BLUE;
            default:
                return Color.RED;
        }
    }

    /**
     * Draws the debug indicator triangle in the top-left corner.
     */
    public final void drawDebugIndicator(Canvas canvas) {
        DEBUG_PAINT.setColor(Color.WHITE);
        // A white 16 dp triangle under a 15 dp coloured one leaves a thin white edge along the
        // hypotenuse.
        canvas.drawPath(trianglePath(0, 0, (int) (16 * density)), DEBUG_PAINT);
        DEBUG_PAINT.setColor(debugColor(loadedFrom));
        canvas.drawPath(trianglePath(0, 0, (int) (15 * density)), DEBUG_PAINT);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!fading) {
            super.draw(canvas);
        } else {
            // Progress is the elapsed time over 200 ms; e.g. 50 ms in, with alpha 255, gives 0.25
            // and a partial alpha of 63.
            float normalized = (SystemClock.uptimeMillis() - startTime) / 200f;
            if (normalized >= 1f) {
                // Once the fade ends, the placeholder is dropped and later draws take the plain
                // branch.
                fading = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }

                int partialAlpha = (int) (alpha * normalized);
                // super.setAlpha leaves the placeholder and the stored alpha untouched, and the
                // stored alpha is put back after drawing.
                super.setAlpha(partialAlpha);
                super.draw(canvas);
                super.setAlpha(alpha);
            }
        }

        if (debugEnabled) {
            drawDebugIndicator(canvas);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (placeholder != null) {
            placeholder.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }
}
