package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * T types only the entries; items are always NewsRequestHolder, matched by getPosition().
 */
public class ItemGroup<T> {
    public List<NewsRequestHolder> items = new ArrayList<>();
    public List<Entry> entries = new ArrayList<>();

    public ItemGroup(NewsQuery2 query, NewsRequestHolder... items) {
        // Items are copied into the group's own list, so later changes to the varargs array don't
        // show here.
        this.items.addAll(Arrays.asList(items));
    }

    /**
     * Add an entry to the list of values
     *
     * @param value the value
     * @param id    the id
     */
    public void addEntry(final T value, final int id) {
        entries.add(new Entry(value, id));
    }

    /**
     * Return the entries currently present
     *
     * @return the entries
     */
    public List<Entry> getEntries() {
        // Returns the live list; changes made by callers affect the group.
        return entries;
    }

    /**
     * Find the provided id in the list of news items
     *
     * @param id the id to find
     * @return the news item or null if none is found
     */
    public NewsRequestHolder findItem(final int id) {
        for (NewsRequestHolder itemsInfo : items) {
            if (itemsInfo.getPosition() == id) {
                return itemsInfo;
            }
        }
        return null;
    }

    /**
     * Return copy of all added items for this element
     *
     * @return the items
     */
    public List<NewsRequestHolder> getItems() {
        // A copy, unlike getEntries, so callers can't change the items through it.
        return new ArrayList<>(items);
    }

    public boolean containsEntry(int position) {
        for (Entry entry : entries) {
            if (entry.getId() == position) {
                return true;
            }
        }
        return false;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    /**
     * Find the item by id and remove it
     *
     * @param newsId the id of the item
     * @return the news item that was removed, or null otherwise
     */
    public NewsRequestHolder removeItemById(final int newsId) {
        // Removes only the first item whose position matches.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPosition() == newsId) {
                return items.remove(i);
            }
        }
        return null;
    }

    /**
     * Remove the item
     *
     * @param newItem the item to remove
     */
    public void removeItem(NewsRequestHolder newItem) {
        // Removes by equals, first match only.
        items.remove(newItem);
    }

    /**
     * Inner class, so each Entry holds a reference to its ItemGroup.
     */
    public class Entry {
        public T value;
        public int id;

        public Entry(final T value, final int id) {
            this.value = value;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public T getValue() {
            return value;
        }
    }
}
