/*
 * Encodes a message in the protocol buffer wire format with two optional fields: an int32 type as
 * field 1 and an int64 timestamp as field 2. A null field is neither written nor counted in the
 * size. mergeFrom reads fields until a zero tag or an unhandled field, handing other tags to
 * storeUnknownField. equals and hashCode cover both fields plus any non-empty unknown fields.
 */
package unnamed;

import java.io.IOException;

public final class TypedTimestamp extends ExtendableMessage<TypedTimestamp> {
    /**
     * Shared zero-length array created on first use; volatile plus the second null check inside
     * the lock means it is built once.
     */
    public static volatile TypedTimestamp[] _emptyArray;
    public Integer type = null;
    public Long timestamp = null;

    public TypedTimestamp() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    public static TypedTimestamp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalUtil.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TypedTimestamp[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public final void writeTo(CodedOutputWriter output) throws IOException {
        if (this.type != null) {
            output.writeInt32(1, type);
        }

        if (this.timestamp != null) {
            output.writeInt64(2, timestamp.longValue());
        }

        // The base class writes its part after the two known fields.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != null) {
            size += CodedOutputWriter.computeInt32Size(1, type);
        }

        if (this.timestamp != null) {
            size += CodedOutputWriter.computeInt64Size(2, timestamp.longValue());
        }

        return size;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TypedTimestamp)) {
            return false;
        } else {
            TypedTimestamp other = (TypedTimestamp) o;
            if (this.type == null) {
                if (other.type != null) {
                    return false;
                }
            } else if (!this.type.equals(other.type)) {
                return false;
            }

            if (this.timestamp == null) {
                if (other.timestamp != null) {
                    return false;
                }
            } else if (!this.timestamp.equals(other.timestamp)) {
                return false;
            }

            // A null and an empty unknown-field set count as equal, so a message that kept no
            // unknown fields equals one holding an empty set.
            if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
                return this.unknownFields.equals(other.unknownFields);
            } else {
                return other.unknownFields == null || other.unknownFields.isEmpty();
            }
        }
    }

    @Override
    public final int hashCode() {
        // 527 is 17 × 31. Each step adds a field's hash, or 0 for null, and multiplies by 31.
        int result = (TypedTimestamp.class.getName().hashCode() + 527) * 31;
        result = (result + (this.type == null ? 0 : this.type.hashCode())) * 31;
        result = (result + (this.timestamp == null ? 0 : this.timestamp.hashCode())) * 31;
        if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
            result += this.unknownFields.hashCode();
        }
        return result;
    }

    @Override
    public final Message2 mergeFrom(CodedInputReader input) throws IOException {
        Message2 result;
        label44:
        while (true) {
            int tag = input.readTag();
            // A tag combines field number and wire type as number × 8 + type: 8 is field 1 as a
            // varint, 16 is field 2 as a varint, and 0 marks the end of input.
            switch (tag) {
                case 0:
                    result = this;
                    break label44;
                case 8:
                    this.type = input.readInt32();
                    break;
                case 16:
                    this.timestamp = input.readInt64();
                    break;
                default:
                    // When storeUnknownField returns false, reading stops and the message is
                    // returned as read so far.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }

                    result = this;
                    break label44;
            }
        }

        return result;
    }
}
