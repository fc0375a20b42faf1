/*
 * A PreferenceCategory used as a blank separator row. After the normal binding, it takes the
 * background from DrawableUtils.getDrawable(false) and shows an empty bold title.
 */
package com.veldefen.ui.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.DimenIds2;
import unnamed.DrawableUtils;
import unnamed.ThemeHelper;

public class CustomDelimitaryBottomPreference extends PreferenceCategory {
    public CustomDelimitaryBottomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDelimitaryBottomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindView(View view) {
        // super binds first, so the default binding cannot overwrite the background and title
        // styling set after it.
        super.onBindView(view);
        view.setBackgroundDrawable(DrawableUtils.getDrawable(false));

        TextView titleView =  view.findViewById(android.R.id.title);
        ThemeHelper.applyThemeBoldText(titleView);
        // getDimension returns pixels, so the size is set in px. The blank title still sizes the row.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.delimiterBottomTextSize));
        titleView.setText("");
    }
}
