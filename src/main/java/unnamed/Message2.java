package unnamed;

import java.io.IOException;

/**
 * Base of the small protocol buffer messages: a message writes its set fields to a
 * CodedOutputWriter, reads them back from a CodedInputReader and caches its encoded size.
 */
public abstract class Message2 {
    protected volatile int cachedSize = -1;

    /** Encoded size in bytes; computes it and keeps it for writeMessage. */
    public int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        return size;
    }

    /** Size of the fields written by writeTo; messages add their own fields to this. */
    protected int computeSerializedSize() {
        return 0;
    }

    public void writeTo(CodedOutputWriter output) throws IOException {
    }

    /** Reads fields until the end of the input (tag 0) or of the current limit. */
    public abstract Message2 mergeFrom(CodedInputReader input) throws IOException;
}
