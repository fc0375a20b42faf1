/*
 * A random-access List that can report pending items, sort itself and return typed sublists.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface TrackedList<E> extends List<E>, RandomAccess {

    boolean hasPending();

    void sortItems();

    TrackedList<E> subListFrom(int toIndex);

}
