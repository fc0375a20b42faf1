/*
 * List row for one quote list. The row's title comes from the list's name, and the title field is
 * shown as the subtitle. The icon and background are tinted with colours from the current settings
 * holder.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class QuoteListItem extends ListItem2 {
	public final ExpandableSectionItem section;
	public final QuoteList quoteList;
	public final boolean showIcon;
	public String title;

	public QuoteListItem(ExpandableSectionItem section, QuoteList quoteList, String title, boolean showIcon) {
		super(true);
		this.section = section;
		this.quoteList = quoteList;
		this.title = title;
		this.showIcon = showIcon;
	}

	@Override
	public ExpandableSectionItem getDetailsAction() {
		return section;
	}

	@Override
	public Drawable getIcon() {
		// The selection icon appears only when showIcon is set; otherwise there is no icon.
		if (showIcon) {
			ColorTheme holder = NavigationHelper.getSettingsHolder();
			return DrawableUtils.tint(TabIcons.selectionIcon, holder.getIconColorOrDefault());
		}
		return null;
	}

	@Override
	public String getTitle() {
		// This reads the quote list's name each time, so setTitle changes the subtitle, not this
		// value.
		return quoteList.getName();
	}

	@Override
	public Drawable getBackgroundDrawable() {
		// Uses getNormalFontColor here, while the icon and adapter use the OrDefault getters.
		ColorTheme holder = NavigationHelper.getSettingsHolder();
		return DrawableUtils.tint(TabIcons.backgroundIcon, holder.getNormalFontColor());
	}

	@Override
	public String getSubtitle() {
		return title;
	}

	@Override
	public boolean isHighlighted() {
		// Every row of this type reports itself as highlighted.
		return true;
	}

	public QuoteList getQuoteList() {
		return quoteList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
