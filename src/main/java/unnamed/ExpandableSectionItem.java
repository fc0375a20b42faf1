/*
 * Bold section header item that takes its text color from the settings holder and keeps an
 * expanded flag starting false. When built clickable, each click flips the flag; otherwise its
 * click listener is null.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;

public class ExpandableSectionItem extends ListItem2 {
	public final View.OnClickListener clickListener;
	public final String label;
	public boolean expanded;

	public ExpandableSectionItem(String label, boolean isClickable) {
		super(false);
		this.label = label;
		this.expanded = false;
		
		if (isClickable) {
			clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					toggle();
				}
			};
			
		} else {
			clickListener = null;
		}
	}
	
	@Override
	public int getTextColorDefault() {
		return NavigationHelper.getSettingsHolder().getSectionTextColor();
	}

	@Override
	public String getTitle() {
		return label;
	}

	@Override
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	@Override
	public Typeface getTypeface() {
		return Typeface.DEFAULT_BOLD;
	}

	/**
	 * Only flips the flag; nothing here redraws the item.
	 */
	public void toggle() {
		expanded = !expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}
}
