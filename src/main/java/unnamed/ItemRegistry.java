/*
 * Keeps FileEntry objects in insertion order. findByKey returns the first entry whose key equals
 * the argument, or null if none does. Duplicate keys are allowed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemRegistry {
    public List<FileEntry> items = new ArrayList<>();

    public void add(FileEntry fileEntry) {
        this.items.add(fileEntry);
    }

    public FileEntry findByKey(String key) {
        for (int i = 0; i < this.items.size(); i++) {
            // equals is called on each entry's key, so an entry with a null key throws a
            // NullPointerException when reached.
            if (this.items.get(i).getKey().equals(key)) {
                return this.items.get(i);
            }
        }
        return null;
    }

    public List<FileEntry> getItems() {
        return this.items;
    }
}
