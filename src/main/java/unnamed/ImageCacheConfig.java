/*
 * Sets the shared maximum disk cache size to the default on the first init call only. The static
 * flag, set under the class lock, makes every later call a no-op.
 */
package unnamed;

import android.content.Context;

/** Configures the image disk cache once per process. */
public final class ImageCacheConfig {
  /** The image loader's default disk cache size, 250 MB. */
  public static final long DEFAULT_DISK_CACHE_SIZE = 250L * 1024 * 1024;
  private static boolean initialized;

  private ImageCacheConfig() {
  }

  public static synchronized void init(Context context) {
    if (!initialized) {
      initialized = true;
      CacheStats.maxDiskCacheSize = DEFAULT_DISK_CACHE_SIZE;
    }
  }
}
