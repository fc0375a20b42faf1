/*
 * Shows a tree of AuthSettings entries as rows and keeps each entry's enabled flag in step with
 * user input. configureRow labels each row with the part of the entry's token after the first "|".
 * When checkable is set, parent rows get a checkbox that checks or unchecks the whole subtree.
 * Leaf rows show a tick only when enabled. A parent's flag is then derived from its children by
 * updateParentStates. stateManager2 is the same manager handed to the base class, so both see the
 * same nodes, and every change ends with a refresh of that manager.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.ui.views.HoloCheckBox;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CheckableTreeAdapter  extends TreeAdapter<AuthSettings> {
    
    
    public boolean checkable;
    public TreeStateManager<AuthSettings> stateManager2;
    public final ColorTheme theme;


    public CheckableTreeAdapter(Activity activity, ParentLinker<AuthSettings> nodeTree,
            TreeStateManager<AuthSettings> stateManager,
            boolean checkable, ColorTheme theme) {
        super(activity, stateManager, 4, new AuthSettings());
        new ArrayList<>();
        this.theme=theme;
        this.checkable = checkable;
        this.stateManager2 = stateManager;
        // The adapter starts with no selected node, so filter below adds a null entry to its set
        // unless a selection has been made since.
        stateManager2.setSelectedNode(null);
    }
    
    

    @Override
    public HashMap<Object, Object> buildState(InMemoryTreeNode<?> node, boolean b) {
        return null;
    }



    @Override
    public void restoreState(HashMap<Object, Object> str) {
        
    }
    
    
    
    
    
    
    
    @Override
    public View configureRow(View view, final TabEntry<AuthSettings> entry) {
        LinearLayout row = (LinearLayout) view;
        TextView label = (TextView) row.findViewById(DrawableIds.itemLabel);
        label.setTextColor(theme.getNormalFontColor());
        
        // Parent rows use the normal typeface and leaf rows use bold.
        if (entry.hasChildren()) {
            label.setTypeface(Typeface.DEFAULT);
        } else {
            label.setTypeface(Typeface.DEFAULT_BOLD);
        }
        AuthSettings b = entry.getId();
        
        // The token needs at least one "|", or reading t[1] throws; for "x|Alpha|y" the label is
        // "Alpha".
        String[] t = b.getToken().split("\\|");
        
        label.setText(t[1]);
        final View tick = row.findViewById(DrawableIds.itemTick);
        final HoloCheckBox box = (HoloCheckBox) row.findViewById(DrawableIds.itemCheckbox);
        
        
        if (entry.hasChildren()) {
            if(checkable) {
            	
                box.setVisibility(View.VISIBLE);
                box.setChecked(entry.getId().isEnabled());
                // The listener reads the box's state after the click has flipped it and pushes
                // that value down the entry's whole subtree.
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View checkbox) {
                        boolean checked = box.isChecked();
                        toggleNodeChecked(CheckableTreeAdapter.this, entry,checked);
                    }
                });
            }
        } else {
	        // A leaf has no checkbox; its enabled flag only shows or hides the tick.
	        if(b.isEnabled()) {
	            tick.setVisibility(View.VISIBLE);
	        } else {
	            tick.setVisibility(View.GONE);
	        }
	        box.setVisibility(View.GONE);
        }
        
        
        view.setTag(entry.getId());
        // Every row bind recomputes parent states across the whole tree, so a parent's checkbox
        // follows changes made elsewhere.
        updateParentStates();
        return row;
    }
    
    /**
     * Sets each parent enabled only when all of its direct children are enabled, and disabled
     * otherwise, whether none or only some are; when not checkable it does nothing.
     */
    public final void updateParentStates() {
        if(!checkable)
            return;
        List<AuthSettings> tt=stateManager2.getAllNodes();
        for (int i=0; i<tt.size(); i++) {
        	AuthSettings tt2=tt.get(i);
            List<AuthSettings> tt3=stateManager2.getChildren(tt2);
            if(tt3!=null && tt3.size()>0) {
                // The array fills one child per pass, and unfilled slots stay false, so
                // isAllChecked can only succeed on the last pass; the last pass decides the
                // result, e.g. children true,false give false.
                boolean[] nodes=new boolean[tt3.size()];
                for (int i2=0; i2<tt3.size();i2++) {
                	AuthSettings tt4=tt3.get(i2);
                    nodes[i2]=tt4.isEnabled();
                    AuthSettings tt5 =((InMemoryTreeStateManager<AuthSettings>)stateManager2).getNode(tt2).getId();
                    if(isNoneChecked(nodes)) {
                        tt5.setEnabled(false);
                    } else if(isAllChecked(nodes)){
                        tt5.setEnabled(true);
                    
                    } else {
                        tt5.setEnabled(false);
                    }
                }
            }
        }
        ((InMemoryTreeStateManager<AuthSettings>)stateManager2).refresh();
    }
    
    /**
     * Returns true for an empty array.
     */
    public final boolean isNoneChecked(boolean[] nodes) {
        for (int i=0;i<nodes.length;i++) {
            if(nodes[i]) return false;
        }
        return true;
    }
    
    
    /**
     * Returns true for an empty array.
     */
    public final boolean isAllChecked(boolean[] nodes) {
        for (int i=0;i<nodes.length;i++) {
            if(!nodes[i]) return false;
        }
        return true;
    }
    
    public void toggleItem(TabEntry<AuthSettings> entry) {
        // Without checkboxes this works as single selection: every node is cleared first, so the
        // flip below always leaves the chosen node enabled.
        if(!checkable){
            List<AuthSettings> all=stateManager2.getAllNodes();
            for (int i=0; i<all.size(); i++) {
            	AuthSettings tt=all.get(i);
                tt.setEnabled(false);
            }
        }
        AuthSettings tt = ((InMemoryTreeStateManager<AuthSettings>)stateManager2).getNode(entry.getId()).getId();
        tt.setEnabled(!tt.isEnabled());
        ((InMemoryTreeStateManager<AuthSettings>)stateManager2).refresh();
        // Has effect only when checkable; otherwise updateParentStates returns at once.
        updateParentStates();
    }

	public static void toggleNodeChecked(CheckableTreeAdapter t, TabEntry<AuthSettings> entry,boolean checked) {
		t.setCheckedRecursive(entry,checked);
        
    }
    
    /**
     * Sets the node and every node below it.
     */
    public final void setCheckedRecursive(TabEntry<AuthSettings> entry,boolean checked) {
        AuthSettings tt=entry.getId(); 
        AuthSettings tt2 = ((InMemoryTreeStateManager<AuthSettings>)stateManager2).getNode(tt).getId();
        // Direct children are set here, and any child that has children of its own is set again by
        // the recursive call, along with its subtree.
        tt2.setEnabled(checked);
        List<AuthSettings> tt1= stateManager2.getChildren(tt);
        for (int i=0;i<tt1.size();i++) {
            AuthSettings tt3=tt1.get(i);
            AuthSettings tt4 = ((InMemoryTreeStateManager<AuthSettings>)stateManager2).getNode(tt3).getId();
            tt4.setEnabled(checked);
            if (stateManager2.getNodeInfo(tt3).hasChildren()) {
                setCheckedRecursive(stateManager2.getNodeInfo(tt3), checked);
            }
        }
        ((InMemoryTreeStateManager<AuthSettings>)stateManager2).refresh();
    }
    
    
    public void toggleNodeAndScroll(AuthSettings tt) {
    	super.toggleNode(tt);
        InMemoryTreeStateManager<AuthSettings> ttt = ((InMemoryTreeStateManager<AuthSettings>)getStateManager());
        // Without an attached list view the node is still toggled, but nothing scrolls.
        if(ttt.listView == null) return;
        List<AuthSettings> gg = ttt.getVisibleList();
        int nodePosition = gg.indexOf(tt);
        // Scrolls three rows past the node so rows just below it come into view; if the node is
        // not in the visible list, indexOf gives -1 and the target becomes row 2.
        ttt.listView.smoothScrollToPosition(nodePosition+3);
    }

    
    
    
    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View createContentView(TabEntry<AuthSettings> entry) {
        // The row is inflated with no parent, and configureRow then fills it in.
        View view = getActivity().getLayoutInflater().inflate(LayoutIds.treeItem, null);
        return configureRow(view, entry);
    }
    
    
    public void filter(CharSequence c) {
        Set<AuthSettings> nodes = new java.util.HashSet<AuthSettings>();
        // An empty query leaves the set empty before it is handed to the state manager.
        if(c.length()>0) {
            final String filterStr = c.toString().toLowerCase(Locale.getDefault());
            List<AuthSettings> tt=stateManager2.getAllNodes();
            for (int i=0;i<tt.size();i++) {
                final AuthSettings tt2=tt.get(i);
                // Matching is case-insensitive and checks only the label part of the token, the
                // same part configureRow shows.
                String s=tt2.getToken().split("\\|")[1].toLowerCase(Locale.getDefault());
                if(s.contains(filterStr)) {
                    //Expand all the hierachy 
                    AuthSettings tt3=stateManager2.getParent(tt2);
                    // Ancestors are added so that a match deep in the tree stays reachable once
                    // the filter applies.
                    while(tt3!=null) {
                        nodes.add(tt3);
                        tt3=stateManager2.getParent(tt3);
                    }
                    //Now add the current node
                    nodes.add(tt2);
                }
            }
            nodes.add(getSelectedNode());
            
        }

        getStateManager().setFilteredNodes(nodes);
        // Everything is expanded so that matched nodes are not hidden inside collapsed parents.
        getStateManager().expandEverythingBelow(null);
    }
    
    
    /**
     * Collects only leaves, and returns each one's full token rather than its label.
     */
    public List<String> getCheckedNames() {
        List<String> list=new ArrayList<String>();
        List<AuthSettings> t=stateManager2.getAllNodes();
        for (int i=0;i<t.size();i++) {
            if(!stateManager2.getNodeInfo(t.get(i)).hasChildren()) {
                if(t.get(i).isEnabled()) {
                    list.add(t.get(i).getToken());
                }
            }
        }
        return list;
    }
    
    public List<String> getUncheckedNames() {
        List<String> list=new ArrayList<String>();
        List<AuthSettings> t=stateManager2.getAllNodes();
        for (int i=0;i<t.size();i++) {
            if(!stateManager2.getNodeInfo(t.get(i)).hasChildren()) {
                if(!t.get(i).isEnabled()) {
                    list.add(t.get(i).getToken());
                }
            }
        }
        return list;
    }
    
    /**
     * Clears parents as well as leaves; no updateParentStates call is needed, since cleared
     * children would give each parent false anyway.
     */
    public void uncheckAll() {
        List<AuthSettings> gg=stateManager2.getAllNodes();
        for (int i=0;i<gg.size();i++) {
        	AuthSettings tt=gg.get(i);
        	AuthSettings tt2 = ((InMemoryTreeStateManager<AuthSettings>)stateManager2).getNode(tt).getId();
            tt2.setEnabled(false);
        }
        ((InMemoryTreeStateManager<AuthSettings>)stateManager2).refresh();
    }
    
    /**
     * Calculates and returns the left margin for the current row. 
     */
    @Override
    public int getLeftMargin(TabEntry<AuthSettings> entry) {
        // Each margin is a base step times 4: a top-level leaf gets 20, a level 1 leaf 60, a level
        // 1 parent 40 and a level 2 leaf 80; other cases fall back to the base class.
        if (entry.getLevel() == 0 && !entry.hasChildren()) {
            return 5 * 4;
        } else if (entry.getLevel() == 1) {
            if (!entry.hasChildren()) {
                return 15 * 4;
            } else {
                return 10 * 4;
            }
        } else if (entry.getLevel() == 2 && !entry.hasChildren()) {
            return 20 * 4;
        } else {
            return super.getLeftMargin(entry);
        }
    }
    
    @Override
    public int getBackgroundColor(TabEntry<AuthSettings> entry) {
        
        int backColor = theme.getBackgroundColor();
        
        // Level 3, like any level not listed, keeps the theme's plain background colour.
        switch (entry.getLevel()) {
            case 0:
                backColor = theme.getBackgroundColor();
                break;
            case 1:
                backColor =theme.getOddBackColor();
                break;
            case 2 :
                backColor = theme.getEvenBackColor();
                break;
            case 3:
                break;
        }
        return backColor;
    }
    
}
