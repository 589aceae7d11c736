/*
 * produceResults delivers its output through the consumer's callbacks, with the request context
 * passed along.
 */
package unnamed;

/** A stage of the image pipeline that produces results for a consumer. */
public interface ImageProducer {
  void produceResults(ImageConsumer consumer, ProducerRequestContext context);
}
