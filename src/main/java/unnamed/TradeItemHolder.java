/*
 * Item group created with one entry: the given SearchResult, added with its provider.
 */
package unnamed;

public class TradeItemHolder extends ItemGroup<SearchResult> {

    public TradeItemHolder(NewsRequestHolder connectionFailedListener, SearchResult data, int provider, ConnectionFailure connectionFailureId) {
        super(connectionFailureId, connectionFailedListener);
        addEntry(data, provider);
    }

}
