/*
 * A record of five values fixed at construction: a numeric tag, an event code, two labels and a
 * parameter.
 */
package unnamed;

public class EventRecord {
    public final long tag;
    public final String eventCode;
    public final String entryLabel;
    public final String collectionLabel;
    public final String parameter;

    public EventRecord(long tag, String eventCode, String entryLabel, String collectionLabel, String parameter) {
        this.tag = tag;
        this.eventCode = eventCode;
        this.entryLabel = entryLabel;
        this.collectionLabel = collectionLabel;
        this.parameter = parameter;
    }
}
