package unnamed;

/** A child in the tree: its key and the node of its own children. */
public class rw1 {
    public final ps2 o0 = new ps2();
    private final ix1 node = new ix1();

    /** The node holding this child's children. */
    public ix1 o() {
        return node;
    }
}
