package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zzuv;

import java.io.IOException;

/**
 * Stand-in for protobuf-lite's UnknownFieldSchema, as Google Play services measurement shades it
 * (not served here): how the unknown fields T of a message, built up in B, are kept, merged, sized
 * and written (UnknownFieldSchema2 for the lite runtime).
 */
public abstract class UnknownFieldSchema<T, B> {
    public abstract void writeTo(T unknownFields, FieldWriter writer) throws IOException;

    public abstract void writeAsMessageSetTo(T unknownFields, FieldWriter writer) throws IOException;

    public abstract B newBuilder();

    public abstract void addVarint(B fields, int number, long value);

    public abstract void addFixed32(B fields, int number, int value);

    public abstract void addFixed64(B fields, int number, long value);

    public abstract void addLengthDelimited(B fields, int number, zzte value);

    public abstract void addGroup(B fields, int number, T subFields);

    public abstract T toImmutable(B fields);

    public abstract void setToMessage(Object message, T fields);

    public abstract T getFromMessage(Object message);

    public abstract B getBuilderFromMessage(Object message);

    public abstract void makeImmutable(Object message);

    public abstract void setBuilderToMessage(Object message, B builder);

    public abstract boolean shouldDiscardUnknownFields(Reader reader);

    public abstract T merge(T message, T other);

    public abstract int getSerializedSize(T unknowns);

    public abstract int getSerializedSizeAsMessageSet(T unknowns);

    /**
     * Keeps the field the reader stands on; false at the end of a group. The wire type is the low
     * three bits of the tag.
     */
    public final boolean mergeOneFieldFrom(B unknownFields, Reader reader) throws IOException {
        int tag = reader.getTag();
        int fieldNumber = tag >>> 3;
        switch (tag & 7) {
            case 0:
                addVarint(unknownFields, fieldNumber, reader.readInt64());
                return true;
            case 1:
                addFixed64(unknownFields, fieldNumber, reader.readFixed64());
                return true;
            case 2:
                addLengthDelimited(unknownFields, fieldNumber, reader.readBytes());
                return true;
            case 3:
                B subFields = newBuilder();
                int endGroupTag = fieldNumber << 3 | 4;
                mergeFrom(subFields, reader);
                if (endGroupTag != reader.getTag()) {
                    throw zzuv.invalidEndTag();
                }
                addGroup(unknownFields, fieldNumber, toImmutable(subFields));
                return true;
            case 4:
                return false;
            case 5:
                addFixed32(unknownFields, fieldNumber, reader.readFixed32());
                return true;
            default:
                throw zzuv.invalidWireType();
        }
    }

    /** Keeps fields until the input or the group ends. */
    public final void mergeFrom(B unknownFields, Reader reader) throws IOException {
        while (reader.getFieldNumber() != Integer.MAX_VALUE) {
            if (!mergeOneFieldFrom(unknownFields, reader)) {
                break;
            }
        }
    }
}
