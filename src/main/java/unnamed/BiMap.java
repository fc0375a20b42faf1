/*
 * Keeps two hash maps in step so an item can be found by its integer id and an id by its item. put
 * writes both directions. Each remove call deletes from one map, then uses what it got back to
 * delete from the other.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BiMap<T>
    implements Iterable<T>
{

    public final Map<Integer, T> idToItem = new HashMap();
    public final Map<T, Integer> itemToId = new HashMap();

    public BiMap()
    {
    }

    public List<T> getItems()
    {
        // Copies the values into a new list, so the caller can change the list without touching
        // the map; the order follows HashMap iteration.
        return new ArrayList(idToItem.values());
    }

    public void put(int i, T t)
    {
        idToItem.put(Integer.valueOf(i), t);
        itemToId.put(t, Integer.valueOf(i));
    }

    public int removeItem(T t)
    {
        Integer integer = itemToId.remove(t);
        idToItem.remove(integer);
        return integer.intValue();
    }

    public T removeAt(int i)
    {
        T t = idToItem.remove(Integer.valueOf(i));
        itemToId.remove(t);
        return t;
    }

    public T get(int i)
    {
        return idToItem.get(Integer.valueOf(i));
    }

    @Override
    public Iterator<T> iterator()
    {
        return null;
    }
}
