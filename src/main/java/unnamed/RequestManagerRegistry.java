/*
 * Keeps one shared map from a node's key to its request manager.
 */
package unnamed;

import java.util.HashMap;

/** The registry of request managers by their node's key. */
public class RequestManagerRegistry {
    public final HashMap managersByKey = new HashMap<>();
}
