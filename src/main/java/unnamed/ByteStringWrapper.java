/*
 * Adapts a zzte byte string to IndexedBytes by passing byteAt and size straight to the wrapped
 * value.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

public final class ByteStringWrapper implements IndexedBytes {
  public final zzte bytes;

  public ByteStringWrapper(zzte bytes) {
    this.bytes = bytes;
  }

  @Override
  public final byte byteAt(int index) {
    return bytes.byteAt(index);
  }

  @Override
  public final int size() {
    return bytes.size();
  }
}
