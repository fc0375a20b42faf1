/*
 * Indexed byte access: byteAt reads one byte, and size gives how many there are.
 */
package unnamed;

public interface ByteSequence {
  byte byteAt(int index);
  int size();
}
