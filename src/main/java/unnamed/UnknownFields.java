/*
 * Keeps a message's unknown fields as parallel tag and byte-array lists filled by add, so they can
 * be measured with computeSize and written back in read order by writeTo. Equality and hashing
 * compare the tags and the contents of the value arrays, not array identity.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The unknown fields of a message in the order they were read: each tag with the encoded bytes
 * of its value.
 */
public final class UnknownFields {
    private final List<Integer> tags = new ArrayList<>();
    private final List<byte[]> values = new ArrayList<>();

    final void add(int tag, byte[] value) {
        tags.add(tag);
        values.add(value);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /**
     * Sums each entry as the varint length of its tag plus its stored bytes, the same bytes
     * writeTo emits; for example tag 8 with a two-byte value counts 1 + 2 = 3.
     */
    final int computeSize() {
        int size = 0;
        for (int i = 0; i < tags.size(); i++) {
            size += CodedOutputWriter.computeRawVarint32Size(tags.get(i)) + values.get(i).length;
        }
        return size;
    }

    final void writeTo(CodedOutputWriter output) throws IOException {
        for (int i = 0; i < tags.size(); i++) {
            output.writeRawVarint32(tags.get(i));
            output.writeRawBytes(values.get(i));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UnknownFields)) {
            return false;
        }
        UnknownFields other = (UnknownFields) o;
        if (!tags.equals(other.tags)) {
            return false;
        }
        // Equal tag lists have equal length, and add keeps values as long as tags, so other.values
        // has an entry for every i.
        for (int i = 0; i < values.size(); i++) {
            if (!Arrays.equals(values.get(i), other.values.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = tags.hashCode();
        // Arrays.hashCode hashes byte contents, matching the Arrays.equals check in equals.
        for (byte[] value : values) {
            result = result * 31 + Arrays.hashCode(value);
        }
        return result;
    }
}
