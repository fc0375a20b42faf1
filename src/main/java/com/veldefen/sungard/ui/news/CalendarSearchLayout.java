/*
 * Custom relative layout that, once its XML children are inflated, gives the child search field a
 * hint and a search action on the soft keyboard.
 */
package com.veldefen.sungard.ui.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import unnamed.StringIds;
import unnamed.ViewIds;

public class CalendarSearchLayout extends RelativeLayout {
	
	public CalendarSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so this lookup cannot run from the
        // constructor.
        setupSearchField();	
	}
	
	public final void setupSearchField(){
		EditText searchField  = (EditText)findViewById(ViewIds.searchField);
		searchField.setHint(StringIds.searchHint);
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}
}
