/*
 * Holds one key/value pair of a SmallSortedMap, ordered by key alone. The key is fixed, while
 * setValue calls SmallSortedMap.ensureMutable on the owning map before replacing the value. equals
 * and hashCode follow the Map.Entry rules: equal to any Map.Entry whose key and value both match,
 * null-safe, with a hash of key hash XOR value hash.
 */
package unnamed;

import java.util.Map;

public final class MapEntryImpl implements Comparable<MapEntryImpl>, Map.Entry<Comparable, Object>
{

    public final Comparable key;

    public Object value;

    public MapEntryImpl(SmallSortedMap owner, Map.Entry copy)
    {
        this(owner, (Comparable) copy.getKey(), copy.getValue());
    }

    /** Null-safe equality check. */
    public static boolean equalsNullSafe(Object o1, Object o2)
    {
        // Two nulls are equal; a null never equals a non-null.
        if (o1 == null)
        {
            return o2 == null;
        }
        return o1.equals(o2);
    }

    @Override
    public final int compareTo(MapEntryImpl o)
    {
        // Orders by key only, so entries with equal keys compare as 0 even when their values
        // differ; a null key throws NullPointerException here.
        return getKey().compareTo(o.getKey());
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof Map.Entry))
        {
            return false;
        }
        Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
        return equalsNullSafe(key, other.getKey()) && equalsNullSafe(value, other.getValue());
    }

    @Override
    public final Comparable getKey()
    {
        return key;
    }

    @Override
    public final Object getValue()
    {
        return value;
    }

    @Override
    public final int hashCode()
    {
        // Example: a key hash of 6 and a value hash of 3 give 6 ^ 3 = 5; a null side counts as 0.
        int result = 0;
        result ^= (key == null) ? 0 : key.hashCode();
        result ^= (value == null) ? 0 : value.hashCode();
        return result;
    }

    @Override
    public final Object setValue(Object newValue)
    {
        // The owner check runs before the value changes, so if it throws the entry keeps its old
        // value.
        SmallSortedMap.ensureMutable(this.owner);
        Object oldValue = this.value;
        value = newValue;
        return oldValue;
    }

    @Override
    public final String toString()
    {
        String kS = String.valueOf(key);
        String vS = String.valueOf(value);
        int l0 = kS.length();
        int l1 = vS.length();
        // Capacity is exact: both strings plus one for the '='; a null key or value prints as
        // "null".
        StringBuilder sb = new StringBuilder(l0 + 1 + l1);
        sb.append(kS);
        sb.append("=");
        sb.append(vS);
        return sb.toString();
    }

    public final SmallSortedMap owner;

    public MapEntryImpl(SmallSortedMap owner, Comparable key, Object value)
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }
}
