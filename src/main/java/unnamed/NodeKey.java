package unnamed;

/** The key a node's request manager is registered under. */
public class NodeKey {
}
