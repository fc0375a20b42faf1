package unnamed;

import com.veldefen.ui.views.editableTreeView.TreeStateManager;

import java.util.List;

/**
 * Builds a tree in a TreeStateManager from nodes given depth first with their levels: each node
 * goes last under the nearest earlier node one level above it. Also links and unlinks single
 * nodes in the same manager.
 */
public class ParentLinker<T> {

    public final TreeStateManager<T> manager;
    public T lastAdded;
    public int lastLevel = -1;

    public ParentLinker(TreeStateManager<T> manager) {
        this.manager = manager;
    }

    /**
     * A level can be at most one below the level of the node added before it.
     */
    public void addNode(T id, int level) {
        if (level > lastLevel + 1) {
            throw new IllegalArgumentException("Node " + id + " at level " + level
                    + " follows a node at level " + lastLevel);
        }
        T parent = lastAdded;
        int parentLevel = lastLevel;
        while (parent != null && parentLevel >= level) {
            parent = manager.getParent(parent);
            parentLevel--;
        }
        manager.addBeforeChild(parent, id, null);
        lastAdded = id;
        lastLevel = level;
    }

    /**
     * Adds child last under parent (null for the top level).
     */
    public void addChild(T parent, T child) {
        manager.addBeforeChild(parent, child, null);
        lastAdded = child;
        lastLevel = manager.getLevel(child);
    }

    public void insertBefore(T parent, T newChild, T beforeChild) {
        manager.addBeforeChild(parent, newChild, beforeChild);
    }

    public void insertAfter(T parent, T newChild, T afterChild) {
        manager.addAfterChild(parent, newChild, afterChild);
    }

    public void removeNode(T id) {
        manager.removeNodeRecursively(id);
    }

    public List<T> getChildren(T id) {
        return manager.getChildren(id);
    }

    public T getParent(T id) {
        return manager.getParent(id);
    }

    public void refresh() {
        manager.refresh();
    }
}
