/*
 * Holds a protocol-buffer style message with four optional fields (a match type number, a pattern,
 * a case flag and a list of strings) and converts it to and from wire form through
 * CodedInputReader and CodedOutputWriter. readFrom fills fields from tags until input ends,
 * keeping tags it does not know through storeUnknownField. writeTo emits only the fields that are
 * set, and computeSerializedSize must add up the same bytes writeTo produces. equals and hashCode
 * treat a null and an empty unknown-field list alike, so the two stay consistent.
 */
package unnamed;

import java.io.IOException;

public final class FilterMatchRequest
        extends ExtendableMessage<FilterMatchRequest> {

    public Integer matchType;

    public String pattern;

    public Boolean caseSensitive;

    /**
     * Starts as a shared empty array rather than null, so the loops below see length zero;
     * readFrom replaces it with a new, longer array for each run of field 4 entries.
     */
    public String[] values;

    public FilterMatchRequest() {
        matchType = null;
        pattern = null;
        caseSensitive = null;
        values = ArrayUtil.EMPTY_STRINGS;

        unknownFields = null;
        cachedSize = -1;
    }

    @Override
    public final Message2 mergeFrom(
            final CodedInputReader input) throws IOException {
        return readFrom(input);
    }

    @Override
    public final void writeTo(final CodedOutputWriter output) throws IOException {
        if (matchType != null) {
            output.writeInt32(1, matchType);
        }
        if (pattern != null) {
            output.writeString(2, pattern);
        }
        if (caseSensitive != null) {
            output.writeBool(3, caseSensitive);
        }
        // Null elements are skipped; each other element is written as its own field 4 entry, not
        // as one packed block.
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        // Fields kept by the superclass are written after the known ones.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (matchType != null) {
            size += CodedOutputWriter.computeInt32Size(1, matchType);
        }
        if (pattern != null) {
            size += CodedOutputWriter.computeStringSize(2, pattern);
        }
        if (caseSensitive != null) {
            // A bool costs its tag plus one byte.
            size += CodedOutputWriter.computeTagSize(3) + 1;
        }
        if (values != null && values.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < values.length; i++) {
                String element = values[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputWriter.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Field 4 has tag 34, which fits in one byte, so each written element adds one tag
            // byte on top of its computeStringSizeNoTag size; three non-null elements add 3.
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FilterMatchRequest)) {
            return false;
        }
        FilterMatchRequest other = (FilterMatchRequest) o;
        if (matchType == null) {
            if (other.matchType != null) {
                return false;
            }
        } else if (!matchType.equals(other.matchType)) {
            return false;
        }
        if (pattern == null) {
            if (other.pattern != null) {
                return false;
            }
        } else if (!pattern.equals(other.pattern)) {
            return false;
        }
        if (caseSensitive == null) {
            if (other.caseSensitive != null) {
                return false;
            }
        } else if (!caseSensitive.equals(other.caseSensitive)) {
            return false;
        }
        if (!InternalUtil.arraysEqual(values, other.values)) {
            return false;
        }
        // A null and an empty unknown-field list count as equal, matching hashCode, which gives
        // both 0.
        if (unknownFields == null || unknownFields.isEmpty()) {
            return other.unknownFields == null || other.unknownFields.isEmpty();
        } else {
            return unknownFields.equals(other.unknownFields);
        }
    }

    /**
     * Merges into this object: scalar fields are overwritten and field 4 strings are appended to
     * values. Reading ends at tag 0 or when storeUnknownField declines a tag.
     */
    public final FilterMatchRequest readFrom(final CodedInputReader input)
            throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                default: {
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 as a varint. Values outside 0 to 6 are not dropped: the reader
                // is rewound to the start of the value and the tag and value are stored as an
                // unknown field, so a value of 9 stays in the unknown fields.
                case 8: {
                    final int position = input.getPosition();
                    try {
                        int value = input.readEnum();
                        if (value < 0 || value > 6) {
                            throw new IllegalArgumentException(new StringBuilder(41).append(value)
                                    .append(" is not a valid enum MatchType").toString());
                        }
                        matchType = value;
                    } catch (IllegalArgumentException e) {
                        input.rewindToPosition(position);
                        storeUnknownField(input, tag);
                    }
                    break;
                }
                // Tag 18 is field 2, length-delimited; tag 24 below is field 3 as a varint.
                case 18: {
                    pattern = input.readString();
                    break;
                }
                case 24: {
                    caseSensitive = input.readBool();
                    break;
                }
                case 34: {
                    // length is the number of strings in the run of field 4 entries starting here;
                    // the new array holds the old values followed by them, so 2 old values and a
                    // run of 3 give 5 slots.
                    int length = ArrayUtil.getRepeatedFieldArrayLength(input, 34);
                    int i = values == null ? 0 : values.length;
                    String[] newArray = new String[i + length];
                    if (i != 0) {
                        System.arraycopy(values, 0, newArray, 0, i);
                    }
                    // A tag is consumed between elements but not after the last one, because the
                    // outer loop reads the tag that follows the run; the last string is read
                    // below.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readString();
                    values = newArray;
                    break;
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = 17;
        // Mixing in the class name keeps this hash apart from other message types holding the same
        // field values.
        result = 31 * result + FilterMatchRequest.class.getName().hashCode();
        // The Integer itself serves as its hash.
        result = 31 * result + (matchType == null ? 0 : matchType);
        result = 31 * result + (pattern == null ? 0 : pattern.hashCode());
        result = 31 * result + (caseSensitive == null ? 0 : caseSensitive.hashCode());
        result = 31 * result + InternalUtil.arrayHashCode(values);
        result = 31 * result + ((unknownFields == null || unknownFields.isEmpty()) ? 0 : unknownFields.hashCode());
        return result;
    }
}
