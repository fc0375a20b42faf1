/*
 * A protobuf-style message with seven optional fields, numbers 1 to 7, plus any unknown fields
 * kept by the base class. writeTo and computeSerializedSize walk the same fields in the same order
 * and skip the same null values, so the size they report matches the bytes written. mergeFrom
 * reads tags until end of input, merging into the current values. equals and hashCode both treat
 * null and empty unknown fields as the same.
 */
package unnamed;

import java.io.IOException;

public final class ProtoMessage extends ExtendableMessage<ProtoMessage> {

  /**
   * Volatile so that the double-checked lazy initialization publishes the shared zero-length array
   * safely across threads.
   */
  public static volatile ProtoMessage[] _emptyArray;
  public static ProtoMessage[] emptyArray()  {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalUtil.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ProtoMessage[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * A null value marks the field as absent; absent fields are neither written nor counted.
   */
  public Integer number = null;

  public String text = null;

  /**
   * Starts as a shared empty array rather than null, so an unset repeated field serializes to
   * nothing.
   */
  public QueryOptions[] items = QueryOptions.emptyArray();

  public Boolean flagA = null;

  public ComparisonRequest nested = null;

  public Boolean flagB = null;

  public Boolean flagC = null;

  public ProtoMessage() {
    unknownFields = null;
    // -1 marks the cached size as not yet computed.
    cachedSize = -1;
  }

  @Override
  public final void writeTo(CodedOutputWriter output) throws IOException {
    if (this.number != null) {
      output.writeInt32(1, this.number);
    }
    if (this.text != null) {
      output.writeString(2, this.text);
    }
    // Each non-null element is written as its own field-3 entry; null elements are skipped.
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i ++) {
        QueryOptions element = this.items[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    if (this.flagA != null) {
      output.writeBool(4, this.flagA);
    }
    if (this.nested != null) {
      output.writeMessage(5, this.nested);
    }
    if (this.flagB != null) {
      output.writeBool(6, this.flagB);
    }
    if (this.flagC != null) {
      output.writeBool(7, this.flagC);
    }
    // Unknown fields are written last, after all known fields.
    super.writeTo(output);
  }

  @Override
  public final int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.number != null) {
      size += CodedOutputWriter.computeInt32Size(1, this.number);
    }
    if (this.text != null) {
      size += CodedOutputWriter.computeStringSize(2, this.text);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i ++) {
        QueryOptions element = this.items[i];
        if (element != null) {
          size += CodedOutputWriter.computeMessageSize(3, element);
        }
      }
    }
    if (this.flagA != null) {
      // A bool always encodes as its tag plus one byte, so its value does not change the size.
      this.flagA.booleanValue();
      size += CodedOutputWriter.computeTagSize(4)
          + 1;
    }
    if (this.nested != null) {
      size += CodedOutputWriter.computeMessageSize(5, this.nested);
    }
    if (this.flagB != null) {
      this.flagB.booleanValue();
      size += CodedOutputWriter.computeTagSize(6)
          + 1;
    }
    if (this.flagC != null) {
      this.flagC.booleanValue();
      size += CodedOutputWriter.computeTagSize(7)
          + 1;
    }
    return size;
  }

  @Override
  public final Message2 mergeFrom(
          CodedInputReader input) throws IOException {
    while (true) {
      // Each tag is field number << 3 | wire type: 8 = 1<<3|0 (varint), 18 = 2<<3|2
      // (length-delimited), 26 for field 3, 32 for 4, 42 for 5, 48 for 6, 56 for 7.
      int tag = input.readTag();
      switch (tag) {
        // Tag 0 means the input is exhausted.
        case 0:
          return this;
        case 8: {
          this.number = input.readInt32();
          break;
        }
        case 18: {
          this.text = input.readString();
          break;
        }
        case 26: {
          int arrayLength;
          if (this.items == null)
            arrayLength = 0;
          else
            arrayLength = this.items.length;
          // Counts the consecutive field-3 entries and appends them to existing items. Example: 2
          // existing plus a run of 3 makes an array of 5. The loop reads the tag between entries,
          // and the last entry is read without consuming the next tag, so the outer loop sees it.
          int i = ArrayUtil.getRepeatedFieldArrayLength(input,
                    26);
          QueryOptions[] newArray = new QueryOptions[arrayLength + i];
          if (arrayLength != 0) {
            System.arraycopy(this.items, 0, newArray, 0, arrayLength);
          }
          for (; arrayLength < newArray.length - 1; arrayLength ++) {
            newArray[arrayLength] = new QueryOptions();
            input.readMessage(newArray[arrayLength]);
            input.readTag();
          }
          newArray[arrayLength] = new QueryOptions();
          input.readMessage(newArray[arrayLength]);
          this.items = newArray;
          break;
        }
        case 32: {
          this.flagA = input.readBool();
          break;
        }
        case 42: {
          // An existing nested message is merged into rather than replaced, so repeated field-5
          // entries combine.
          if (this.nested == null) {
            this.nested = new ComparisonRequest();
          }
          input.readMessage(this.nested);
          break;
        }
        case 48: {
          this.flagB = input.readBool();
          break;
        }
        case 56: {
          this.flagC = input.readBool();
          break;
        }
        default: {
          // Unrecognized tags are kept for writing back out; a false return ends parsing.
          if (!super.storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ProtoMessage)) {
      return false;
    }
    ProtoMessage other = (ProtoMessage) o;
    if (this.number == null) {
      if (other.number != null) {
        return false;
      }
    } else if (!this.number.equals(other.number)) {
      return false;
    }
    if (this.text == null) {
      if (other.text != null) {
        return false;
      }
    } else if (!this.text.equals(other.text)) {
      return false;
    }
    if (!InternalUtil.arraysEqual(
        this.items, other.items)) {
      return false;
    }
    if (this.flagA == null) {
      if (other.flagA != null) {
        return false;
      }
    } else if (!this.flagA.equals(other.flagA)) {
      return false;
    }
    if (this.nested == null) {
      if (other.nested != null) {
        return false;
      }
    } else if (!this.nested.equals(other.nested)) {
      return false;
    }
    if (this.flagB == null) {
      if (other.flagB != null) {
        return false;
      }
    } else if (!this.flagB.equals(other.flagB)) {
      return false;
    }
    if (this.flagC == null) {
      if (other.flagC != null) {
        return false;
      }
    } else if (!this.flagC.equals(other.flagC)) {
      return false;
    }
    // Null and empty unknown fields compare equal, matching how hashCode adds 0 for both.
    if (this.unknownFields == null || this.unknownFields.isEmpty()) {
      return other.unknownFields == null || other.unknownFields.isEmpty();
    } else {
      return this.unknownFields.equals(other.unknownFields);
    }
  }

  @Override
  public final int hashCode() {
    int result = 17;
    // Mixing in the class name separates this type's hashes from those of other message types that
    // hold equal field values.
    result = 31 * result + ProtoMessage.class.getName().hashCode();
    result = 31 * result + (this.number == null ? 0 : this.number.hashCode());
    result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
    result = 31 * result + InternalUtil.arrayHashCode(this.items);
    result = 31 * result + (this.flagA == null ? 0 : this.flagA.hashCode());
    result = 31 * result + (this.nested == null ? 0 : this.nested.hashCode());
    result = 31 * result + (this.flagB == null ? 0 : this.flagB.hashCode());
    result = 31 * result + (this.flagC == null ? 0 : this.flagC.hashCode());
    result = 31 * result + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode());
    return result;
  }
}
