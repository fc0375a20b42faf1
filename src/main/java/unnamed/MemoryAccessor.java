/*
 * Abstract access to list and object slots addressed by a target object and a long offset, with
 * two shared instances returned by getUnsafe and getSafe.
 */
package unnamed;

import java.util.List;

public abstract class MemoryAccessor {

  public static final MemoryAccessor UNSAFE = new ProtoListAccessor();
  public static final MemoryAccessor SAFE = new ListSchemaLite();

  public MemoryAccessor() {}


  public static MemoryAccessor getUnsafe() {
    return UNSAFE;
  }


  public static MemoryAccessor getSafe() {
    return SAFE;
  }
  public abstract <L> List<L> getList(Object target, long offset);
  public abstract void makeMutable(Object target, long offset);

  public abstract <L> void putObject(Object target, Object value, long offset);
}
