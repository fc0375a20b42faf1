/*
 * Item group built from a news query and its initial pages, to which the search result is then
 * added with a limit.
 */
package unnamed;

public class RequestTask extends ItemGroup<SearchResult> {
	public RequestTask(NewsQuery2 baseRequest, SearchResult searchResult, int limit, NewsRequestHolder... initialPage) {
		super(baseRequest, initialPage);
		addEntry(searchResult, limit);
	}
}
