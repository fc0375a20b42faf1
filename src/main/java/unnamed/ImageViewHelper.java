/*
 * Applies compat-library image source and tint settings to one ImageView. loadFromAttributes reads
 * srcCompat, tint and tintMode from XML. The setters store a tint in imageTint and call
 * applySupportImageTint, which re-tints the current drawable. On API 21, or above 21 when
 * internalTint is set, the tint held by ImageViewCompat is tried first; otherwise imageTint, then
 * internalTint, is used.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewHelper {

    public final ImageView imageView;

    /**
     * Scratch TintInfo reused by applyFrameworkTint and cleared on each call, so its contents hold
     * only during that call.
     */
    public TintInfo tmpInfo;

    public TintInfo internalTint;

    public TintInfo imageTint;

    public ImageViewHelper(ImageView view) {
        this.imageView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(imageView.getContext(), attrs,
                StyleAttrs.AppCompatImageView, defStyleAttr, 0);
        try {
            Drawable d = imageView.getDrawable();
            if (d == null) {
                // srcCompat is read only when the view has no drawable yet; -1 marks the attribute
                // as absent.
                int id = a.getResourceId(StyleAttrs.AppCompatImageView_srcCompat, -1);
                if (id != -1) {
                    d = AppCompatResources.getDrawable(imageView.getContext(), id);
                    if (d != null) {
                        imageView.setImageDrawable(d);
                    }
                }
            }
            if (d != null) {
                android.support.v7.widget.DrawableUtils.fixDrawable(d);
            }
            if (a.hasValue(StyleAttrs.AppCompatImageView_tint)) {
                ImageViewCompat.setImageTintList(imageView, a.getColorStateList(StyleAttrs.AppCompatImageView_tint));
            }
            if (a.hasValue(StyleAttrs.AppCompatImageView_tintMode)) {
                // An unrecognised mode value makes parseTintMode return the passed default, null,
                // which setImageTintMode receives as is.
                ImageViewCompat.setImageTintMode(imageView,
                        android.support.v7.widget.DrawableUtils.parseTintMode(a.getInt(StyleAttrs.AppCompatImageView_tintMode, -1), null));
            }

        } finally {
            // Recycling in finally returns the typed array even if a lookup throws.
            a.recycle();
        }
    }

    public void setImageResourceCompat(int resId) {
        // Resource id 0 means no image: the drawable is cleared, and the tint step then finds
        // nothing to tint.
        if (resId != 0) {
            Drawable d = AppCompatResources.getDrawable(imageView.getContext(), resId);
            if (d != null) {
                android.support.v7.widget.DrawableUtils.fixDrawable(d);
            }
            imageView.setImageDrawable(d);
        } else {
            imageView.setImageDrawable(null);
        }
        applySupportImageTint();
    }


    public void applySupportImageTint() {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            android.support.v7.widget.DrawableUtils.fixDrawable(d);
        }
        if (d != null) {
            // When framework tint applies and ImageViewCompat holds a list or mode, that tint wins
            // and imageTint and internalTint are skipped.
            if (shouldApplyFrameworkTint() && applyFrameworkTint(d)) {
                return;
            }
            if (imageTint != null) {
                AppCompatDrawableManager.tintDrawable(d, imageTint, imageView.getDrawableState());
            } else if (internalTint != null) {
                AppCompatDrawableManager.tintDrawable(d, internalTint, imageView.getDrawableState());
            }
        }
    }

    public void setSupportImageTintList(ColorStateList tint) {
        // Created on first use; setting the list keeps any mode set earlier, and
        // setSupportImageTintMode likewise keeps the list.
        if (imageTint == null) {
            imageTint = new TintInfo();
        }
        imageTint.tintList = tint;
        imageTint.hasTintList = true;

        applySupportImageTint();
    }

    public ColorStateList getSupportImageTintList() {
        return imageTint != null ? imageTint.tintList : null;
    }

    public void setSupportImageTintMode(PorterDuff.Mode tintMode) {
        if (imageTint == null) {
            imageTint = new TintInfo();
        }
        imageTint.tintMode = tintMode;
        imageTint.hasTintMode = true;

        applySupportImageTint();
    }

    public PorterDuff.Mode getSupportImageTintMode() {
        return imageTint != null ? imageTint.tintMode : null;
    }

    public boolean hasOverlappingRendering() {
        final Drawable background = imageView.getBackground();
        // Below API 21 this is always true; from 21 it is false only when the background is a
        // RippleDrawable.
        return Build.VERSION.SDK_INT < 21 || !(background instanceof RippleDrawable);
    }

    public final boolean shouldApplyFrameworkTint() {
        final int sdk = Build.VERSION.SDK_INT;
        // Worked cases: SDK 19 gives false, SDK 21 gives true, SDK 26 gives true only when
        // internalTint is not null.
        return sdk > 21 ? internalTint != null : sdk == 21;
    }

    public final boolean applyFrameworkTint(Drawable src) {
        if (tmpInfo == null) {
            tmpInfo = new TintInfo();
        }

        final TintInfo info = tmpInfo;
        info.clear();

        final ColorStateList tintList = ImageViewCompat.getImageTintList(imageView);
        if (tintList != null) {
            info.hasTintList = true;
            info.tintList = tintList;
        }

        PorterDuff.Mode tintMode = ImageViewCompat.getImageTintMode(imageView);
        if (tintMode != null) {
            info.hasTintMode = true;
            info.tintMode = tintMode;
        }

        // Returns false when the view has neither a tint list nor a mode, letting
        // applySupportImageTint fall back to the stored tints.
        if (info.hasTintList || info.hasTintMode) {
            AppCompatDrawableManager.tintDrawable(src, info, imageView.getDrawableState());
            return true;
        }
        return false;
    }
}
