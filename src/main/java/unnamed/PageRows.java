package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;

/**
 * What the rows page of a full quote is built from: the page profile, the quote, the exchange the
 * values are shown for and whether the pull-down is offered.
 */
public class PageRows {
    /** The page profile whose rows are shown. */
    public final FullQuotePageDTO options;
    public final QuoteItem2 quote;
    /** The exchange code the rows are shown for. */
    public final String rows;
    /** Whether the pull-down (spread) rows are shown. */
    public final boolean instrument;

    public PageRows(FullQuotePageDTO page, QuoteItem2 quote, String exchange, boolean showPullDown) {
        this.options = page;
        this.quote = quote;
        this.rows = exchange;
        this.instrument = showPullDown;
    }
}
