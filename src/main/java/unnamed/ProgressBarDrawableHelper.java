/*
 * Rebuilds a ProgressBar's indeterminate and progress drawables from its styled attributes, so
 * bitmaps are drawn as horizontally repeating tiles inside rounded rectangles. applyAttributes
 * reads the two attributes in THEME_ATTRS. tileDrawable recurses through wrapped and layered
 * drawables and replaces each BitmapDrawable. wrapAnimationDrawable applies the same tiling to
 * every animation frame. The first bitmap met is remembered in tileBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.graphics.drawable.WrappedDrawable;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarDrawableHelper {

    public final ProgressBar progressBar;

    /**
     * Set by the first BitmapDrawable tiled and not replaced afterwards; null until then.
     */
    public Bitmap tileBitmap;
    public ProgressBarDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final Shape createCornerShape() {
        // RoundRectShape takes eight radii, an x and y pair for each corner. The null inset and
        // inner radii give a solid shape with no hole.
        final float[] outerRadius = new float[]{5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f};
        return new RoundRectShape(outerRadius, null, null);
    }

    public Bitmap getTileBitmap() {
        return tileBitmap;
    }

    public void applyAttributes(AttributeSet attrs, int i) {
        // Index 0 is the indeterminate drawable and index 1 the progress drawable, matching the
        // order of THEME_ATTRS; i is passed as the default style attribute.
        TintTypedArray tintTypedArray = TintTypedArray.obtainStyledAttributes(progressBar.getContext(), attrs, THEME_ATTRS, i, 0);
        Drawable wrapAnimationDrawable = tintTypedArray.getDrawable(0);
        if (wrapAnimationDrawable != null) {
            this.progressBar.setIndeterminateDrawable(wrapAnimationDrawable(wrapAnimationDrawable));
        }
        wrapAnimationDrawable = tintTypedArray.getDrawable(1);
        if (wrapAnimationDrawable != null) {
            // The top level is not clipped; inside a LayerDrawable, only the progress layers get
            // clipped.
            this.progressBar.setProgressDrawable(tileDrawable(wrapAnimationDrawable, false));
        }
        tintTypedArray.recycle();
    }

    public final Drawable tileDrawable(Drawable drawableToTile, boolean clip) {
        // The wrapper keeps its identity: its inner drawable is swapped and the wrapper itself is
        // returned.
        if (drawableToTile instanceof WrappedDrawable) {
            WrappedDrawable capable = (WrappedDrawable) drawableToTile;
            Drawable wrappedDrawable = capable.getWrappedDrawable();
            if (wrappedDrawable != null) {
                capable.setWrappedDrawable(tileDrawable(wrappedDrawable, clip));
            }
        } else {
            if (drawableToTile instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawableToTile;
                int numberOfLayers = layerDrawable.getNumberOfLayers();
                final Drawable[] outDrawables = new Drawable[numberOfLayers];
                for (int i2 = 0; i2 < numberOfLayers; i2++) {
                    int id = layerDrawable.getId(i2);
                    // Only the progress and secondaryProgress layers are clipped, so their level
                    // shows the amount filled while other layers stay whole.
                    outDrawables[i2] = tileDrawable(layerDrawable.getDrawable(i2), id == android.R.id.progress || id == android.R.id.secondaryProgress);
                }
                final LayerDrawable newLayerDrawable = new LayerDrawable(outDrawables);
                // Layer ids are copied so the ProgressBar can still find its progress layers by
                // id.
                for (int i2 = 0; i2 < numberOfLayers; i2++) {
                    newLayerDrawable.setId(i2, layerDrawable.getId(i2));
                }
                return newLayerDrawable;
            } else if (drawableToTile instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawableToTile;
                final Bitmap tileBitmap = bd.getBitmap();
                if (this.tileBitmap == null) {
                    this.tileBitmap = tileBitmap;
                }
                final Drawable drawable = new ShapeDrawable(createCornerShape());
                // REPEAT tiles the bitmap across the width, and CLAMP stretches its edge rows
                // vertically.
                final BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                ((ShapeDrawable) drawable).getPaint().setShader(bitmapShader);
                ((ShapeDrawable) drawable).getPaint().setColorFilter(bd.getPaint().getColorFilter());
                // Gravity 3 is Gravity.LEFT and 1 is ClipDrawable.HORIZONTAL, so the tile fills
                // from the left as the level rises.
                return clip ? new ClipDrawable(drawable, 3, 1) : drawable;
            }
        }
        // Drawables of any other type are returned unchanged.
        return drawableToTile;
    }

    public final Drawable wrapAnimationDrawable(Drawable layerDrawable) {
        if (layerDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) layerDrawable;
            final int numberOfFrames = animationDrawable.getNumberOfFrames();
            final AnimationDrawable animationDrawable2 = new AnimationDrawable();
            // Keeps the one-shot flag and each frame's duration.
            animationDrawable2.setOneShot(animationDrawable.isOneShot());
            for (int i = 0; i < numberOfFrames; i++) {
                Drawable drawable = tileDrawable(animationDrawable.getFrame(i), true);
                // 10000 is the maximum drawable level, so each clipped frame shows in full.
                drawable.setLevel(10000);
                animationDrawable2.addFrame(drawable, animationDrawable.getDuration(i));
            }
            animationDrawable2.setLevel(10000);
            layerDrawable = animationDrawable2;
        }
        return layerDrawable;
    }

    public static final int[] THEME_ATTRS = new int[]{
            android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
}
