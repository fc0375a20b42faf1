/*
 * Holds keyed DelimitedRecord entries and a default value array, and returns the values of the
 * first record whose key matches the requested key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ValueTable {

	public String[] defaultValues;
	public List<DelimitedRecord> entries;

	public ValueTable() {
		this.defaultValues = new String[0];
		this.entries = new ArrayList<DelimitedRecord>();
	}

	public void addEntry(DelimitedRecord entry) {
		this.entries.add(entry);
	}

	public List<DelimitedRecord> getEntries() {
		return entries;
	}

	/**
	 * A null or empty key returns the defaults without a scan; keys compare ignoring case, so the
	 * first added record wins among duplicates, and a key with no match also gets the defaults.
	 */
	public String[] getValues(String key) {
		if (key == null || key.length() == 0) {
			return defaultValues;
		}
		for (DelimitedRecord entry : entries) {
			if (entry.getKey().equalsIgnoreCase(key)) {
				return entry.getValues();
			}
		}
		return defaultValues;
	}

	public String[] getDefaultValues() {
		return defaultValues;
	}

	public void setDefaultValues(String[] defaultValues) {
		this.defaultValues = defaultValues;
	}

}
