/*
 * Declares a filterable list adapter whose subclasses supply a backing cursor and a per-row string
 * conversion.
 */
package unnamed;

import android.database.Cursor;
import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class CursorFilterAdapter extends BaseAdapter implements Filterable {
    public abstract CharSequence convertToString(Cursor cursor);

    public abstract Cursor getCursor();
}
