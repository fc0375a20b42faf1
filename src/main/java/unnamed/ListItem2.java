/*
 * Base for list entries. It holds a fixed enabled flag and supplies defaults that subclasses
 * override: no subtitle, icon, click listener or background; selectable and not highlighted; text
 * colors taken from the settings holder.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ListItem2 {

	public final boolean enabled;

	public ListItem2(boolean enabled) {
		this.enabled = enabled;
	}

	public String getSubtitle() {
		return null;
	}
	
	/**
	 * @return action for details item, or null
	 */
	public ExpandableSectionItem getDetailsAction() {
		return null;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public boolean isSelectable() {
		return true;
	}
	public boolean isHighlighted(){
		return false;	
	}

	public Drawable getIcon() {
		return null;
	}

	public View.OnClickListener getClickListener() {
		return null;
	}

	public int getIconPadding() {
		return 16;
	}

	public Drawable getBackgroundDrawable() {
		return null;
	}
	
	public int getTextColorDefault() {
		return NavigationHelper.getSettingsHolder().getDefaultTextColor();
	}
	
	public int getTitleColor() {
		return NavigationHelper.getSettingsHolder().getTextColor();
	}
	
	public abstract String getTitle();
	
	public final int getSubtitleVisibility() {
		// Derived from getSubtitle. A subclass that returns a subtitle shows the subtitle view,
		// and one that returns null hides it with GONE.
		return getSubtitle() == null ? View.GONE : View.VISIBLE;
	}

	public Typeface getTypeface() {
		return Typeface.DEFAULT;
	}
}
