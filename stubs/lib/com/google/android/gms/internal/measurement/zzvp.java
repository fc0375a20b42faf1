// Stand-in for the map field class that Google Play services' measurement code shades from protobuf-lite (MapFieldLite):
// a map that can be frozen, with a shared frozen empty instance (MapSchema).
package com.google.android.gms.internal.measurement;

import java.util.LinkedHashMap;
import java.util.Map;

public final class zzvp<K, V> extends LinkedHashMap<K, V> {
	private static final zzvp<?, ?> EMPTY = new zzvp<Object, Object>();

	static {
		EMPTY.makeImmutable();
	}

	private boolean isMutable = true;

	public zzvp() {
	}

	public zzvp(Map<K, V> mapData) {
		super(mapData);
	}

	@SuppressWarnings("unchecked")
	public static <K, V> zzvp<K, V> emptyMapField() {
		return (zzvp<K, V>) EMPTY;
	}

	public void makeImmutable() {
		isMutable = false;
	}

	public boolean isMutable() {
		return isMutable;
	}

	/** A mutable copy, or a new empty map when this one is empty. */
	public zzvp<K, V> mutableCopy() {
		return isEmpty() ? new zzvp<K, V>() : new zzvp<K, V>(this);
	}

	public void mergeFrom(zzvp<K, V> other) {
		ensureMutable();
		if (!other.isEmpty()) {
			putAll(other);
		}
	}

	@Override
	public V put(K key, V value) {
		ensureMutable();
		return super.put(key, value);
	}

	@Override
	public V remove(Object key) {
		ensureMutable();
		return super.remove(key);
	}

	@Override
	public void clear() {
		ensureMutable();
		super.clear();
	}

	private void ensureMutable() {
		if (!isMutable) {
			throw new UnsupportedOperationException();
		}
	}
}
