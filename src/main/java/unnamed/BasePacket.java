package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A packet for one request that carries a list of mapped entries (type byte, then key/value
 * pairs).
 */
public abstract class BasePacket extends BaseChannel {
    public final int code;
    public final List<GeneralMappedWrapper> entries = new ArrayList<GeneralMappedWrapper>();

    public BasePacket(byte kind, int code) {
        super(kind);
        this.code = code;
    }

    public void addEntry(GeneralMappedWrapper entry) {
        entries.add(entry);
    }

    public List<GeneralMappedWrapper> getEntries() {
        return entries;
    }

    public int getCode() {
        return code;
    }
}
