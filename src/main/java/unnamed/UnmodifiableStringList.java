/*
 * Read-only view over another ProtoList that forwards reads to it. Mutators inherited from
 * AbstractList throw UnsupportedOperationException, as does writeFields, and mutableCopy returns
 * this same view.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzte;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList
    implements ProtoList, RandomAccess {

  public final ProtoList delegate;

  public UnmodifiableStringList(ProtoList delegate) {
    this.delegate = delegate;
  }


  /**
   * Gives direct access to the wrapped list, bypassing the read-only view.
   */
  public static ProtoList unwrap(UnmodifiableStringList list) {
    return list.delegate;
  }

  @Override
  public final void writeFields(zzte writer) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object getRow(int index) {
    return delegate.getRow(index);
  }

  @Override
  public final String get(int index) {
    // Elements are cast to String, so a non-String element in the delegate throws
    // ClassCastException here.
    return (String) delegate.get(index);
  }

  @Override
  public final Iterator<String> iterator() {
    // Both iterators are built over this view rather than over the delegate.
    return new StringListIterator(this);
  }

  @Override
  public final ListIterator<String> listIterator(final int index) {
    return new StringIterator(this, index);
  }

  @Override
  public final int size() {
    return delegate.size();
  }

  @Override
  public final List<?> getBackingList() {
    return delegate.getBackingList();
  }

  @Override
  public final ProtoList mutableCopy() {
    return this;
  }
}
