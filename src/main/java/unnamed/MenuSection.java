/*
 * Holds a labelled section and its list of QuoteSection entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MenuSection {
	public final String label;
	public final String description;
	public final boolean enabled;
	/**
	 * Stays null until reset creates the list, so reset must run before addEntry, and getEntries
	 * returns null before then.
	 */
	public List<QuoteSection> entries;
	
	public MenuSection(String label, String description, boolean enabled) {
		this.label = label;
		this.description = description;
		this.enabled = enabled;
	}
	
	public QuoteSection addEntry(String label, String description){
		QuoteSection entry = new QuoteSection(label, description);
		entries.add(entry);
		return entry;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public List<QuoteSection> getEntries() {
		return entries;
	}

	public void reset() {
		// Each call replaces the list, dropping earlier entries.
		entries = new ArrayList<QuoteSection>();
	}

	public boolean isEnabled() {
		return enabled;
	}
}
