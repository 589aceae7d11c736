/*
 * Sums file sizes under a directory recursively and holds the configured disk cache limit in a
 * static field.
 */
package unnamed;

import java.io.File;

/** Size figures of the image disk cache. */
public final class CacheStats {
  /** The configured maximum disk cache size in bytes; negative until the cache is configured. */
  public static long maxDiskCacheSize = -1L;

  private CacheStats() {
  }

  /** Total bytes of the files under a directory (0 for a missing one). */
  public static long directorySize(File directory) {
    File[] files = directory.listFiles();
    if (files == null) {
      // listFiles gives null for a plain file or a missing path, so a file counts its own length
      // and a missing path counts 0.
      return directory.isFile() ? directory.length() : 0L;
    }
    long size = 0L;
    for (File file : files) {
      size += file.isDirectory() ? directorySize(file) : file.length();
    }
    return size;
  }
}
