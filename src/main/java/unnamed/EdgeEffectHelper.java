package unnamed;

import android.os.Build;
import android.widget.EdgeEffect;

/**
 * Helper for accessing features in {@link EdgeEffect} in a backwards compatible fashion.
 */
public final class EdgeEffectHelper {
	
	/**
	 * Handles framework version discrepancies
	 */
	public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			edgeEffect.onPull(deltaDistance, displacement);
		} else {
			edgeEffect.onPull(deltaDistance);
		}
	}
}
