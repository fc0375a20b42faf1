/*
 * List row for a watch group inside an expandable section. The title is the group's id, the
 * subtitle is a label that can be changed, and the details action is the owning section. The icon
 * and the background are drawables tinted from the current colour theme. The background drawable
 * is chosen by whether the group is read-only, and it is tinted with the theme's normal font
 * colour.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class ListItemModel extends ListItem2 {
    public final ExpandableSectionItem owner;
    public final WatchGroup item;
    public String label;

    public ListItemModel(ExpandableSectionItem owner, WatchGroup item, String label) {
        super(true);
        this.owner = owner;
        this.item = item;
        this.label = label;
    }

    @Override
    public Drawable getIcon() {
        ColorTheme settings = NavigationHelper.getSettingsHolder();
        return DrawableUtils.getTintedDrawable(DrawableIds.f, settings.getIconColorOrDefault());
    }

    @Override
    public String getTitle() {
        return item.getId();
    }

    @Override
    public Drawable getBackgroundDrawable() {
        ColorTheme settings = NavigationHelper.getSettingsHolder();
        int id = (item.isReadOnly() ? DrawableIds.s : DrawableIds.r);
        return DrawableUtils.getTintedDrawable(id, settings.getNormalFontColor());
    }

    @Override
    public String getSubtitle() {
        return label;
    }

    @Override
    public ExpandableSectionItem getDetailsAction() {
        return owner;
    }

    public WatchGroup getItem() {
        return item;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
