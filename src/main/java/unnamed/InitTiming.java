/*
 * Captures an uptime start with the metrics and reporter, which are stored as Object, so users
 * cast them back to their types.
 */
package unnamed;

/** When initialisation started, the metrics it fills and where they are reported. */
public class InitTiming {
  public final long startUptimeMillis;
  public final Object metrics;
  public final Object reporter;

  public InitTiming(long startUptimeMillis, InitMetrics metrics, MetricsReporter reporter) {
    this.startUptimeMillis = startUptimeMillis;
    this.metrics = metrics;
    this.reporter = reporter;
  }
}
