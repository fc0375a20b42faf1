/*
 * Holds one list row: a fixed id, key and SymbolInfo item, plus a renamable name and an expanded
 * flag that starts false.
 */
package unnamed;

public class ListEntry {
	public final int id;
	
	public String name;
	public final String key;
	
	public boolean expanded;
	
	public final SymbolInfo item;
	
	public ListEntry(int id, String name, String key, SymbolInfo item) {
		this.id = id;
		this.name = name;
		this.key = key;
		this.item = item;
		this.expanded = false;
	}
	
	public ListEntry(AlertSource controller, int id, String name,
                     SymbolInfo item) {
		// The key is the decimal text of the controller's nextId() result.
		this(id, name, Integer.toString(controller.nextId()), item);
	}
	
	/**
	 * The copy shares the same item and resets expanded to false.
	 */
	public ListEntry copy() {
		return new ListEntry(id, name, key, item);
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public SymbolInfo getItem() {
		return item;
	}

	public int getId() {
		return id;
	}

	public boolean isExpanded() {
		return expanded;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
