/*
 * List of strings whose elements may be stored as String, zzte or byte arrays and are decoded to
 * String on read. When get decodes valid UTF-8, the String replaces the stored element, so later
 * reads skip decoding. Mutating methods call ensureIsMutable first.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * An implementation of {@link ProtoList} that is backed by a {@link ArrayList} but
 * can lazily decode the stored array elements.
 *
 * <p>This implementation is not thread-safe.
 */
public final class LazyStringList 
    extends AbstractListBase 
    implements ProtoList, RandomAccess {

  /**
   * Shared empty instance; sortItems is called on it once when the class loads.
   */
  public static final LazyStringList EMPTY = new LazyStringList();

  /**
   * Stored elements: {@link String}, {@link zzte} or UTF-8 encoded byte arrays.
   */
  public final List<Object> list;

  static {
    EMPTY.sortItems();
  }

  public LazyStringList(final int initialCapacity) {
    this(new ArrayList<Object>(initialCapacity));
  }

  public LazyStringList() {
    this(10);
  }

  public LazyStringList(final ArrayList<Object> list) {
    this.list = list;
  }

  @Override
  public Object getRow(final int index) {
    return list.get(index);
  }
  
  @Override
  public boolean addAll(int index, final Collection c) {
    ensureIsMutable();
    Collection elements = c;
    // Another ProtoList contributes its raw backing elements, so undecoded entries are copied as
    // stored rather than decoded first.
    if (elements instanceof ProtoList) {
      elements = ((ProtoList) elements).getBackingList();
    }
    final boolean ret = list.addAll(index, elements);
    modCount++;
    return ret;
  }

  @Override
  public boolean addAll(final Collection c) {
    return addAll(size(), c);
  }

  @Override
  public void clear() {
    ensureIsMutable();
    list.clear();
    modCount++;
  }

  @Override
  public Object get(final int index) {
    final Object o = list.get(index);
    // A decoded value replaces the stored element, so later reads return the String directly. For
    // zzte, this only happens when bs.isValidUtf8() is true.
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof zzte) {
      final zzte bs = (zzte) o;
      final String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        list.set(index, s);
      }
      return s;
    } else {
      final byte[] ba = (byte[]) o;
      final String s = ProtoUtil.decodeUtf8(ba);
      // Only valid UTF-8 is cached as the decoded string
      if (ProtoUtil.isValidUtf8(ba)) {
        list.set(index, s);
      }
      return s;
    }
  }

  @Override
  public ProtoList mutableCopy() {
    return hasPending() ? new UnmodifiableStringList(this)
        : this;
  }

  @Override
  public TrackedList subListFrom(int capacity) {
    // The requested capacity must be at least the current size, for example 5 or more for a
    // 5-element list. The new list copies the stored elements undecoded.
    if (capacity < size()) {
    	throw new IllegalArgumentException();
    }
    ArrayList<Object> newList = new ArrayList<Object>(capacity);
    newList.addAll(list);
    return new LazyStringList(newList);
  }

  @Override
  public Object remove(final int index) {
    ensureIsMutable();
    final Object o = list.remove(index);
    modCount++;
    // The removed element is returned decoded, and it is not cached since it has left the list.
    return asUtf8String(o);
  }

  @Override
  public Object set(final int index, final Object s) {
	// Only String values are accepted here; any other type fails this cast with
	// ClassCastException. The replaced element is returned decoded.
	String element = (String) s;
    ensureIsMutable();
    return asUtf8String(list.set(index, element));
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public void writeFields(final zzte element) {
    ensureIsMutable();
    // The zzte is stored as given and decoded only on a later get.
    list.add(element);
    modCount++;
  }

  @Override
  public  void add(final int index, final Object s) {
	String element = (String) s;
    ensureIsMutable();
    list.add(index, element);
    modCount++;
  }

  public static String asUtf8String(final Object o) {
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof zzte) {
      return ((zzte) o).toStringUtf8();
    } else {
      return ProtoUtil.decodeUtf8((byte[]) o);
    }
  }

  @Override
  public List<?> getBackingList() {
    // Callers get a read-only view of the raw stored objects, not of decoded Strings.
    return Collections.unmodifiableList(list);
  }
}
