package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Item set of a monitor: the current entries, newest first, kept up to date by entry updates. An
 * update with the same text as a held entry replaces it; any other goes to the front.
 */
public class EntryGroup extends BaseChannel {
    public final List<CellValue> entries;
    public final int maxSize;
    public final int code;

    public EntryGroup(CellValue[] values, int maxSize, int code) {
        super((byte) 21);
        this.entries = new ArrayList<CellValue>(values.length);
        for (CellValue value : values) {
            entries.add(value);
        }
        this.maxSize = maxSize;
        this.code = code;
    }

    public synchronized void updateEntry(CellValue update) {
        String key = update.getName();
        for (int i = 0; i < entries.size(); i++) {
            if (key != null && key.equals(entries.get(i).getName())) {
                entries.set(i, update);
                return;
            }
        }
        entries.add(0, update);
        while (maxSize > 0 && entries.size() > maxSize) {
            entries.remove(entries.size() - 1);
        }
    }

    public synchronized CellValue[] getValues() {
        return entries.toArray(new CellValue[entries.size()]);
    }

    public int getCode() {
        return code;
    }

    public int getRequestId() {
        return code;
    }

    public synchronized NewsUpdate[] getItems() {
        NewsUpdate[] items = new NewsUpdate[entries.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new SourceAdapter(entries.get(i));
        }
        return items;
    }
}
