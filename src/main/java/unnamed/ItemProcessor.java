/*
 * A single-method handler that takes one QueuedItem per call.
 */
package unnamed;

/** Processes queued items. */
public interface ItemProcessor {
  void process(QueuedItem item);
}
