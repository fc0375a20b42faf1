/*
 * Boxes each nextByte result for the Object-based next and always refuses removal.
 */
package unnamed;

public abstract class AbstractByteIterator implements ByteIterator2 {
   @Override
   public Object next() {
      return(nextByte());
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
