/*
 * A list item that shows the provider's title, an editable label as subtitle, themed icon and
 * background drawables, and the owner as its details action; it always reports itself highlighted.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class QuoteItem extends ListItem2 {
    public final SectionGroup provider;
    public final ExpandableSectionItem owner;
    public String label;

    public QuoteItem(ExpandableSectionItem owner, SectionGroup provider, String label) {
        super(true);
        this.owner = owner;
        this.provider = provider;
        this.label = label;
    }

    @Override
    public Drawable getIcon() {
        // Icon and background are tinted on each call from the current theme: the icon with the
        // icon color, the background with the normal font color.
        ColorTheme theme = NavigationHelper.getSettingsHolder();
        return DrawableUtils.getTintedDrawable(TabIcons.itemIcon, theme.getIconColorOrDefault());
    }


    @Override
    public String getTitle() {
        return provider.getTitle();
    }

    @Override
    public Drawable getBackgroundDrawable() {
        ColorTheme theme = NavigationHelper.getSettingsHolder();
        return DrawableUtils.getTintedDrawable(TabIcons.itemBackground, theme.getNormalFontColor());
    }

    @Override
    public String getSubtitle() {
        return label;
    }

    @Override
    public ExpandableSectionItem getDetailsAction() {
        return owner;
    }

    public SectionGroup getProvider() {
        return provider;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean isHighlighted() {
        return true;
    }
}
