/*
 * News request model that wraps a PageRequest. The wrapped request's target and name go to the
 * base constructor, and count, offset, filter and created-at are read back from it on each call.
 * Two instances are equal only when their types match and their wrapped requests are equal.
 */
package unnamed;

import com.veldefen.news.framework.requests.model.BaseNewsRequestModel;

public abstract class DelegatingNewsRequest
        extends BaseNewsRequestModel {

    public final PageRequest source2;

    public DelegatingNewsRequest(Type type, PageRequest source) {
        super(type, source.getTarget(), source.getName());
        this.source2 = source;
    }

    public long getCreatedAt() {
        return source2.getLimit();
    }

    public int getCount() {
        return source2.getPageSize();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DelegatingNewsRequest)) {
            return false;
        }

        DelegatingNewsRequest other = (DelegatingNewsRequest) obj;
        if (getType() != other.getType() || !source2.equals(other.source2)) {
            return false;
        }

        return true;
    }

    public DataSource2 getFilter() {
        return source2.getSource();
    }

    public long getOffset() {
        return source2.getOffset();
    }

    @Override
    public int hashCode() {
        // Combines the type's hash and the wrapped request's hash as type * 31 + source.
        int result = this.type.hashCode();
        return result * 31 + source2.hashCode();
    }

}
