/*
 * Holds one message with four optional fields (a label string, two flags and an integer priority),
 * each null when absent, plus whatever the superclass keeps for unknown fields. writeTo and
 * computeSerializedSize walk the same fields in the same order, so the computed size matches the
 * bytes written. mergeFrom reads tags until the input ends, filling fields and handing
 * unrecognised tags to the superclass. equals and hashCode compare every field null-safely and
 * treat a null unknown-field set the same as an empty one.
 */
package unnamed;

import java.io.IOException;

public final class AlertSetting extends ExtendableMessage<AlertSetting> {
    /**
     * Shared zero-length array created on first use; volatile so a thread that sees it non-null
     * also sees the finished array under the double-checked locking in emptyArray.
     */
    public static volatile AlertSetting[] emptyArrayCache = null;
    public String label = null;
    public Boolean visible = null;
    public Boolean enabled = null;
    public Integer priority = null;

    public AlertSetting() {
        this.unknownFields = null;
        // Starts the cached size at -1, a value no real size can take.
        this.cachedSize = -1;
    }

    public static AlertSetting[] emptyArray() {
        // Double-checked locking: the unlocked test skips the lock once the array exists, and the
        // second test under the lock stops two threads from both creating it.
        if (emptyArrayCache == null) {
            synchronized (InternalUtil.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new AlertSetting[0];
                }
            }
        }
        return emptyArrayCache;
    }

    @Override
    public final void writeTo(CodedOutputWriter output) throws IOException {
        // Only non-null fields are written, in ascending field number, so an absent field takes no
        // bytes.
        if (this.label != null) {
            output.writeString(1, this.label);
        }
        if (this.visible != null) {
            output.writeBool(2, this.visible);
        }
        if (this.enabled != null) {
            output.writeBool(3, this.enabled);
        }
        if (this.priority != null) {
            output.writeInt32(4, this.priority.intValue());
        }
        // Superclass data goes after the declared fields, matching how computeSerializedSize
        // counts it.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int length = 0;
        int size = super.computeSerializedSize();
        if (this.label != null) {
            size += CodedOutputWriter.computeStringSize(1, this.label);
        }
        if (this.visible != null) {
            // A bool is one varint byte after its tag, so a set flag costs its tag size plus 1.
            size += CodedOutputWriter.computeTagSize(2) + 1;
        }
        if (this.enabled != null) {
            size += CodedOutputWriter.computeTagSize(3) + 1;
        }
        if (this.priority != null) {
            // The priority size is held apart and added only at the return.
            length = CodedOutputWriter.computeInt32Size(4, this.priority.intValue());
        }
        return size + length;
    }

    @Override
    public final boolean equals(Object thatObj) {
        if (thatObj == this) {
            return true;
        }
        if (!(thatObj instanceof AlertSetting)) {
            return false;
        }
        AlertSetting other = (AlertSetting) thatObj;
        if (this.label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!this.label.equals(other.label)) {
            return false;
        }
        if (this.visible == null) {
            if (other.visible != null) {
                return false;
            }
        } else if (!this.visible.equals(other.visible)) {
            return false;
        }
        if (this.enabled == null) {
            if (other.enabled != null) {
                return false;
            }
        } else if (!this.enabled.equals(other.enabled)) {
            return false;
        }
        if (this.priority == null) {
            if (other.priority != null) {
                return false;
            }
        } else if (!this.priority.equals(other.priority)) {
            return false;
        }
        // A null and an empty unknown-field set compare equal, so parsed and freshly built
        // messages can still match.
        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            return other.unknownFields == null || other.unknownFields.isEmpty();
        }
        return this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public final int hashCode() {
        // Seeds with the class name and folds in each field times 31, with 0 for null, so objects
        // that are equal under equals hash the same.
        int hashCode = (AlertSetting.class.getName().hashCode() + 527) * 31;
        hashCode = (hashCode + (this.label == null ? 0 : this.label.hashCode())) * 31;
        hashCode = (hashCode + (this.visible == null ? 0 : this.visible.hashCode())) * 31;
        hashCode = (hashCode + (this.enabled == null ? 0 : this.enabled.hashCode())) * 31;
        hashCode = (hashCode + (this.priority == null ? 0 : this.priority.hashCode())) * 31;
        return hashCode + (this.unknownFields == null || this.unknownFields.isEmpty() ? 0 : this.unknownFields.hashCode());
    }

    @Override
    public final Message2 mergeFrom(CodedInputReader input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            // Each tag is the field number shifted left 3 bits plus the wire type: 10 is field 1
            // length-delimited, 16, 24 and 32 are fields 2 to 4 as varints, and 0 means the input
            // ended.
            switch (readTag) {
                case 0:
                    return this;
                case 10:
                    this.label = input.readString();
                    break;
                case 16:
                    this.visible = Boolean.valueOf(input.readBool());
                    break;
                case 24:
                    this.enabled = Boolean.valueOf(input.readBool());
                    break;
                case 32:
                    this.priority = Integer.valueOf(input.readInt32());
                    break;
                default:
                    // A false return from storeUnknownField stops parsing and keeps the fields
                    // read so far.
                    if (!super.storeUnknownField(input, readTag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
