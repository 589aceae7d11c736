/*
 * Starts a trace section after cutting the name to at most 127 characters; for example, a
 * 200-character name keeps its first 127.
 */
package unnamed;

import android.os.Trace;

/** Opens a named trace section; the caller ends it with Trace.endSection(). */
public final class TraceSection {
  private TraceSection() {
  }

  public static void begin(String name) {
    // section names are limited to 127 characters
    Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
  }
}
