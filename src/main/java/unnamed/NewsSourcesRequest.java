/*
 * News request fixed to the sources-info type, passing the given page request on to its base
 * class.
 */
package unnamed;

import com.veldefen.news.framework.requests.model.BaseNewsRequestModel;

public class NewsSourcesRequest extends DelegatingNewsRequest
{
	public NewsSourcesRequest( PageRequest pageRequest )
	{
		super( BaseNewsRequestModel.Type.NEWS_SOURCES_INFO, pageRequest );
	}
}
