/*
 * Named watch list with a fixed id and read-only flag that owns an ordered list of ClientRequest
 * items. addItem builds each request with a reference back to this group, then appends it and
 * returns it. Only the name can change after construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class WatchGroup {

    /**
     * getItems returns this same list, so changes made by callers change the group.
     */
    public List<ClientRequest> items;
    public String name;
    public final String id;
    public final boolean readOnly;

    public WatchGroup(String groupName, boolean readOnly, String watchlistId) {
        this.readOnly = readOnly;
        name = groupName;
        id = watchlistId;
        items = new ArrayList<>();
    }

    public ClientRequest addItem(String symbolName, String name,
                                 ClientCallback listener,
                                 AccountInfo accountInfo, String jsonId) {
        // The request gets this group, the symbol and display names, the listener and the account
        // info; the list keeps duplicates.
        ClientRequest newItem =
                new ClientRequest(this, symbolName, name,
                                  listener, accountInfo);

        // The currency goes onto the request's data object, not onto the group.
        newItem.getData().setIsoCode(jsonId);
        items.add(newItem);
        return newItem;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<ClientRequest> getItems() {
        return items;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setName(String name) {
        this.name = name;
    }
}
