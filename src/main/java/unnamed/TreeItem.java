/*
 * Read-only view of a tree node: its parent, name and level.
 */
package unnamed;

public interface TreeItem {

    TreeItem getParent();

    String getName();

    int getLevel();
}
