package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

/**
 * Summary (statistics) page of the full quote, built from the second page profile.
 */
public class SummaryPage extends QuoteOverviewFragment implements PageTypeProvider {

    public SummaryPage(boolean showSpread, String exchange, FullQuotePageDTO page, String pageName, QuoteItem2 quote, BaseRequest request) {
        super(showSpread, exchange, page, pageName, quote, request);
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.STATISTICS;
    }
}
