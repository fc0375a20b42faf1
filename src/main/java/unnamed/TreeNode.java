/*
 * Tree of named string values whose children live in a list created on the first addChild; lookups
 * scan children in insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    public final String name;
    public final String value;

    public List<TreeNode> children;

    /**
     * A root with a null name and value.
     */
    public TreeNode() {
        this(null, null, null);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public String getValue() {
        return value;
    }

    public TreeNode(String name, String value, TreeNode parent) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * False both before any child is added and for an empty list.
     */
    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }

    public TreeNode findChild(String name) {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                TreeNode node = children.get(i);
                // Returns the first child with that name; addChild allows duplicates, so later
                // ones are never found here.
                if (node.getName().equals(name)) {
                    return node;
                }
            }
        }
        return null;
    }

    public TreeNode addChild(String name, String value) {
        if (children == null) {
            children = new ArrayList<>();
        }
        final TreeNode node = new TreeNode(name, value, this);
        children.add(node);
        return node;
    }
}
