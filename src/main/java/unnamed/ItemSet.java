/*
 * Holds items in two ColumnLists keyed by source id: items that are not enabled live in primary
 * and enabled ones in secondary. addItem and removeItem route by each item's current isEnabled
 * value, and lookups search primary before secondary. mergeFrom and moveItemsFrom reconcile this
 * set with another. mergeFrom adds the items this set lacks, and moveItemsFrom moves items between
 * the lists so each one's enabled state matches its counterpart in the other set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ItemSet {

	/**
	 * Shared by both lists, so an item is identified by getSourceId in either list.
	 */
	public static final Converter<SymbolInfo, Integer> idFunction = new Converter<SymbolInfo, Integer>() {
		@Override public Integer convert(SymbolInfo n) {
			return n.getSourceId();
		}
	};

	public final ColumnList<SymbolInfo, Integer> primary = new ColumnList<SymbolInfo, Integer>(idFunction);
	public final ColumnList<SymbolInfo, Integer> secondary = new ColumnList<SymbolInfo, Integer>(idFunction);

	public String name;
 
	public void addNewItem(String newGroupName) {
		// Only re-sorts primary with the name-aware comparator; no item is added.
		primary.sort(new SymbolOrderComparator(newGroupName));
	}

	public final void sort(Comparator<SymbolInfo> comp) {
		primary.sort(comp);
	}

	public void addAllSecondary(int id, List<SymbolInfo> items) {
		secondary.addAll(id, items);
	}

	public void addPrimary(SymbolInfo newItem) {
		primary.add(newItem);
	}

	// Add an item at position id into the Primary List.
	public void insertPrimary(int id, SymbolInfo i) {
		primary.insert(id, i);
	}

	// Add multiple items at position id into the Primary List.
	public void addAllPrimary(int id, List<SymbolInfo> items) {
		primary.addAll(id, items);
	}

	/**
	 * An item's enabled state must be the same at removal as when it was added, or removeItem
	 * looks in the wrong list; moveMatching removes before calling setEnabled for this reason.
	 */
	public void addItem(SymbolInfo item) {
		if(item.isEnabled())
			secondary.add(item);
		else
			primary.add(item);
	}

	public void setItems(Iterable<SymbolInfo> primaryItems, Iterable<SymbolInfo> secondaryItems) {
		primary.setAll(primaryItems);
		secondary.setAll(secondaryItems);
	}

	public void clearSecondary() {
		secondary.clear();
	}

	public void clearPrimary() {
		primary.clear();
	}

	public final void addAllMissing(ColumnListView<SymbolInfo> other) {
		// Items are matched by key or name through findByKeys; a missing item is added to the list
		// its own enabled state selects, not necessarily the list it came from.
		for (SymbolInfo item : other)
			if(findByKeys(item.getKey(), item.getName()) == null)
				addItem(item);
	}
	
	public void mergeFrom(ItemSet itemSetPrime) {
		this.addAllMissing(itemSetPrime.getPrimary());
		this.addAllMissing(itemSetPrime.getSecondary());
	}

	public void setName(String newName) {
		name = newName;
	}

	public String getName() {
		return name;
	}

	public void removeItem(SymbolInfo item) {
		if(item.isEnabled())
			secondary.remove(item);
		else
			primary.remove(item);
	}
	
	public SymbolInfo getSecondaryAt(int position){
		return secondary.getAt(position);
	}
	
	public SymbolInfo getSecondaryOrNull(int position){
		return secondary.getById(position);
	}
	
	public int getSecondarySize(){
		return secondary.getSize();
	}

	public SymbolInfo getPrimaryAt(int position){
		return primary.getAt(position);
	}
	
	public SymbolInfo getPrimaryOrNull(int position){
		return primary.getById(position);
	}
	
	public int getPrimarySize(){
		return primary.getSize();
	}

	// A key match returns at once; otherwise the last name match is returned.
	public SymbolInfo findByKeys(String virtualKey, String quoteToken){
		// For example, when searching key k9 and name n, with two items named n in primary and one
		// in secondary but no key match, the secondary item is returned as the last name match
		// overall.
		SymbolInfo result = null;
		for(int i = 0; i < getPrimarySize(); i++){
			SymbolInfo n = getPrimaryAt(i);
			if(n.getKey().equals(virtualKey))
				return n;
			else if(n.getName().equals(quoteToken))
				result = n;
		}

		for(int i = 0; i < getSecondarySize(); i++){
			SymbolInfo n = getSecondaryAt(i);
			if(n.getKey().equals(virtualKey))
				return n;
			else if(n.getName().equals(quoteToken))
				result = n;
		}
		return result;
	}

	public SymbolInfo findByKey(final String virtualKey) {
		return findItemBy(new ItemMatcher<SymbolInfo, String>(){
			@Override public boolean matches(SymbolInfo n, String x) {
				// Compares the argument with each item's name.
				return n.getName().equals(x);
			}
		}, virtualKey);
	}

	public SymbolInfo findByName(final String quoteToken){
		return findItemBy(new ItemMatcher<SymbolInfo, String>(){
			@Override public boolean matches(SymbolInfo n, String x) {
				// Compares the argument with each item's key.
				return n.getKey().equals(x);
			}
		}, quoteToken);
	
	}

	public SymbolInfo getItem(int position){
		// The same argument is tried by id in primary and then in secondary.
		SymbolInfo result = getPrimaryOrNull(position);
		if(result == null)
			result = getSecondaryOrNull(position);
		return result;
	}

	public ColumnListView<SymbolInfo> getPrimary() {
		return primary;
	}

	public ColumnListView<SymbolInfo> getSecondary() {
		return secondary;
	}

	public int indexOf(SymbolInfo n) {
		// The result is the index within whichever list holds the item, so it does not tell which
		// list; it is -1 when both lookups give null.
		Integer r = primary.indexOf(n);
		if(r == null)
			r = secondary.indexOf(n);
		return r == null ? -1 : r;
	}

	public final SymbolInfo findItemBy(ItemMatcher<SymbolInfo, String> vf, String tokenKey){
		SymbolInfo n = primary.find(vf, tokenKey);
		return n == null ? secondary.find(vf, tokenKey) : n;
	}

	// Moves items whose counterpart in the other set has the given state, and gives them that state.
	public final void moveMatching(ItemSet itemSetPrime, ColumnListView<SymbolInfo> items, boolean enabled) {
		// Matches are collected first and moved afterwards, because items is one of the two lists
		// that removeItem and addItem change.
		List<SymbolInfo> removal = new ArrayList<SymbolInfo>();
		for(SymbolInfo n : items){
			SymbolInfo m = itemSetPrime.findByKeys(n.getKey(), n.getName());
			if(m == null || m.isEnabled() != enabled) continue;
			removal.add(n);
		}
		for(int i = 0; i < removal.size(); i++){
			SymbolInfo m = removal.get(i);
			removeItem(m);
			m.setEnabled(enabled);
			addItem(m);
		}
	}
	
	public void moveItemsFrom(ItemSet itemSet) {
		// Primary items whose counterpart is enabled move to secondary; secondary items whose
		// counterpart is not enabled move to primary.
		moveMatching(itemSet, primary, true);
		moveMatching(itemSet, secondary, false);
	}

}
