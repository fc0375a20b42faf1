package unnamed;

import com.veldefen.news.framework.exceptions.EncodingException;
import com.veldefen.news.framework.model.send.source.HeadlineFormat;

/**
 * Where a news request looks for items, and in which form the headlines come back.
 */
public interface NewsSource {

    HeadlineFormat getHeadlineFormat();

    void addAttribute(InstrumentStreamClient attribute);

    String encode4() throws EncodingException;

    boolean isEquivalentTo(NewsSource other);
}
