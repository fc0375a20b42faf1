/*
 * Keeps columns in a ColumnList keyed by each column's provider field id, so columns are added
 * through add and found by that short id.
 */
package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

public class ColumnCache {
    public static final Converter<ColumnDTO, Short> idExtractor = new Converter<ColumnDTO, Short>() {
        @Override
        public Short convert(ColumnDTO item) {
            return item.getProviderFieldId();
        }
    };

    public final ColumnList<ColumnDTO, Short> cache = new ColumnList<ColumnDTO, Short>(idExtractor);

    public void add(ColumnDTO col) {
        cache.addItem(col);
    }

    public ColumnDTO getColumn(short colId) {
        return cache.getByKey(colId);
    }

    /**
     * Returns the cache object itself as a read-only view type, not a snapshot.
     */
    public ColumnListView<ColumnDTO> getColumns() {
        return cache;
    }
}
