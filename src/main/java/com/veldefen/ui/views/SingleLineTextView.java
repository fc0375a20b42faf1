package com.veldefen.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * {@link TextView} with text size scaling for one line
 */
public class SingleLineTextView extends TextView {

	public SingleLineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public SingleLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout layout = getLayout();
		if(layout != null) {
			int lines = layout.getLineCount();
			if(lines > 0) {
				int ellipsisCount = layout.getEllipsisCount(lines-1);
				// While the last line is ellipsized, each measure pass cuts text size by 1px and
				// takes 0.1 from scale X, e.g. 30px at 1.0 becomes 29px at 0.9. Size stops at 1px
				// and scale X at 0.1. setTextSize requests another layout, so passes repeat, and
				// the shrink is never undone.
				if (ellipsisCount > 0 && getTextSize() > 1) {
					setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
					setTextScaleX(Math.max(getTextScaleX() - 0.1f, 0.1f));
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

}
