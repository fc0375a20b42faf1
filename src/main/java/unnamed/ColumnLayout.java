/*
 * Holds the settings of one column layout: plain text and flag properties, a keyed list of
 * ColumnDTO columns, two lists of SymbolInfo groups, and an optional sorter, filter and renderer.
 * Columns arrive either as keys, which a ClientCallback or ColumnLookup turns into ColumnDTO
 * objects, or as ready ColumnDTO objects copied from another source. Groups come from an ItemSet
 * or are added one at a time, and addGroup chooses the list by the group's enabled flag. The
 * QuoteSettings methods at the end map onto the lastUpdated and count fields, so both interfaces
 * read and write the same state.
 */
package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ColumnLayout implements QuoteSettings {

	/**
	 * Final and possibly null, because the no-argument constructor passes null; toString returns
	 * it as is, and getDisplayName falls back to it when name is unset.
	 */
	public final String identifier;
	public String groupKey;

	public String name;
	public String title;
	public String description;
	public String prefix;
	public String summary;
	public String footer;
	public String format;
	public boolean editable;
	public boolean enabled;
	public boolean selected;
	public boolean frozen;
	public boolean readonly;
	public boolean locked;
	public boolean searchable;
	public boolean sortable;
	public boolean pinned;
	public boolean expanded;
	public boolean collapsed;
	public boolean dirty;

	/**
	 * count starts at 0; index and offset start at -1 to mean unset, and hasCustomization treats
	 * any index other than -1 as a customization.
	 */
	public int count;
	public int index;
	public int offset;

	/**
	 * Both start at -1 until a setter or setLastUpdate stores a real value.
	 */
	public long timestamp;
	public long lastUpdated;

	/**
	 * Final, so it is only emptied by clearColumns or clearColumnSet and never replaced;
	 * ColumnDTOIdExtractor.DEFAULT supplies the Short key that findColumn and getColumnIndex look
	 * up.
	 */
	public final ColumnList<ColumnDTO, Short> columns;
	/**
	 * Primary groups; addGroup puts disabled groups here and enabled ones in sideGroups, and
	 * copyGroupsFrom fills them from an ItemSet's primary and secondary lists.
	 */
	public List<SymbolInfo> groups;
	public List<SymbolInfo> sideGroups;

	public ColumnSorter sorter;
	public TokenHolder filter;
	public OptionGroup renderer;

	public ColumnLayout() {
		// Builds a layout with a null identifier, so toString returns null and getDisplayName
		// returns null unless a name is set.
		this(null);
	}

	public ColumnLayout(String identifier) {
		this(identifier, false, false);
	}

	/**
	 * Sets searchable and editable to true and the index, offset and time fields to -1; every
	 * other flag keeps Java's default of false unless passed in here.
	 */
	public ColumnLayout(String identifier, boolean readonly, boolean selected) {
		this.dirty = false;
		this.index = -1;
		this.offset = -1;
		this.searchable = true;
		this.editable = true;
		this.timestamp = -1;
		this.lastUpdated = -1;
		this.pinned = false;
		this.count = 0;
		this.collapsed = false;
		this.identifier = identifier;
		this.readonly = readonly;
		this.selected = selected;
		this.columns = new ColumnList<ColumnDTO, Short>(ColumnDTOIdExtractor.DEFAULT);
		this.groups = new ArrayList<SymbolInfo>();
		this.sideGroups = new ArrayList<SymbolInfo>();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public OptionGroup getRenderer() {
		return renderer;
	}

	public void setRenderer(OptionGroup renderer) {
		this.renderer = renderer;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDisplayed(boolean displayed) {
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public boolean isFrozen() {
		return frozen;
	}

	// ////////////////////////////////////////////////////////////
	// Customization
	// ////////////////////////////////////////////////////////////

	public boolean hasCustomization() {
		boolean result = false;
		// True when a sorter is set, the index was moved off -1, or a filter is set. A fresh
		// layout returns false, and calling only setIndex(0) makes it return true.
		if (sorter != null || index != -1) {
			result = true;
		}
		if (filter != null) {
			result = true;
		}
		return result;
	}

	// ////////////////////////////////////////////////////////////
	// Sorting and filtering
	// ////////////////////////////////////////////////////////////

	public ColumnSorter getSorter() {
		return sorter;
	}

	public void setSorter(ColumnSorter sorter) {
		this.sorter = sorter;
	}

	public TokenHolder getFilter() {
		return filter;
	}

	public void setFilter(TokenHolder filter) {
		this.filter = filter;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	// ////////////////////////////////////////////////////////////
	// Items and groups
	// ////////////////////////////////////////////////////////////

	public void copyGroupsFrom(ItemSet view) {
		// Both lists are cleared before copying, so repeated calls do not pile up groups and a
		// null view leaves both lists empty.
		groups.clear();
		sideGroups.clear();
		if (view != null) {
			// The view's SymbolInfo objects are added themselves, in the view's order, so both the
			// layout and the view hold the same instances.
			for (SymbolInfo group : view.getPrimary()) {
				groups.add(group);
			}
			for (SymbolInfo group : view.getSecondary()) {
				sideGroups.add(group);
			}
		}
	}

	public void insertGroups(int index, List<SymbolInfo> newGroups) {
		// Inserts only into the primary list; List.addAll throws IndexOutOfBoundsException for an
		// index below 0 or above groups.size(), and an index equal to the size appends.
		groups.addAll(index, newGroups);
	}

	public void sortGroups(String key) {
		// Lists of zero or one group are left as they are; Collections.sort is stable, so groups
		// that the comparator ranks equal keep their relative order.
		if (groups.size() > 1) {
			Collections.sort(groups, new SymbolOrderComparator(key));
		}
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show up in the layout.
	 */
	public List<SymbolInfo> getGroups() {
		return groups;
	}

	public List<SymbolInfo> getSideGroups() {
		return sideGroups;
	}

	public void addGroup(SymbolInfo group) {
		// A group whose isEnabled is true goes to sideGroups and any other group goes to groups; a
		// null group throws NullPointerException.
		if (group.isEnabled()) {
			sideGroups.add(group);
		} else {
			groups.add(group);
		}
	}

	public int getOffset() {
		return offset;
	}

	public int getIndex() {
		return index;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void resetColumns(Collection<Short> keys, ClientCallback config, AccountInfo account) {
		// Clears first, so the result holds only the columns that config resolves from keys.
		clearColumns();
		addColumnKeys(keys, config, account);
	}

	public boolean containsColumn(short key) {
		// True when getByKey finds a column for the key, false when it returns null.
		return findColumn(key) != null;
	}

	public ColumnDTO findColumn(short key) {
		return this.columns.getByKey(key);
	}

	public void clearColumns() {
		this.columns.clear();
	}

	public void clearColumnSet() {
		this.columns.reset();
	}

	public void replaceColumns(Iterable<ColumnDTO> columns) {
		// The list is cleared before the loop, so the result holds only the given columns, in
		// iteration order.
		clearColumns();
		for (ColumnDTO column : columns) {
			addColumn(column);
		}
	}

	public void addColumns(ColumnListView<ColumnDTO> columns, int maxSize) {
		// Stops at whichever limit comes first. With maxSize 5 and a source of 3 columns, 3 are
		// added; a maxSize of 0 or less adds none.
		for (int i = 0; i < maxSize && i < columns.getSize(); i++) {
			addColumn(columns.getAt(i));
		}
	}

	public void addColumnsByKeys(Collection<Short> keys, ColumnLookup lookup, AccountInfo account) {
		for (Short key : keys) {
			// Unboxing a null entry in keys throws NullPointerException here.
			short id = key;
			// The account's skipped column id is never added, and keys that the lookup cannot
			// resolve (null) are dropped without error.
			if (id != account.getSkippedColumnId()) {
				ColumnDTO column = lookup.getColumn(id);
				if (column != null) {
					columns.addItem(column);
				}
			}
		}
	}

	/**
	 * Final, but it routes every key through addColumnByKey, so a subclass that overrides that
	 * method changes what this one adds; a null key throws NullPointerException when unboxed for
	 * the call.
	 */
	public final void addColumnKeys(Collection<Short> keys, ClientCallback config, AccountInfo account) {
		for (Short key : keys) {
			addColumnByKey(key, config, account);
		}
	}

	/**
	 * The name (16000) is kept too: it is the column that says which instrument a row is.
	 */
	public void addColumnByKey(short key, ClientCallback config, AccountInfo account) {
		// Unlike addColumnsByKeys, no key is skipped for the account here; only keys that config
		// cannot resolve are left out.
		ColumnDTO column = config.findColumn(key);
		if (column != null) {
			columns.addItem(column);
		}
	}

	public void addColumnEntry(ColumnDTO column) {
		columns.addItem(column);
	}

	public void addColumn(ColumnDTO column) {
		columns.addItem(column);
	}

	public ColumnListView<ColumnDTO> getColumns() {
		return columns;
	}

	public ColumnDTO getColumn(int index) {
		return columns.getAt(index);
	}

	public Integer getColumnIndex(short key) {
		return columns.indexOfKey(key);
	}

	@Override
	public String toString() {
		return identifier;
	}

	public String getDisplayName() {
		// Returns the name when set and the identifier otherwise; for a layout with identifier "a"
		// and no name, the result is "a".
		return this.name == null ? identifier : name;
	}

	public boolean news;
	public boolean trading;
	public boolean timeDetail;
	public boolean login;
	public String message;
	public boolean deletable;
	public boolean market;
	public String parent;
	public String symbol;
	public String isoCode;
	public boolean constituents;
	public String wlSuffix;
	public int wlNo;
	public int type;
	public String fields;
	public long lastServerUpdate;
	public boolean dummy;
	public boolean hasFieldsEditedByUser;

	/**
	 * A news workspace is the collapsed layout that the tabs open as a news list and the config
	 * writer saves with isNews.
	 */
	public boolean isNews() {
		return collapsed;
	}

	public void setNews(boolean news) {
		// Writes the collapsed flag, so setNews(true) also makes isCollapsed() return true, and
		// setCollapsed changes what isNews returns.
		this.collapsed = news;
	}

	public boolean isTrading() {
		return trading;
	}

	public void setTrading(boolean trading) {
		this.trading = trading;
	}

	public boolean isTimeDetail() {
		return timeDetail;
	}

	public void setTimeDetail(boolean timeDetail) {
		this.timeDetail = timeDetail;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isMarket() {
		return market;
	}

	public void setMarket(boolean market) {
		this.market = market;
	}

	/**
	 * Returns the value that setParent stores.
	 */
	public String getParentId() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public boolean isConstituents() {
		return constituents;
	}

	public void setConstituents(boolean constituents) {
		this.constituents = constituents;
	}

	public String getWlSuffix() {
		return wlSuffix;
	}

	public void setWlSuffix(String wlSuffix) {
		this.wlSuffix = wlSuffix;
	}

	public int getWlNo() {
		return wlNo;
	}

	public void setWlNo(int wlNo) {
		this.wlNo = wlNo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public long getLastServerUpdate() {
		return lastServerUpdate;
	}

	public void setLastServerUpdate(long lastServerUpdate) {
		this.lastServerUpdate = lastServerUpdate;
	}

	public boolean isDummy() {
		return dummy;
	}

	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}

	public boolean isHasFieldsEditedByUser() {
		return hasFieldsEditedByUser;
	}

	public void setHasFieldsEditedByUser(boolean hasFieldsEditedByUser) {
		this.hasFieldsEditedByUser = hasFieldsEditedByUser;
	}

	public String alias;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * The news providers of a news workspace.
	 */
	public final NewsConfig newsConfig = new NewsConfig();

	public NewsConfig getNewsConfig() {
		return newsConfig;
	}

	/**
	 * The time of the last update, as QuoteSettings names it: lastUpdated.
	 */
	@Override
	public long getLastUpdate() {
		return getLastUpdated();
	}

	@Override
	public void setLastUpdate(long lastUpdate) {
		// Stores the value through setLastUpdated, so getLastUpdated and getLastUpdate both return
		// it.
		setLastUpdated(lastUpdate);
	}

	/**
	 * The number of quotes the stored configuration holds is kept as the count.
	 */
	@Override
	public void setConfiguredQuoteCount(int count) {
		setCount(count);
	}
}
