/*
 * Nodes and children nest: a node's Children wraps a list of TreeChild, and each TreeChild owns
 * another node.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the tree; children holds its child nodes. */
public class TreeNode {
    public final Children children = new Children();

    /** The child nodes of a node. */
    public static final class Children {
        private final ArrayList<TreeChild> list = new ArrayList<>();

        /** The live list of children. */
        public List list() {
            return list;
        }
    }
}
