package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

/**
 * Full-quote page of type ESTIMATES. All behaviour comes from BaseFullQuotePage.
 */
public class EstimatesFqPage extends BaseFullQuotePage implements PageTypeProvider {

	public EstimatesFqPage(boolean isFullScreen, String url,
						   FullQuotePageDTO page, String symbolCode,
                           Alert2 controller, FullQuoteContext alertContext) {
		super(isFullScreen, url, page, symbolCode, controller, alertContext);
	}

	@Override
	public FqPageType getPageType() {
		return FqPageType.ESTIMATES;
	}
}
