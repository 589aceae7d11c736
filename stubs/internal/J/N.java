// Stand-in for Cronet's native method bridge internal.J.N (Cronet's native engine is not rebuilt here).
package internal.J;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.chromium.net.impl.CronetUrlRequestContext;

/** The native calls, done on the Java side: each records what the native engine would do. */
public final class N {
  /** Network handles each native observer was told are disconnected, by observer pointer. */
  public static final Map<Long, List<Long>> DISCONNECTED = new ConcurrentHashMap<>();

  private N() {
  }

  /** Initialises the request context of a native adapter on the calling (network) thread. */
  public static void M6Dz0nZ5(long adapter, CronetUrlRequestContext context) {
    if (adapter == 0) {
      throw new IllegalStateException("Engine is shut down.");
    }
    context.initNetworkThread();
  }

  /** Tells a native network change observer that a network is disconnected. */
  public static void MDpuHJTB(long observer, long networkHandle) {
    // Only recorded here; no native observer is told, unlike Cronet, where the native side acts on
    // the disconnection.
    DISCONNECTED.computeIfAbsent(observer, k -> new ArrayList<>()).add(networkHandle);
  }
}
