/*
 * Pairs an int tag with a byte payload and compares by value, so equal tags with equal payload
 * contents make equal pairs.
 */
package unnamed;

import java.util.Arrays;

public final class IntBytesPair {
    public final int tag;
    public final byte[] payload;

    public IntBytesPair(int tag, byte[] payload) {
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IntBytesPair)) {
            return false;
        }

        IntBytesPair other = (IntBytesPair) o;
        return tag == other.tag && Arrays.equals(payload, other.payload);
    }

    @Override
    public final int hashCode() {
        // Hashes payload contents, not identity. Example: tag 1 with a null payload gives
        // 31*(31*17+1)+0 = 16368.
        int result = 17;
        result = 31 * result + tag;
        result = 31 * result + Arrays.hashCode(payload);
        return result;
    }
}
