package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldefen.core.config.user.ColumnDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A user's stored lists, each a title, a key and the field codes of its columns, kept in the
 * user's preferences file of the given prefix under the subclass's storage key. A list is replaced
 * when one with the same title is saved again.
 */
public abstract class UserListBase {

    public final Context context;
    public final SharedPreferences preferences;

    public UserListBase(Context context, String lookup, String prefix) {
        this.context = context;
        this.preferences = UserSettingsStore.getPreferences(prefix, context, lookup);
    }

    public abstract String getStorageKey();

    /**
     * The stored lists in the order they were first saved; none when nothing is stored or the
     * stored text cannot be read.
     */
    public List<ColumnSpec> loadItems() {
        List<ColumnSpec> items = new ArrayList<ColumnSpec>();
        String text = preferences.getString(getStorageKey(), null);
        if (text == null) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                JSONArray fields = object.getJSONArray("fields");
                List<Short> codes = new ArrayList<Short>();
                for (int j = 0; j < fields.length(); j++) {
                    codes.add((short) fields.getInt(j));
                }
                items.add(new ColumnSpec(object.getString("title"), object.getString("key"), codes));
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }

    public void saveList(String title, String key, Collection<Short> codes) {
        List<ColumnSpec> items = loadItems();
        ColumnSpec item = new ColumnSpec(title, key, new ArrayList<Short>(codes));
        int index = indexOf(items, title);
        if (index < 0) {
            items.add(item);
        } else {
            items.set(index, item);
        }
        store(items);
    }

    /**
     * Stores the list with the fields of the given columns.
     */
    public void saveFields(String title, String key, ColumnListView<ColumnDTO> columns) {
        List<Short> codes = new ArrayList<Short>();
        for (ColumnDTO column : columns) {
            codes.add(column.providerFieldId);
        }
        saveList(title, key, codes);
    }

    public static int indexOf(List<ColumnSpec> items, String title) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public final void store(List<ColumnSpec> items) {
        JSONArray array = new JSONArray();
        try {
            for (ColumnSpec item : items) {
                JSONArray fields = new JSONArray();
                for (Short code : item.getCodes()) {
                    fields.put(code.intValue());
                }
                array.put(new JSONObject().put("title", item.getTitle()).put("key", item.getKey()).put("fields", fields));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString(getStorageKey(), array.toString()).apply();
    }
}
