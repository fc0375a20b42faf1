/*
 * List adapter that shows the visible nodes of a TreeStateManager as rows. Each row comes from a
 * tree-row layout with a shadow, an indent column, an icon and a content frame, and subclasses
 * supply the content through createContentView and configureRow. The selected node is inserted
 * into the tree at a chosen position by selectPosition and removed by clearSelection; getView
 * draws it as an empty transparent row. Data-set observers are registered on the state manager, so
 * changes made through it reach the list view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTreeView.InMemoryTreeNode;
import com.veldefen.ui.views.editableTreeView.TreeStateManager;
import com.veldefen.ui.views.editableTreeView.TreeViewList;

import java.util.HashMap;

public abstract class TreeAdapter<T> extends BaseAdapter implements ListAdapter, TreeViewList.NodeMover<T> {

    /**
     * An indent width of 0 turns off updateIndent and the extra content margin in bindRow.
     */
    public int indentWidth = 0;
    public int indentStep = 16;
    public boolean singleSelect = false;
    public final Activity activity;

    public final TreeStateManager<T> stateManager;
    public final LayoutInflater inflater;

    public Drawable expandedIcon;
    public boolean showIcons;
    public Drawable collapsedIcon;
    public Drawable leafIcon;

    public Animation fadeAnimation;
    public T selectedNode;
    public boolean selectionActive = false;
    public String pendingTag;
    /**
     * Returned by both getViewTypeCount and getRowViewType. Since getItemViewType returns a node's
     * level, this count must exceed the deepest visible level.
     */
    public final int viewTypeCount;

    public TreeAdapter(Activity activity, TreeStateManager<T> stateManager,
            int viewTypeCount, T activeNode) {
        this.selectedNode = activeNode;
        this.activity = activity;
        this.stateManager = stateManager;
        this.inflater =  (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.viewTypeCount = viewTypeCount;

        // safe default values
        this.expandedIcon = null;
        this.collapsedIcon = null;
        this.leafIcon = null;
        this.fadeAnimation = AnimationUtils.loadAnimation(this.activity,
                AnimIds.fadeIn);

    }

    /**
     * Does nothing while no selection is active; otherwise it removes the selected node and its
     * subtree from the tree.
     */
    public void clearSelection() {
        if (!selectionActive) {
            return;
        }
        selectionActive = false;
        stateManager.removeNodeRecursively(selectedNode);

    }

    public void setExpandedIcon(Drawable expandedIcon) {
        this.expandedIcon = expandedIcon;
        updateIndent();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public void setCollapsedIcon(Drawable collapsedIcon) {
        this.collapsedIcon = collapsedIcon;
        updateIndent();
    }

    public void setIndentWidth(int indentWidth) {
        this.indentWidth = indentWidth;
        updateIndent();
    }

    public void setLeafIcon(Drawable leafIcon) {
        this.leafIcon = leafIcon;
    }

    public void setIndentStep(int indentStep) {
        this.indentStep = indentStep;
    }

    public void onDataChanged() {

    }

    public void setEmptyIcon(Drawable emptyIcon) {

    }

    /**
     * Clears any earlier insertion of the selected node first, so it is never in the tree twice.
     * The position is then clamped: with 5 rows, 7 becomes 4 and inserts after that row under its
     * parent, and -2 becomes 0. With no rows, the node is added with null parent and sibling.
     * Otherwise the node goes before the row at the position when the levels match or the position
     * is 0 or 1. If not, it goes after the previous row and the selection position moves back one;
     * for example, position 3 inserts after row 2 and records 2.
     */
    public void selectPosition(int newPosition) {
        if (stateManager.isInTree(selectedNode)) {
            clearSelection();
        }
        selectionActive = true;
        final int count = getCount();
        boolean selectLast = false;
        int position = newPosition;
        if (position >= count) {
            selectLast = true;
            position = (count - 1);
        }
        position = (position < 0) ? 0 : position;
        stateManager.setSelectionPosition(position);

        if (count == 0) {
            stateManager.addAfterChild(null, selectedNode, null);
            return;
        }

        final T currentNodeToSelect = getNodeAt(position);

        if (selectLast) {
            final T lastVisibleChildInSameParent = stateManager.getParent(currentNodeToSelect);
            stateManager.addAfterChild(lastVisibleChildInSameParent, selectedNode,
                    currentNodeToSelect);

        } else {
            if (stateManager.getLevel(currentNodeToSelect) == stateManager.getSelectedNode()
                    .getLevel() || position <= 1) {

                stateManager.addBeforeChild(
                        stateManager.getParent(currentNodeToSelect),
                        selectedNode, currentNodeToSelect);

            } else {

                final T currentNodeToFocus = getNodeAt(position - 1);
                stateManager.setSelectionPosition(position - 1);
                stateManager.addAfterChild(stateManager.getParent(currentNodeToFocus),
                        selectedNode, currentNodeToFocus);
            }
        }

    }

    /**
     * Widens the indent to at least the width of the wider expand or collapse icon; for example,
     * indent 16 with a 24-pixel icon becomes 24. A width of 0 is left unchanged.
     */
    public final void updateIndent() {
        if (indentWidth == 0) {
            return;
        }
        if (collapsedIcon != null) {
            this.indentWidth = Math.max(getIndentWidth(), collapsedIcon
                    .getIntrinsicWidth());
        }
        if (expandedIcon != null) {
            this.indentWidth = Math.max(getIndentWidth(), expandedIcon
                    .getIntrinsicWidth());
        }
    }

    /**
     * Indent width times level, plus one more step when icons are shown; for example, width 24 at
     * level 2 with icons gives 72.
     */
    public int getLeftMargin(TabEntry<T> item) {
        return getIndentWidth() * (item.getLevel() + (showIcons ? 1 : 0));
    }

    public void removeNodeAt(int index) {
        T node = getNodeAt(index);
        // The whole subtree under the row's node is removed before the state manager refreshes.
        stateManager.removeNodeRecursively(node);
        stateManager.refresh();

    }

    @Override
    public int getCount() {

        return stateManager.getVisibleCount();

    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed value of getItemId for the same position, not the node itself.
        return getItemId(position);
    }

    public final int getIndentWidth() {
        return indentWidth;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the node's level, so recycled rows are only reused for nodes at the
        // same level.
        TabEntry<T> item = getNodeInfo(position);
        return item.getLevel();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        BaseApplication.debugPrint("Creating a view based on " + row
                + " with position " + position);

        final TabEntry<T> item = getNodeInfo(position);

        // Compared by reference, so only the exact selected node object marks the row as active.
        boolean active = (getSelectedNode() == item.getId());

        // A recycled view tagged with the selected node has had its children removed by resetRow,
        // so it cannot host content and is discarded.
        if (row != null && row.getTag() == getSelectedNode()) {
            row = null;
        }

        if (row == null) {

            BaseApplication.debugPrint("Creating the view a new");

            LinearLayout newRow = (LinearLayout) inflater.inflate(
                    getRowLayoutId(), null);

            // The selected node's row returns empty before any content view is created.
            if (active) {
                return resetRow(newRow);
            }

            View content = createContentView(item);
            row = bindRow(newRow, content, item, true);
        } else {

            BaseApplication.debugPrint("Reusing the view");
            final LinearLayout convertViewLayout = (LinearLayout) row;

            if (active) {
                return resetRow(convertViewLayout);
            }

            // A reused row keeps its content as the first child of the content frame. That child
            // is reconfigured, and bindRow is told not to add it again.
            final FrameLayout fl = ((FrameLayout) convertViewLayout
                    .findViewById(ViewIds.treeRowContent));
            final View content = fl.getChildAt(0);

            configureRow(content, item);

            row = bindRow(convertViewLayout, content, item, false);
        }

        // The pending tag is also compared by reference. The row fades in once, and clearing the
        // tag stops later redraws from animating again.
        if (item.getId() == pendingTag) {
            row.requestLayout();
            row.startAnimation(fadeAnimation);
            pendingTag = null;
        }

        return row;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Empties the row and gives it a transparent 58 dp minimum height scaled by screen density. It
     * tags the row with the selected node so getView can recognize it when the view is recycled.
     */
    public final View resetRow(LinearLayout row) {

        row.removeAllViews();

        row.setBackgroundColor(Color.TRANSPARENT);
        row.setMinimumHeight((int) (58 * BaseApplication.density));

        row.setTag(getSelectedNode());
        row.requestLayout();

        return row;

    }

    public abstract View createContentView(TabEntry<T> item);

    public int getRowLayoutId() {
        return LayoutIds3.treeRow;
    }

    /**
     * Styles a row for the item: background colour, a child or top shadow by level, the indent
     * margin, the icon, and the item id as tag on the row, icon and content frame. The content
     * view is added to the frame only when addContentView is true, so reused rows do not get a
     * second copy.
     */
    public final LinearLayout bindRow(LinearLayout row, View content,

            TabEntry<T> item, boolean addContentView) {

        int color = getBackgroundColor(item);

        row.setBackgroundColor(color);

        View shadow = row.findViewById(ViewIds.treeRowShadow);

        if (item.getLevel() >= 1) {
            shadow.setBackgroundResource(

                    DrawableIds2.treeRowShadowChild);

        } else {

            shadow.setBackgroundResource(

                    DrawableIds2.treeRowShadowTop);

        }

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        lllp.gravity = indentStep;

        lllp.leftMargin = getLeftMargin(item);

        LinearLayout li = (LinearLayout) row
                .findViewById(ViewIds.treeRowIndent);
        li.setLayoutParams(lllp);

        ImageView icon = (ImageView) row
                .findViewById(ViewIds.treeRowIcon);

        Drawable lIcon = getIcon(item);
        icon.setImageDrawable(lIcon);
        // The icon background is always the leaf icon, or the default drawable when no leaf icon
        // is set.
        icon.setBackgroundDrawable(resolveIcon(leafIcon));
        icon.setScaleType(ImageView.ScaleType.CENTER);

        icon.setTag(item.getId());

        row.setTag(item.getId());

        FrameLayout fl = (FrameLayout) row
                .findViewById(ViewIds.treeRowContent);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Only leaf items get the extra left margin on the content, and only when an indent width
        // is set.
        if (!item.hasChildren() && indentWidth != 0) {
            layoutParams.leftMargin = getLeftMargin(item);
        }

        fl.setTag(item.getId());
        if (addContentView) {
            fl.addView(content, layoutParams);
        }

        return row;
    }

    public abstract View configureRow(View contentView, TabEntry<T> item);

    /**
     * 0 is a fully transparent colour; subclasses can override this to colour rows.
     */
    public int getBackgroundColor(TabEntry<T> item) {
        return 0;
    }

    public Drawable getIcon(TabEntry<T> item) {
        if (item.hasChildren() && showIcons) {
            if (item.isExpanded()) {
                return collapsedIcon;
            }
            return expandedIcon;
        } else {
            return resolveIcon(leafIcon);
        }
    }

    /**
     * Each call without a leaf icon loads the default drawable again. mutate() makes state changes
     * on that copy leave other uses of the same resource unaffected.
     */
    public Drawable resolveIcon(Drawable defaultIcon) {
        return defaultIcon == null ? activity.getResources().getDrawable(

                DrawableIds2.treeRowDefaultIcon
        ).mutate() :
                defaultIcon;
    }

    /**
     * Returns false while no selection is active; otherwise it returns the result of committing
     * the selected node's move under its current parent.
     */
    public boolean collapseSelected() {

        if (!selectionActive) {
            return false;
        }
        return stateManager.commitMove(stateManager.getParent(selectedNode),
                selectedNode);

    }

    /**
     * Leaf nodes are ignored. With singleSelect, collapseChildren(null) is called first and every
     * ancestor of the target is expanded again, so the path to the target stays open. Then the
     * target itself is toggled.
     */
    public void toggleNode(T targetNode) {

        TabEntry<T> item = stateManager.getNodeInfo(targetNode);

        if (!item.hasChildren()) {

            return;

        }

        if (singleSelect) {

            stateManager.collapseChildren(null);

            // expand every ancestor of the node
            T currentNode = stateManager.getParent(targetNode);
            while (currentNode != null) {

                stateManager.expandDirectChildren(currentNode);
                currentNode = stateManager.getParent(currentNode);

            }

        }

        if (item.isExpanded()) {
            stateManager.collapseChildren(targetNode);
        } else {
            stateManager.expandDirectChildren(targetNode);
        }

    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public void onNodeChanged(InMemoryTreeNode<?> node, Object id) {

    }

    public Object getParentKey(Object id) {

        return null;

    }

    public void onNodeAdded(InMemoryTreeNode<?> node) {

    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public abstract HashMap<Object, Object> buildState(
            InMemoryTreeNode<?> node, boolean recursive);

    public void onSaveState(HashMap<Object, Object> state) {

    }

    public void restoreState(HashMap<Object, Object> state) {

    }

    public void onRestoreState(HashMap<Object, Object> state) {

    }

    public Activity getActivity() {
        return activity;
    }

    public final TreeStateManager<T> getStateManager() {
        return stateManager;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable, so ids from getItemId must stay fixed for the same node
        // across data changes.
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

        // Observers go to the state manager, so its changes notify the list without the adapter
        // calling notifyDataSetChanged.
        stateManager.registerDataSetObserver(observer);

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        stateManager.unregisterDataSetObserver(observer);

    }

    public int getRowViewType() {
        // Returns the same value as getViewTypeCount.
        return viewTypeCount;
    }

    public T getSelectedNode() {
        return selectedNode;
    }

    public TabEntry<T> getNodeInfo(int position) {

        T node = getNodeAt(position);
        return stateManager.getNodeInfo(node);

    }

    /**
     * The position indexes the list returned by stateManager.getVisibleList().
     */
    public T getNodeAt(int position) {
        return stateManager.getVisibleList().get(position);
    }

}
