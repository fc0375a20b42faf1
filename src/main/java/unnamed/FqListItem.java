/*
 * A non-selectable list row whose title is its FeedSection's code and whose details action is its
 * owning ExpandableSectionItem. Its background is an expanded or collapsed icon tinted with the
 * theme's normal font color. The subtitle is the only field that can change.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A FQ list item, which has an optional subtitle and details action.
 */
public class FqListItem extends ListItem2 {

	public final ExpandableSectionItem group;
	public final FeedSection info;
	public String subtitle;

	public FqListItem(ExpandableSectionItem group, FeedSection info) {
		// Without a subtitle, getSubtitle returns null until setSubtitle is called.
		this(group, info, null);
	}

	public FqListItem(ExpandableSectionItem group, FeedSection info, String subtitle) {
		super(true);
		this.group = group;
		this.info = info;
		this.subtitle = subtitle;
	}

	@Override
	public String getTitle() {
		return info.getCode();
	}

	@Override
	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public Drawable getBackgroundDrawable() {
		ColorTheme theme = NavigationHelper.getSettingsHolder();
		// Picks the EXPANDED icon when the section reports it is expandable, otherwise COLLAPSED.
		return DrawableUtils.getDrawable(info.isExpandable() ? TabIcons.EXPANDED : TabIcons.COLLAPSED, theme.getNormalFontColor());
	}

	@Override
	public ExpandableSectionItem getDetailsAction() {
		return group;
	}

	public FeedSection getInfo() {
		return info;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
}
