package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.io.IOException;

/**
 * Reads a message field by field for a Schema: the current field's tag and number, its value,
 * or skips it.
 */
public interface Reader {
    /** The current field's number. */
    int getFieldNumber() throws IOException;

    /** The current field's tag (number and wire type). */
    int getTag();

    boolean skipField() throws IOException;

    int readInt32() throws IOException;

    zzte readBytes() throws IOException;

    long readInt64() throws IOException;

    int readFixed32() throws IOException;

    long readFixed64() throws IOException;
}
