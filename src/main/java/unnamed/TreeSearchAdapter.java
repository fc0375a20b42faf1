/*
 * Tree list adapter that filters nodes by a case-insensitive substring of their names and draws
 * rows indented and colored by depth. filter hands the state manager a visible set of matching
 * nodes, all their ancestors and the selected node, or clears that set for empty text, then
 * refreshes. Rows use bold text for leaves and carry their node as the row tag; no adapter state
 * is saved or restored.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TreeSearchAdapter extends TreeAdapter<TreeNode> {
	public TreeStateManager<TreeNode> sm;

	public TreeSearchAdapter(Activity treeView, TreeStateManager<TreeNode> treeStateManager, TreeNode selectedNode) {
		super(treeView, treeStateManager, 6, selectedNode);		
		sm = treeStateManager;
		// Starts unfiltered, whatever filter the state manager held before.
		getStateManager().setFilteredNodes(null);
	}
	 
	@SuppressWarnings("unchecked")
	public void scrollToItem(TreeNode selectedNode) {
		// Toggling first means the visible list read below already reflects the node's new
		// expanded state.
		super.toggleNode(selectedNode);
		InMemoryTreeStateManager treeStateManager = (InMemoryTreeStateManager) getStateManager();
		// Without an attached list view the toggle still happens but nothing scrolls.
		if (treeStateManager.listView == null) return;
		List<TreeNode> visibleNodes = treeStateManager.getVisibleList();
		int posSelected = visibleNodes.indexOf(selectedNode);
		// Target is three rows past the node, so a node at 10 scrolls to 13; a node not in the
		// visible list gives index -1 and a target of 2.
		treeStateManager.listView.smoothScrollToPosition(posSelected + 3);
	}


	/**
	 * Apply the filter, according to the name as you have typed
	 */
	@SuppressWarnings({ "unchecked" })
	public void filter(CharSequence name) {		
		// An empty text clears the filter and refreshes.
		if (name.length() == 0) {
			getStateManager().setFilteredNodes(null);
			getStateManager().refresh();
			return;
		}
		
		// Both the query and each name are lowercased with the default locale before the contains
		// test.
		name = name.toString().toLowerCase();
		Set<TreeNode> allVisibleNodes = new HashSet<TreeNode>();
		// first find the items that are matching
		for (TreeNode eachNode : sm.getAllNodes()) {			
			if (eachNode.getName().toLowerCase().contains(name)) {
				// add all parents of the current item
				TreeNode parent = sm.getParent(eachNode);
				while (parent != null) {
					allVisibleNodes.add(parent);
					parent = sm.getParent(parent);
				}
				// and the item itself
				allVisibleNodes.add(eachNode);
			}
		}
		// make sure the active selection is included
		allVisibleNodes.add(getSelectedNode());
		// A set, so an ancestor shared by several matches is added once. Example: query 'eur'
		// matching 'Europe' under 'Regions' leaves Regions, Europe and the selected node visible.
		getStateManager().setFilteredNodes(allVisibleNodes);
		getStateManager().refresh();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getBackgroundColor(TabEntry<TreeNode> entry) {
		int resColor = NavigationHelper.getSettingsHolder().getRootRowColor();
		int depth = entry.getLevel();
		// Levels beyond 2 keep the root row color set above.
		switch (depth) {
		case 0:
			resColor = NavigationHelper.getSettingsHolder().getRootRowColor();
			break;
		case 1:
			resColor = NavigationHelper.getSettingsHolder().getFirstLevelRowColor();
			break;
		case 2:
			resColor = NavigationHelper.getSettingsHolder().getSecondLevelRowColor();
			break;
		} 
		return resColor;
	}
	
	@Override
	public View createContentView(TabEntry<TreeNode> entry) {
		LinearLayout layout = (LinearLayout) (getActivity().getLayoutInflater().inflate(LayoutIds.treeRow, null));
		return configureRow(layout,entry);		
	}
	
	@Override
	public int getLeftMargin(TabEntry<TreeNode> entry) {
		// nested margin according to the node's level
		int leftMargin = entry.getLevel() * 40;
		// Example: a leaf at level 2 gets 2 * 40 + 20 = 100.
		if (!entry.hasChildren()) leftMargin += 20;
		return leftMargin;
	}
	
	@Override
	public View configureRow(View row,TabEntry<TreeNode> entry) {
		LinearLayout layout = (LinearLayout) row;
		TextView boundedTextView = (TextView) layout.findViewById(ViewIds.treeRowText);
		boundedTextView.setTextColor(NavigationHelper.getSettingsHolder().getRowTextColor());
		if (entry.hasChildren()) {
			boundedTextView.setTypeface(Typeface.DEFAULT);
		} else {
			boundedTextView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		boundedTextView.setText(entry.getId().getName());
		row.setTag(entry.getId());
		return layout;
	}

	@Override
	public void restoreState(HashMap<Object, Object> state){	    
    }

	@Override
	public HashMap<Object, Object> buildState(InMemoryTreeNode<?> selectedNode, boolean aggressive) {
        // No state is built; callers receive null.
        return null;
    }
}
