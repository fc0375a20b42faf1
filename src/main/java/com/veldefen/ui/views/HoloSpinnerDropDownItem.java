/*
 * A CheckedTextView with no behaviour beyond the platform's: both constructors call initialize,
 * whose body is empty.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class HoloSpinnerDropDownItem extends CheckedTextView {

    public HoloSpinnerDropDownItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HoloSpinnerDropDownItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public final void initialize() {
    }

}
