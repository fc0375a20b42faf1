package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The user's stored streaming groups (constituents lists), restored at login into the session's
 * StreamingSettings the way UserListStore restores the list browser's markets.
 */
public class StreamingConfig extends UserListBase {

    public StreamingConfig(Context context, String lookup) {
        super(context, lookup, "user_streaming_");
    }

    /**
     * One group per stored list, in stored order, fetched for the given account and user.
     */
    public StreamingSettings buildRequest(String accountCode, String userName, ClientCallback columns,
            AccountInfo account) {
        List<ColumnSpec> items = loadItems();
        StreamingSettings settings = new StreamingSettings();
        for (ColumnSpec item : items) {
            settings.create(item.getTitle(), item.getKey(), item.getCodes(), accountCode, userName, columns, account);
        }
        return settings;
    }

    @Override
    public String getStorageKey() {
        return "streamingIds";
    }
}
