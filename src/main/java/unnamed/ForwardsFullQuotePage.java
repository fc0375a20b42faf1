package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

/**
 * Forwards page of the full quote: one row per forward field the quote carries.
 */
public class ForwardsFullQuotePage extends QuoteOverviewFragment implements PageTypeProvider {

    public ForwardsFullQuotePage(boolean showSpread, String exchange, FullQuotePageDTO page, String pageName, QuoteItem2 quote, BaseRequest request) {
        super(showSpread, exchange, page, pageName, quote, request);
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.FORWARDS;
    }
}
