package unnamed;

/**
 * The last row of a quote-list section: a click on it adds a list to that section.
 */
public class AddRowItem extends TextListItem {

    public AddRowItem(final String title) {
        super(true, title);
    }
}
