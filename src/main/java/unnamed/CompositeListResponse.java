/*
 * Collects the events, groups and entries returned for one request, together with a result code.
 * It passes 29 to BaseChannel as its type byte. The add methods append in arrival order to public
 * lists, which callers may also read directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Events, groups and entries of one request.
 */
public class CompositeListResponse extends BaseChannel {
    public final int code;
    public final List<EventRecord> events = new ArrayList<EventRecord>();
    public final List<GroupRecord> groups = new ArrayList<GroupRecord>();
    public final List<EntryRecord> entries = new ArrayList<EntryRecord>();

    public CompositeListResponse(int code) {
        super((byte) 29);
        this.code = code;
    }

    public void addEvent(EventRecord event) {
        events.add(event);
    }

    public void addGroup(GroupRecord group) {
        groups.add(group);
    }

    public void addEntry(EntryRecord entry) {
        entries.add(entry);
    }

    /**
     * Immutable once built; the constructor sets each field.
     */
    public static class EntryRecord {
        public final long tag;
        public final String eventCode;
        public final String entryLabel;

        public EntryRecord(long tag, String eventCode, String entryLabel) {
            this.tag = tag;
            this.eventCode = eventCode;
            this.entryLabel = entryLabel;
        }
    }
}
