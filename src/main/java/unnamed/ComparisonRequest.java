/*
 * Protocol buffer message with five optional fields: an enum-like int (field 1, values 0 to 4), a
 * bool (field 2) and three strings (fields 3 to 5). A null field means absent and is neither sized
 * nor written. readFields parses wire tags into the fields, and computeSerializedSize and writeTo
 * must treat the same fields in the same way. equals and hashCode compare field by field, treating
 * null and empty unknownFields alike.
 */
package unnamed;

import java.io.IOException;

public final class ComparisonRequest extends ExtendableMessage<ComparisonRequest> {
    public Integer comparisonType = null;
    public Boolean enabled = null;
    public String label = null;
    public String query = null;
    public String filter = null;

    public ComparisonRequest() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    /**
     * Merging reads into this instance: fields present in the input overwrite current values, and
     * absent ones keep theirs.
     */
    @Override
    public final Message2 mergeFrom(CodedInputReader codedInputReader) throws IOException {
        readFields(codedInputReader);
        return this;
    }

    @Override
    public final int computeSerializedSize() {
       // Starts from the parent's size, matching the super.writeTo call that ends writeTo.
       int size = super.computeSerializedSize();
        if (this.comparisonType != null) {
            size += CodedOutputWriter.computeInt32Size(1, this.comparisonType.intValue());
        }
        if (this.enabled != null) {
            this.enabled.booleanValue();
            // A bool is one tag plus one varint byte whatever its value, so field 2 costs 1 + 1 =
            // 2 bytes.
            size = size + (CodedOutputWriter.computeTagSize(2) + 1);
        }
        if (this.label != null) {
            size += CodedOutputWriter.computeStringSize(3, this.label);
        }
        if (this.query != null) {
            size += CodedOutputWriter.computeStringSize(4, this.query);
        }
        return this.filter != null ? size + CodedOutputWriter.computeStringSize(5, this.filter) : size;
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ComparisonRequest)) {
            return false;
        }
        ComparisonRequest comparisonRequest = (ComparisonRequest) object;
        if (this.comparisonType == null) {
            if (comparisonRequest.comparisonType != null) {
                return false;
            }
        } else if (!this.comparisonType.equals(comparisonRequest.comparisonType)) {
            return false;
        }
        if (this.enabled == null) {
            if (comparisonRequest.enabled != null) {
                return false;
            }
        } else if (!this.enabled.equals(comparisonRequest.enabled)) {
            return false;
        }
        if (this.label == null) {
            if (comparisonRequest.label != null) {
                return false;
            }
        } else if (!this.label.equals(comparisonRequest.label)) {
            return false;
        }
        if (this.query == null) {
            if (comparisonRequest.query != null) {
                return false;
            }
        } else if (!this.query.equals(comparisonRequest.query)) {
            return false;
        }
        if (this.filter == null) {
            if (comparisonRequest.filter != null) {
                return false;
            }
        } else if (!this.filter.equals(comparisonRequest.filter)) {
            return false;
        }
        // Null and empty unknownFields count as equal; hashCode adds 0 for both to stay
        // consistent with this.
        return (this.unknownFields == null || this.unknownFields.isEmpty()) ? comparisonRequest.unknownFields == null || comparisonRequest.unknownFields.isEmpty() : this.unknownFields.equals(comparisonRequest.unknownFields);
    }

    /**
     * Chains the fields with multiplier 31 from a class-name seed, using 0 for null fields and for
     * empty unknownFields to stay consistent with equals. With every field null and no unknown
     * fields, the result is (className.hashCode() + 527) * 31^6, with int overflow wrapping.
     */
    public final int hashCode() {
        int i2 = 0;
        int hashCode = ((this.comparisonType == null ? 0 : this.comparisonType.intValue()) + ((ComparisonRequest.class.getName().hashCode() + 527) * 31)) * 31;
        int intValue = this.enabled == null ? 0 : this.enabled.hashCode();
        hashCode = (hashCode + intValue) * 31;
        intValue = this.label == null ? 0 : this.label.hashCode();
        intValue = (intValue + hashCode) * 31;
        hashCode = this.query == null ? 0 : this.query.hashCode();
        hashCode = (intValue + hashCode) * 31;
        intValue = this.filter == null ? 0 : this.filter.hashCode();
        intValue = (hashCode + intValue) * 31;
        if (!(this.unknownFields == null || this.unknownFields.isEmpty())) {
            i2 = this.unknownFields.hashCode();
        }
        return i2 + intValue;
    }

    public final ComparisonRequest readFields(CodedInputReader codedInputReader) throws IOException {
        while (true) {
            // Each tag is the field number shifted left by 3 plus the wire type. So 8 and 16 are
            // fields 1 and 2 as varints, 26, 34 and 42 are fields 3 to 5 as length-delimited
            // values, and 0 means the input ended.
            int n = codedInputReader.readTag();
            switch (n) {
                case 0:
                    return this;
                case 8:
                    // Remembers where the value starts so that an out-of-range value can be
                    // re-read as raw bytes.
                    int position = codedInputReader.getPosition();
                    try {
                        int value = codedInputReader.readInt32();
                        // A value such as 7 throws here and leaves comparisonType as it was.
                        if (value < 0 || value > 4) {
                            throw new IllegalArgumentException(value + " is not a valid enum ComparisonType");
                        }
                        this.comparisonType = Integer.valueOf(value);
                        break;
                    } catch (IllegalArgumentException e ) {
                        // Unknown enum values are kept as unknown fields
                        codedInputReader.rewindToPosition(position);
                        storeUnknownField(codedInputReader, n);
                        break;
                    }

                case 16:
                    this.enabled = codedInputReader.readBool();
                    break;
                case 26:
                    this.label = codedInputReader.readString();
                    break;
                case 34:
                    this.query = codedInputReader.readString();
                    break;
                case 42:
                    this.filter = codedInputReader.readString();
                    break;
                default:
                    // Unrecognized tags are stored by the parent. When the parent declines,
                    // parsing stops and the message is returned as read so far.
                    if (super.storeUnknownField(codedInputReader, n)) {
                        break;
                    }
                    return this;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputWriter codedOutputWriter) throws IOException {
        // Fields go out in ascending number order, with the parent's unknown fields written last.
        if (this.comparisonType != null) {
            codedOutputWriter.writeInt32(1, this.comparisonType.intValue());
        }
        if (this.enabled != null) {
            codedOutputWriter.writeBool(2, this.enabled.booleanValue());
        }
        if (this.label != null) {
            codedOutputWriter.writeString(3, this.label);
        }
        if (this.query != null) {
            codedOutputWriter.writeString(4, this.query);
        }
        if (this.filter != null) {
            codedOutputWriter.writeString(5, this.filter);
        }
        super.writeTo(codedOutputWriter);
    }
}
