package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-quote profile of one instrument type (<fullquote type>): its pages in order.
 */
public class FullQuote {

    public final int type;
    public final List<FullQuotePageDTO> pages = new ArrayList<FullQuotePageDTO>();

    public FullQuote(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addPage(FullQuotePageDTO page) {
        pages.add(page);
    }

    public List<FullQuotePageDTO> getPages() {
        return pages;
    }
}
