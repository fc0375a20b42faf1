package unnamed;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Reads the stream server's packets: a DataInputStream (big-endian numbers, readUTF strings) that
 * also knows blocks. A block is an int byte length followed by that many bytes; endBlock skips
 * whatever part of the block the reader did not consume, so newer fields can be added at the end
 * of a block without breaking older readers.
 */
public class HttpResponse extends DataInputStream {

    public final ArrayDeque<Long> blockEnds = new ArrayDeque<Long>();

    public HttpResponse(InputStream in) {
        super(new CountingStream(in));
    }

    /**
     * Strings of the stream are written with writeUTF.
     */
    public String readString() throws IOException {
        return readUTF();
    }

    public void beginBlock() throws IOException {
        int length = readInt();
        if (length < 0) {
            throw new IOException("Invalid block length: " + length);
        }
        blockEnds.push(getPosition() + length);
    }

    public void endBlock() throws IOException {
        if (blockEnds.isEmpty()) {
            throw new IOException("No open block");
        }
        long rest = blockEnds.pop() - getPosition();
        if (rest < 0) {
            throw new IOException("Block overrun by " + (-rest) + " bytes");
        }
        while (rest > 0) {
            int skipped = skipBytes((int) Math.min(rest, Integer.MAX_VALUE));
            if (skipped <= 0) {
                readByte();
                skipped = 1;
            }
            rest -= skipped;
        }
    }

    /**
     * Bytes read from the stream so far.
     */
    public long getPosition() {
        return ((CountingStream) in).count;
    }

    public static class CountingStream extends FilterInputStream {
        public long count;

        public CountingStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }

        @Override
        public long skip(long n) throws IOException {
            long skipped = super.skip(n);
            if (skipped > 0) {
                count += skipped;
            }
            return skipped;
        }

        @Override
        public boolean markSupported() {
            return false;
        }
    }
}
