/*
 * Protocol buffer message holding two repeated unsigned 64-bit fields (1 and 2) and two repeated
 * sub-message fields (3 and 4). mergeFrom appends whatever the input carries to the existing
 * arrays and accepts fields 1 and 2 both with one tag per value and in packed form. writeTo always
 * uses the one-tag-per-value form, and computeSerializedSize counts bytes for exactly that form,
 * so the two must change together. Unrecognised tags go to the superclass, and equals and hashCode
 * treat null and empty unknown-field sets alike.
 */
package unnamed;

import java.io.IOException;

@SuppressWarnings("cast")
public final class TickListMessage extends ExtendableMessage<TickListMessage> {
	
    /**
     * Every array starts as a shared empty array. mergeFrom never writes into an existing array;
     * it builds a longer copy and swaps it in, so the shared instances stay empty.
     */
    public long[] times = ArrayUtil.EMPTY_LONGS;
    public long[] values = ArrayUtil.EMPTY_LONGS;
    public TypedTimestamp[] quotes = TypedTimestamp.emptyArray();
    public RepeatedLongMessage[] trades = RepeatedLongMessage.getEmptyArray();

    /**
     * Starts with no unknown fields and a cachedSize of -1, a value no real serialized size can
     * take.
     */
    public TickListMessage() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }
    
    @Override
    public final Message2 mergeFrom(CodedInputReader input) throws IOException {
        while (true) {
            // A protocol buffer tag is the field number shifted left three bits plus the wire
            // type. So 8 and 16 are fields 1 and 2 as varints, 10 and 18 are the same fields
            // packed, and 26 and 34 are fields 3 and 4 as length-delimited messages. A tag of 0
            // signals the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Number of back-to-back field 1 entries that the loop below consumes; the
                    // array is grown once by that amount.
                    int arrayLength = ArrayUtil.getRepeatedFieldArrayLength(input, 8);
                    int i = (this.times != null) ? this.times.length : 0;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.times, 0, newArray, 0, i);
                    }
                    // Reads a value and then the next entry's tag for every entry but the last.
                    // The last value is read after the loop with no tag, so the outer readTag
                    // picks up whatever follows. Example: 2 existing times and 3 incoming entries
                    // give an array of 5, filling indices 2 to 4.
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = input.readRawVarint64();
                        input.readTag();
                    }
                    newArray[i] = input.readRawVarint64();
                    this.times = newArray;
                    break;
                }
                case 10: {
                    // Packed form is a byte length followed by untagged varints; the pushed limit
                    // keeps every read inside this field.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength2 = 0;
                    int startPos = input.getPosition();
                    // The first pass only counts values by reading them. Rewinding to startPos
                    // lets the second pass store them in an array of exactly the right size.
                    // Example: a 4-byte payload holding 1, 2 and 300 counts 3.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readRawVarint64();
                        ++arrayLength2;
                    }
                    input.rewindToPosition(startPos);
                    int i = (this.times != null) ? this.times.length : 0;
                    long[] newArray2 = new long[i + arrayLength2];
                    if (i != 0) {
                        System.arraycopy(this.times, 0, newArray2, 0, i);
                    }
                    for (; i < newArray2.length; ++i) {
                        newArray2[i] = input.readRawVarint64();
                    }
                    this.times = newArray2;
                    // Restores the outer limit returned by pushLimit so later fields are read
                    // normally.
                    input.popLimit(limit);
                    break;
                }
                case 16: {
                    // Same one-tag-per-value append as field 1, applied to values.
                    int arrayLength = ArrayUtil.getRepeatedFieldArrayLength(input, 16);
                    int i = (this.values != null) ? this.values.length : 0;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = input.readRawVarint64();
                        input.readTag();
                    }
                    newArray[i] = input.readRawVarint64();
                    this.values = newArray;
                    break;
                }
                case 18: {
                    // Same two-pass packed read as field 1, applied to values.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength2 = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readRawVarint64();
                        ++arrayLength2;
                    }
                    input.rewindToPosition(startPos);
                    int i = (this.values != null) ? this.values.length : 0;
                    long[] newArray2 = new long[i + arrayLength2];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, newArray2, 0, i);
                    }
                    for (; i < newArray2.length; ++i) {
                        newArray2[i] = input.readRawVarint64();
                    }
                    this.values = newArray2;
                    input.popLimit(limit);
                    break;
                }
                case 26: {
                    // Each field 3 entry is a length-prefixed TypedTimestamp. A fresh instance is
                    // created for every entry and filled by readMessage, and existing quotes stay
                    // ahead of the new ones.
                    int arrayLength3 = ArrayUtil.getRepeatedFieldArrayLength(input, 26);
                    int j = (this.quotes != null) ? this.quotes.length : 0;
                    TypedTimestamp[] newArray3 = new TypedTimestamp[j + arrayLength3];
                    if (j != 0) {
                        System.arraycopy(this.quotes, 0, newArray3, 0, j);
                    }
                    for (; j < newArray3.length - 1; ++j) {
                        newArray3[j] = new TypedTimestamp();
                        input.readMessage(newArray3[j]);
                        input.readTag();
                    }
                    newArray3[j] = new TypedTimestamp();
                    input.readMessage(newArray3[j]);
                    this.quotes = newArray3;
                    break;
                }
                case 34: {
                    // Same append pattern for field 4, building RepeatedLongMessage instances.
                    int arrayLength3 = ArrayUtil.getRepeatedFieldArrayLength(input, 34);
                    int j = (this.trades != null) ? this.trades.length : 0;
                    RepeatedLongMessage[] newArray4 = new RepeatedLongMessage[j + arrayLength3];
                    if (j != 0) {
                        System.arraycopy(this.trades, 0, newArray4, 0, j);
                    }
                    for (; j < newArray4.length - 1; ++j) {
                        newArray4[j] = new RepeatedLongMessage();
                        input.readMessage(newArray4[j]);
                        input.readTag();
                    }
                    newArray4[j] = new RepeatedLongMessage();
                    input.readMessage(newArray4[j]);
                    this.trades = newArray4;
                    break;
                }
                default: {
                    // When the superclass does not store the tag, parsing stops and the message is
                    // returned with what was merged so far.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputWriter output) throws IOException {
        // Each time is written as its own field 1 entry, never packed, even if it was read in
        // packed form.
        if (this.times != null && this.times.length > 0) {
            for (int i = 0; i < this.times.length; ++i) {
                output.writeUInt64(1, this.times[i]);
            }
        }
        if (this.values != null && this.values.length > 0) {
            for (int i = 0; i < this.values.length; ++i) {
                output.writeUInt64(2, this.values[i]);
            }
        }
        // Null message elements are skipped here and in computeSerializedSize, so the two stay in
        // step.
        if (this.quotes != null && this.quotes.length > 0) {
            for (int i = 0; i < this.quotes.length; ++i) {
                TypedTimestamp element = this.quotes[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.trades != null && this.trades.length > 0) {
            for (int i = 0; i < this.trades.length; ++i) {
                RepeatedLongMessage element2 = this.trades[i];
                if (element2 != null) {
                    output.writeMessage(4, element2);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each field 1 entry costs its varint size plus one tag byte, because tags for field
        // numbers below 16 fit in one byte. Example: times {1, 300} give 1 + 2 data bytes plus 2
        // tag bytes, 5 in all.
        if (this.times != null && this.times.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.times.length; ++i) {
                dataSize += CodedOutputWriter.computeUInt64SizeNoTag(this.times[i]);
            }
            size += dataSize;
            size += 1 * this.times.length;
        }
        if (this.values != null && this.values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.values.length; ++i) {
                dataSize += CodedOutputWriter.computeUInt64SizeNoTag(this.values[i]);
            }
            size += dataSize;
            size += 1 * this.values.length;
        }
        // computeMessageSize counts the tag and the length prefix as well as the message body.
        if (this.quotes != null && this.quotes.length > 0) {
            for (int i = 0; i < this.quotes.length; ++i) {
                TypedTimestamp element = this.quotes[i];
                if (element != null) {
                    size += CodedOutputWriter.computeMessageSize(3, element);
                }
            }
        }
        if (this.trades != null && this.trades.length > 0) {
            for (int i = 0; i < this.trades.length; ++i) {
                RepeatedLongMessage element2 = this.trades[i];
                if (element2 != null) {
                    size += CodedOutputWriter.computeMessageSize(4, element2);
                }
            }
        }
        return size;
    }

    @Override
    public final boolean equals(Object o) {
        // Checks the four arrays in field order and stops at the first mismatch.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TickListMessage)) {
            return false;
        }
        final TickListMessage other = (TickListMessage)o;
        if (!InternalUtil.arraysEqual(this.times, other.times)) {
            return false;
        }
        if (!InternalUtil.arraysEqual(this.values, other.values)) {
            return false;
        }
        if (!InternalUtil.arraysEqual(this.quotes, other.quotes)) {
            return false;
        }
        if (!InternalUtil.arraysEqual(this.trades, other.trades)) {
            return false;
        }
        // A null unknown-field set and an empty one count as equal, in either direction.
        if (this.unknownFields != null && !this.unknownFields.isEmpty()) {
            return this.unknownFields.equals(other.unknownFields);
        }
        return other.unknownFields == null || other.unknownFields.isEmpty();
    }

    @Override
    public final int hashCode() {
        // Combines the class name, each array's hash and the unknown fields with the usual
        // multiply-by-31 steps. Null or empty unknown fields add 0, matching how equals treats
        // them.
        int result = 527 + TickListMessage.class.getName().hashCode();
        result = 31 * result + InternalUtil.arrayHashCode(this.times);
        result = 31 * result + InternalUtil.arrayHashCode(this.values);
        result = 31 * result + InternalUtil.arrayHashCode(this.quotes);
        result = 31 * result + InternalUtil.arrayHashCode(this.trades);
        result = 31 * result + ((this.unknownFields != null && !this.unknownFields.isEmpty()) ? this.unknownFields.hashCode() : 0);
        return result;
    }

}
