/*
 * News source identified only by a name, shown as plain text and encoded as that name; it has no
 * attributes.
 */
package unnamed;

import com.veldefen.news.framework.model.send.source.HeadlineFormat;

public class SimpleNewsSource implements NewsSource {

    public final String name;

    public SimpleNewsSource(String name) {
        this.name = name;
    }

    @Override
    public boolean isEquivalentTo(NewsSource newsSource) {
        try {
            // Names match ignoring case, for example Markets and markets; a source of another
            // class, a null argument or a null name yields false through the catch.
            return getName().equalsIgnoreCase(((SimpleNewsSource) newsSource).getName());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public HeadlineFormat getHeadlineFormat() {
        return HeadlineFormat.TEXT_NORMAL;
    }

    @Override
    public void addAttribute(InstrumentStreamClient attributes) {
        throw new UnsupportedOperationException("Simple news source does not have attributes.");
    }

    public String getName() {
        return name;
    }

    /**
     * A simple source is sent as its name.
     */
    @Override
    public String encode4() {
        return name;
    }
}
