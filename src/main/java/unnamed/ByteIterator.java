package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.util.NoSuchElementException;

/**
 * Iterates over the bytes of a {@link zzte}.
 */
public final class ByteIterator extends AbstractByteIterator {

    public final zzte bytes;
    public final int size;
    public int index = 0;

    /**
     * Constructs an iterator over the given bytes.
     *
     * @param bytes The bytes to iterate over.
     */
    public ByteIterator(final zzte bytes) {
        this.bytes = bytes;
        // The size is read once, so later size changes of the source are not seen.
        this.size = bytes.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final byte nextByte() {
        int currentIndex = index;
        // Reading past the end throws NoSuchElementException, so call hasNext first. The index
        // advances before the byte is read.
        if (currentIndex >= size) {
            throw new NoSuchElementException();
        }
        index = currentIndex + 1;
        return bytes.byteAt(currentIndex);
    }

}
