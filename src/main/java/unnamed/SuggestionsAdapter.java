/*
 * Shows search suggestions from a Cursor as one line of text each, taken from the SearchManager
 * text-1 column.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SuggestionsAdapter extends CursorAdapter implements View.OnClickListener {

    public SuggestionsAdapter(Context context, Cursor cursor) {
        // Flags 0 registers no content observer and turns off automatic requery.
        super(context, cursor, 0);
    }

    /**
     * One text row per suggestion.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The root of the simple_list_item_1 layout is a TextView, which bindView relies on when
        // it casts the view.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(getColumnString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Gets a column string from the specified column name.
     */
    public static String getColumnString(Cursor cursor, String columnName) {
        // getColumnIndex returns -1 for an unknown column name, which getColumnStringAt turns into
        // null.
        return getColumnStringAt(cursor, cursor.getColumnIndex(columnName));
    }

    /**
     * Gets a column string from the specified column index.
     */
    public static String getColumnStringAt(Cursor cursor, int columnIndex) {
        if (columnIndex == -1) {
            return null;
        }
        try {
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            Log.e("SuggestionsAdapter", "unexpected error retrieving valid "
                    + "column from cursor, " + "did the remote process die?", e);
            return null;
        }
    }
}
