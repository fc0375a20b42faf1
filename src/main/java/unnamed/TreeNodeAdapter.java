/*
 * Shows a tree of ListItem2 nodes. Each row is an ItemRowView inside a RelativeLayout and gets the
 * add, edit and delete click listeners. Rows are indented by level, forced to ItemRowView's row
 * height, and disabled when the item has a subtitle or reports itself disabled. scrollToNode
 * toggles a node and then scrolls the list past it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.HashMap;

public class TreeNodeAdapter extends TreeAdapter<ListItem2> {
    public final View.OnClickListener onEditClick;
    public final View.OnClickListener onDeleteClick;
    public final View.OnClickListener onAddClick;

    public TreeNodeAdapter(
            Activity activity,
            TreeStateManager<ListItem2> manager,
            View.OnClickListener ethrClickListener,
            View.OnClickListener ethrClickListener1,
            View.OnClickListener ethrClickListener2) {
        super(activity, manager, 3, null);
        // The constructor's parameters map in order to add, edit and delete.
        this.onAddClick = ethrClickListener;
        this.onEditClick = ethrClickListener1;
        this.onDeleteClick = ethrClickListener2;
    }

    @Override
    public View configureRow(View rowView, TabEntry<ListItem2> node) {
        ((ItemRowView) rowView.findViewById(android.R.id.list)).bind(node.getId());
        return rowView;
    }

    public void scrollToNode(ListItem2 node) {
        // The node is toggled first, so the scroll position is read from the visible list after
        // the toggle.
        super.toggleNode(node);
        InMemoryTreeStateManager stateManager = (InMemoryTreeStateManager) getStateManager();
        // Without an attached list view, only the toggle happens.
        if (stateManager.listView == null) {
            return;
        }
        int position = stateManager.getVisibleList().indexOf(node);
        // Scrolls to three rows past the node. If the node is not visible, indexOf returns -1 and
        // the scroll target is 2.
        stateManager.listView.smoothScrollToPosition(position + 3);
    }

    @Override
    public int getLeftMargin(TabEntry<ListItem2> treeNodeInfo) {
        // Example: a level-2 leaf gets 2*40+30 = 110, and a level-2 node with children gets 80.
        int indentWidthIndex = treeNodeInfo.getLevel() * 40;
        if (!treeNodeInfo.hasChildren()) {
            indentWidthIndex += 30;
        }
        return indentWidthIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Every row gets the full width and ItemRowView's fixed height, whatever the base adapter
        // set.
        row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ItemRowView.getRowHeight()));
        return row;
    }

    @Override
    public boolean isEnabled(int position) {
        ListItem2 item = getStateManager().getVisibleList().get(position);
        // A row is clickable only if the item is enabled and has no subtitle.
        return item.isEnabled() && item.getSubtitle() == null;
    }

    @Override
    public View createContentView(TabEntry<ListItem2> treeNodeInfo) {
        RelativeLayout ll = new RelativeLayout(getActivity());
        final ItemRowView rowView = new ItemRowView(
                getActivity(), this.onAddClick, this.onEditClick, this.onDeleteClick);
        // configureRow finds the row view again by this id.
        rowView.setId(android.R.id.list);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        ll.addView(rowView, lp);
        configureRow(ll, treeNodeInfo);
        return ll;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because isEnabled differs from row to row.
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public HashMap<Object, Object> buildState(InMemoryTreeNode<?> arg0, boolean notConnected) {
        return null;
    }

    @Override
    public void restoreState(HashMap<Object, Object> hashMap) {
    }
}
