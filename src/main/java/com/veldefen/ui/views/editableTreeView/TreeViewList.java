package com.veldefen.ui.views.editableTreeView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

/**
 * A ListView that shows the visible nodes of a TreeStateManager through a tree adapter. A long
 * press on a row picks its node up (with the nodes below it); while the finger moves, the
 * adapter's drop mark (an empty row) follows it, and on release the node lands at the mark, in
 * the paired list (otherTree) when released over it, or back where it was.
 */
public class TreeViewList extends ListView {

    /** Rows can be picked up and moved. */
    public boolean dragEnabled;
    /** Rows can be picked up and moved to another place in this list, also without a paired list. */
    public boolean reorder;
    /** A row released outside both lists is removed. */
    public boolean editable;
    /** The list of chosen items in a pair of lists. */
    public boolean secondary;
    /**
     * Rows dropped here take the place the adapter picks, not the place they are released at; in
     * other lists the drop mark follows the finger.
     */
    public boolean sorted;
    /** Row clicks reach the item click listener. */
    public boolean clickEnabled = true;
    /** While a row is moved near the top or bottom edge, the list scrolls. */
    public boolean autoScrollEnabled;
    /** The paired list that rows can be moved to. */
    public TreeViewList otherTree;
    public EditText filterField;

    /**
     * What a TreeViewList needs from its adapter to move nodes: the drop mark (a placeholder node,
     * the adapter's selected node) and the hooks that carry the moved node's data between lists.
     */
    public interface NodeMover<T> extends ListAdapter {

        T getNodeAt(int position);

        T getSelectedNode();

        TreeStateManager<T> getStateManager();

        HashMap<Object, Object> buildState(InMemoryTreeNode<?> node, boolean recursive);

        void selectPosition(int position);

        void clearSelection();

        boolean collapseSelected();

        void onNodeChanged(InMemoryTreeNode<?> node, Object data);

        Object getParentKey(Object id);

        void onRestoreState(HashMap<Object, Object> state);

        void restoreState(HashMap<Object, Object> state);

        void onSaveState(HashMap<Object, Object> state);

        void onDataChanged();
    }

    private boolean dragging;
    private Object dragParent;
    private Object dragNextSibling;
    private HashMap<Object, Object> dragState;

    public TreeViewList(Context context) {
        this(context, null);
    }

    public TreeViewList(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public TreeViewList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position);
            }
        });
    }

    /**
     * Typing goes to this field; touching the list hides its keyboard.
     */
    public void setFilterField(EditText filterField) {
        this.filterField = filterField;
    }

    @SuppressWarnings("rawtypes")
    public NodeMover getTreeAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof NodeMover ? (NodeMover) adapter : null;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (!clickEnabled || dragging) {
            return false;
        }
        return super.performItemClick(view, position, id);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public boolean startDrag(int position) {
        NodeMover adapter = getTreeAdapter();
        if (dragging || adapter == null || !(dragEnabled || reorder || otherTree != null)
                || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        // The adapter's selected node is the drop mark; without one nothing can be moved.
        Object id = adapter.getNodeAt(position);
        if (id == null || adapter.getSelectedNode() == null || id == adapter.getSelectedNode()) {
            return false;
        }
        TreeStateManager manager = adapter.getStateManager();
        dragParent = manager.getParent(id);
        List siblings = manager.getChildren(dragParent);
        int index = siblings.indexOf(id);
        dragNextSibling = index + 1 < siblings.size() ? siblings.get(index + 1) : null;
        InMemoryTreeNode node = manager.beginMove(id);
        if (node == null) {
            return false;
        }
        dragState = adapter.buildState(node, false);
        adapter.selectPosition(position);
        dragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideFilterKeyboard();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        NodeMover adapter = getTreeAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                if (!sorted && adapter != null) {
                    int position = pointToPosition((int) ev.getX(), y);
                    if (position != INVALID_POSITION
                            && position != adapter.getStateManager().getSelectionPosition()) {
                        adapter.selectPosition(position);
                    }
                }
                if (autoScrollEnabled) {
                    int edge = getHeight() / 8;
                    if (y < edge) {
                        smoothScrollBy(-edge, 50);
                    } else if (y > getHeight() - edge) {
                        smoothScrollBy(edge, 50);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getRawX(), ev.getRawY());
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragState = null;
                if (adapter != null) {
                    adapter.clearSelection();
                    adapter.getStateManager().commitMove(dragParent, dragNextSibling);
                    adapter.onDataChanged();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static boolean isOver(View view, float rawX, float rawY) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) rawX, (int) rawY);
    }

    /**
     * Puts the picked node down: in this list at the drop mark, in the paired list where its
     * adapter places it, or back at its old place when the drop is refused.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void finishDrag(float rawX, float rawY) {
        dragging = false;
        NodeMover adapter = getTreeAdapter();
        if (adapter == null) {
            return;
        }
        TreeStateManager manager = adapter.getStateManager();
        InMemoryTreeNode moved = manager.getSelectedNode();
        HashMap<Object, Object> state = dragState;
        dragState = null;
        NodeMover other = otherTree == null ? null : otherTree.getTreeAdapter();
        if (isOver(otherTree, rawX, rawY) && other != null && moved != null) {
            adapter.clearSelection();
            TreeStateManager otherManager = other.getStateManager();
            otherManager.setSelectedNode(moved);
            if (state != null) {
                other.onRestoreState(state);
            }
            // the drop mark goes where the row is let go, after the last row below them
            int[] at = new int[2];
            otherTree.getLocationOnScreen(at);
            int position = otherTree.pointToPosition((int) rawX - at[0], (int) rawY - at[1]);
            other.selectPosition(position == INVALID_POSITION ? other.getCount() : position);
            other.onNodeChanged(moved, adapter.getParentKey(moved.getId()));
            boolean moved2 = other.collapseSelected();
            other.clearSelection();
            if (moved2) {
                if (state != null) {
                    other.restoreState(state);
                    adapter.onSaveState(state);
                }
            } else {
                otherManager.setSelectedNode(null);
                manager.commitMove(dragParent, dragNextSibling);
            }
            other.onDataChanged();
            adapter.onDataChanged();
            return;
        }
        if (isOver(this, rawX, rawY)) {
            if (state != null) {
                adapter.onRestoreState(state);
            }
            boolean done = adapter.collapseSelected();
            adapter.clearSelection();
            if (!done) {
                manager.commitMove(dragParent, dragNextSibling);
            }
        } else {
            adapter.clearSelection();
            if (editable) {
                manager.setSelectedNode(null);
                if (state != null) {
                    adapter.onSaveState(state);
                }
            } else {
                manager.commitMove(dragParent, dragNextSibling);
            }
        }
        adapter.onDataChanged();
    }

    private void hideFilterKeyboard() {
        if (filterField != null && filterField.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(filterField.getWindowToken(), 0);
            }
        }
    }
}
