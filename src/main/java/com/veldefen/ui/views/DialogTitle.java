package com.veldefen.ui.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class DialogTitle extends TextView {

    public DialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //set max line = 2
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();

        if (layout != null) {
            // Only the last line is checked for ellipsis. On a hit, the view allows two lines and
            // is measured again. The second pass decides the size, and the two-line limit stays
            // for later passes.
            int lines = layout.getLineCount();
            if (lines > 0) {
                // Check if the text is ellipsized
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    // Text is ellipsized; allow up to two lines and trigger another measure pass
                    setSingleLine(false);
                    setMaxLines(2);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
}
