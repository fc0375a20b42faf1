/*
 * Copies a sub-range of a byte array into a new array of exactly that length.
 */
package unnamed;

public final class ByteRangeCopier2 implements RangeCopier {
    @Override
    public final byte[] copyRange(final byte[] bytes, final int offset, final int length) {
        final byte[] result = new byte[length];
        System.arraycopy(bytes, offset, result, 0, length);
        return result;
    }
}
