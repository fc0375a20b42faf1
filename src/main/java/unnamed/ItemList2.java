/*
 * Keeps a list of WatchGroup items with unique names and syncs it to a name-to-value map: update
 * adds a group for each new key and then drops groups whose name is no longer a key. addItem and
 * findItem match by name with a linear scan.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemList2 {

    public final List<WatchGroup> items;

    public ItemList2() {
        items = new ArrayList<WatchGroup>();
    }

    public void update(Map<String, String> names, boolean canEdit, String useLongName, String orderBy, ClientCallback cb, AccountInfo accountInfo) {
        if (names == null) {
            return;
        }

        for (Map.Entry<String, String> name : names.entrySet()) {
            String key = name.getKey();
            String value = name.getValue();

            // Existing groups keep their old value and edit flag; only missing keys are created
            // with canEdit and the map value.
            boolean gotItem = false;
            for (int i = 0; i < items.size() && !gotItem; i++) {
                if (items.get(i).getName().equals(key)) {
                    gotItem = true;
                }
            }

            if (!gotItem) {
                WatchGroup item = new WatchGroup(key, canEdit, value);
                items.add(item);
            }
        }

        //remove non existing items
        for (int i = items.size() - 1; i >= 0; i--) {
            // The loop runs backwards so removing an item does not shift indexes still to be
            // checked.
            if (!names.containsKey(items.get(i).getName())) {
                items.remove(i);
            }
        }
    }

    public void addItem(WatchGroup item) {
        boolean exists = false;
        for (int i = 0; i < items.size() && !exists; i++) {
            if (items.get(i).getName().equals(item.getName())) {
                exists = true;
            }
        }
        if (!exists) {
            items.add(item);
        }
    }

    public WatchGroup findItem(String id) {
        WatchGroup item = null;

        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            // id must not be null; no match returns null.
            if (id.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the live list, so caller changes affect this object.
     */
    public List<WatchGroup> getItems() {
        return items;
    }
}
