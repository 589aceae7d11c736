/*
 * A callback receiving the request context, the finished stage's name and its string extras.
 */
package unnamed;

import java.util.Map;

/** Told when a stage of the image pipeline finishes for a request. */
public interface ProducerListener {
  void onProducerFinish(ProducerRequestContext context, String producerName, Map<String, String> extras);
}
