/*
 * Lets a listener be handed each new Rect the source reports.
 */
package unnamed;

import android.graphics.Rect;

public interface RectSource {
	public interface RectListener {
		void onRectChanged(Rect newRect);
	}

	void setRectListener(RectListener listener);
}
