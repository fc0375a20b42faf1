/*
 * Row layout that builds its single child, a CheckableImageView, and forwards Checkable calls to
 * it. Both constructors reach initView. initView removes any existing children and adds a square
 * image 48 density-scaled pixels wide, right-aligned and vertically centered.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.veldefen.ui.BaseApplication;

public class CustomCheckableItemView extends RelativeLayout implements Checkable{

    public CheckableImageView checkableImage;

    public CustomCheckableItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCheckableItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    public final void initView() {
    	this.removeAllViews();
    	checkableImage = new CheckableImageView(getContext());
    	// The size in pixels is 48 times BaseApplication.density truncated to int; density 1.5
    	// gives 72, and 1.33 gives 63.
    	LayoutParams lp = new LayoutParams((int) (48*BaseApplication.density), (int) (48*BaseApplication.density));
    	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	lp.addRule(RelativeLayout.CENTER_VERTICAL);
    	checkableImage.setLayoutParams(lp);
        this.addView(checkableImage);
    }

    public boolean isChecked() {
        return checkableImage.isChecked();
    }

    public void setChecked(boolean checked) {
       	checkableImage.setChecked(checked);
    }

    @Override
    public void toggle() {
        checkableImage.toggle();
    }
}
