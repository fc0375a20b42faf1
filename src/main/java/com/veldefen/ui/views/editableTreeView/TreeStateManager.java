package com.veldefen.ui.views.editableTreeView;

import android.database.DataSetObserver;

import java.util.List;
import java.util.Set;

import unnamed.TabEntry;

/**
 * Holds the structure of a tree (which node is the child of which, in what order), which nodes
 * are expanded, and from that the list of visible nodes that a TreeViewList shows. A null parent
 * means the top level. Every change notifies the registered observers.
 */
public interface TreeStateManager<T> {

    /**
     * Row information for the node, or null when the node is not in the tree.
     */
    TabEntry<T> getNodeInfo(T id);

    List<T> getChildren(T id);

    T getParent(T id);

    /**
     * The next child of the same parent, or null after the last one.
     */
    T getNextSibling(T id);

    /**
     * The previous child of the same parent, or null before the first one.
     */
    T getPreviousSibling(T id);

    int getLevel(T id);

    /**
     * Every node, depth first, in tree order.
     */
    List<T> getAllNodes();

    List<T> getVisibleList();

    int getVisibleCount();

    boolean isInTree(T id);

    /**
     * Adds newChild under parent before beforeChild, or last when beforeChild is not a child of
     * parent.
     */
    void addBeforeChild(T parent, T newChild, T beforeChild);

    /**
     * Adds newChild under parent after afterChild, or first when afterChild is not a child of
     * parent.
     */
    void addAfterChild(T parent, T newChild, T afterChild);

    /**
     * Removes the node and everything below it; an id that is not in the tree is ignored.
     */
    void removeNodeRecursively(T id);

    void expandDirectChildren(T id);

    /**
     * Expands the node and all nodes below it; null expands the whole tree.
     */
    void expandEverythingBelow(T id);

    /**
     * Collapses the node and all nodes below it; null collapses the whole tree.
     */
    void collapseChildren(T id);

    void refresh();

    void clear();

    void registerView(TreeViewList view);

    /**
     * Shows only the given nodes (with every node on their path); null or an empty set shows the
     * tree as expanded by the user.
     */
    void setFilteredNodes(Set<T> nodes);

    /**
     * The node being moved: taken out of the tree with its children until commitMove puts it
     * back.
     */
    InMemoryTreeNode<T> getSelectedNode();

    void setSelectedNode(InMemoryTreeNode<T> node);

    InMemoryTreeNode<T> beginMove(T id);

    /**
     * Visible position of the drop mark while a node is being moved.
     */
    void setSelectionPosition(int position);

    int getSelectionPosition();

    /**
     * Puts the node being moved into the tree under parent, before beforeChild (or last). Returns
     * false when no node is being moved or its id is already in the tree.
     */
    boolean commitMove(T parent, T beforeChild);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
