package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The streaming groups (constituents lists) of instruments, by list code. A group is created with
 * its columns when an instrument's constituents are first opened; its instruments are fetched page
 * by page by the constituents page that shows it.
 */
public class StreamingSettings {
    public final Map<String, TextValue> groups = new HashMap<String, TextValue>();

    /**
     * The group with the code, or null when none was created.
     */
    public TextValue findQuoteList(String code) {
        return groups.get(code);
    }

    /**
     * Creates the group under the code, titled after the instrument, with the given fields as its
     * columns. The account and user name are the ones its instruments are fetched for.
     */
    public TextValue create(String code, String title, Collection<Short> fields, String accountCode,
            String userName, ClientCallback columns, AccountInfo accountInfo) {
        ColumnLayout layout = new ColumnLayout(code, true, false);
        layout.setTitle(title);
        // the page asks the server for the group's instruments by this token
        layout.setFilter(new TokenHolder(code));
        layout.addColumnKeys(fields, columns, accountInfo);
        TextValue group = new TextValue(layout);
        groups.put(code, group);
        return group;
    }
}
