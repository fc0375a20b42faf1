package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

public class SuggestionsAdapter extends CursorAdapter implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }

    /**
     * Gets a column string from the specified column name.
     */
    public static String getColumnString(Cursor cursor, String columnName) {
        // An unknown column name yields index -1, which returns null instead of throwing.
        return getColumnStringAt(cursor, cursor.getColumnIndex(columnName));
    }

    /**
     * Gets a column string from the specified column index.
     */
    public static String getColumnStringAt(Cursor cursor, int columnIndex) {
        if (columnIndex == -1) {
            return null;
        }
        // Any read failure is logged and returned as null, so null means missing or unreadable.
        try {
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            Log.e("SuggestionsAdapter", "unexpected error retrieving valid "
                    + "column from cursor, " + "did the remote process die?", e);
            return null;
        }
    }
}
