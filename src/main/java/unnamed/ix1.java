package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the tree; c holds its child nodes. */
public class ix1 {
    public final Children c = new Children();

    /** The child nodes of a node. */
    public static final class Children {
        private final ArrayList<rw1> list = new ArrayList<>();

        /** The live list of children. */
        public List K() {
            return list;
        }
    }
}
