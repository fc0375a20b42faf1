/*
 * Quote overview fragment that reports the overview page type, passing all constructor arguments
 * unchanged to QuoteOverviewFragment.
 */
package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

public class OverviewPage extends QuoteOverviewFragment implements PageTypeProvider {

    public OverviewPage(boolean forCompare, String selectedFieldCode, FullQuotePageDTO pageDto, String fullScreenTitle, QuoteItem2 quote, BaseRequest request) {
        super(forCompare, selectedFieldCode, pageDto, fullScreenTitle, quote, request);
    }

    @Override
    public FqPageType getPageType() {
        // Fixed value, independent of the forCompare flag or the page DTO.
        return FqPageType.OVERVIEW;
    }

}
