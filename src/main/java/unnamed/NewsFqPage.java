/*
 * News list fragment reporting NEWS as its page type; constructor arguments pass through
 * unchanged.
 */
package unnamed;

import com.veldefen.ui.fullquote.pagefragment.FqPageType;

public class NewsFqPage extends NewsListFragment2 implements PageTypeProvider{

	public NewsFqPage(String url, String symbolCode) {
		super(url, symbolCode);
	}

	@Override
	public FqPageType getPageType() {
		return FqPageType.NEWS;
	}
}
