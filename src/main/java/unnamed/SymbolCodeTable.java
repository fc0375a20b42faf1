/*
 * Keeps, for a numeric code, an array of short values and a short-keyed table of names. A key
 * array records the order in which names were first added. Both arrays are swapped whole under
 * their own locks, so this class never changes a key array after getKeys has returned it.
 * getContent walks that key array and pairs each key with its name.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

public final class SymbolCodeTable extends BaseChannel {

	public final int code;
	public short[] values;
	public short[] keys;
	public Map<Short, String> names;
	public final Object valuesLock;
	public final Object keysLock;

	public SymbolCodeTable(int code) {
		super((byte) 2);
		this.code = code;

		valuesLock = new Object();
		keysLock = new Object();
		values = new short[0];
		keys = new short[0];
		names = new Hashtable<Short, String>();
	}

	public short[] getKeys() {
		synchronized (keysLock) {
			return keys;
		}
	}

	public String getName(short id) {
		String value = names.get(id);
		// Unknown ids give "N/A" rather than null.
		return value == null ? "N/A" : value;
	}

	public short[] getValues() {
		synchronized (valuesLock) {
			return values;
		}
	}

	public void putName(short key, String name) {
		// Only a new key grows the key array, so keys stay unique; putName(4,"a") followed by
		// putName(4,"b") leaves keys {4}.
		if (names.put(key, name) == null) {
			synchronized (keysLock) {
				// Copies into an array one slot longer, so each new key costs a full copy.
				short[] newKeys = new short[keys.length + 1];
				System.arraycopy(keys, 0, newKeys, 0, keys.length);
				newKeys[keys.length] = key;
				keys = newKeys;
			}
		}
	}

	public void setValues(short[] values) {
		synchronized (valuesLock) {
			this.values = values;
		}
	}

	public int getCode() {
		return code;
	}

	/**
	 * All fields as "id=value;" pairs, for logging.
	 */
	public String getContent() {
		StringBuilder content = new StringBuilder();
		// Example: keys {4, 9} named "a" and "b" give "4=a;9=b;".
		for (short key : getKeys()) {
			content.append(key).append('=').append(getName(key)).append(';');
		}
		return content.toString();
	}
}
