package unnamed;

/**
 * What a tree row shows about one node of a TreeStateManager: its id, its level (0 for top-level
 * nodes), whether it has children and whether they are shown.
 */
public class TabEntry<T> {

    public final T id;
    public final int level;
    public final boolean withChildren;
    public final boolean expanded;

    public TabEntry(T id, int level, boolean withChildren, boolean expanded) {
        this.id = id;
        this.level = level;
        this.withChildren = withChildren;
        this.expanded = expanded;
    }

    public T getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public boolean hasChildren() {
        return withChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public String toString() {
        return "TabEntry[id=" + id + ", level=" + level + ", withChildren=" + withChildren
                + ", expanded=" + expanded + "]";
    }
}
