/*
 * Message with an optional int32 sequenceNumber as field 1 and repeated int64 ids as field 2.
 * mergeFrom reads tags until the end of input or a field that storeUnknownField rejects, and it
 * appends ids whether they arrive one per tag or packed. writeTo and computeSerializedSize always
 * emit ids unpacked, one tag each, and then let the superclass add its own data. equals and
 * hashCode treat a null unknown-field set and an empty one alike.
 */
package unnamed;

import java.io.IOException;

public final class RepeatedLongMessage extends ExtendableMessage<RepeatedLongMessage>{

    public RepeatedLongMessage() {
        unknownFields = null;
        cachedSize = -1;
    }


    public Integer sequenceNumber = null;


    /**
     * Starts as the shared empty array. mergeFrom replaces it with a new, longer array rather than
     * writing into it.
     */
    public long[] ids = ArrayUtil.EMPTY_LONGS;


    public static volatile RepeatedLongMessage[] EMPTY;


    /**
     * Double-checked lazy init: because the field is volatile, the unsynchronized first check sees
     * a fully built array.
     */
    public static RepeatedLongMessage[] getEmptyArray() {
        // Lazily initializes the empty array
        if (EMPTY == null) {
            synchronized (InternalUtil.LAZY_INIT_LOCK) {
                if (EMPTY == null) {
                    EMPTY = new RepeatedLongMessage[0];
                }
            }
        }
        return EMPTY;
    }


    @Override
    public final Message2 mergeFrom(
            CodedInputReader input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input has no more fields.
                case 0:
                    return this;
                default: {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0).
                case 8: {
                    this.sequenceNumber = input.readRawVarint32();
                    break;
                }
                // Tag 16 is field 2, unpacked, and numLongs is the run length from ArrayUtil. With
                // 2 ids held and a run of 3, result has 5 slots. The loop fills slots 2 and 3,
                // reading the following tag after each, and slot 4 is read last, so the tag after
                // the run is left for the outer loop.
                case 16: {
                    int stride = 16;
                    int numLongs = ArrayUtil.getRepeatedFieldArrayLength(input, stride);
                    int i = this.ids == null ? 0 : this.ids.length;
                    final long[] result = new long[i + numLongs];
                    if (i != 0) {
                        System.arraycopy(this.ids, 0, result, 0, i);
                    }
                    long value;
                    while (i < result.length - 1) {
                        result[i] = input.readInt64();
                        input.readTag();
                        i++;
                    }
                    // Last one without readTag().
                    value = input.readInt64();
                    result[i] = value;
                    this.ids = result;
                    break;
                }
                // Tag 18 is field 2 packed (2 << 3 | 2): a length prefix, then varints. The values
                // are read twice, once to count them within the pushed limit and again after
                // rewinding to store them, so the array is sized exactly. popLimit then restores
                // the outer limit.
                case 18: {
                    int length = input.readRawVarint32();
                    final int oldLimit = input.pushLimit(length);

                    // Count the packed values first.
                    final int startPos = input.getPosition();
                    length = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        length++;
                    }
                    input.rewindToPosition(startPos);

                    int i = this.ids == null ? 0 : this.ids.length;
                    final long[] result = new long[i + length];
                    if (i != 0) {
                        System.arraycopy(this.ids, 0, result, 0, i);
                    }
                    while (i < result.length) {
                        result[i] = input.readInt64();
                        i++;
                    }
                    this.ids = result;

                    input.popLimit(oldLimit);
                    break;
                }
            }
        }
    }


    @Override
    public final void writeTo(CodedOutputWriter output)
            throws IOException {
        if (this.sequenceNumber != null) {
            output.writeInt32(1, this.sequenceNumber);
        }
        if (this.ids != null && this.ids.length > 0) {
            for (int i = 0; i < this.ids.length; i++) {
                output.writeInt64(2, this.ids[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.sequenceNumber != null) {
            size += CodedOutputWriter.computeInt32Size(1, this.sequenceNumber);
        }
        if (this.ids != null && this.ids.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.ids.length; i++) {
                dataSize += CodedOutputWriter
                        .computeUInt64SizeNoTag(this.ids[i]);
            }
            size += dataSize;
            // Each id carries a one-byte tag, since tag 16 fits in a single varint byte. This must
            // match the unpacked form that writeTo emits.
            size += 1 * this.ids.length;
        }
        return size;
    }


    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RepeatedLongMessage)) {
            return false;
        }
        final RepeatedLongMessage other = (RepeatedLongMessage) o;
        if (this.sequenceNumber == null) {
            if (other.sequenceNumber != null) {
                return false;
            }
        } else if (!this.sequenceNumber.equals(other.sequenceNumber)) {
            return false;
        }
        if (!InternalUtil.arraysEqual(this.ids,
                other.ids)) {
            return false;
        }

        // A null unknown-field set and an empty one count as equal, matching hashCode, which adds
        // 0 for both.
        if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
            return this.unknownFields.equals(other.unknownFields);
        }
        return other.unknownFields == null || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        int hash = 17;
        hash = 31 * hash + RepeatedLongMessage.class.getName().hashCode();

        hash = 31 * hash + (this.sequenceNumber == null ? 0 : this.sequenceNumber.hashCode());
        hash = 31 * hash + InternalUtil
                .arrayHashCode(this.ids);
        hash = 31 * hash + ((this.unknownFields != null && !this.unknownFields.isEmpty())
                ? this.unknownFields.hashCode()
                : 0);
        return hash;
    }
}
