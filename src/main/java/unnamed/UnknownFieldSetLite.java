package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zztv;
import com.google.android.gms.internal.measurement.zzuv;

import java.io.IOException;
import java.util.Arrays;

/**
 * Unknown fields of a message, kept in parallel arrays of tags and values.
 */
public final class UnknownFieldSetLite {

  /**
   * A shared, immutable instance with zero-length arrays; storeField on it throws.
   */
  public static final UnknownFieldSetLite EMPTY =
      new UnknownFieldSetLite(0, new int[0], new Object[0], false);

  /** The count of elements in the array fields. */
  public int count;
  /** Used to store the field tags. */
  public int[] tags;

  /** Used to store the field values. */
  public Object[] values;

  /**
   * Cache for computed size. {@code -1} if the size is not yet computed.
   */
  public int memoizedSize = -1;

  /**
   * Creates a new unknown field set.
   */
  public static UnknownFieldSetLite newInstance() {
    return new UnknownFieldSetLite();
  }

  /**
   * Returns the shared empty instance.
   */
  public static UnknownFieldSetLite getDefaultInstance() {
    return EMPTY;
  }

  /** Concatenates this field set with another. */
  public static UnknownFieldSetLite concat(UnknownFieldSetLite first, UnknownFieldSetLite second) {
    // Neither input is changed, and the result is mutable. With counts 2 and 3, the result holds
    // 5, with the second's entries at 2 to 4. Value objects are shared, not copied.
    int count = first.count + second.count;
    int[] tags = Arrays.copyOf(first.tags, count);
    System.arraycopy(second.tags, 0, tags, first.count, second.count);
    Object[] values = Arrays.copyOf(first.values, count);
    System.arraycopy(second.values, 0, values, first.count, second.count);
    return new UnknownFieldSetLite(count, tags, values, true);
  }

  public UnknownFieldSetLite() {
    // A new set starts with room for 8 fields.
    this(0, new int[8], new Object[8], true);
  }

  public UnknownFieldSetLite(int count, int[] tags, Object[] values, boolean isMutable) {
    this.count = count;
    this.tags = tags;
    this.values = values;

    this.isMutable = isMutable;
  }

  /** Whether fields may still be stored. */
  public boolean isMutable;

  /** Make this UnknownFieldSet immutable */
  public void makeImmutable() {
    isMutable = false;
  }

  /**
   * Each value must match its wire type: 0 and 1 take Long, 5 takes Integer, 2 takes zzte, 3 takes
   * a nested set. E.g. tag 18 is field 2, wire type 2. Any other wire type throws.
   */
  public static void writeField(
      int tag, Object value, FieldWriter writer)
      throws IOException {
    // The low three bits of a tag hold the wire type, the rest the field number.
    int fieldNumber = tag >>> 3;
    switch (tag & 7) {
      case 0:
        writer.writeInt64(fieldNumber, (Long) value);
        break;
      case 5:
        writer.writeFixed32(fieldNumber, (Integer) value);
        break;
      case 1:
        writer.writeFixed64(fieldNumber, (Long) value);
        break;
      case 2:
        writer.writeBytes(fieldNumber, (zzte) value);
        break;
      case 3:
        // For non-ascending writers, the end marker is written before the nested fields and the
        // start marker after them, matching the reversed order.
        if (writer.getFieldNumber()
            == GeneratedMessageLite.Syntax.ASCENDING) {
          writer.writeStartGroup(fieldNumber);
          ((UnknownFieldSetLite) value).writeAllFields(
              writer);
          writer.writeEndGroup(fieldNumber);
        } else {
          writer.writeEndGroup(fieldNumber);
          ((UnknownFieldSetLite) value).writeAllFields(
              writer);
          writer.writeStartGroup(fieldNumber);
        }
        break;
      default:
        throw new RuntimeException(zzuv.invalidWireType());
    }
  }

  public void writeAllFields(FieldWriter writer) throws IOException {
    // An empty set writes nothing.
    if (count == 0) {
      return;
    }
    // Ascending writers get the fields in insertion order, all others in reverse.
    if (writer.getFieldNumber()
        == GeneratedMessageLite.Syntax.ASCENDING) {
      for (int i = 0; i < count; ++i) {
        int tag = tags[i];
        Object value = values[i];
        writeField(tag, value, writer);
      }
    } else {
      for (int i = count - 1; i >= 0; --i) {
        int tag = tags[i];
        Object value = values[i];
        writeField(tag, value, writer);
      }
    }
  }

  /**
   * Writes each field as a plain object, in reverse order for descending writers.
   */
  public void writeTo(FieldWriter writer) throws IOException {
    if (writer.getFieldNumber()
        == GeneratedMessageLite.Syntax.DESCENDING) {
      for (int i = count - 1; i >= 0; --i) {
        // Only the field number is passed; the wire type is dropped.
        writer.writeMessageSetItem(tags[i] >>> 3, values[i]);
      }
    } else {
      for (int i = 0; i < count; ++i) {
        writer.writeMessageSetItem(tags[i] >>> 3, values[i]);
      }
    }
  }

  /**
   * Prints the fields to the given builder.
   *
   * @param builder The builder to write to.
   * @param level The indent level passed on for every field.
   */
  public void printTo(StringBuilder builder, int level) {
    for (int i = 0; i < count; ++i) {
      int fieldNumber = tags[i] >>> 3;
      MessagePrinter.printField(builder, level, String.valueOf(fieldNumber), values[i]);
    }
  }

  /**
   * Computes and caches the serialized size of this field set.
   */
  public int getSerializedSize() {
    // Once computed, the size is reused; storing more fields afterwards does not reset it.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    for (int i = 0; i < count; ++i) {
      int tag = tags[i];
      int fieldNumber = tag >>> 3;
      switch (tag & 7) {
        case 0:
          size +=
              zztv.computeUInt64Size(
                  fieldNumber, (Long) values[i]);
          break;
        case 5:
          size +=
              zztv.computeFixed32Size(
                  fieldNumber, (Integer) values[i]);
          break;
        case 1:
          size +=
              zztv.computeFixed64Size(
                  fieldNumber, (Long) values[i]);
          break;
        case 2:
          size +=
              zztv.computeBytesSize(
                  fieldNumber, (zzte) values[i]);
          break;
        case 3:
          // A group's tag is counted twice, once for its start and once for its end.
          size +=
              (zztv.computeTagSize(fieldNumber) << 1)
                  + ((UnknownFieldSetLite) values[i]).getSerializedSize();
          break;
        default:
          throw new IllegalStateException(zzuv.invalidWireType());
      }
    }
    memoizedSize = size;
    return size;
  }

  /**
   * Computes and caches the size of this field set as "message set" entries.
   */
  public int getSerializedSizeAsMessageSet() {
    // This shares memoizedSize with getSerializedSize, so whichever runs first fixes the value
    // both return. Every value must be a zzte.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    for (int i = 0; i < count; ++i) {
      int fieldNumber = tags[i] >>> 3;
      size +=
          zztv.computeRawMessageSetExtensionSize(
              fieldNumber, (zzte) values[i]);
    }
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof UnknownFieldSetLite)) {
      return false;
    }
    UnknownFieldSetLite other = (UnknownFieldSetLite) obj;
    if (count != other.count) {
      return false;
    }
    int[] tags = this.tags;
    int[] otherTags = other.tags;
    // Only the first count entries are compared; spare capacity is ignored.
    for (int i = 0; i < count; i++) {
      if (tags[i] != otherTags[i]) {
        return false;
      }
    }
    Object[] values = this.values;
    Object[] otherValues = other.values;
    for (int i = 0; i < count; i++) {
      // Stored values must be non-null.
      if (!values[i].equals(otherValues[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes only the first count entries, in the same way equals compares them.
    int hashCode = 17;
    hashCode = 31 * hashCode + count;
    {
      int[] tags = this.tags;
      int hashCode2 = 17;
      for (int i = 0; i < count; i++) {
        hashCode2 = 31 * hashCode2 + tags[i];
      }
      hashCode = 31 * hashCode + hashCode2;
    }
    {
      Object[] values = this.values;
      int hashCode2 = 17;
      for (int i = 0; i < count; i++) {
        hashCode2 = 31 * hashCode2 + values[i].hashCode();
      }
      hashCode = 31 * hashCode + hashCode2;
    }
    return hashCode;
  }

  public void storeField(int tag, Object value) {
    // An immutable set throws instead of storing.
    if (!isMutable) {
      throw new UnsupportedOperationException();
    }
    if (count == tags.length) {
      // Grow to 8 slots while small, otherwise by half of the current size.
      int increment = count < 4 ? 8 : count >> 1;
      int newSize = count + increment;
      tags = Arrays.copyOf(tags, newSize);
      values = Arrays.copyOf(values, newSize);
    }
    tags[count] = tag;
    values[count] = value;
    count++;
  }
}
