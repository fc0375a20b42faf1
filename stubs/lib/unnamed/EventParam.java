package unnamed;

import java.io.IOException;

/**
 * Stand-in for the event parameter message of Google Play services measurement (protobuf-nano,
 * not served here), the repeated field 1 of RecordMessage. Its fields are kept as read, as unknown
 * fields, and written back the same way.
 */
public final class EventParam extends ExtendableMessage<EventParam> {
    public static volatile EventParam[] emptyCache;

    public EventParam() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    public static EventParam[] emptyArray() {
        if (emptyCache == null) {
            synchronized (InternalUtil.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new EventParam[0];
                }
            }
        }
        return emptyCache;
    }

    @Override
    public final Message2 mergeFrom(CodedInputReader input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !super.storeUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
