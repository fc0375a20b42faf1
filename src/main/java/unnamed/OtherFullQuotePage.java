/*
 * Full-quote page fragment that passes its constructor arguments unchanged to
 * QuoteOverviewFragment and reports its page type as FqPageType.OTHER.
 */
package unnamed;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

public class OtherFullQuotePage extends QuoteOverviewFragment implements PageTypeProvider {
	public OtherFullQuotePage(boolean toggle, String title, FullQuotePageDTO pageConf,
							  String pageUrl, QuoteItem2 item, BaseRequest req) {
		super(toggle, title, pageConf, pageUrl, item, req);
	}

	@Override
	public FqPageType getPageType() {
		return FqPageType.OTHER;
	}
}
