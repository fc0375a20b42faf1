/*
 * Group list item with a fixed title, a title color taken from the current theme on each call, and
 * a fixed icon padding of 17.
 */
package unnamed;

public class ServiceFeature extends ListItem2 {

    public final String title;

    public ServiceFeature(String title) {
        super(true);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getTitleColor() {
        return NavigationHelper.getSettingsHolder().getGroupTitleColor();
    }

    @Override
    public int getIconPadding() {
        return 17;
    }
}
