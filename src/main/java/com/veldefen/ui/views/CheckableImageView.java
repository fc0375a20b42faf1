package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import unnamed.DrawableIds2;
import unnamed.NavigationHelper;

/**
 * Image view that implements Checkable by exposing a checked flag as the standard checked drawable
 * state. Each constructor calls updateImage, which picks the white or default checkbox image from
 * the settings holder's white-box flag; this is skipped in the layout editor. setChecked refreshes
 * the drawable state, and onCreateDrawableState merges the checked attribute when the flag is set.
 */
public class CheckableImageView extends ImageView implements Checkable {
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    public boolean checked;


    public CheckableImageView(Context context) {
        super(context);
        updateImage();
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateImage();
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateImage();
    }

    public final void updateImage() {
        if (isInEditMode()) {
            return;
        }

        boolean isWhiteBox = NavigationHelper.getSettingsHolder().isWhiteBox();
        if (isWhiteBox) {
            setImageResource(DrawableIds2.checkbox_white);
        } else {
            setImageResource(DrawableIds2.checkbox_default);
        }
    }

    /**
     * Change the checked state of the view
     *
     * @param checked The new checked state
     */
    public void setChecked(boolean checked) {
        // Refreshes only on a real change, so repeating the same value does no drawable work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    /**
     * @return The current checked state of the view
     */
    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        // Goes through setChecked so the drawable state is refreshed.
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One slot is always reserved; when unchecked the spare entry stays zero.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
