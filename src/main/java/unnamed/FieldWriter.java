/*
 * Declares the sink a serializer writes to; every write method takes the field number first and
 * may throw IOException. There is one method per scalar kind and a list form of each. Message and
 * group forms take a Schema for the value, the map form takes MapEntryMetadata, and there is a
 * message-set item form. Numeric, enum and bool list forms carry a packed flag; string, bytes,
 * message and group lists do not.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes fields into a target of serialized data.
 */
public interface FieldWriter {
    /**
     * Takes no arguments and returns an int field number.
     */
    int getFieldNumber();

    /**
     * The 32-bit forms take int and the 64-bit forms take long, whatever signedness the name
     * shows.
     */
    void writeSFixed32(int fieldNumber, int value) throws IOException;

    void writeInt64(int fieldNumber, long value) throws IOException;

    void writeUInt64(int fieldNumber, long value) throws IOException;

    void writeSInt64(int fieldNumber, long value) throws IOException;

    void writeFloat(int fieldNumber, float value) throws IOException;

    void writeDouble(int fieldNumber, double value) throws IOException;

    void writeUInt32(int fieldNumber, int value) throws IOException;

    void writeEnum(int fieldNumber, int value) throws IOException;

    void writeSFixed64(int fieldNumber, long value) throws IOException;

    void writeBool(int fieldNumber, boolean value) throws IOException;

    void writeString(int fieldNumber, String value) throws IOException;

    /**
     * Byte values are passed as zzte, both here and in writeBytesList.
     */
    void writeBytes(int fieldNumber, zzte value) throws IOException;

    void writeInt32(int fieldNumber, int value) throws IOException;

    void writeFixed32(int fieldNumber, int value) throws IOException;

    void writeFixed64(int fieldNumber, long value) throws IOException;

    void writeSInt32(int fieldNumber, int value) throws IOException;

    /**
     * Deprecated, like writeGroupList, writeStartGroup and writeEndGroup.
     */
    @Deprecated
    void writeGroup(int fieldNumber, Object value, Schema schema) throws IOException;

    /**
     * Takes the value as Object, with the Schema passed alongside for writing it.
     */
    void writeMessage(int fieldNumber, Object value, Schema schema) throws IOException;

    void writeMessageList(int fieldNumber, List<?> value, Schema schema) throws IOException;

    @Deprecated
    void writeGroupList(int fieldNumber, List<?> value, Schema schema) throws IOException;

    /**
     * The caller chooses packed on each call rather than fixing it per writer.
     */
    void writeInt32List(int fieldNumber, List<Integer> value, boolean packed) throws IOException;

    void writeFixed32List(int fieldNumber, List<Integer> value, boolean packed) throws IOException;

    void writeInt64List(int fieldNumber, List<Long> value, boolean packed) throws IOException;

    void writeUInt64List(int fieldNumber, List<Long> value, boolean packed) throws IOException;

    void writeFixed64List(int fieldNumber, List<Long> value, boolean packed) throws IOException;

    void writeFloatList(int fieldNumber, List<Float> value, boolean packed) throws IOException;

    void writeDoubleList(int fieldNumber, List<Double> value, boolean packed) throws IOException;

    void writeEnumList(int fieldNumber, List<Integer> value, boolean packed) throws IOException;

    void writeBoolList(int fieldNumber, List<Boolean> value, boolean packed) throws IOException;

    void writeStringList(int fieldNumber, List<String> value) throws IOException;

    void writeBytesList(int fieldNumber, List<zzte> value) throws IOException;

    void writeUInt32List(int fieldNumber, List<Integer> value, boolean packed) throws IOException;

    void writeSFixed32List(int fieldNumber, List<Integer> value, boolean packed) throws IOException;

    void writeSFixed64List(int fieldNumber, List<Long> value, boolean packed) throws IOException;

    void writeSInt32List(int fieldNumber, List<Integer> value, boolean packed) throws IOException;

    void writeSInt64List(int fieldNumber, List<Long> value, boolean packed) throws IOException;

    <K, V> void writeMap(int fieldNumber, MapEntryMetadata<K, V> metadata, Map<K, V> value)
            throws IOException;

    @Deprecated
    void writeStartGroup(int fieldNumber) throws IOException;

    @Deprecated
    void writeEndGroup(int fieldNumber) throws IOException;

    /**
     * Unlike writeMessage, this takes no Schema, only the field number and the value as Object.
     */
    void writeMessageSetItem(int fieldNumber, Object value) throws IOException;
}
