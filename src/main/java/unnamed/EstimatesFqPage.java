/*
 * Quote overview fragment that reports ESTIMATES as its page type to PageTypeProvider callers.
 */
package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

/**
 * Full-quote page of type ESTIMATES. All behaviour comes from QuoteOverviewFragment.
 */
public class EstimatesFqPage extends QuoteOverviewFragment implements PageTypeProvider {

	public EstimatesFqPage(boolean isFullScreen, String url,
						   FullQuotePageDTO page, String symbolCode,
                           QuoteItem2 controller, BaseRequest alertContext) {
		// All six arguments go to the superclass in the same order, and this class keeps none of
		// them.
		super(isFullScreen, url, page, symbolCode, controller, alertContext);
	}

	@Override
	public FqPageType getPageType() {
		return FqPageType.ESTIMATES;
	}
}
