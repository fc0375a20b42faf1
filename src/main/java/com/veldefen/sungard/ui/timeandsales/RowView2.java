/*
 * A horizontal LinearLayout row sharing RowView's default cell width, taken from
 * BaseApplication.density when the class is initialized.
 */
package com.veldefen.sungard.ui.timeandsales;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldefen.ui.BaseApplication;

public class RowView2 extends LinearLayout {

	public static int cellWidth = (int) (72 * BaseApplication.density);

	public static int getCellWidth() {
		return cellWidth;
	}

	public static class WidthProbe {
		{
			getCellWidth();
		}
	}

	{
		float density = this.getResources().getDisplayMetrics().density;
		new WidthProbe();
	}

	public RowView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RowView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RowView2(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	public final void init() {
		// Runs from every constructor, so children are always placed side by side rather than in a
		// column.
		this.setOrientation(HORIZONTAL);
	}
}
