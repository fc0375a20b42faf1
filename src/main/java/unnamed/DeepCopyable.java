/*
 * A ProtoRequest that is Cloneable and returns a copy through copy().
 */
package unnamed;

public interface DeepCopyable extends ProtoRequest, Cloneable {
  DeepCopyable copy();
}
