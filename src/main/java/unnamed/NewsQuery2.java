/*
 * Holds the settings of one news query: its name, owner, source filters, result order, limit,
 * requested fields and flags, with plain getters and setters. Equality and the hash code depend
 * only on name, items and orderBy. Two queries that differ only in limit, fields, flags or owner
 * therefore count as equal.
 */
package unnamed;

import com.veldefen.news.framework.model.send.query.AdvancedSearchQuery;
import com.veldefen.news.framework.model.send.source.HeadlineFormat;

import java.util.List;

public abstract class NewsQuery2 {

    public List<SourceFilter> items;
    public AdvancedSearchQuery.ResultsOrderBy orderBy;
    public int limit;
    public final RequestListener owner;
    public final String name;

    public NewsQuery2(RequestListener owner, final String name) {
        HeadlineFormat format = HeadlineFormat.JSON_EXTENDED;
        this.owner = owner;
        this.name = name;
    }

    public List<SourceFilter> getItems() {
        return items;
    }

    public RequestListener getOwner() {
        return owner;
    }

    public int getLimit() {
        return limit;
    }

    public String getName() {
        return name;
    }

    public AdvancedSearchQuery.ResultsOrderBy getOrderBy() {
        return orderBy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets instances of different subclasses compare equal when the three compared
        // fields match.
        if (!(o instanceof NewsQuery2)) return false;

        NewsQuery2 sq = (NewsQuery2) o;

        if (orderBy != sq.orderBy) return false;
        // A null name or items list matches only another null. Lists are compared with their own
        // equals, which for standard lists checks element by element.
        return (name != null ? name.equals(sq.name) : sq.name == null) && (items != null ? items
                .equals(sq.items) : sq.items == null);
    }

    public void setItems(List<SourceFilter> items) {
        this.items = items;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOrderBy(AdvancedSearchQuery.ResultsOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual multiplier of 31, so equal
        // queries get equal hashes.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (items != null ? items.hashCode() : 0);
        result = 31 * result + (orderBy != null ? orderBy.hashCode() : 0);
        return result;
    }

    /**
     * The item fields the request asks for; null asks for all of them.
     */
    public List<String> fields;

    /**
     * Request flags sent with the query as they are.
     */
    public int flags;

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
