package unnamed;

/**
 * Source of values looked up by key.
 */
public interface KeyValueSource {
	/**
	 * Get the value for the specified key
	 *
	 * @param key Key requested.
	 * @return Value for the specified key
	 */
	Object getValue(String key);
}
