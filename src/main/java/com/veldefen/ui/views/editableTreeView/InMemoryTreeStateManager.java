/*
 * Keeps a tree in memory: every attached node is indexed by id in a map and hangs, in child order,
 * below an invisible top node at level -1. Each change to the structure, expansion or filter ends
 * in refresh, which drops the cached visible list and notifies observers; getVisibleList then
 * rebuilds it with a depth-first walk. A move happens in two calls: beginMove takes a node and its
 * subtree out of the tree and the map and keeps it as the selected node, and commitMove puts it
 * back and indexes it again.
 */
package com.veldefen.ui.views.editableTreeView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TabEntry;

/**
 * Tree state kept in memory: a node per id, hanging below an invisible top node (level -1).
 * New nodes start collapsed, so only the top level shows until nodes are expanded.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

    /**
     * Holds only nodes that are attached; a node taken out by beginMove is absent until commitMove
     * registers it again.
     */
    private final Map<T, InMemoryTreeNode<T>> nodes = new HashMap<T, InMemoryTreeNode<T>>();
    /**
     * The top node is never put in the map, and add gives its children level 0.
     */
    private final InMemoryTreeNode<T> topNode = new InMemoryTreeNode<T>(null, null, -1, true);
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * Null means stale; it is read and cleared only while holding this object's lock.
     */
    private List<T> visibleList;
    /**
     * Null means no filter is active.
     */
    private Set<T> filteredNodes;
    private InMemoryTreeNode<T> selectedNode;
    /**
     * Only stored here; -1 until a position is set.
     */
    private int selectionPosition = -1;
    public TreeViewList listView;

    /**
     * The node with this id; null gives the top node, whose children are the top level.
     */
    public InMemoryTreeNode<T> getNode(T id) {
        if (id == null) {
            return topNode;
        }
        return nodes.get(id);
    }

    /**
     * An unknown parent id falls back to the top node, so a child added under an id not in the
     * tree lands at the top level.
     */
    private InMemoryTreeNode<T> getParentNode(T parent) {
        InMemoryTreeNode<T> node = getNode(parent);
        return node == null ? topNode : node;
    }

    @Override
    public TabEntry<T> getNodeInfo(T id) {
        InMemoryTreeNode<T> node = id == null ? null : nodes.get(id);
        if (node == null) {
            return null;
        }
        // Reports the node as expanded while a filter is active, because collect then descends
        // into every kept node.
        return new TabEntry<T>(id, node.getLevel(), node.getChildCount() > 0,
                node.isExpanded() || filteredNodes != null);
    }

    @Override
    public List<T> getChildren(T id) {
        InMemoryTreeNode<T> node = getNode(id);
        if (node == null) {
            return new ArrayList<T>();
        }
        return node.getChildIdList();
    }

    @Override
    public T getParent(T id) {
        InMemoryTreeNode<T> node = id == null ? null : nodes.get(id);
        return node == null ? null : node.getParentId();
    }

    private T getSibling(T id, int step) {
        InMemoryTreeNode<T> node = id == null ? null : nodes.get(id);
        if (node == null) {
            return null;
        }
        // Example: with siblings [a, b, c], b with step 1 gives index 2 and so c, while c with
        // step 1 gives index 3 and so null.
        List<T> siblings = getParentNode(node.getParentId()).getChildIdList();
        int index = siblings.indexOf(id) + step;
        return index >= 0 && index < siblings.size() ? siblings.get(index) : null;
    }

    @Override
    public T getNextSibling(T id) {
        return getSibling(id, 1);
    }

    @Override
    public T getPreviousSibling(T id) {
        return getSibling(id, -1);
    }

    @Override
    public int getLevel(T id) {
        InMemoryTreeNode<T> node = id == null ? null : nodes.get(id);
        // An unknown id gets -1, the same level as the top node.
        return node == null ? -1 : node.getLevel();
    }

    @Override
    public List<T> getAllNodes() {
        List<T> all = new ArrayList<T>();
        // Walks every node, ignoring the filter and the expanded flags.
        collect(topNode, all, false);
        return all;
    }

    private void collect(InMemoryTreeNode<T> node, List<T> out, boolean visibleOnly) {
        for (InMemoryTreeNode<T> child : node.getChildNodes()) {
            // A child outside the filter is skipped together with its whole subtree.
            if (visibleOnly && filteredNodes != null && !filteredNodes.contains(child.getId())) {
                continue;
            }
            out.add(child.getId());
            // Descends when listing all nodes, when the child is expanded, or when a filter is
            // active.
            if (!visibleOnly || child.isExpanded() || filteredNodes != null) {
                collect(child, out, visibleOnly);
            }
        }
    }

    @Override
    public synchronized List<T> getVisibleList() {
        if (visibleList == null) {
            List<T> visible = new ArrayList<T>();
            collect(topNode, visible, true);
            // Wrapped as unmodifiable so callers cannot change the cached list.
            visibleList = Collections.unmodifiableList(visible);
        }
        return visibleList;
    }

    @Override
    public int getVisibleCount() {
        return getVisibleList().size();
    }

    @Override
    public boolean isInTree(T id) {
        return id != null && nodes.containsKey(id);
    }

    private InMemoryTreeNode<T> newNode(T id) {
        // A duplicate id throws before anything changes; the level 0 given here is replaced when
        // add attaches the node.
        if (id != null && nodes.containsKey(id)) {
            throw new NodeAlreadyInTreeException(id.toString(), nodes.get(id).toString());
        }
        InMemoryTreeNode<T> node = new InMemoryTreeNode<T>(id, null, 0, false);
        nodes.put(id, node);
        return node;
    }

    @Override
    public void addBeforeChild(T parent, T newChild, T beforeChild) {
        InMemoryTreeNode<T> parentNode = getParentNode(parent);
        InMemoryTreeNode<T> node = newNode(newChild);
        // Example: children [a, b] with beforeChild b give index 1 and [a, new, b]; a beforeChild
        // that is null or not found gives -1 and the node goes last.
        int index = beforeChild == null ? -1 : parentNode.indexOf(beforeChild);
        parentNode.add(index < 0 ? parentNode.getChildCount() : index, node);
        refresh();
    }

    @Override
    public void addAfterChild(T parent, T newChild, T afterChild) {
        InMemoryTreeNode<T> parentNode = getParentNode(parent);
        InMemoryTreeNode<T> node = newNode(newChild);
        // Here -1 becomes index 0, so a missing afterChild puts the node first; afterChild a in
        // [a, b] gives index 1.
        int index = afterChild == null ? -1 : parentNode.indexOf(afterChild);
        parentNode.add(index + 1, node);
        refresh();
    }

    /**
     * Only unmaps the subtree; the child lists stay intact so a moved node keeps its children.
     */
    private void forget(InMemoryTreeNode<T> node) {
        nodes.remove(node.getId());
        for (InMemoryTreeNode<T> child : node.getChildNodes()) {
            forget(child);
        }
    }

    private InMemoryTreeNode<T> detach(T id) {
        InMemoryTreeNode<T> node = id == null ? null : nodes.get(id);
        if (node == null) {
            return null;
        }
        // The node keeps its parent id and level after this, which the node's own comment relies
        // on.
        getParentNode(node.getParentId()).remove(node);
        forget(node);
        return node;
    }

    @Override
    public void removeNodeRecursively(T id) {
        // Observers are notified only when a node was actually removed.
        if (detach(id) != null) {
            refresh();
        }
    }

    @Override
    public void expandDirectChildren(T id) {
        InMemoryTreeNode<T> node = getNode(id);
        if (node != null) {
            node.setExpanded(true);
            refresh();
        }
    }

    private void setExpandedBelow(InMemoryTreeNode<T> node, boolean expanded) {
        // The top node is skipped; collect always walks its children, so collapsing from null
        // still lists the whole top level.
        if (node != topNode) {
            node.setExpanded(expanded);
        }
        for (InMemoryTreeNode<T> child : node.getChildNodes()) {
            setExpandedBelow(child, expanded);
        }
    }

    @Override
    public void expandEverythingBelow(T id) {
        InMemoryTreeNode<T> node = getNode(id);
        if (node != null) {
            setExpandedBelow(node, true);
            refresh();
        }
    }

    @Override
    public void collapseChildren(T id) {
        InMemoryTreeNode<T> node = getNode(id);
        if (node != null) {
            setExpandedBelow(node, false);
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Only the cache reset is locked; observers are notified outside the lock and rebuild the
        // list on their next read.
        synchronized (this) {
            visibleList = null;
        }
        observable.notifyChanged();
    }

    @Override
    public void clear() {
        nodes.clear();
        topNode.setChildNodes(new ArrayList<InMemoryTreeNode<T>>());
        refresh();
    }

    @Override
    public void registerView(TreeViewList view) {
        this.listView = view;
    }

    @Override
    public void setFilteredNodes(Set<T> filter) {
        // An empty set counts as no filter; the set is copied, so later changes to the caller's
        // set have no effect.
        filteredNodes = filter == null || filter.isEmpty() ? null : new HashSet<T>(filter);
        refresh();
    }

    @Override
    public InMemoryTreeNode<T> getSelectedNode() {
        return selectedNode;
    }

    @Override
    public void setSelectedNode(InMemoryTreeNode<T> node) {
        this.selectedNode = node;
    }

    /**
     * Takes the node with its children out of the tree and keeps it as the node being moved.
     */
    @Override
    public InMemoryTreeNode<T> beginMove(T id) {
        InMemoryTreeNode<T> node = detach(id);
        if (node != null) {
            selectedNode = node;
            refresh();
        }
        return node;
    }

    @Override
    public void setSelectionPosition(int position) {
        this.selectionPosition = position;
    }

    @Override
    public int getSelectionPosition() {
        return selectionPosition;
    }

    @Override
    public boolean commitMove(T parent, T beforeChild) {
        InMemoryTreeNode<T> node = selectedNode;
        // Fails when nothing is being moved or a node with the same id has been added meanwhile; a
        // second commit finds selectedNode null.
        if (node == null || nodes.containsKey(node.getId())) {
            return false;
        }
        InMemoryTreeNode<T> parentNode = getParentNode(parent);
        // Placement follows addBeforeChild: a missing beforeChild puts the node last.
        int index = beforeChild == null ? -1 : parentNode.indexOf(beforeChild);
        parentNode.add(index < 0 ? parentNode.getChildCount() : index, node);
        // Runs after add, which has already reset the parent id and the levels of the whole
        // subtree.
        register(node);
        // Expands the new parent so the dropped node shows in the visible list.
        if (parentNode != topNode) {
            parentNode.setExpanded(true);
        }
        selectedNode = null;
        refresh();
        return true;
    }

    /**
     * Maps the node and each node below it again by id.
     */
    private void register(InMemoryTreeNode<T> node) {
        nodes.put(node.getId(), node);
        for (InMemoryTreeNode<T> child : node.getChildNodes()) {
            register(child);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public String toString() {
        // Calls getVisibleList, so printing can rebuild and cache the visible list.
        return "InMemoryTreeStateManager[nodes=" + getAllNodes() + ", visible=" + getVisibleList() + "]";
    }
}
