/*
 * Each child owns a fresh key and its own empty node, both created with the child and never
 * replaced.
 */
package unnamed;

/** A child in the tree: its key and the node of its own children. */
public class TreeChild {
    public final NodeKey key = new NodeKey();
    private final TreeNode node = new TreeNode();

    /** The node holding this child's children. */
    public TreeNode node() {
        return node;
    }
}
