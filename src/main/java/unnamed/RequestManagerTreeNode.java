/*
 * Lets a tree node report the set of request managers that sit below it.
 */
package unnamed;

import java.util.Set;

/** A node of the request manager tree: the request managers below it. */
public interface RequestManagerTreeNode {
    Set getDescendants();
}
