/*
 * Plain public int fields with no synchronization; readers treat -1 as not measured.
 */
package unnamed;

/** Durations of loading and initialising the network engine; -1 until measured. */
public class InitMetrics {
  public int loadDurationMillis = -1;
  public int initDurationMillis = -1;
}
