/*
 * Protocol-buffer style message with a repeated EventParam field and four optional scalars, each
 * absent while null. mergeFrom reads tagged fields from a CodedInputReader, and writeTo emits the
 * same fields in field-number order. computeSerializedSize adds up the sizes of those same fields,
 * so a field added to one of these must be added to all three and to equals and hashCode. Fields
 * it does not know are kept through the base class as unknownFields and count toward equality.
 */
package unnamed;

import java.io.IOException;

public final class RecordMessage extends ExtendableMessage<RecordMessage> {

    /**
     * Starts as the shared empty array rather than null; mergeFrom appends to it.
     */
    public EventParam[] entries;
    public String label;
    public Long startTime;
    public Long endTime;
    public Integer priority;

    /**
     * Every scalar starts null, so a fresh message writes none of fields 2 to 5 and has no unknown
     * fields.
     */
    public RecordMessage() {
        entries = EventParam.emptyArray();
        label = null;
        startTime = null;
        endTime = null;
        priority = null;
        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final Message2 mergeFrom(final CodedInputReader codedInputReader) throws IOException {
        while (true) {
            // A tag is the field number shifted left by three, or'ed with the wire type. 10 is
            // field 1 and 18 is field 2, both length-delimited; 24, 32 and 40 are fields 3 to 5 as
            // varints. A tag of 0 marks the end of input.
            int i = codedInputReader.readTag();
            if (i == 0) {
                return this;
            } else if (i != 10) {
                if (i == 18) {
                    // A later occurrence of a scalar field overwrites the earlier value.
                    this.label = codedInputReader.readString();
                } else if (i != 24) {
                    if (i != 32) {
                        if (i != 40) {
                            // Unknown tags go to unknownFields. A false return stops parsing
                            // and returns the message as it stands.
                            if (!super.storeUnknownField(codedInputReader, i)) {
                                return this;
                            }
                        } else {
                            this.priority = codedInputReader.readInt32();
                        }
                    } else {
                        this.endTime = codedInputReader.readInt64();
                    }
                } else {
                    this.startTime = codedInputReader.readInt64();
                }
            } else {
                // Repeated entries are appended: with 2 entries already held and a length of 3, a
                // 5-slot array is made, the 2 are copied, and slots 2 to 4 are read.
                int length = ArrayUtil.getRepeatedFieldArrayLength(codedInputReader, 10);
                EventParam[] tagArr = this.entries;
                int length2 = tagArr == null ? 0 : tagArr.length;
                int i2 = length + length2;
                EventParam[] tagArr2 = new EventParam[i2];
                if (length2 != 0) {
                    System.arraycopy(this.entries, 0, tagArr2, 0, length2);
                }
                // All but the last element are followed by another tag that has to be consumed
                while (length2 < i2 - 1) {
                    tagArr2[length2] = new EventParam();
                    codedInputReader.readMessage(tagArr2[length2]);
                    codedInputReader.readTag();
                    length2++;
                }
                // The final element is read without a following readTag, leaving the next tag for
                // the outer loop's own readTag.
                tagArr2[length2] = new EventParam();
                codedInputReader.readMessage(tagArr2[length2]);
                this.entries = tagArr2;
            }
        }
    }

    @Override
    public final void writeTo(final CodedOutputWriter output) throws IOException {
        // Null elements of entries are skipped rather than written.
        if (this.entries != null && this.entries.length > 0) {
            EventParam[] tagArr = this.entries;
            for (int i2 = 0; i2 < this.entries.length; i2++) {
                EventParam tag = tagArr[i2];
                if (tag != null) {
                    output.writeMessage(1, tag);
                }
            }
        }

        if (this.label != null) {
            output.writeString(2, this.label);
        }

        if (this.startTime != null) {
            output.writeInt64(3, this.startTime);
        }

        if (this.endTime != null) {
            output.writeInt64(4, this.endTime);
        }

        if (this.priority != null) {
            output.writeInt32(5, this.priority);
        }
        // The base class writes last, after fields 1 to 5.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        // Must count exactly the fields writeTo writes, null entries skipped, starting from the
        // base class's size.
        int i = super.computeSerializedSize();
        if (this.entries != null && this.entries.length > 0) {
            for (int i2 = 0; i2 < this.entries.length; i2++) {
                EventParam tag = this.entries[i2];
                if (tag != null) {
                    i += CodedOutputWriter.computeMessageSize(1, tag);
                }
            }
        }

        if (this.label != null) {
            i += CodedOutputWriter.computeStringSize(2, this.label);
        }

        if (this.startTime != null) {
            i += CodedOutputWriter.computeInt64Size(3, this.startTime);
        }

        if (this.endTime != null) {
            i += CodedOutputWriter.computeInt64Size(4, this.endTime);
        }

        return this.priority != null ? i + CodedOutputWriter.computeInt32Size(5, this.priority) : i;
    }


    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof RecordMessage)) {
            return false;
        }

        final RecordMessage recordMessage = (RecordMessage) obj;

        // Entries are compared element by element; each scalar pair below is equal when both are
        // null or both hold equal values.
        if (!InternalUtil.arraysEqual(this.entries, recordMessage.entries)) {
            return false;
        }

        if (this.label == null) {
            if (recordMessage.label != null) {
                return false;
            }
        } else if (!this.label.equals(recordMessage.label)) {
            return false;
        }

        if (this.startTime == null) {
            if (recordMessage.startTime != null) {
                return false;
            }
        } else if (!this.startTime.equals(recordMessage.startTime)) {
            return false;
        }

        if (this.endTime == null) {
            if (recordMessage.endTime != null) {
                return false;
            }
        } else if (!this.endTime.equals(recordMessage.endTime)) {
            return false;
        }

        if (this.priority == null) {
            if (recordMessage.priority != null) {
                return false;
            }
        } else if (!this.priority.equals(recordMessage.priority)) {
            return false;
        }

        // Empty unknown-field data counts as absent
        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            return recordMessage.unknownFields == null || recordMessage.unknownFields.isEmpty();
        } else {
            return this.unknownFields.equals(recordMessage.unknownFields);
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i = 0;
        // Hash with a multiplier of 31, seeded from the class name. A null field adds 0, and empty
        // unknownFields hashes as 0 to agree with equals.
        int hashCode2 = (((RecordMessage.class.getName().hashCode() + 527) * 31) + InternalUtil.arrayHashCode(this.entries)) * 31;

        int hashCode3 = this.label == null ? 0 : this.label.hashCode();
        final int i2 = hashCode3 + hashCode2;

        int hashCode4 = this.startTime == null ? 0 : this.startTime.hashCode();
        hashCode4 += i2 * 31;

        final int i4 = hashCode4;

        hashCode4 = this.endTime == null ? 0 : this.endTime.hashCode();
        hashCode4 += i4 * 31;

        final int i5 = hashCode4;

        hashCode4 = this.priority == null ? 0 : this.priority.hashCode();
        hashCode4 += i5 * 31;

        if (this.unknownFields == null || this.unknownFields.isEmpty()) {
            hashCode = i;
        } else {
            hashCode = this.unknownFields.hashCode();
        }
        // Order of mixing: class name, entries, label, startTime, endTime, priority, then
        // unknownFields, with the running total multiplied by 31 at each step.
        return hashCode + (hashCode4 * 31);
    }

    public static volatile RecordMessage[] emptyCache;

    /**
     * Double-checked lazy init: the volatile field lets callers skip the lock once it is set, and
     * every caller shares one zero-length array.
     */
    public static RecordMessage[] emptyArray() {
        if (emptyCache == null) {
            synchronized (InternalUtil.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new RecordMessage[0];
                }
            }
            return emptyCache;
        }
        return emptyCache;
    }

}
