package unnamed;

import java.util.Set;

/** A node of the request manager tree: the request managers below it. */
public interface qk5 {
    Set t();
}
