/*
 * A LinearLayout quick-action row that sets its icon and title children by id and acts as a
 * Checkable whose checked flag is added to its drawable state, so state-list drawables can show
 * the selection.
 */
package com.veldefen.ui.quickaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewIds;

public class QuickActionItem extends LinearLayout implements Checkable {
	public static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	public boolean checked;

	public QuickActionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcon(Drawable icon) {
		((ImageView) findViewById(ViewIds.quick_action_icon)).setImageDrawable(icon);
	}

	public void setTitle(String title) {
		((TextView) findViewById(ViewIds.quick_action_title)).setText(title);
	}

	public void setTitleColor(int color) {
		((TextView) findViewById(ViewIds.quick_action_title)).setTextColor(color);
	}

	//#region Checkable

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		// Asks for one extra slot so the checked state can be merged into the array without
		// overflowing it.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (this.isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(final boolean checked) {
		// Refreshes the drawable state only on a real change, so repeated calls with the same
		// value trigger no extra refresh.
		if (this.checked != checked) {
			this.checked = checked;
			this.refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		this.setChecked(!this.checked);
	}

	//#endregion
}
