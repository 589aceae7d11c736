/*
 * Receives a filled InitMetrics through its single report method.
 */
package unnamed;

/** Reports engine metrics. */
public interface MetricsReporter {
  void report(InitMetrics metrics);
}
