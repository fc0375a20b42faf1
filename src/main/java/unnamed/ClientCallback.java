package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

/**
 * Supplies the column definition of a field id (the application's field catalog, or a
 * workspace's fields).
 */
public interface ClientCallback {

    ColumnDTO findColumn(short fieldId);
}
