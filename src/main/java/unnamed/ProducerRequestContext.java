package unnamed;

/** One image request going through the pipeline, and its listener. */
public class ProducerRequestContext {
  public final Object request;
  public final ProducerListener listener;

  public ProducerRequestContext(Object request, ProducerListener listener) {
    this.request = request;
    this.listener = listener;
  }
}
