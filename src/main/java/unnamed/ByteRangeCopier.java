/*
 * Copies bytes from start onward, treating the third argument as a count: copyRange(a, 2, 3)
 * returns a[2], a[3], a[4].
 */
package unnamed;

import java.util.Arrays;

public final class ByteRangeCopier implements RangeCopier {
  public ByteRangeCopier() { }

  @Override
  public final byte[] copyRange(byte[] original, int start, int end) {
    return Arrays.copyOfRange(original, start, start + end);
  }
}
