/*
 * A concurrent map, so connections can be added and looked up from several threads.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The live connections, by client key. */
public class ApiConnectionManager {
  public final Map<ClientKey, ApiConnection> connectionsByKey = new ConcurrentHashMap<>();
}
