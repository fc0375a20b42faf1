/*
 * Lets the user split the app's tabs between two trees: workspaceTree holds the tabs whose
 * isSelected() is true, and selectedTree holds the others, sorted by createWorkspaceComparator.
 * onCreate builds both node lists from NavigationHelper's tab items through buildNodes, which also
 * fills parentIds, the map both adapters share as tabIconNames. The two trees are cross-linked
 * through otherTree, with dragging enabled on selectedTree. A search box filters only
 * selectedTree, by display name or by parent name depending on the checked radio button. On
 * leaving, goUp and onBackPressed offer to save when workspaceAdapter reports a change; saving
 * runs saveChanges off the UI thread, which stores workspaceTree's ids as used and selectedTree's
 * ids as unused through saveWorkspaceList.
 */
package com.veldefen.ui.quotelist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.views.HoloRadioButton;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.TabItem;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.DrawableIds2;
import unnamed.OptionsDialog;
import unnamed.ViewIds;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.ChangeNotifier;
import unnamed.ResourceIds;
import unnamed.DrawableUtils;
import unnamed.AppContext;
import unnamed.ColumnLayout;
import unnamed.TabEntry;
import unnamed.MenuItem2;
import unnamed.AppUtils;
import unnamed.SymbolEntry;
import unnamed.WorkspaceTreeAdapter;
import unnamed.AnimIds;

/**
 * Activity for editing/arranging workspaces 
 *
 */
public class EditWorkspacesActivity extends BaseActivity {
	/**
	 * workspaceTree is built by buildTabItems and shows tabs with isSelected() true; selectedTree
	 * is built by buildWorkspaceItems and shows the remaining tabs.
	 */
	public TreeViewList workspaceTree;
	public TreeViewList selectedTree;

	public WorkspaceTreeAdapter workspaceAdapter;
	public WorkspaceTreeAdapter selectedAdapter;
	
	public TreeStateManager<String> workspaceTreeState = null;
	public TreeStateManager<String> selectedTreeState = null;
	public EditText searchEdit;

	/**
	 * Filled only as a side effect of buildNodes. For a locked layout it maps the layout
	 * identifier, and the identifier plus "Parent", to the parent id; for other layouts with a
	 * non-empty parent id it maps the node's name to the node's extra.
	 */
	public HashMap<String, String> parentIds = new HashMap<String, String>();
	
	/**
	 * Override goup to check for changes.
	 * (non-Javadoc)
	 * @see com.veldefen.ui.BaseActivity#goUp(android.view.View)
	 */
	@Override
	public void goUp(View v) {
		// Same dialog as onBackPressed; only the no-change path differs, finishing through
		// closeActivity instead of the default back handling.
		if (hasUnsavedChanges()) {			
			String message = getString(ResourceIds.unsaved_changes);			
			// Guests get an extra note appended after a blank line.
			boolean spinup = session.isGuest();
			
			if (spinup) {
				message += "\n\n" + getString(ResourceIds.unsaved_changes_note);
			}
			
			OptionsDialog dlg = new OptionsDialog(this);
			dlg.setIconResource(android.R.drawable.ic_dialog_alert);
			dlg.setTitle(ResourceIds.unsaved_changes_title);
			dlg.setMessage(message);
			dlg.addButton(DialogInterface.BUTTON_POSITIVE, ResourceIds.save, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dialog 18 stays up while saveChanges runs on a new thread; removing it and
					// finishing are posted to uiHandler, so both happen on the UI thread and only
					// after the save has returned.
					showDialog(18, null);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							saveChanges();
							BaseApplication.uiHandler.post(new Runnable() {
								
								@Override
								public void run() {
									removeDialog(18);
									closeActivity();
								}
							});
						}
					}).start();
					
				}
			});
			// Discard closes without calling saveWorkspaceList, so no tab's selected flag is
			// changed.
			dlg.addButton(DialogInterface.BUTTON_NEGATIVE, ResourceIds.discard, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeActivity();
				}
			});
			dlg.show();
		} else {
			closeActivity(); // normal behaviour.
		}
	}
	
	@Override
	public void onBackPressed() {
		if (hasUnsavedChanges()) {			
			String message = BaseApplication.resources.getString(ResourceIds.unsaved_changes);			
			boolean spinup = session.isGuest();
			
			if (spinup) {
				message += "\n\n" + BaseApplication.resources.getString(ResourceIds.unsaved_changes_note);
			}
			
			OptionsDialog dlg = new OptionsDialog(this);
			dlg.setIconResource(android.R.drawable.ic_dialog_alert);
			dlg.setTitle(ResourceIds.unsaved_changes_title);
			dlg.setMessage(message);
			dlg.addButton(DialogInterface.BUTTON_POSITIVE, ResourceIds.save, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialog(18, null);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							saveChanges();
							BaseApplication.uiHandler.post(new Runnable() {
								
								@Override
								public void run() {
									removeDialog(18);
									closeActivity();
								}
							});
						}
					}).start();
					
				}
			});
			dlg.addButton(DialogInterface.BUTTON_NEGATIVE, ResourceIds.discard, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeActivity();
				}
			});
			dlg.show();
		} else {
			// With nothing to save, the default back handling finishes the activity, and then the
			// same exit animation as closeActivity is applied.
			super.onBackPressed();	
			overridePendingTransition(0, AnimIds.exit_animation);
		}
	}
	
	/**
	 * On create, build the tree states and adapters.
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       	// Everything below runs only for a valid session; otherwise the trees, adapters and state
       	// managers stay unset.
       	if (isSessionValid()) {
		    setContentView(LayoutIds3.edit_workspaces);
		    workspaceTreeState = new InMemoryTreeStateManager<String>();
	        List<TabItem> availableWorkspaces = NavigationHelper.getTabItems();
	        // Both lists come from the same tab items: this one keeps tabs with isSelected() true,
	        // in tab order, while the list for selectedTree keeps the rest and is sorted.
	        List<SymbolEntry> tabsList = buildTabItems(availableWorkspaces);
	        workspaceAdapter = new WorkspaceTreeAdapter(this, workspaceTreeState, tabsList, 1, "-999L");
	        
	        selectedTreeState = new InMemoryTreeStateManager<String>();
	        List<SymbolEntry> workspacesList = buildWorkspaceItems(availableWorkspaces);
	        Collections.sort(workspacesList, createWorkspaceComparator());
	        selectedAdapter = new WorkspaceTreeAdapter(this, selectedTreeState, workspacesList, 2, "-999L");
	        
	        // Both adapters share the one parentIds map, which already holds the entries from both
	        // buildNodes calls above.
	        workspaceAdapter.tabIconNames = parentIds;
	        selectedAdapter.tabIconNames = parentIds;
	        selectedAdapter.singleSelect = false;
	        
	        workspaceTree = (TreeViewList) findViewById(ViewIds.workspace_tree);
	        workspaceTree.setAdapter(workspaceAdapter);
	        DrawableUtils.applyListStyle(workspaceTree);
	        
	        selectedTree = (TreeViewList) findViewById(ViewIds.selected_tree);
	        selectedTree.setAdapter(selectedAdapter);
	        selectedTree.dragEnabled = true;
	        DrawableUtils.applyListStyle(selectedTree);
	        setupInputListeners();
			applyColors();
	        
	        // Each state manager is registered with its own tree; the otherTree links let each
	        // tree reach its counterpart, and only selectedTree is flagged secondary.
	        workspaceTreeState.registerView(workspaceTree);
	        selectedTreeState.registerView(selectedTree);
	        selectedTree.otherTree = workspaceTree;
	        workspaceTree.otherTree = selectedTree;
	        selectedTree.secondary = true;
	        workspaceTree.secondary = false;
	        workspaceTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
	        		// Row tags hold the node id. A click only expands or collapses a node that has
	        		// children; a click on a leaf does nothing here.
	        		String tag = (String) view.getTag();
	        		TabEntry entry = workspaceTreeState.getNodeInfo(tag);
	        		if(entry != null && entry.hasChildren()){
	        			workspaceAdapter.toggleNode(tag);
	        		}
	        	}
	        });
	        
	        selectedTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
	        		String tag = (String) view.getTag();
	        		TabEntry entry = selectedTreeState.getNodeInfo(tag);
	        		if(entry != null && entry.hasChildren()){
	        			selectedAdapter.toggleNode(tag);
	        		}
	        	}
	        });
	        selectedTree.clickEnabled = true;
	        setupActionBar();
		} 
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Clearing the search focus also collapses the filter radio group through its focus
		// listener; focus then moves to workspaceTree.
		if(searchEdit != null){
			searchEdit.clearFocus();
		}
		workspaceTree.requestFocus();
	}

	/**
	 * Build a list of nodes for the workspaces (tabs) that are not selected.
	 * 
	 * @param availableWorkspaces
	 *            from main app
	 * @return list of {@link SymbolEntry}
	 */
	public ArrayList<SymbolEntry> buildWorkspaceItems(List<TabItem> availableWorkspaces) {
                return buildNodes(availableWorkspaces, false, -1);
	}

	/**
	 * Build a list of nodes for the selected workspaces (tabs). 
	 * 
	 * @param availableWorkspaces
	 *            from main app
	 * @return list of {@link SymbolEntry}
	 */
	public ArrayList<SymbolEntry> buildTabItems(List<TabItem> availableWorkspaces) {
                return buildNodes(availableWorkspaces, true, 1);
	}

	/**
	 * Turns tab items into tree nodes, keeping those whose isSelected() equals moveToLeft. Items
	 * with null content are skipped. An item without a ColumnLayout becomes a node with no parent,
	 * named from a string resource when one matches its id. An item with a layout gets its label
	 * from getTabLabel. A locked layout becomes a node only if its identifier was counted as a
	 * group; otherwise only its parent id is recorded in parentIds.
	 */
	public final ArrayList<SymbolEntry> buildNodes(List<TabItem> availableWorkspaces, boolean moveToLeft, int workspace_type) {
		ArrayList<SymbolEntry> list = new ArrayList<SymbolEntry>();
		HashMap<String, Integer> groupWorkspaceCount = new HashMap<String, Integer>();
		// Group counts are built only for the unselected side, so with moveToLeft true every
		// locked layout is left out. Items with a null group or not selected are counted per
		// group: for example, groups A, A and null give {A=2, null=1}.
		if (!moveToLeft) {
			for (TabItem tabItem : availableWorkspaces) {
				if (tabItem.getGroup() == null || !tabItem.isSelected()) {
					Integer cnt = groupWorkspaceCount.get(tabItem.getGroup());
					groupWorkspaceCount.put(tabItem.getGroup(), cnt == null ? 1 : cnt + 1);
				}
			}
		}
		for (int i = 0; i < availableWorkspaces.size(); i++) {
			TabItem tabItem = availableWorkspaces.get(i);
			if (tabItem.getContent() == null) {
				continue;
			}
			ColumnLayout tabLayout = AppContext.getInstance().getLayout(tabItem.getId());
			if (tabLayout == null) {
				int resId = AppUtils.getStringResourceId(tabItem.getId(), getPackageName());
				// A zero resource id leaves the current display name in place.
				if (resId != 0) {
					tabItem.setDisplayName(BaseApplication.resources.getString(resId));
				}
				SymbolEntry node = new SymbolEntry(workspace_type, tabItem.getId(), tabItem.getName(),
						tabItem.getGroup(), tabItem.getType(), null);
				if (tabItem.isSelected() == moveToLeft) {
					list.add(node);
				}
				continue;
			}

			tabItem.setDisplayName(EditableTabActivity.getTabLabel(tabLayout, getPackageName()));
			if (tabLayout.isLocked() && !groupWorkspaceCount.containsKey(tabLayout.getIdentifier())) {
				if (tabLayout.getParentId() != null) {
					parentIds.put(tabLayout.getIdentifier(), tabLayout.getParentId());
					parentIds.put(tabLayout.getIdentifier() + "Parent", tabLayout.getParentId());
				}
			} else {
				String parent = null;
				if (tabLayout.getParentId() != null) {
					parent = tabLayout.getParentId();
				}
				// When the layout has no parent id of its own, the layout named by its description
				// supplies one. tabLayout is replaced by that layout and may become null, which
				// the parentIds check below allows for.
				if (parent == null && tabLayout.getDescription() != null) {
					tabLayout = AppContext.getInstance().getLayout(tabLayout.getDescription());
					if (tabLayout != null) {
						parent = tabLayout.getParentId();
					}
				}

				SymbolEntry node = new SymbolEntry(workspace_type, tabItem.getId(), tabItem.getName(),
						tabItem.getGroup(), tabItem.getType(), parent);
				if (tabItem.isSelected() == moveToLeft) {
					list.add(node);
				}
				// This check reads whichever layout supplied the parent, so an empty parent id
				// still yields a node but adds no parentIds entry.
				if (tabLayout != null && tabLayout.getParentId() != null && !"".equals(tabLayout.getParentId())) {
					parentIds.put(node.name, node.extra);
				}
			}
		}
		return list;
	}

	/**
	 * The sort key for an entry is its alias if set, else its name, with the parent prefixed when
	 * set: parent "P" and name "x" give "Px". If an entry's extra is a lowercase country code
	 * known to the JVM's locales, that country's display name in the default locale replaces the
	 * key. Keys are compared with String.compareTo, which is case-sensitive.
	 */
	public static Comparator<SymbolEntry> createWorkspaceComparator() {
		final Locale[] availableLocales = Locale.getAvailableLocales();
		final HashMap<String, String> countryNames = new HashMap<String, String>();
		for (Locale loc : availableLocales) {
			countryNames.put(loc.getCountry().toLowerCase(Locale.ROOT), loc.getDisplayCountry(Locale.getDefault()));
		}

		return new Comparator<SymbolEntry>() {
			@Override
			public int compare(SymbolEntry lhs, SymbolEntry rhs) {
				String name1 = lhs.alias != null ? lhs.alias : lhs.name;
				String name2 = rhs.alias != null ? rhs.alias : rhs.name;
				
				if (lhs.parent != null) {
					name1 = lhs.parent + name1;
				}
				if (rhs.parent != null) {
					name2 = rhs.parent + name2;
				}
				
				String countryName1 = countryNames.containsKey(lhs.extra) ? countryNames.get(lhs.extra) : name1;
				String countryName2 = countryNames.containsKey(rhs.extra) ? countryNames.get(rhs.extra) : name2;

				return countryName1.compareTo(countryName2);
			}
		};
	}
	
	/**
	 * Stores the used and unused workspace ids as the new tab list.
	 * 
	 * @return the stored list
	 */
	public List<TabItem> saveWorkspaceList(List<String> usedWorkspaces, List<String> unUsedWorkspaces)
			throws IOException, ClassNotFoundException {
		// The result holds the used tabs, then the unused tabs, each in the given order, then
		// leftover tabs from the current list. Ids with no matching tab are skipped, and a locked
		// tab keeps its selected flag either way.
		List<TabItem> currentList = NavigationHelper.getTabItems();
		
		List<TabItem> workspaces = new ArrayList<TabItem>();
		for (String id : usedWorkspaces) {
			TabItem tab = NavigationHelper.findTabById(id);
			if (tab == null) {
				continue;
			}
			if (!tab.isLocked()) {
				tab.setSelected(true);
			}
			workspaces.add(tab);
		}

		for (String id : unUsedWorkspaces) {
			TabItem tab = NavigationHelper.findTabById(id);
			if (tab == null) {
				continue;
			}
			if (!tab.isLocked()) {
				tab.setSelected(false);
			}
			workspaces.add(tab);
		}
		
		for (int i = 0; i < currentList.size(); i++) {
			TabItem nt = currentList.get(i);
			// Tabs with null content never appear in either tree, so the unselected ones are
			// appended here to keep them in the list. The inner loop stops at the first id match.
			if(nt.getContent() != null || nt.isSelected()) {
				continue;
			}
			boolean exists = false;
			for (int ni = 0; ni < workspaces.size() && !exists; ni++) {
				TabItem oiTabItem = workspaces.get(ni);
				exists = oiTabItem.getId().equals(nt.getId());
			}
			if (!exists) {
				workspaces.add(nt);
			}
		}
		// The new list is installed, a save task is started and listeners are notified with code
		// 8.
		NavigationHelper.setTabItems(workspaces);
		EditableTabActivity.startSaveTask();
		ChangeNotifier.getInstance().notifyChanged(8);
		return workspaces;
	}
	
	public final void closeActivity() {
		finish();
		overridePendingTransition(0, AnimIds.exit_animation);
	}
	
	/**
	 * The ids in workspaceTree are the ones saved as used.
	 */
	public final List<String> getSelectedIds() {
		return workspaceTreeState.getAllNodes();
	}
	
	/**
	 * When called from the save buttons, this runs on a worker thread. Exceptions from
	 * saveWorkspaceList are printed and swallowed, and the adapter is refreshed either way.
	 */
	public final void saveChanges() {
		if (workspaceAdapter != null) {
			List<String> list = getSelectedIds();
			List<String> unSelected = selectedTreeState.getAllNodes();
			try {
				saveWorkspaceList(list, unSelected);
			} catch (Exception e) {
				e.printStackTrace();
			}
			workspaceAdapter.refreshTreeState();
		}
	}
	
	public final void setupActionBar() {
		ActionBarView.HomeClickInterceptor interc = new ActionBarView.HomeClickInterceptor() {
			@Override
			public boolean handleHomeClick(View view) {
				// Returning true consumes the home click, so goUp's unsaved-changes check replaces
				// the default action.
				goUp(view);
				return true;
			}
		};
		List<MenuItem2> items = createInfoTabList();
		this.setActionBarTitleItemsAndListener(items, 14, getString(ResourceIds.edit_workspaces_title), interc);
	}
	
	public final List<MenuItem2> createInfoTabList() {
		List<MenuItem2> list = new ArrayList<MenuItem2>();
		MenuItem2 item = new MenuItem2("Info", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createHtmlDialog(ResourceIds.edit_workspaces_info);
			}
		});
		item.setLevel(DrawableIds2.ic_info);
		list.add(item);
		return list;
	}
	
	public boolean hasUnsavedChanges() {
		// Only workspaceAdapter is asked whether the selection changed.
		return workspaceAdapter.hasSelectionChanged();
	}
	
	public void setupInputListeners() {
		searchEdit = (EditText) findViewById(ViewIds.search_edit);
		final RadioGroup radioGroup = (RadioGroup)findViewById(ViewIds.filter_mode_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching the filter mode reapplies the current search text under the new mode.
				final String text = searchEdit.getText().toString();
				if(checkedId == ViewIds.filter_mode_first){
					selectedAdapter.filterByDisplayName(text);
				}
				if(checkedId == ViewIds.filter_mode_second){
					selectedAdapter.filterByParentName(text);
				}
			}			
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ViewGroup.LayoutParams lp = radioGroup.getLayoutParams(); 
				if(hasFocus){
					// The radio group is only visible while the search box has focus: 40 dp tall,
					// for example 80 px at density 2, and zero height otherwise.
					lp.height = (int) (40 * BaseApplication.density);
				} else {
					lp.height = 0;
				}
				radioGroup.requestLayout();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Each keystroke filters selectedTree by the checked mode and then refreshes its
				// state. With neither mode checked, no filter is applied, but the refresh still
				// runs.
				int id = radioGroup.getCheckedRadioButtonId();
				if(id == ViewIds.filter_mode_first){
					selectedAdapter.filterByDisplayName(s);
				}
				if(id == ViewIds.filter_mode_second){
					selectedAdapter.filterByParentName(s);
				}
				selectedTreeState.refresh();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	public void applyColors() {
		//set the top bar background and the radio button text colors
		findViewById(ViewIds.top_bar).setBackgroundColor(NavigationHelper.getTheme().getHeaderColor());
		HoloRadioButton selectedTabs = (HoloRadioButton)findViewById(ViewIds.filter_mode_first);
		HoloRadioButton visibleTabs = (HoloRadioButton)findViewById(ViewIds.filter_mode_second);
		selectedTabs.setTextColor(NavigationHelper.getTheme().getTextColor());
		visibleTabs.setTextColor(NavigationHelper.getTheme().getTextColor());
	}
}
