/*
 * Holds extension values in a SmallSortedMap keyed by descriptor; sizes and writes follow the
 * protobuf wire format, with the wire type chosen by wireType and each varint built by varint.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;
import com.google.android.gms.internal.measurement.zztv;
import com.google.android.gms.internal.measurement.zzxs;
import com.google.android.gms.internal.measurement.zzxx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for protobuf-lite's FieldSet, as Google Play services measurement shades it (not served
 * here): the extension fields of a message, by descriptor, with their wire sizes and encoding.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class FieldSet<T extends Rankable<T>> implements Cloneable {
    private static final FieldSet EMPTY = new FieldSet(0);

    static {
        EMPTY.makeImmutable();
    }

    public final SmallSortedMap<T, Object> fields;
    public boolean isImmutable;

    public FieldSet() {
        this(16);
    }

    private FieldSet(int arraySize) {
        fields = SmallSortedMap.newFieldMap(arraySize);
    }

    public static <T extends Rankable<T>> FieldSet<T> emptySet() {
        return EMPTY;
    }

    public void makeImmutable() {
        if (!isImmutable) {
            fields.makeImmutable();
            isImmutable = true;
        }
    }

    public boolean isImmutable() {
        return isImmutable;
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof FieldSet && fields.equals(((FieldSet) other).fields));
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    /** A mutable copy; repeated fields get lists of their own. */
    @Override
    public FieldSet<T> clone() {
        FieldSet<T> clone = new FieldSet<T>();
        for (Map.Entry<T, Object> entry : (Iterable<Map.Entry<T, Object>>) (Iterable) fields.entrySet()) {
            clone.setField(entry.getKey(), entry.getValue());
        }
        return clone;
    }

    public Iterator<Map.Entry<T, Object>> iterator() {
        return (Iterator) fields.entrySet().iterator();
    }

    public Object getField(T descriptor) {
        return fields.get(descriptor);
    }

    // No type check is made here, unlike protobuf-lite's FieldSet.setField, which throws
    // IllegalArgumentException when a value, or an element of a repeated list, has the wrong type
    // for the descriptor.
    public void setField(T descriptor, Object value) {
        if (descriptor.isRepeated()) {
            value = new ArrayList<Object>((List<Object>) value);
        }
        fields.put(descriptor, value);
    }

    /** Repeated fields are appended to, message fields merged, others replaced. */
    public void mergeFrom(FieldSet<T> other) {
        for (Map.Entry<T, Object> entry : (Iterable<Map.Entry<T, Object>>) (Iterable) other.fields.entrySet()) {
            T descriptor = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof LazyField) {
                value = ((LazyField) value).getValue();
            }
            Object existing = getField(descriptor);
            if (descriptor.isRepeated()) {
                List<Object> list = existing == null ? new ArrayList<Object>() : (List<Object>) existing;
                list.addAll((List<Object>) value);
                fields.put(descriptor, list);
            } else if (descriptor.getLiteJavaType() == zzxx.MESSAGE && existing instanceof ProtoRequest) {
                ProtoRequest current = (ProtoRequest) existing;
                fields.put(descriptor, current.getDefaultInstance().mergeFrom2(current)
                        .mergeFrom2((ProtoRequest) value).buildPartial());
            } else {
                fields.put(descriptor, value);
            }
        }
    }

    /** Every message field holds an initialized message. */
    public boolean isInitialized() {
        for (Map.Entry<T, Object> entry : (Iterable<Map.Entry<T, Object>>) (Iterable) fields.entrySet()) {
            if (entry.getKey().getLiteJavaType() != zzxx.MESSAGE) {
                continue;
            }
            Object value = entry.getValue();
            List<Object> values = entry.getKey().isRepeated() ? (List<Object>) value : java.util.Collections.singletonList(value);
            for (Object element : values) {
                if (element instanceof ProtoRequest && !((ProtoRequest) element).isActive()) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getSerializedSize() {
        int size = 0;
        for (Map.Entry<T, Object> entry : (Iterable<Map.Entry<T, Object>>) (Iterable) fields.entrySet()) {
            size += computeFieldSize(entry.getKey(), entry.getValue());
        }
        return size;
    }

    public static int computeFieldSize(Rankable<?> descriptor, Object value) {
        zzxs type = descriptor.getLiteType();
        int number = descriptor.getNumber();
        if (!descriptor.isRepeated()) {
            return computeElementSize(type, number, value);
        }
        int size = 0;
        if (descriptor.isPacked()) {
            for (Object element : (List<?>) value) {
                size += computeElementSizeNoTag(type, element);
            }
            return zztv.computeTagSize(number) + zztv.computeRawVarint64Size(size) + size;
        }
        for (Object element : (List<?>) value) {
            size += computeElementSize(type, number, element);
        }
        return size;
    }

    /** The size of one value with its tag; a group has a start and an end tag. */
    public static int computeElementSize(zzxs type, int number, Object value) {
        int tagSize = zztv.computeTagSize(number);
        if (type == zzxs.GROUP) {
            tagSize *= 2;
        }
        return tagSize + computeElementSizeNoTag(type, value);
    }

    public static int computeElementSizeNoTag(zzxs type, Object value) {
        switch (wireType(type)) {
            case 0:
                return zztv.computeRawVarint64Size(varint(type, value));
            case 1:
                return 8;
            case 5:
                return 4;
            case 3:
                return ((ProtoRequest) value).getSerializedSize();
            default:
                int length = lengthDelimitedSize(value);
                return zztv.computeRawVarint64Size(length) + length;
        }
    }

    public static void writeElement(zztv output, zzxs type, int number, Object value) throws IOException {
        output.writeTag(number, wireType(type));
        switch (wireType(type)) {
            case 0:
                output.writeRawVarint64(varint(type, value));
                break;
            case 1:
                output.writeRawLittleEndian64(type == zzxs.DOUBLE
                        ? Double.doubleToRawLongBits((Double) value) : (Long) value);
                break;
            case 5:
                output.writeRawLittleEndian32(type == zzxs.FLOAT
                        ? Float.floatToRawIntBits((Float) value) : (Integer) value);
                break;
            case 3:
                ((ProtoRequest) value).writeTo(output);
                output.writeTag(number, 4);
                break;
            default:
                output.writeRawVarint64(lengthDelimitedSize(value));
                if (value instanceof ProtoRequest) {
                    ((ProtoRequest) value).writeTo(output);
                } else {
                    output.writeRawBytes(bytes(value));
                }
        }
    }

    /** 0 varint, 1 fixed 64 bits, 2 length-delimited, 3 group, 5 fixed 32 bits. */
    public static int wireType(zzxs type) {
        switch (type) {
            case DOUBLE:
            case FIXED64:
            case SFIXED64:
                return 1;
            case FLOAT:
            case FIXED32:
            case SFIXED32:
                return 5;
            case STRING:
            case BYTES:
            case MESSAGE:
                return 2;
            case GROUP:
                return 3;
            default:
                return 0;
        }
    }

    /** The varint that encodes the value; negative int32s take ten bytes, sint types zigzag. */
    public static long varint(zzxs type, Object value) {
        switch (type) {
            case BOOL:
                return ((Boolean) value) ? 1 : 0;
            case UINT32:
                return ((Integer) value) & 0xFFFFFFFFL;
            case SINT32: {
                int n = (Integer) value;
                return ((n << 1) ^ (n >> 31)) & 0xFFFFFFFFL;
            }
            case SINT64: {
                long n = (Long) value;
                return (n << 1) ^ (n >> 63);
            }
            case INT32:
            case ENUM:
                // An enum value must be an Integer here; protobuf-lite's FieldSet also takes an
                // Internal.EnumLite and encodes its number.
                return (Integer) value;
            default:
                return (Long) value;
        }
    }

    public static int lengthDelimitedSize(Object value) {
        return value instanceof ProtoRequest ? ((ProtoRequest) value).getSerializedSize() : bytes(value).size();
    }

    public static zzte bytes(Object value) {
        if (value instanceof zzte) {
            return (zzte) value;
        }
        byte[] raw = value instanceof String ? zztv.utf8((String) value) : (byte[]) value;
        return zzte.copyFrom(raw, 0, raw.length);
    }
}
