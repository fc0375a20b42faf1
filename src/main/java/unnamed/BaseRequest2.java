/*
 * Carries the parameters of a news search (offset, ordering, search type, start time, fields,
 * flags and groups) on top of GeneralRequest, and routes its results back to a SearchResult owner.
 * setOwner installs the listener that turns the request's callbacks into owner calls. The other
 * members only store values for the request to read.
 */
package unnamed;

import com.veldefen.news.framework.app2.requests.GeneralRequest;
import com.veldefen.news.framework.model.send.query.AdvancedSearchQuery;

import java.util.List;

/**
 * A news request made for a screen (the owner): what it asks for, and a listener that hands the
 * items the request brings to the owner.
 */
public class BaseRequest2<T extends SearchResult> extends GeneralRequest<RequestListener> {
    public T owner;
    public int offset;
    public AdvancedSearchQuery.ResultsOrderBy orderBy;
    public int searchType;
    public long fromTime;
    public List<String> fields;
    public int flags;

    public BaseRequest2(Type type) {
        super(type);
    }

    /**
     * The owner hears the items; offset is the number of items asked for.
     */
    public void setOwner(final T owner) {
        this.owner = owner;
        // The listener calls the owner passed here, not the owner field, so assigning owner
        // directly later does not redirect results. It reads offset each time a callback fires, so
        // a setOffset after this call still reaches the owner.
        setListener(new RequestListener() {
            // Completion needs no action; only updates and batches reach the owner.
            @Override
            public void onComplete(int requestId) {
            }

            @Override
            public void onUpdate(TaggedJobConfig data, boolean realtime, int requestId) {
                owner.onItemChanged(data, realtime, offset);
            }

            @Override
            public void onBatch(List<TaggedJobConfig> data, int requestId) {
                // An empty batch, for example a search that found nothing at offset 20, goes to
                // showEmptyState(20) instead of onItems.
                if (data.isEmpty()) {
                    owner.showEmptyState(offset);
                } else {
                    owner.onItems(data, offset);
                }
            }
        });
    }

    public T getOwner() {
        return owner;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public AdvancedSearchQuery.ResultsOrderBy getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(AdvancedSearchQuery.ResultsOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public long getStartTime() {
        return fromTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    /**
     * The request asks for this one group only.
     */
    public void setGroup(NamedItemGroup group) {
        // Clearing the inherited store's item list first leaves the added group as the only one,
        // which getGroups then returns.
        store.getItems().clear();
        addItem(group);
    }

    public List<NamedItemGroup> getGroups() {
        return getItems();
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
