/*
 * Settings entry holding a String: stored values that are not Strings are parsed as null.
 */
package unnamed;

public final class StringValueField extends CacheManager {

	public StringValueField(SettingsStore store, String key, String defaultValue) {
		super(store, key, defaultValue, null);
	}

	@Override
	public final Object parseValue(Object value) {
		return value instanceof String ? (String) value : null;
	}
}
