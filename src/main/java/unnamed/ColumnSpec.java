/*
 * Holds a column's title, key and short codes in public final fields; the codes collection is kept
 * as the same reference the caller passed, so later changes to it show through.
 */
package unnamed;

import java.util.Collection;

public class ColumnSpec {
	public final String title;
	public final String key;
	public final Collection<Short> codes;

	public ColumnSpec(String title, String key, Collection<Short> codes) {
		this.title = title;
		this.key = key;
		this.codes = codes;
	}

	public Collection<Short> getCodes() {
		return codes;
	}

	public String getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}
}
