/*
 * Quote overview fragment that reports itself as the dividends page type. Construction passes
 * every argument unchanged to QuoteOverviewFragment.
 */
package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

public class DividendsPage extends QuoteOverviewFragment implements PageTypeProvider {

    public DividendsPage(boolean b, String title, FullQuotePageDTO page, String quoteCode,
                       QuoteItem2 quoteItem, BaseRequest request) {
        super(b, title, page, quoteCode, quoteItem, request);
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.DIVIDENDS;
    }
}
