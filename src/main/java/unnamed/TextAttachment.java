/*
 * A news attachment that carries a piece of text and reports its type as OTHER.
 */
package unnamed;

import com.veldefen.news.feed.model.NewsAttachment;

public class TextAttachment implements NewsAttachment {
    public final String text;

    public TextAttachment(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Type getType() {
        return Type.OTHER;
    }
}
