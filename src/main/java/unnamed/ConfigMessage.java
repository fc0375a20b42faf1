/*
 * A protocol-buffer message with five optional fields: an int32, a string, a nested QueryOptions
 * and two booleans. Each is held as a nullable boxed value, and null means absent. mergeFrom reads
 * tags until the input ends. writeTo emits only the set fields, in field-number order, followed by
 * the unknown fields the base class kept. computeSerializedSize has to count exactly the bytes
 * that writeTo writes. equals and hashCode treat a null unknown-field store and an empty one as
 * the same.
 */
package unnamed;

import java.io.IOException;

public final class ConfigMessage extends ExtendableMessage<ConfigMessage> {

    /**
     * Starts with no unknown fields stored and a cached size of -1, before any size has been
     * computed.
     */
    public ConfigMessage() {
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final Message2 mergeFrom(CodedInputReader input) throws IOException {
        // Each tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 18 is field 2
        // length-delimited, 26 is field 3 length-delimited, 32 is field 4 as a varint and 40 is
        // field 5 as a varint.
        while (true) {
            int number = input.readTag();
            switch (number) {
                // A tag of 0 means the input has ended, so the merged message is returned.
                case 0:
                    return this;
                case 8:
                    count = input.readInt32();
                    continue;
                case 18:
                    name = input.readString();
                    continue;
                case 26:
                    // An existing child is merged into rather than replaced, so repeated
                    // occurrences of field 3 combine into one nested message.
                    if (child == null) {
                        child = new QueryOptions();
                    }
                    input.readMessage(child);
                    continue;
                case 32:
                    enabled = input.readBool();
                    continue;
                case 40:
                    visible = input.readBool();
                    continue;
                default:
                    // Unrecognized tags go to the base class. If it declines to store the field,
                    // parsing stops and the partly merged message is returned.
                    if (super.storeUnknownField(input, number)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputWriter output) throws IOException {
        // Fields are written in ascending number order, and only when non-null, which is why an
        // unset field costs no bytes.
        if (count != null) {
            output.writeInt32(1, count);
        }
        if (name != null) {
            output.writeString(2, name);
        }
        if (child != null) {
            output.writeMessage(3, child);
        }
        if (enabled != null) {
            output.writeBool(4, enabled);
        }
        if (visible != null) {
            output.writeBool(5, visible);
        }
        // Unknown fields kept by the base class are written after all known fields.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the base class size so that the unknown fields written by super.writeTo are
        // counted too.
        int size = super.computeSerializedSize();

        if (count != null) {
            size += CodedOutputWriter.computeInt32Size(1, count);
        }
        if (name != null) {
            size += CodedOutputWriter.computeStringSize(2, name);
        }
        if (child != null) {
            size += CodedOutputWriter.computeMessageSize(3, child);
        }
        if (enabled != null) {
            // A bool is one tag plus a single varint byte. For example, field 4 has tag 32, which
            // fits in one byte, so it costs 1 + 1 = 2 bytes.
            size += CodedOutputWriter.computeTagSize(4) + 1;
        }
        if (visible != null) {
            size += CodedOutputWriter.computeTagSize(5) + 1;
        }

        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConfigMessage)) {
            return false;
        }
        ConfigMessage other = (ConfigMessage) obj;
        if (count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!count.equals(other.count)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (child == null) {
            if (other.child != null) {
                return false;
            }
        } else if (!child.equals(other.child)) {
            return false;
        }
        if (enabled == null) {
            if (other.enabled != null) {
                return false;
            }
        } else if (!enabled.equals(other.enabled)) {
            return false;
        }
        if (visible == null) {
            if (other.visible != null) {
                return false;
            }
        } else if (!visible.equals(other.visible)) {
            return false;
        }
        // An absent unknown-field store and an empty one compare equal. This matches hashCode,
        // which maps both to 0.
        if (unknownFields == null || unknownFields.isEmpty()) {
            return other.unknownFields == null || other.unknownFields.isEmpty();
        } else {
            return unknownFields.equals(other.unknownFields);
        }
    }

    @Override
    public final int hashCode() {
        int result = 17;
        // Mixing in the class name makes messages of different types that hold equal field values
        // less likely to share a hash.
        result = result * 31 + ConfigMessage.class.getName().hashCode();
        result = result * 31 + (count == null ? 0 : count.hashCode());
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (child == null ? 0 : child.hashCode());
        result = result * 31 + (enabled == null ? 0 : enabled.hashCode());
        result = result * 31 + (visible == null ? 0 : visible.hashCode());
        result = result * 31 + (unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Properties
    // ------------------------------------------------------------------------------------------

    public Integer count = null;
    public String name = null;
    public QueryOptions child = null;
    public Boolean enabled = null;
    public Boolean visible = null;

    public static ConfigMessage[] getEmptyArray() {
        // Lazily initializes the empty array
        if (EMPTY_ARRAY == null) {
            // Double-checked locking on the shared lazy-init lock, with the volatile field,
            // creates the zero-length array once. Every later call returns that same instance.
            synchronized (InternalUtil.LAZY_INIT_LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new ConfigMessage[0];
                }
            }
        }

        return EMPTY_ARRAY;
    }

    public static volatile ConfigMessage[] EMPTY_ARRAY;
}
