package com.veldefen.ui.views.editableTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of an InMemoryTreeStateManager: its id, the id of its parent (null at the top level),
 * its level and its ordered children. A node taken out of the tree for a move keeps its children,
 * its parent id and its level until it is put back.
 */
public class InMemoryTreeNode<T> {

    private final T id;
    private T parentId;
    private int level;
    private boolean expanded;
    private final List<InMemoryTreeNode<T>> children = new ArrayList<InMemoryTreeNode<T>>();

    public InMemoryTreeNode(T id, T parentId, int level, boolean expanded) {
        this.id = id;
        this.parentId = parentId;
        this.level = level;
        this.expanded = expanded;
    }

    public T getId() {
        return id;
    }

    public T getParentId() {
        return parentId;
    }

    public void setParentId(T parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Sets the level of this node; its children follow one level below.
     */
    public void setLevel(int level) {
        this.level = level;
        for (InMemoryTreeNode<T> child : children) {
            child.setLevel(level + 1);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getChildCount() {
        return children.size();
    }

    public List<T> getChildIdList() {
        List<T> ids = new ArrayList<T>(children.size());
        for (InMemoryTreeNode<T> child : children) {
            ids.add(child.id);
        }
        return ids;
    }

    /**
     * A copy of the children in their order; setChildNodes takes a reordered list back.
     */
    public List<InMemoryTreeNode<T>> getChildNodes() {
        return new ArrayList<InMemoryTreeNode<T>>(children);
    }

    public void setChildNodes(List<InMemoryTreeNode<T>> childNodes) {
        children.clear();
        for (InMemoryTreeNode<T> child : childNodes) {
            child.parentId = id;
            child.setLevel(level + 1);
            children.add(child);
        }
    }

    int indexOf(T childId) {
        for (int i = 0; i < children.size(); i++) {
            T each = children.get(i).id;
            if (each == null ? childId == null : each.equals(childId)) {
                return i;
            }
        }
        return -1;
    }

    void add(int index, InMemoryTreeNode<T> child) {
        child.parentId = id;
        child.setLevel(level + 1);
        children.add(index, child);
    }

    void remove(InMemoryTreeNode<T> child) {
        children.remove(child);
    }

    @Override
    public String toString() {
        return "InMemoryTreeNode[id=" + id + ", parentId=" + parentId + ", level=" + level
                + ", expanded=" + expanded + ", children=" + children.size() + "]";
    }
}
