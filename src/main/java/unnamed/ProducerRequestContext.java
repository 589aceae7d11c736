/*
 * Carries one request's listener, fixed at construction, for stages to report to.
 */
package unnamed;

/** The context of one image request going through the pipeline: its listener. */
public class ProducerRequestContext {
  public final ProducerListener listener;

  public ProducerRequestContext(ProducerListener listener) {
    this.listener = listener;
  }
}
