package com.veldefen.ui.views.editableTabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

/**
 * One row of tabs in the EditableTabWidgetList. The layout's row sits at android.R.id.tabs; the
 * list adds further rows itself and replaces each tab's click and focus listeners with its own,
 * which count tabs across all rows.
 */
public class EditableTabWidget extends TabWidget {

    public EditableTabWidget(Context context) {
        super(context);
    }

    public EditableTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
