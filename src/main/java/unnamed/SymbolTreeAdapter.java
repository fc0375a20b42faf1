/*
 * Shows instruments as a two-level tree: level 0 holds one country entry per isoCode, and level 1
 * holds instruments keyed by source. buildTree fills levelMaps and levelLists and registers each
 * key with the tree state manager through indexTracker. Rows are drawn by looking up the node key
 * in the map of its level. Name and label filters put the matching keys into the manager's
 * filtered set, and the text and mode are kept so restoreState can apply them again. nodeMap holds
 * entries passed in by onRestoreState until onDataChanged clears it, and node moves read it in
 * onNodeChanged and collapseSelected.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SymbolTreeAdapter extends TreeAdapter<String> {
	// One map (key -> entry) and one list per tree level.
	public final List<HashMap<Object, Object>> levelMaps = new ArrayList<>();
	public final List<List<Object>> levelLists = new ArrayList<>();
	public final ColorTheme theme;
	public final ParentLinker<String> indexTracker;
	/**
	 * Last search text, lowercased, or null before any search; searchMode is 0 for label search
	 * and 1 for name search.
	 */
	public String searchText;
	public int searchMode;
	// Set on the adapter of the items still to choose from.
	public boolean available;
	/**
	 * Key-to-entry map from onRestoreState; it is null before that and after onDataChanged, and
	 * copyItemFor and nodeComparator read it.
	 */
	public HashMap<Object, Object> nodeMap;
	/**
	 * Baseline of all node keys, taken by saveExpandedState and compared by hasChanged.
	 */
	public List<String> savedKeys = new ArrayList<>();

	/**
	 * Exactly two levels are created before building, because buildTree and the level lookups use
	 * indexes 0 and 1 directly. Afterwards the current keys become the hasChanged baseline, and no
	 * node is selected.
	 */
	public SymbolTreeAdapter(Activity ctx, List<Instrument> items, TreeStateManager<String> stateManager, ColorTheme theme) {
		super(ctx, stateManager, 2, "-999L");
		this.theme = theme;

		indexTracker = new ParentLinker<>(stateManager);

		for (int i = 0; i < 2; i++) {
			levelMaps.add(new HashMap<>());
			levelLists.add(new ArrayList<>());
		}

		buildTree(items);

		saveExpandedState();
		getStateManager().setSelectedNode(null);
	}

	/**
	 * Drops from the adapter each entry in the map whose key is no longer in the tree, at the
	 * level that levelOf gives for the entry.
	 */
	@Override
	public void onSaveState(HashMap<Object, Object> nodes) {
		Set<Object> keySet = nodes.keySet();
		for (Object symbol : keySet) {
			Object parent = nodes.get(symbol);
			if (!getStateManager().isInTree((String) symbol)) {
				removeEntry(parent, symbol, levelOf(parent));
			}
		}
	}

	/**
	 * The parameter named parent is the entry itself: the map links key to entry and the list
	 * stores the entry. A duplicate key replaces the map value but adds a second list element.
	 */
	public void addEntry(Object parent, Object key, int level) {
		HashMap<Object, Object> levelMap = levelMaps.get(level);
		levelMap.put(key, parent);
		levelLists.get(level).add(parent);
	}

	/**
	 * The first instrument seen for an isoCode creates that country entry from isoCode and
	 * ctrName. Every instrument is then stored at level 1 under its source, and a repeated source
	 * replaces the map value but still adds to the list.
	 */
	public final void buildTree(List<Instrument> items) {
		Map<Object, Object> instruments = levelMaps.get(1);
		Map<Object, Object> countries = levelMaps.get(0);
		List<Object> instrumentList = levelLists.get(1);
		List<Object> countryList = levelLists.get(0);

		for (Instrument item : items) {
			if (!countries.containsKey(item.isoCode)) {
				Instrument country = new Instrument(item.isoCode, item.ctrName);
				countries.put(item.isoCode, country);
				countryList.add(country);
				indexTracker.addNode(item.isoCode, 0);
			}
			// A failure to register the source is only logged, and the instrument is still stored.
			try {
				indexTracker.addNode(item.source, 1);
			} catch (Exception e) {
				Log.d(SymbolTreeAdapter.class.getName(), "buildTree: source = " + item.source);
			}
			instruments.put(item.source, item);
			instrumentList.add(item);
		}
	}

	@Override
	public LinearLayout configureRow(View v, TabEntry<String> item) {
		LinearLayout row = (LinearLayout) v;
		TextView textView = (TextView) row.findViewById(ViewIds.title);
		// The entry comes from the map of the row's level, keyed by the row id.
		Instrument instrument = (Instrument) levelMaps.get(item.getLevel()).get(item.getId());
		textView.setText(instrument.name);

		if (instrument.visible) {
			textView.setTextColor(theme.getConfiguredUnreadColor());
		} else {
			textView.setTextColor(theme.getNormalFontColor());
		}

		applyItemStyle(item, textView);

		return row;
	}

	/**
	 * Places the selected node among the children of movedNode's parent, using a copy of newParent
	 * to choose the slot. If the selected key is already in the tree, the old selection is cleared
	 * first; selectionActive is then set so collapseSelected will commit the move.
	 */
	@Override
	public void onNodeChanged(InMemoryTreeNode<?> movedNode, Object newParent) {
		InMemoryTreeStateManager<String> manager = (InMemoryTreeStateManager<String>) getStateManager();
		if (manager.isInTree(getSelectedNode())) {
			clearSelection();
		}
		selectionActive = true;
		Instrument instrument = ((Instrument) newParent).copy();
		String candidateParent = (String) movedNode.getParentId();
		// A parent key that is not in the tree becomes null before the node lookup.
		if (!manager.isInTree(candidateParent)) {
			candidateParent = null;
		}
		InMemoryTreeNode<String> parentNode = manager.getNode(candidateParent);
		int msDiff = parentNode.getLevel() - movedNode.getLevel();
		// Unless the parent is exactly one level above the moved node, the copy loses its source,
		// so levelOf would treat it as a country entry.
		if (msDiff != -1) {
			instrument.source = null;
		}
		// Insert before the first sibling that sorts after the instrument, else after the last one.
		String prev = null;
		String level = null;
		for (String val : parentNode.getChildIdList()) {
			Instrument treeInstr = (Instrument) getParentKey(val);
			// Example: with siblings A, C and E, an instrument that sorts as B is placed before C;
			// one that sorts as F is placed after E.
			if (instrument.compareTo(treeInstr) < 0) {
				level = val;
				break;
			}
			prev = val;
		}

		if (level != null) {
			manager.addBeforeChild(candidateParent, getSelectedNode(), level);
		} else {
			manager.addAfterChild(candidateParent, getSelectedNode(), prev);
		}
	}

	@Override
	public void onRestoreState(HashMap<Object, Object> items) {
		nodeMap = items;
	}

	/**
	 * Dropping the restored entries makes copyItemFor return null until new state arrives.
	 */
	@Override
	public void onDataChanged() {
		nodeMap = null;
		super.onDataChanged();
	}

	/**
	 * If the node is its parent's only child, the parent is removed instead, taking the child with
	 * it, so no empty country node is left.
	 */
	@Override
	public void removeNodeAt(int position) {
		String symbol = getNodeAt(position);
		InMemoryTreeStateManager<String> manager = (InMemoryTreeStateManager<String>) getStateManager();

		String parent = manager.getParent(symbol);
		if (parent != null) {
			InMemoryTreeNode<String> selectedNode = manager.getNode(parent);
			if (selectedNode != null && selectedNode.getChildCount() == 1) {
				symbol = parent;
			}
		}
		manager.removeNodeRecursively(symbol);
		manager.refresh();
	}

	/**
	 * Instruments compare by their own compareTo; a first argument of any other type compares
	 * equal.
	 */
	public static Comparator<Object> itemComparator = new Comparator<Object>() {
		@Override
		public int compare(Object o, Object o2) {
			if (o instanceof Instrument) {
				return ((Instrument) o).compareTo((Instrument) o2);
			}
			return 0;
		}
	};

	/**
	 * Entries without a source are countries (0), entries with one are instruments (1), and
	 * anything else gives -1.
	 */
	public final int levelOf(Object item) {
		if (item instanceof Instrument) {
			if (((Instrument) item).source == null) {
				return 0;
			}
			return 1;
		}
		return -1;
	}

	/**
	 * Only the lists need ordering; the maps are looked up by key.
	 */
	public final void sortLevels() {
		for (int i = 0; i < viewTypeCount; i++) {
			Collections.sort(levelLists.get(i), itemComparator);
		}
	}

	/**
	 * Adds each key and entry back at the level its entry implies, then sorts again and repeats
	 * the last search so the restored entries follow it.
	 */
	@Override
	public void restoreState(HashMap<Object, Object> nodes) {
		Set<Object> keySet = nodes.keySet();
		for (Object symbol : keySet) {
			Object parent = nodes.get(symbol);
			addEntry(parent, symbol, levelOf(parent));
		}
		sortLevels();
		reapplyFilter();
	}

	// Returns the entry stored for the key on the first level that has it.
	@Override
	public Object getParentKey(Object key) {
		// Levels are searched from 0 upward; the result is null when no level has the key.
		Object instrument = null;
		for (int i = 0; i < viewTypeCount; i++) {
			instrument = levelMaps.get(i).get(key);
			if (instrument != null) {
				break;
			}
		}
		return instrument;
	}

	/**
	 * Does nothing before the first search; filterByLabel matches the instrument's name and
	 * filterByName matches ctrName.
	 */
	public final void reapplyFilter() {
		if (searchText != null) {
			switch (searchMode) {
				case 0://label filtering
					filterByLabel(searchText);
					break;
				case 1://name filtering
					filterByName(searchText);
					break;
			}
		}
	}

	@Override
	public View createContentView(TabEntry<String> tabEntry) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		LinearLayout iconRow = (LinearLayout) inflater.inflate(LayoutIds.treeItem, null);
		return configureRow(iconRow, tabEntry);
	}

	@Override
	public int getBackgroundColor(TabEntry<String> item) {
		int bgColor;
		switch (item.getLevel()) {
			case 0:
				bgColor = theme.getConfiguredDownColor();
				break;
			case 1:
				bgColor = theme.getOddBackColor();
				break;
			default:
				bgColor = theme.getBackgroundColor();
				break;
		}
		return bgColor;
	}

	@Override
	public Drawable resolveIcon(Drawable icon) {
		if (icon == null) {
			return null;
		}
		return icon;
	}

	/**
	 * Level-0 keys are used as drawable names; getIdentifier gives 0 when no drawable has that
	 * name, and no icon is set then. Level-1 rows get a 5 dp left indent instead.
	 */
	public final void applyItemStyle(TabEntry<String> entry, TextView tv) {
		// Top-level rows show the drawable named after their key, if there is one.
		if (entry.getLevel() == 0) {
			int drawableId = BaseApplication.resources.getIdentifier(entry.getId(),
					"drawable", NavigationHelper.appContext.getPackageName());
			tv.setCompoundDrawablePadding((int) (2 * BaseApplication.density));
			tv.setPadding(0, 0, 0, 0);
			if (drawableId != 0) {
				tv.setCompoundDrawablesWithIntrinsicBounds(BaseApplication.resources.getDrawable(drawableId), null, null, null);
			}
		} else {
			tv.setPadding((int) (5 * BaseApplication.density), 0, 0, 0);
		}
	}

	/**
	 * Lowercases the text with the default locale and saves it for reapplyFilter. Each instrument
	 * whose ctrName contains the text adds its source and its country's isoCode, so the country
	 * stays visible as its parent, and the selected key is always added. Example: "ger" matching a
	 * ctrName of Germany keeps every instrument with that ctrName and their country.
	 */
	public void filterByName(CharSequence constraint) {
		constraint = constraint.toString().toLowerCase(Locale.getDefault());
		searchText = constraint.toString();
		searchMode = 1;

		Set nodesToInclude = new HashSet<>();
		List<Object> objects = levelLists.get(1);
		for (Object obj : objects) {
			Instrument instrument = (Instrument) obj;
			if (instrument.ctrName != null && instrument.ctrName.toLowerCase(Locale.getDefault()).contains(constraint)) {
				nodesToInclude.add(instrument.source);
				nodesToInclude.add(instrument.isoCode);
			}
		}
		nodesToInclude.add(getSelectedNode());
		getStateManager().setFilteredNodes(nodesToInclude);
	}

	/**
	 * Works like filterByName, but matches the instrument's name field and records mode 0.
	 */
	public void filterByLabel(CharSequence constraint) {
		constraint = constraint.toString().toLowerCase(Locale.getDefault());
		searchText = constraint.toString();
		searchMode = 0;

		Set nodesToInclude = new HashSet<>();
		List<Object> objects = levelLists.get(1);
		for (Object obj : objects) {
			Instrument instrument = (Instrument) obj;
			if (instrument.name != null && instrument.name.toLowerCase(Locale.getDefault()).contains(constraint)) {
				nodesToInclude.add(instrument.source);
				nodesToInclude.add(instrument.isoCode);
			}
		}
		nodesToInclude.add(getSelectedNode());
		getStateManager().setFilteredNodes(nodesToInclude);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds a country entry (isoCode and ctrName, no source) from the restored entry for the
	 * node. Returns null when no state was restored or the node has no entry.
	 */
	public final Instrument copyItemFor(InMemoryTreeNode<String> selectedItem) {
		if (nodeMap == null) {
			return null;
		}
		final Instrument instrument = ((Instrument) nodeMap.get(selectedItem.getId()));
		if (instrument == null) {
			return null;
		}
		return new Instrument(instrument.isoCode, instrument.ctrName);
	}

	/**
	 * Example: a token at visible index 10 scrolls to 13; a token missing from the visible list
	 * gives -1 and scrolls to 2.
	 */
	public void selectAndScroll(String token) {
		super.toggleNode(token);
		InMemoryTreeStateManager<String> manager = (InMemoryTreeStateManager<String>) getStateManager();
		if (manager.listView == null) {
			return;
		}
		int foundPex = manager.getVisibleList().indexOf(token);
		final int pos = foundPex + 3;
		manager.listView.smoothScrollToPosition(pos);
	}

	/**
	 * Commits the pending move of the selected node and returns whether it took. If the node's
	 * parent is in the tree or it has none, the move is committed under its current parent.
	 */
	@Override
	public boolean collapseSelected() {
		if (!selectionActive) {
			return false;
		}
		InMemoryTreeStateManager<String> manager = (InMemoryTreeStateManager<String>) getStateManager();

		final String symbol = getSelectedNode();
		InMemoryTreeNode<String> actualNode = manager.getSelectedNode();
		// Children are sorted again only when state was restored and the selected node is in the
		// tree; nodeComparator needs nodeMap to be non-null.
		boolean completeRefresh = nodeMap != null && manager.isInTree(actualNode.getId());
		boolean applied = false;
		String parent = actualNode.getParentId();
		if (parent == null || manager.isInTree(parent)) {
			String parentApi = manager.getParent(symbol);
			applied = manager.commitMove(parentApi, symbol);
			if (completeRefresh) {
				InMemoryTreeNode<String> parentNode = manager.getNode(manager.getParent(symbol));
				List nodeList = parentNode.getChildNodes();
				Collections.sort(nodeList, nodeComparator);
				parentNode.setChildNodes(nodeList);
				manager.refresh();
			}
		} else {
			// The parent is gone from the tree: recreate it from the restored state.
			Instrument item = copyItemFor(actualNode);
			// Without a restored entry there is no country to recreate, so nothing is committed.
			if (item == null) {
				return false;
			}
			String apiKey = manager.getParent(symbol);
			// The new country node is inserted before the selected node and registered at level 0,
			// then removed again if the move fails.
			manager.addBeforeChild(apiKey, item.isoCode, symbol);
			addEntry(item, item.isoCode, 0);
			applied = manager.commitMove(item.isoCode, null);
			if (!applied) {
				manager.removeNodeRecursively(item.isoCode);
			}
		}
		return applied;
	}

	/**
	 * Maps the parent's key and each direct child's key to its entry. With modifyAdapter set,
	 * children already gone from the tree are also dropped from the level below the parent.
	 */
	@Override
	public HashMap<Object, Object> buildState(InMemoryTreeNode<?> parentNode, boolean modifyAdapter) {
		HashMap<Object, Object> nodes = new HashMap<>();
		String symbol = (String) parentNode.getId();
		Object parent = getParentKey(symbol);
		nodes.put(symbol, parent);
		for (Object child : parentNode.getChildIdList()) {
			String obj = (String) child;
			parent = getParentKey(obj);
			nodes.put(obj, parent);
			if (modifyAdapter && !getStateManager().isInTree(obj)) {
				removeEntry(parent, obj, parentNode.getLevel() + 1);
			}
		}
		return nodes;
	}

	/**
	 * Removes by key from the map and removes the first equal entry from the list.
	 */
	public void removeEntry(Object parent, Object key, int pLevel) {
		levelMaps.get(pLevel).remove(key);
		levelLists.get(pLevel).remove(parent);
	}

	public HashMap<Object, Object> getLeafMap() {
		return levelMaps.get(1);
	}

	/**
	 * Compares nodes by their entries, taken from nodeMap first and then from the adapter's
	 * levels. Any comparison that involves the selected key, ignoring case, returns 0.
	 */
	public Comparator<InMemoryTreeNode<String>> nodeComparator =
			new Comparator<InMemoryTreeNode<String>>() {
				@Override
				public int compare(InMemoryTreeNode<String> nodeOne, InMemoryTreeNode<String> nodeTwo) {
					String keyOne = nodeOne.getId();
					String keyTwo = nodeTwo.getId();
					if (keyOne.equalsIgnoreCase(getSelectedNode())
							|| keyTwo.equalsIgnoreCase(getSelectedNode())) {
						return 0;
					}
					Instrument instrument = (Instrument) nodeMap.get(nodeOne.getId());
					Instrument instrumentTwo = (Instrument) nodeMap.get(nodeTwo.getId());
					if (instrument == null) {
						instrument = (Instrument) getParentKey(nodeOne.getId());
					}
					if (instrumentTwo == null) {
						instrumentTwo = (Instrument) getParentKey(nodeTwo.getId());
					}
					return instrument.compareTo(instrumentTwo);
				}
			};

	/**
	 * Compares the current keys with savedKeys in order, ignoring case. Example: saved [DE, X] and
	 * current [DE, Y] returns true at index 1, and any difference in count returns true at once.
	 */
	public boolean hasChanged() {
		List<String> currentKeys = ((InMemoryTreeStateManager<String>) getStateManager()).getAllNodes();
		if (savedKeys.size() != currentKeys.size()) {
			return true;
		}
		int i = 0;
		for (String key : savedKeys) {
			if (!key.equalsIgnoreCase(currentKeys.get(i))) {
				return true;
			}
			i++;
		}
		return false;
	}

	public void saveExpandedState() {
		savedKeys = ((InMemoryTreeStateManager<String>) getStateManager()).getAllNodes();
	}
}
