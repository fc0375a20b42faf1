/*
 * Drives a tree view of workspace tabs, turning a list of symbol entries into group (parent) nodes
 * and child nodes. The constructor loads localized labels and a country-name table, creates one
 * key-to-item map and one item list per view type, then builds the tree through populateItems,
 * which registers each node with parentLinker and records its entry. Group keys are a group name
 * plus the suffix "Parent", and both grouping methods choose a group from the symbol's column
 * layout. Filtering turns text into a set of visible node keys for the state manager, while the
 * save, restore and build-state methods keep the item maps in step with the nodes that remain in
 * the tree.
 */
package unnamed;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.EditWorkspacesActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.NodeAlreadyInTreeException;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkspaceTreeAdapter extends TreeAdapter<String>{
	
	/**
	 * Static and overwritten by every constructor from resources, so all instances share the
	 * latest localized values, and group keys built from them change with the locale.
	 */
	public static String workspacesName="Workspaces";
	public static String defaultWorkspaceName="Application Default";
	public ParentLinker<String> parentLinker;
	/**
	 * Parallel per-view-type storage: map i and list i are indexed by view type. In grouped mode
	 * group entries go to index 0 and children to index 1, while populateGrouped also appends
	 * group entries to list 1.
	 */
	public final List<HashMap<Object, Object>> itemMaps = new ArrayList<HashMap<Object, Object>>();
	public final List<List<Object>> itemLists = new ArrayList<List<Object>>();
	/**
	 * Maps a node id to an icon base name, used by applyTabIcon only when no ic_tab resource
	 * matches the id.
	 */
	public HashMap<String,String> tabIconNames = new HashMap<String,String>();
	/**
	 * Icon caches keyed by resource id: plain icons for group rows and tinted icons for other
	 * rows; the first drawable loaded for an id is reused afterwards.
	 */
	public HashMap<Integer,Drawable> plainDrawables = new HashMap<Integer,Drawable>();
	public HashMap<Integer,Drawable> colorDrawables = new HashMap<Integer,Drawable>();
	
	/**
	 * Lowercase country code to country display name, filled only for non-English languages, so
	 * when the language code is English every country lookup misses and the group's own label is
	 * kept.
	 */
	public HashMap<String,String> countryNames = new HashMap<String,String>();
	/**
	 * Set by onRestoreState and cleared by onDataChanged; findItemForNode returns null while it is
	 * null, and itemComparator reads it without a null check.
	 */
	public HashMap<Object,Object> itemsByKey;
	/**
	 * Remembered by the two filter methods so applyStoredFilter can rerun the last filter after a
	 * restore; mode 1 is display-name filtering and mode 0 is parent-name filtering.
	 */
	public String filterText;
	public int filterMode;

	/**
	 * Snapshot of all node ids taken by refreshTreeState and compared by hasSelectionChanged.
	 */
	public List<String> lastTreeState = new ArrayList<String>();
	
	public WorkspaceTreeAdapter(Activity activity, TreeStateManager<String> treeStateManager, List<SymbolEntry> symbols, int viewTypeCount, String selectedKey) {
		super(activity, treeStateManager, viewTypeCount, selectedKey);
		// The labels must be read before populateItems, since every default and workspace group
		// key is derived from them.
		defaultWorkspaceName=BaseApplication.resources.getString(ResourceIds.APP_DEFAULT_LABEL);
		workspacesName=BaseApplication.resources.getString(ResourceIds.WORKSPACES_LABEL);
		BaseApplication.restoreLocale();
		
		// Language is judged by the resource language code, not by the device locale.
		boolean isEnglish=BaseApplication.resources.getString(ResourceIds.LANGUAGE_CODE).equalsIgnoreCase("en");
		if(!isEnglish){
			Locale[] list=Locale.getAvailableLocales();
			Locale selectedLocale=NavigationHelper.locale;
			// Each locale's country name is taken in the selected locale, falling back to US
			// English when that display name is empty.
			for(Locale l:list){
				if(l.getDisplayCountry(selectedLocale).length()>0)
					countryNames.put(l.getCountry().toLowerCase(Locale.US),l.getDisplayCountry(selectedLocale));
				else
					countryNames.put(l.getCountry().toLowerCase(Locale.US),l.getDisplayCountry(Locale.US));
			}
		}
		this.parentLinker = new ParentLinker<String>(treeStateManager);
		// One map and list per view type must exist before populateItems, which indexes 0 (and 1
		// in grouped mode) directly.
		for (int i = 0; i < viewTypeCount; i++) {
			itemMaps.add(new HashMap<Object,Object>());
			itemLists.add(new ArrayList<Object>());
		}
		
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		new ColorMatrixColorFilter(matrix);
		
		// Items are built first, then their node order is snapshotted as the baseline, and finally
		// the filter is reset.
		populateItems(symbols);
		refreshTreeState();
		
		getStateManager().setFilteredNodes(null);
	}
	
	@Override
	public void onRestoreState(HashMap<Object,Object> data){
		itemsByKey=data;
	}
	
	@Override
	public void onSaveState(HashMap<Object,Object> data){
		// For each saved key whose node has left the tree, drops its item from the map and list
		// picked by getListIndex; the data map itself is not changed.
		Iterator<Object> it=data.keySet().iterator();
		while(it.hasNext()){
			Object key=it.next();
			Object value=data.get(key);
			if(!getStateManager().isInTree((String) key)){
				removeItem(value,key,getListIndex(value));
			}
		}
	}

	
	@Override
	public long getItemId(int position) { 
		return 0; 
	}
	
	@Override
	public void onDataChanged(){
		// Cleared before delegating, so findItemForNode returns null from here until
		// onRestoreState supplies a new map.
		itemsByKey=null;
		super.onDataChanged();
	}

	@Override
	public Object getParentKey(Object key) { 
		Object value=null;
		for (int i = 0; i < viewTypeCount; i++) {
			value=itemMaps.get(i).get(key);
			if(value!=null)
				return value;
		}
		return value; 
	}

	@Override
	public Drawable resolveIcon(Drawable drawable) {
		if(drawable==null)
			return null;
		return drawable;
	}
	
	@Override
	public View createContentView(TabEntry<String> node) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The row is inflated without a parent and then filled through configureRow, the same path
		// used for recycled rows.
		return configureRow((LinearLayout) inflater.inflate(LayoutIds.WORKSPACE_TAB_ROW, null), node);
	}
	
	@Override
	public View configureRow(View view, TabEntry<String> nodeInfo) {
		LinearLayout row = (LinearLayout) view;
		TextView tabLabel = (TextView) row.findViewById(ViewIds.TAB_LABEL);
		tabLabel.setText(getDisplayName(nodeInfo.getId(), nodeInfo.getLevel()));
		tabLabel.setTextColor(NavigationHelper.getSettingsHolder().getRowTextColor());
		applyTabIcon(nodeInfo, tabLabel);
		return row;
	}
	
	/**
	 * Keeps map and list in step; removeItem drops the first list element equal to the item.
	 */
	public void addItem(Object item,Object key,int type){
		itemMaps.get(type).put(key, item);
		itemLists.get(type).add(item);
	}
	
	public void removeItem(Object item,Object key,int type){
		itemMaps.get(type).remove(key);
		itemLists.get(type).remove(item);
	}
	
	/**
	 * A null root makes the key a top-level node at the given position; otherwise it becomes a
	 * child of root and the position is ignored.
	 */
	public final void registerItem(Map<Object,Object> map,String root,String key,SymbolEntry item,int position){
		if(root!=null)
			parentLinker.addChild(root, key);
		else
			parentLinker.addNode(key, position);
		map.put(key, item);
	}
	
	public final void populateItems(List<SymbolEntry> symbols){
		if(viewTypeCount == 1)
			populateFlat(symbols);
		else
			populateGrouped(symbols);
	}
	
	/**
	 * Flat mode: every symbol is a top-level node keyed by name, and symbols with no parent get
	 * the default group key as parent and its label as group.
	 */
	public final void populateFlat(List<SymbolEntry> symbols){
		Map<Object,Object> itemMap = itemMaps.get(0);
		List<Object> itemList = itemLists.get(0);
		for (SymbolEntry symbol : symbols) {
			if(symbol.parent==null){
				symbol.parent=defaultWorkspaceName+"Parent";
				symbol.group=defaultWorkspaceName;
			}
			registerItem(itemMap, null, symbol.name, symbol, 0);
			itemList.add(symbol);
		}
	}
	
	/**
	 * Group choice runs through ordered checks where later ones override earlier ones: the
	 * description, then the dirty flag (which beats the description), then the default group for
	 * plain layouts, then the identifier-based group for locked, clean layouts. For example, a
	 * clean, unlocked layout described as Europe puts its child under key EuropeParent with parent
	 * name Europe. Each group entry is created once, by the first symbol that needs it.
	 */
	public final void populateGrouped(List<SymbolEntry> symbols){
		Map<Object,Object> parentMap = itemMaps.get(0);
		Map<Object,Object> childMap = itemMaps.get(1);
		List<Object> childList = itemLists.get(1);
		List<Object> parentList = itemLists.get(0);
		
		for (SymbolEntry symbol : symbols) {
			// Only symbols without a layout are keyed by alias; the layout path below keys
			// children by name.
			String childKey = symbol.alias != null? symbol.alias : symbol.name;
			ColumnLayout layout = AppContext.getInstance().findColumnLayout(symbol.name);
			// no layout for this symbol: group it under the default node
			if(layout==null){
				if(!parentMap.containsKey(defaultWorkspaceName+"Parent")){
					SymbolEntry parentEntry = new SymbolEntry(defaultWorkspaceName, defaultWorkspaceName+"Parent");
					registerItem(parentMap, null, defaultWorkspaceName+"Parent", parentEntry, 0);
					childList.add(parentEntry);
					parentList.add(parentEntry);
				}
				if(!childMap.containsKey(childKey)){
					symbol.parent=defaultWorkspaceName+"Parent";
					registerItem(childMap, symbol.parent, childKey, symbol, 1);
					childList.add(symbol);
				}
				continue;
			}
			String parentKey = null;
			String parentName=defaultWorkspaceName;
			int parentRoot=1;
			if(layout.getDescription() != null){
				parentRoot=0;
				parentKey = layout.getDescription() + "Parent";
				parentName = layout.getDescription();
				if (!parentMap.containsKey(parentKey)) {
					// check if the group is country name
					String label=parentName;
					// The country label is chosen from the first symbol that creates the group;
					// later symbols with another country code do not rename it.
					if(countryNames.containsKey(symbol.extra))
						label=countryNames.get(symbol.extra);
					SymbolEntry parentEntry = new SymbolEntry(label, parentKey);
					registerItem(parentMap, null, parentKey,parentEntry, 0);
					childList.add(parentEntry);
					parentList.add(parentEntry);
				}
			}
			// modified layouts go under the workspaces node
			if(layout.isDirty()){
				parentRoot=0;
				parentKey = workspacesName+"Parent";
				parentName = workspacesName;
				if (!parentMap.containsKey(parentKey)) {
					SymbolEntry parentEntry = new SymbolEntry(parentName, parentKey);
					registerItem(parentMap, null, parentKey,parentEntry, 0);
					childList.add(parentEntry);
					parentList.add(parentEntry);
				}
			}
			if(layout.getDescription()==null && !layout.isDirty() && !layout.isLocked()){
				parentRoot=0;
				parentKey=defaultWorkspaceName + "Parent";
				parentName=defaultWorkspaceName;
				if(!parentMap.containsKey(parentKey)){
					SymbolEntry parentEntry = new SymbolEntry(parentName, parentKey);
					registerItem(parentMap, null, parentKey,parentEntry, 0);
					childList.add(parentEntry);
					parentList.add(parentEntry);
				}
			}
			if(layout.isLocked() && !layout.isDirty()){
				parentKey=layout.getIdentifier() + "Parent";
				parentName=layout.getName()==null?layout.getIdentifier():layout.getName();
				if(!parentMap.containsKey(parentKey)){
					// check if the group is country name
					String label=parentName;
					if(countryNames.containsKey(symbol.extra))
						label=countryNames.get(symbol.extra);
					SymbolEntry parentEntry = new SymbolEntry(label, parentKey);
					registerItem(parentMap, null, parentKey,parentEntry, 0);
					childList.add(parentEntry);
					parentList.add(parentEntry);
				}
			}
			// Pinned layouts add no child node, though a group created above for them stays in the
			// tree. Here symbol.parent holds the group's display name, not its key.
			if(!childMap.containsKey(symbol.name)){
				if(!layout.isPinned()){
					symbol.parent=parentName;
					registerItem(childMap, parentKey, symbol.name, symbol, parentRoot);
					childList.add(symbol);
				}
			}
		}
	}
	
	/**
	 * Builds the parent entry for the item stored under the node's key.
	 */
	public final SymbolEntry findItemForNode(InMemoryTreeNode<String> node){
		if(itemsByKey == null)
			return null;
		// Returns null when no item is stored for the node; otherwise it returns a fresh group
		// entry for that item rather than the item itself.
		String id=node.getId();
		SymbolEntry symbol=(SymbolEntry) itemsByKey.get(id);
		if(symbol==null)
			return null;
		symbol=buildParentItem(symbol);
		return symbol;
	}

	public void scrollToNode(String id) {
		// When the id is not visible, indexOf gives -1 and the scroll target becomes 2.
		super.toggleNode(id);
		InMemoryTreeStateManager stateManager = (InMemoryTreeStateManager)getStateManager();
		if(stateManager.listView==null)
			return;
		int vid=stateManager.getVisibleList().indexOf(id);
		// scroll a few rows past the node
		stateManager.listView.smoothScrollToPosition(vid+3);
	}

	
	/**
	 * Both nodes are looked up in itemsByKey first and then in the item maps, so itemsByKey must
	 * be non-null; collapseSelected sorts only when it is. Two entries whose extra fields are both
	 * known country codes are ordered by country display name, and any other pair by SymbolEntry's
	 * own ordering.
	 */
	public Comparator<Object> itemComparator=new Comparator<Object>() {
		@Override
		public int compare(Object one, Object two) {
			InMemoryTreeNode<String> node1=(InMemoryTreeNode<String>)one;
			InMemoryTreeNode<String> node2=(InMemoryTreeNode<String>)two;
			String key1=node1.getId();
			String key2=node2.getId();
			// the selected node keeps its place
			if(key1.equalsIgnoreCase(getSelectedNode()) || key2.equalsIgnoreCase(getSelectedNode()))
				return 0;
			
			SymbolEntry entry1;
			SymbolEntry entry2;
			entry1 = (SymbolEntry) itemsByKey.get(node1.getId());
			entry2 = (SymbolEntry) itemsByKey.get(node2.getId());
			
			if(entry1 == null)
				entry1 = (SymbolEntry) getParentKey(node1.getId());
			if(entry2 == null)
				entry2 = (SymbolEntry) getParentKey(node2.getId());
				
			if(!countryNames.containsKey(entry1.extra) || !countryNames.containsKey(entry2.extra))
				return entry1.compareTo(entry2);
			return countryNames.get(entry1.extra).compareTo(countryNames.get(entry2.extra));
		}
	};
	
	public final void applyStoredFilter(){
		if(filterText == null)
			return;
		if(filterMode == 1)
			filterByDisplayName(filterText);
		else if(filterMode == 0)
			filterByParentName(filterText);
	}
	
	public void filterByDisplayName(CharSequence constraint){
		// An empty constraint sets an empty key set and returns without recording filterText or
		// filterMode.
		if(constraint.length() == 0){
			getStateManager().setFilteredNodes(new HashSet<String>());
			return;
		}
		
		String lowercase=constraint.toString().toLowerCase();
		filterText = lowercase.toString();
		filterMode=1;
		
		// Example with text eu: a group entry with alias Europe and name EuropeParent adds both
		// keys, and a child whose parent field is Europe adds its alias or name. Group entries
		// without an alias never match, and the selected node is always kept.
		HashSet<String> filteredKeys=new HashSet<String>();
		Iterator<Object> iterator=itemLists.get(0).iterator();
		while(iterator.hasNext()){
			SymbolEntry entry=(SymbolEntry) iterator.next();
			if(entry.alias==null || !entry.alias.toLowerCase().contains(lowercase))
				continue;
			String displayName=entry.alias!=null?entry.alias:entry.name;
			filteredKeys.add(displayName);
			filteredKeys.add(entry.name);
		}
		
		// show children whose parent matches the filter
		iterator=itemLists.get(1).iterator();
		while(iterator.hasNext()){
			SymbolEntry entry=(SymbolEntry)iterator.next();
			if(entry.parent==null || !entry.parent.toLowerCase().contains(lowercase))
				continue;
			String displayName=entry.alias!=null?entry.alias:entry.name;
			filteredKeys.add(displayName);
		}
		filteredKeys.add(getSelectedNode());
		getStateManager().setFilteredNodes(filteredKeys);
	}
	
	/**
	 * Matches children by alias only and keeps the whole path to them: alias Gold under parent
	 * Europe adds Gold, Europe, EuropeParent and the child's name.
	 */
	public void filterByParentName(CharSequence constraint){
		if(constraint.length() == 0){
			getStateManager().setFilteredNodes(new HashSet<String>());
			return;
		}
		String lowercase=constraint.toString().toLowerCase();
		filterText = lowercase.toString();
		filterMode=0;
		
		HashSet<String> filteredKeys=new HashSet<String>();
		Iterator<Object> iterator=itemLists.get(1).iterator();
		while(iterator.hasNext()){
			SymbolEntry entry=(SymbolEntry) iterator.next();
			if(entry.parent==null)
				continue;
			if(entry.alias==null || !entry.alias.toLowerCase().contains(lowercase))
				continue;
			filteredKeys.add(entry.alias);
			filteredKeys.add(entry.parent);
			filteredKeys.add(entry.parent+"Parent");
			filteredKeys.add(entry.name);
		}
		filteredKeys.add(getSelectedNode());
		getStateManager().setFilteredNodes(filteredKeys);
	}
	
	public final String getDisplayName(String key, int version){
		// The level is used directly as the map index; flat mode forces index 0, and a missing key
		// yields an empty label.
		if(viewTypeCount==1)
			version=0;
		Object item = itemMaps.get(version).get(key);
		if(item == null)
			return "";
		SymbolEntry symbol=(SymbolEntry) item;
		return symbol.alias!=null?symbol.alias:symbol.name;
	}
	
	public final int getListIndex(Object item){
		// Returns -1 for anything that is not a SymbolEntry, which callers pass straight to
		// itemMaps.get, so they must only pass entries. In grouped mode an entry with no parent
		// goes to list 0 and any other to list 1.
		int listIndex=-1;
		if(item instanceof SymbolEntry){
			if(viewTypeCount==1)
				listIndex=0;
			else{
				SymbolEntry symbol=(SymbolEntry) item;
				if(symbol.parent==null)
					listIndex=0;
				else
					listIndex=1;
			}
		}
		return listIndex;
	}

	
	public boolean hasSelectionChanged() {
		// Order-sensitive and case-insensitive comparison against the snapshot from
		// refreshTreeState; any length difference counts as a change.
		InMemoryTreeStateManager manager = (InMemoryTreeStateManager) getStateManager();
		List<String> currentSelection = manager.getAllNodes();
		if(lastTreeState.size() != currentSelection.size())
			return true;
		int i = 0;
		for (String key : lastTreeState) {
			if (!key.equalsIgnoreCase(currentSelection.get(i)))
				return true;
			i++;
		}
		return false;
	}
	
	public void refreshTreeState() {
		InMemoryTreeStateManager manager = (InMemoryTreeStateManager) getStateManager();
		lastTreeState = manager.getAllNodes();
	}
	

	@Override
	public void onNodeChanged(InMemoryTreeNode<?> changedNode,Object data) {
		// An existing selection is cleared first, then the incoming item is copied so that
		// normalizing its parent key leaves the caller's object alone.
		InMemoryTreeStateManager m = (InMemoryTreeStateManager)getStateManager();
		if(m.isInTree(getSelectedNode())) {
			clearSelection();
		}
		selectionActive = true;
		SymbolEntry sym = ((SymbolEntry)data).copy();
		String parentKey = (String) changedNode.getParentId();
		if(sym.parent != null) {
			// A parent of Europe becomes EuropeParent; a value already containing Parent is kept
			// as is.
			if(!sym.parent.contains("Parent")) {
				sym.parent = sym.parent + "Parent";
			}
			parentKey = sym.parent;
		}
	
		// Falls back to the changed node's own parent, and then to the top level when that key is
		// not in the tree.
		if(!m.isInTree(parentKey)) {
			parentKey = null;
		}
		
		InMemoryTreeNode<String> topNode = m.getNode(parentKey);
		String nextNode = null;
		String prevNode=null;
		for(String key : topNode.getChildIdList()) {
			SymbolEntry n = (SymbolEntry)getParentKey(key);
			if(n == null)
				continue;
			// nextNode is the first child from another group whose name sorts after sym's parent.
			// prevNode ends as the last child whose alias sorts after sym's alias. Children
			// without a stored item are skipped, and the alias comparison needs both aliases.
			if(sym.parent != null && !sym.parent.equals(n.parent) && sym.parent.compareTo(n.name) < 0) {
				nextNode = key;
				break;
			}
			if(sym.alias != null && n.alias != null && sym.alias.compareTo(n.alias) < 0){
				prevNode=key;
			}
		}
		
		// Insertion goes before the first child of a later group when one was found, otherwise
		// after the last child whose alias sorts after the item's alias, with prevNode possibly
		// still null.
		if(nextNode!=null){
			m.addBeforeChild(parentKey, getSelectedNode(), nextNode);
		} else
			m.addAfterChild(parentKey, getSelectedNode(), prevNode);
	}
	
	@Override
	public HashMap<Object,Object> buildState(InMemoryTreeNode<?> node,boolean removeUnlisted){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		String key=(String) node.getId();
		map.put(key, getParentKey(key));
		Iterator<?> iterator=node.getChildIdList().iterator();
		Object childKey;
		Object workspace;
		while(iterator.hasNext()){
			childKey=iterator.next();
			workspace = getParentKey(childKey);
			map.put(childKey, workspace);
			if(removeUnlisted){
				if(!getStateManager().isInTree((String)childKey))
					removeItem(workspace, childKey, node.getLevel()+1);
			}
		}
		return map;
	}
	
	@Override
	public void restoreState(HashMap<Object,Object> data){
		HashMap<Object,Object> map=itemMaps.get(0);
		Iterator<Object> it=data.keySet().iterator();
		while(it.hasNext()){
			Object key=it.next();
			Object value=data.get(key);
			SymbolEntry newParent;
			SymbolEntry entry;
			if(viewTypeCount>1){
				entry=(SymbolEntry) value;
				newParent=buildParentItem(entry);
				if(!map.containsKey(newParent.name)){ 
					addItem(newParent, newParent.name, 0);
				}
				else if(entry.parent!=null && !map.containsKey(newParent.name)){
					newParent = new SymbolEntry(entry.parent);
					addItem(newParent, newParent.name, 0);
				}
			}
			entry=(SymbolEntry) value;
			newParent=buildParentItem(entry);
			if(viewTypeCount==1){
				entry.parent=newParent.name;
				addItem(value, key, 0);
			}
			else{
				entry.parent=newParent.name;
				addItem(value, key, getListIndex(value));
			}
		}
		sortItemLists();
		applyStoredFilter();
	}
	
	/**
	 * Without a layout the result is the default group. With one, the group comes from, in rising
	 * precedence: the dirty flag (the workspaces group), the default group for plain layouts, the
	 * description (with a country name taken from the title of the layout found under that
	 * description), and the identifier for locked, clean layouts without a description. The
	 * entry's name holds the group key and its alias the label.
	 */
	public final SymbolEntry buildParentItem(SymbolEntry symbol){
		SymbolEntry parentItem=new SymbolEntry(defaultWorkspaceName);
		ColumnLayout layout = AppContext.getInstance().findColumnLayout(symbol.name);
		if(layout!=null){	
			String groupId=defaultWorkspaceName+"Parent";
			String groupName=symbol.name;
			if(layout.isDirty()){
				groupId=workspacesName+"Parent";
				groupName=workspacesName;
			}
			if(layout.getDescription() == null && !layout.isDirty() && !layout.isLocked()){
				groupId=defaultWorkspaceName+"Parent";
				groupName=defaultWorkspaceName;
			}
			if(layout.getDescription() != null){
				groupId=layout.getDescription() + "Parent";
				groupName = layout.getDescription();
				
				ColumnLayout tempLayout=AppContext.getInstance().findColumnLayout(layout.getDescription());
				if(countryNames.containsKey(tempLayout.getTitle()))
					groupName=countryNames.get(tempLayout.getTitle());
			}
			if(layout.isLocked() && layout.getDescription()==null && !layout.isDirty()){
				groupId=layout.getIdentifier() + "Parent";
				groupName=layout.getName()==null?layout.getIdentifier():layout.getName();
				ColumnLayout tempLayout=AppContext.getInstance().findColumnLayout(layout.getDescription());
				if(tempLayout!=null && countryNames.containsKey(tempLayout.getTitle()))
					groupName=countryNames.get(tempLayout.getTitle());
			}
			
			parentItem.alias=groupName;
			parentItem.name=groupId;
		}
		else{
			parentItem.alias=defaultWorkspaceName;
			parentItem.name=defaultWorkspaceName + "Parent";
		}
		return parentItem;
	}
	
	@Override
	public int getBackgroundColor(TabEntry<String> tab){
		int color = NavigationHelper.getSettingsHolder().getDefaultColor();
		// Type 0 rows use the root row color (the header color, on which the rows' text reads),
		// type 1 rows the normal color, and any other type the default.
		switch(tab.getLevel()){
		case 0:{
			color = NavigationHelper.getSettingsHolder().getRootRowColor();
		}break;
		case 1:{
			color = NavigationHelper.getSettingsHolder().getNormalColor();
		}break;
		}
		return color;
	}
	
	@Override
	public boolean collapseSelected() {
		if(!selectionActive)
			return false;
		
		InMemoryTreeStateManager stateManager = (InMemoryTreeStateManager) getStateManager();
		String currentSelectedNode = getSelectedNode();
		InMemoryTreeNode<String> selectedNode = stateManager.getSelectedNode();
		// Decides whether the moved node's children are re-sorted; itemComparator needs
		// itemsByKey, which this check guarantees is non-null.
		boolean isRootItem = itemsByKey != null && stateManager.isInTree(selectedNode.getId());
		String parent = selectedNode.getParentId();
		boolean success;
		// Flat mode: a leaf is committed under its current parent, while a node with children has
		// each child lifted to the top level and placed after the selection.
		if(viewTypeCount == 1 && (parent == null || stateManager.isInTree(parent))) { 
			if(selectedNode.getId() == null || selectedNode.getChildCount() <= 0) {
				success = stateManager.commitMove(stateManager.getParent(currentSelectedNode), currentSelectedNode);
			} else {
				// move the children to the top level
				List<InMemoryTreeNode<String>> c = selectedNode.getChildNodes();
				for(InMemoryTreeNode<String> n : c) {
					n.setLevel(0);
					n.setParentId(null);
					stateManager.addAfterChild(null, n.getId(), currentSelectedNode);
				}
				success = true;
			}
			
			if(!isRootItem) {
				return success;
			}
			
			InMemoryTreeNode<String> n = stateManager.getNode(selectedNode.getId());
			List<InMemoryTreeNode<String>> visibleKeys = n.getChildNodes();
			Collections.sort(visibleKeys, itemComparator);
			n.setChildNodes(visibleKeys);
			
			stateManager.refresh();
		} else {
			// Grouped mode inserts the selection's group node before the selection, records it in
			// map 0, then moves the selection under it at level 1. If the move fails, a group node
			// inserted here is removed again, and an already existing group is tolerated by
			// catching the exception.
			SymbolEntry currentSelected = findItemForNode(selectedNode);
			if(currentSelected == null) 
				return false;
			if(viewTypeCount > 1) {
				boolean groupAdded = false;
				try {
					String groupName = (String) stateManager.getParent(currentSelectedNode);
					stateManager.addBeforeChild(groupName, currentSelected.name, currentSelectedNode);
					groupAdded = true;
					addItem(currentSelected, currentSelected.name, 0);
				} catch (NodeAlreadyInTreeException suppressed) { }
				selectedNode.setLevel(1);
				success = stateManager.commitMove(currentSelected.name, null);
				if(!success && groupAdded) 
					stateManager.removeNodeRecursively(currentSelected.name);
			} else {
				selectedNode.setLevel(0);
				success = stateManager.commitMove(null, currentSelectedNode);
			}
		}
		return success;
	}
	
	@Override
	public void removeNodeAt(int position) {
		String childId = getNodeAt(position);
		InMemoryTreeStateManager<String> manager = (InMemoryTreeStateManager<String>) getStateManager(); 
		String parentId = manager.getParent(childId);
		
			manager.removeNodeRecursively(childId);
			manager.removeNodeRecursively(childId);
		
		// A parent left without children is reported through onNodeAdded and then removed, so no
		// empty group remains.
		if(parentId != null) {
			InMemoryTreeNode<String> node = manager.getNode(parentId);
			if(node != null && node.getChildCount() == 0) {
				onNodeAdded(node);
				manager.removeNodeRecursively(parentId);
			}
		}
	}
	
	public void applyTabIcon(TabEntry<String> nodeInfo,TextView tabLabel){
		// Icon lookup order: ic_tab_ plus the id lowercased with spaces as underscores plus _light
		// (Europe Gold gives ic_tab_europe_gold_light), then a name from tabIconNames, then the
		// lowercase id itself.
		int resourceId=BaseApplication.resources.getIdentifier("ic_tab_" + nodeInfo.getId().toLowerCase().replaceAll(" ","_") + "_light","drawable", NavigationHelper.appContext.getPackageName());
		if(resourceId==0 && tabIconNames.containsKey(nodeInfo.getId())){
			// Group rows in grouped mode use the mapped name directly; all other rows use it with
			// the ic_flag_ prefix.
			if(viewTypeCount!=1 && nodeInfo.getLevel()<1)
				resourceId=BaseApplication.resources.getIdentifier(tabIconNames.get(nodeInfo.getId()),"drawable", NavigationHelper.appContext.getPackageName());
			else{
				resourceId=BaseApplication.resources.getIdentifier("ic_flag_"+tabIconNames.get(nodeInfo.getId()),"drawable", NavigationHelper.appContext.getPackageName());
			}
		}
		else if(resourceId==0)
			resourceId=BaseApplication.resources.getIdentifier(nodeInfo.getId().toLowerCase(Locale.US),"drawable", NavigationHelper.appContext.getPackageName());
		// Falls back to the default icon when nothing is found, or when the found id's decimal
		// text equals the node id.
		if(resourceId==0 || Integer.toString(resourceId).equals(nodeInfo.getId()))
			resourceId=DrawableIds.DEFAULT_ICON;
		
		int margin=(int) (2*BaseApplication.density);
		tabLabel.setCompoundDrawablePadding(margin);
		Drawable iconUp = null;
		if(resourceId!=0){
			if(viewTypeCount!=1 && nodeInfo.getLevel()<1){
				tabLabel.setPadding(0, 0, 0, 0);
				if(plainDrawables.containsKey(resourceId))
					iconUp=plainDrawables.get(resourceId);
				else{
					iconUp = BaseApplication.resources.getDrawable(resourceId);
					iconUp.mutate();
					plainDrawables.put(resourceId,iconUp);
				}
			}
			else{
				tabLabel.setPadding((int)(5*BaseApplication.density), 0, 0, 0);
				if(colorDrawables.containsKey(resourceId))
					iconUp=colorDrawables.get(resourceId);
				else{
					// The tint is picked from flagResIds only when the drawable is first loaded;
					// later rows with the same resource id reuse the cached tint.
					if(EditableTabActivity.flagResIds!=null && EditableTabActivity.flagResIds.get(resourceId)==Boolean.TRUE)
						iconUp=DrawableUtils.tintDrawable(resourceId,NavigationHelper.getSettingsHolder().getActiveColor());
					else
						iconUp=DrawableUtils.tintDrawable(resourceId,NavigationHelper.getSettingsHolder().getInactiveColor());
					iconUp.mutate();
					colorDrawables.put(resourceId,iconUp);
				}
			}
			tabLabel.setCompoundDrawablesWithIntrinsicBounds(iconUp, null, null, null);
		}
	}
	
	public void sortItemLists(){
		// Each list is sorted with the workspace comparator through a raw List cast, since the
		// lists are typed as Object.
		for (int i = 0; i < viewTypeCount; i++) 
			Collections.sort((List) itemLists.get(i), EditWorkspacesActivity.createWorkspaceComparator());
	}
}
