package unnamed;

import com.veldefen.news.framework.app2.requests.GeneralRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The kind of a news request and the named groups (provider and its source filters) it asks for.
 * Two stores are equal when kind and groups are.
 */
public class ItemStore {
    public final GeneralRequest.Type type;
    public final List<NamedItemGroup> items = new ArrayList<>();

    public ItemStore(GeneralRequest.Type type) {
        this.type = type;
    }

    public void addItem(NamedItemGroup group) {
        items.add(group);
    }

    public void addItems(List<NamedItemGroup> groups) {
        items.addAll(groups);
    }

    public List<NamedItemGroup> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemStore)) return false;
        ItemStore that = (ItemStore) o;
        return type == that.type && items.equals(that.items);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + items.hashCode();
    }
}
