/*
 * Neither override calls the SlidingDrawer version, so the drawer's own touch handling never runs.
 * Touches are never taken from children, and a touch counts as consumed only while the drawer is
 * open.
 */
package com.veldefen.ui.views.editableTabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

public class EditableTabSlider extends SlidingDrawer {

	public EditableTabSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableTabSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unused")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@SuppressWarnings("unused")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isOpened();
	}
}
