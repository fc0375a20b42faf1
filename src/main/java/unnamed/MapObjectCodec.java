/*
 * Converts MapObject trees to a binary stream and back again. Each object is written as its id,
 * then a list of fields, then a closing field type of 0. Each field is a header byte that carries
 * the type and a count flag, then the field id, then an element count if the flag is set, then the
 * elements. readMapObject and writeMapObject mirror each other field by field, and both recurse
 * for type 1, which holds nested objects. headerByteOf decides whether a count is written, and the
 * reader infers a count of 1 when it is absent.
 */
package unnamed;

import com.veldefen.core.alerts.map.impl.FieldValue;
import com.veldefen.core.alerts.map.impl.MapObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class handles the serialization and deserialization of the MapObject data type
 * to and from data streams.
 *
 */
public class MapObjectCodec {
    /**
     * Builds the header byte of a FieldValue from its type, flagged when the value
     * does not hold exactly one element.
     * @param fv the FieldValue to create a headerByte from
     * @return            the headerByte
     */
    public static byte headerByteOf(final FieldValue fv) {
        // Any length other than 1 sets the flag, including 0. For example, length 3 is flagged and
        // writes a count of 3, length 0 is flagged and writes a count of 0, and length 1 is
        // unflagged, so the count is left out.
        boolean hasCounter = fv.getLength() != 1;
        return StreamIo.withFlag(fv.getType(), hasCounter);
    }

    /**
     * Reads a complete MapObject from the DataInputStream
     *
     * @param in          the DataInputStream to read the bytes from
     * @return            the MapObject output
     * @throws IOException if reading fails or a field has an unsupported type
     */
    public static MapObject readMapObject(final DataInputStream in) throws IOException {
        // The object id comes before any field header, matching the order in which writeMapObject
        // writes it.
        int objectId = StreamIo.readTag(in);
        MapObject mobj = new MapObject(objectId);
        HashMap<Integer, FieldValue> fields = mobj.getFields();

        // Fields are read until a header whose stripped type is 0. A stream that ends before that
        // marker fails inside the read calls rather than returning a partial object.
        while (true) {
            byte header = StreamIo.readByte(in);
            boolean hasCount = StreamIo.isFlagged(header);
            byte type = StreamIo.stripFlag(header);
            // Type 0 ends the field list
            if (type == 0) {
                break;
            }
            // The field id is read as an unsigned byte (0–255). The count is read as an unsigned
            // short (0–65535) only when the flag is set, and is 1 otherwise, so a single value
            // costs no count bytes.
            int fieldId = StreamIo.readUnsignedByte(in);
            int arrayLength = hasCount?StreamIo.readUnsignedShort(in):1;

            // Each case reads exactly arrayLength elements into a new array and stores it under
            // fieldId. A field id that appears twice in one object keeps only the later value,
            // because put replaces the earlier one.
            switch (type) {
                case 1:
                    // MapObject array value.
                    MapObject[] mapObjectValues = new MapObject[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        // Each nested object is read in full, up to its own closing type 0, before
                        // the next element starts, so nesting depth follows recursion depth.
                        mapObjectValues[i] = readMapObject(in);
                    }
                    fields.put(fieldId, new FieldValue(mapObjectValues));
                    break;
                case 2:
                    // String array values.
                    String[] stringValues = new String[arrayLength];
                    for (int i = 0; i < arrayLength; i++) {
                        // readUTF expects the modified UTF-8 form with a two-byte length prefix
                        // that writeUTF produces.
                        stringValues[i] = in.readUTF();
                    }
                    fields.put(fieldId, new FieldValue(stringValues));
                    break;

                // BOOLEANS
                case 3:
                    boolean[] booleanValues = new boolean[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        booleanValues[i] = in.readBoolean();
                    }
                    fields.put(fieldId, new FieldValue(booleanValues));
                    break;

                // INTEGER TYPES
                case 4:
                    byte[] byteValues = new byte[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        byteValues[i] = in.readByte();
                    }
                    fields.put(fieldId, new FieldValue(byteValues));
                    break;

                case 5:
                    short[] shortValues = new short[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        shortValues[i] = in.readShort();
                    }
                    fields.put(fieldId, new FieldValue(shortValues));
                    break;

                case 6:
                    char[] charValues = new char[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        charValues[i] = in.readChar();
                    }
                    fields.put(fieldId, new FieldValue(charValues));
                    break;

                case 7:
                    int[] intValues = new int[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        intValues[i] = in.readInt();
                    }
                    fields.put(fieldId, new FieldValue(intValues));
                    break;

                case 8:
                    long[] longValues = new long[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        longValues[i] = in.readLong();
                    }
                    fields.put(fieldId, new FieldValue(longValues));
                    break;

                // REALS
                case 9:
                    float[] floatValues = new float[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        floatValues[i] = in.readFloat();
                    }
                    fields.put(fieldId, new FieldValue(floatValues));
                    break;

                case 10:
                    double[] doubleValues = new double[arrayLength];
                    for (int i=0; i<arrayLength; i++) {
                        doubleValues[i] = in.readDouble();
                    }
                    fields.put(fieldId, new FieldValue(doubleValues));
                    break;

                default: 
                	// An unknown type stops the read partway through the field. The object built
                	// so far is not returned, and the stream position is left after the field id
                	// and count.
                	throw new IOException("Unsupported field-type!");
            }
        }
        // All fields read. Return output.
        return mobj;
    }

    /**
     * Writes out the complete MapObject including sub objects.
     * @param out         The DataOutputStream to write to
     * @param mobj        The MapObject to serialize
     * @throws IOException if writing fails or a field has an unsupported type
     */
    public static void writeMapObject(final DataOutputStream out, final MapObject mobj) throws IOException {
	    // The id is written first, so readTag finds it before the first header.
	    StreamIo.writeObjectId(out, mobj.getObjectId());

	    Iterator<Map.Entry<Integer, FieldValue>> iter = mobj.getFields().
	            entrySet().iterator();

	    while (iter.hasNext()) {
	        Map.Entry<Integer, FieldValue> entry = iter.next();
	        FieldValue fv = entry.getValue();
	        // Null values are skipped completely: no header, id or data is written, so those
	        // fields are absent when the stream is read back.
	        if (fv == null) {
	            continue;
	        }
	        int fieldId = entry.getKey();
	        // The type and flag are both taken from the header byte, so the data written below
	        // always agrees with the header the reader will see.
	        byte headerByte = headerByteOf(fv);
	        byte type = StreamIo.stripFlag(headerByte);
	        boolean hasLength = StreamIo.isFlagged(headerByte);

	        StreamIo.writeByte(out, headerByte);
	        StreamIo.writeFieldId(out, fieldId);

	        // The count is written only when the header is flagged, matching the reader's default
	        // of one element.
	        if (hasLength) {
	            StreamIo.writeArrayLength(out, fv.getLength());
	        }

	        // Write the values according to the field type
	        switch (type) {
	            case 1:
	                // MapObject array value....
	                MapObject[] mapObjectValues = fv.getMapObjects();

	                for (int i=0; i < mapObjectValues.length; i++) {
	                    // Each nested object is written with its own closing type 0, which is what
	                    // lets the reader's recursion know where each element ends.
	                    writeMapObject(out, mapObjectValues[i]);
	                }
	                break;

	            case 2:
	                // String array values.
	                String[] strings = fv.getStrings();

	                for (int i = 0; i < strings.length; i++) {
	                    // writeUTF rejects a string whose encoded form exceeds 65535 bytes, and
	                    // throws a UTFDataFormatException.
	                    out.writeUTF(strings[i]);
	                }
	                break;

	            // BOOLEANS
	            case 3:
	                boolean[] booleanValues = fv.getBooleans();
	                for (int i=0; i<booleanValues.length; i++) {
	                    out.writeBoolean(booleanValues[i]);
	                }
	                break;

	            // INTEGER TYPES
	            case 4:
	                byte[] byteValues = fv.getBytes();
	                for (int i=0; i<byteValues.length; i++) {
	                    out.writeByte(byteValues[i]);
	                }
	                break;

	            case 5:
	                short[] shortValues = fv.getShorts();
	                for (int i=0; i<shortValues.length; i++) {
	                    out.writeShort(shortValues[i]);
	                }
	                break;

	            case 6:
	                char[] charValues = fv.getChars();
	                for (int i=0; i<charValues.length; i++) {
	                    out.writeChar(charValues[i]);
	                }
	                break;

	            case 7:
	                int[] intValues = fv.getInts();
	                for (int i=0; i<intValues.length; i++) {
	                    out.writeInt(intValues[i]);
	                }
	                break;

	            case 8:
	                long[] longValues = fv.getLongs();
	                for (int i=0; i<longValues.length; i++) {
	                    out.writeLong(longValues[i]);
	                }
	                break;

	            // REALS
	            case 9:
	                float[] floatValues = fv.getFloats();
	                for (int i=0; i<floatValues.length; i++) {
	                    out.writeFloat(floatValues[i]);
	                }
	                break;

	            case 10:
	                double[] doubleValues = fv.getDoubles();
	                for (int i=0; i<doubleValues.length; i++) {
	                    out.writeDouble(doubleValues[i]);
	                }
	                break;

	            default: 
	            	// By this point the header, field id and any count for this field have already
	            	// been written, so the stream is left incomplete when the exception is thrown.
	            	throw new IOException("Unsupported field-type!");
	        }
	    }

	    // Terminate the field list with type 0
	    StreamIo.writeFieldType(out, (byte) 0, false);
    }
}
