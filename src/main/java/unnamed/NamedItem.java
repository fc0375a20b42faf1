/*
 * List item whose title is the label given at construction; the base class receives true.
 */
package unnamed;

public class NamedItem extends ListItem2 {

    public final String label;

    public NamedItem(String label) {
        super(true);
        this.label = label;
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getIconPadding() {
        return 0x11;
    }
}
