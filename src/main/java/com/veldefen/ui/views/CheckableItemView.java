/*
 * Row layout that forwards Checkable calls to its checkable_image child. It uses its label child
 * for baseline alignment and passes enabling to both children, which are found in onFinishInflate.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ViewIds;

public class CheckableItemView extends RelativeLayout implements Checkable {

    /**
     * Null until onFinishInflate. Every Checkable method, getBaseline and setEnabled dereference
     * these, so the view must be used only after inflation.
     */
    public CheckableImageView checkableImage = null;
    public TextView label = null;

    public CheckableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getBaseline() {
        return label.getBaseline();
    }

    @Override
    public boolean isChecked() {
        return checkableImage.isChecked();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        checkableImage = (CheckableImageView) findViewById(ViewIds.checkable_image);
        label = (TextView) findViewById(ViewIds.label);
    }

    @Override
    public void setChecked(boolean checked) {
        checkableImage.setChecked(checked);
    }

    /**
     * The enabled flag is pushed to both children so their own drawable and text states follow the
     * row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkableImage.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    @Override
    public void toggle() {
        checkableImage.toggle();
    }

}
