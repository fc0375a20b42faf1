/*
 * List item titled by the fixed text it was built with; it passes true to ListItem2.
 */
package unnamed;

public class TextValue2 extends ListItem2 {
    public final String text;

    public TextValue2(String text) {
        super(true);
        this.text = text;
    }

    @Override
    public String getTitle() {
        return text;
    }
}
