/*
 * List item whose title is a fixed string given at construction. Everything else comes from
 * ListItem2.
 */
package unnamed;

public class TextListItem extends ListItem2 {
    public final String title;

    public TextListItem(final boolean enabled, final String title) {
        super(enabled);
        this.title = title;

    }

    @Override
    public String getTitle() {
        return title;
    }
}
