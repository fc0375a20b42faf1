package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Holds Drawable values under Object keys; the constructor passes 0 to f4.
 */
public final class DrawableCache extends f4<Object, Drawable> {

	protected DrawableCache() {
		super(0);
	}
}
