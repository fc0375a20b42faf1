/*
 * Pairs a name with a map from int ids to text, filled through putValue, which boxes the id. The
 * backing Hashtable rejects null values, so putValue with a null value throws.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

public class NamedValueMap {
	public final String name;
	public final Map<Integer, String> values;
	
	public NamedValueMap(String name) {
		super();
		this.name = name;
		this.values = new Hashtable<Integer, String>();
	}

	public void putValue(int id, String value) {
		this.values.put(Integer.valueOf(id), value);
	}
	
	public String getName() {
		return name;
	}

	public Map<Integer, String> getValues() {
		return values;
	}
}
