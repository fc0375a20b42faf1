/*
 * Lays its children out in one row, left to right at their measured widths, each centered
 * vertically using the first child's height. While cells is null, measuring gives every child the
 * same minimum cell width, which starts at cellWidth and grows to the widest child; a growth ends
 * that pass early and asks the parent for a new layout.
 */
package com.veldefen.sungard.ui.timeandsales;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldefen.ui.BaseApplication;

public class RowView extends ViewGroup {

	/**
	 * Computed once when the class is initialized, as 72 scaled by BaseApplication.density at that
	 * moment; a density of 2 gives 144 px.
	 */
	public static int cellWidth = (int) (72 * BaseApplication.density);

	public static int getCellWidth() {
		return cellWidth;
	}

	public static class CellState {
		/**
		 * Per-view minimum cell width; onMeasure only ever raises it.
		 */
		public int minWidth;

		{
			minWidth = getCellWidth();
		}
	}

	public CellState state = new CellState();

	public static class CellData {
		public int[] widths;
		public int[] positions;

		public CellData(int[] widths, int[] positions) {
			this.widths = widths;
			this.positions = positions;
		}
	}

	public CellData cells;

	{
		float density = this.getResources().getDisplayMetrics().density;
	}

	public RowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RowView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	public final void init() {
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		// Nothing to lay out without children.
		if (count == 0) {
			return;
		}

		final View cell0 = getChildAt(0);
		final int cellHeight = cell0.getMeasuredHeight();
		final int widgetHeight = b - t;
		// Centers the cells; a height of 100 and a cell height of 40 give a top of 50 - 20 = 30.
		// Every child gets the first child's height, whatever its own.
		final int topMargin = widgetHeight / 2 - cellHeight / 2;

		int currentX = 0;
		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);

			view.layout(currentX, topMargin, currentX + view.getMeasuredWidth(), topMargin + cellHeight);
			currentX += view.getMeasuredWidth();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int desiredHeight = getSuggestedMinimumHeight();
		if (this.cells == null) {
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			int maxChildWidth = 0;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				int w = view.getMeasuredWidth();
				if (w > maxChildWidth) {
					maxChildWidth = w;
				}
			}

			int cellWidth = this.state.minWidth;
			// With a minWidth of 144 and children of 100 and 160 px, minWidth becomes 160, this
			// pass keeps the default size, and the parent's new layout measures again using 160.
			if (cellWidth < maxChildWidth) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				this.state.minWidth = maxChildWidth;
				if (this.getParent() != null) {
					this.getParent().requestLayout();
				}
				return;
			}

			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				view.setMinimumWidth(cellWidth);
			}
			// Measured again so the children take up the new minimum width.
			measureChildren(widthMeasureSpec, heightMeasureSpec);

			// Three cells of 160 px want 480 px; an AT_MOST limit of 400 cuts that to 400, while
			// UNSPECIFIED keeps 480.
			int desiredWidth = childCount * cellWidth;

			int desiredX = MeasureSpec.getSize(widthMeasureSpec);
			int desiredY = MeasureSpec.getSize(heightMeasureSpec);
			int modeX = MeasureSpec.getMode(widthMeasureSpec);
			int modeY = MeasureSpec.getMode(heightMeasureSpec);
			switch (modeY) {
			case MeasureSpec.AT_MOST:
				desiredHeight = Math.min(getChildAt(0).getMeasuredHeight(), desiredY);
				break;
			case MeasureSpec.UNSPECIFIED:
				desiredHeight = getChildAt(0).getMeasuredHeight();
				break;
			case MeasureSpec.EXACTLY:
				desiredHeight = desiredY;
				break;
			}
			switch (modeX) {
			case MeasureSpec.AT_MOST:
				desiredWidth = Math.min(desiredWidth, desiredX);
				break;
			case MeasureSpec.UNSPECIFIED:
				break;
			case MeasureSpec.EXACTLY:
				desiredWidth = desiredX;
				break;
			}
			setMeasuredDimension(desiredWidth, desiredHeight);
		} else {
			// With cells set, the cell sizing is skipped and the ViewGroup default size is used.
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
