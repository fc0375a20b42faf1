package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * Holds Drawable values under Object keys; the constructor passes 0 to LruCache.
 */
public final class DrawableCache extends LruCache<Object, Drawable> {

	protected DrawableCache() {
		super(0);
	}
}
