/*
 * Holds the fixed parameters for fetching a page from a DataSource2 into a NewsSource, with
 * value-style equals and hashCode.
 */
package unnamed;

public class PageRequest {

    public final DataSource2 source;
    public final NewsSource target;
    public final String name;
    public final int pageSize;
    public final long offset;
    public final long limit;

    public PageRequest(DataSource2 source, NewsSource target, String name) {
        // Defaults to 20 items per page, with offset and limit both -1.
        this(source, target, name, 20, -1L, -1L);
    }

    public PageRequest(DataSource2 source, NewsSource target, String name, int pageSize, long offset, long limit) {
        this.source = source;
        this.target = target;
        this.name = name;
        this.pageSize = pageSize;
        this.offset = offset;
        this.limit = limit;
    }

    public long getLimit() {
        return limit;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getName() {
        return name;
    }

    public DataSource2 getSource() {
        return source;
    }

    public NewsSource getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PageRequest that = (PageRequest) o;

        if (pageSize != that.pageSize) {
            return false;
        }
        if (offset != that.offset) {
            return false;
        }
        if (limit != that.limit) {
            return false;
        }
        if (!source.equals(that.source)) {
            return false;
        }
        // Targets are compared with isEquivalentTo rather than equals; every other field must be exactly
        // equal.
        if (!target.isEquivalentTo(that.target)) {
            return false;
        }
        return name.equals(that.name);
    }

    public long getOffset() {
        return offset;
    }

    @Override
    public int hashCode() {
        int result = source.hashCode();
        result = 31 * result + target.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + pageSize;
        // Folds each long into an int by XOR of its high and low halves; for -1 both halves are
        // all ones, so the term is 0.
        result = 31 * result + (int) (offset ^ (offset >>> 32));
        result = 31 * result + (int) (limit ^ (limit >>> 32));
        return result;
    }
}
