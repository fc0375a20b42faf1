package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The market lists of the list browser, by list code, and the group last picked in the browser.
 * A list is kept with its columns once it was opened; its instruments are fetched page by page by
 * the page that shows it.
 */
public class MarketRequest {
    public final Map<String, NamedRequest> lists = new LinkedHashMap<String, NamedRequest>();
    public String selectedGroupName;

    /**
     * The list with the code, or null when it is not kept.
     */
    public NamedRequest findQuoteList(String code) {
        return lists.get(code);
    }

    public boolean hasQuoteList(String code) {
        return lists.containsKey(code);
    }

    /**
     * Keeps the list under the code, titled with its name, with the given fields as its columns.
     * The account key and token are the ones its instruments are fetched for; the code is the
     * search token of its instruments' pages.
     */
    public NamedRequest saveQuoteList(String code, String name, Collection<Short> fields, String accountKey,
            String token, ClientCallback columns, AccountInfo accountInfo) {
        ColumnLayout layout = new ColumnLayout(code, false, false);
        layout.setTitle(name);
        // the page asks the server for the instruments of the list by this token
        layout.setFilter(new TokenHolder(code));
        layout.addColumnKeys(fields, columns, accountInfo);
        NamedRequest list = new NamedRequest(layout);
        lists.put(code, list);
        return list;
    }

    public String getSelectedGroupName() {
        return selectedGroupName;
    }

    public void setSelectedGroupName(String selectedGroupName) {
        this.selectedGroupName = selectedGroupName;
    }
}
