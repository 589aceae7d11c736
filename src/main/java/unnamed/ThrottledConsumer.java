/*
 * Wraps the downstream consumer of a request that ThrottledProducer let through. Every result and
 * failure is forwarded unchanged. On the last result, or on a failure, the request's slot is
 * released: under the producer's lock it either goes to the oldest queued request or is freed by
 * decrementing running.
 */
package unnamed;

import android.util.Pair;

/** Passes results on, and when its request ends lets the next waiting request through. */
public class ThrottledConsumer implements ImageConsumer {
  public final ThrottledProducer producer;
  public final ImageConsumer consumer;

  public ThrottledConsumer(ThrottledProducer producer, ImageConsumer consumer) {
    this.producer = producer;
    this.consumer = consumer;
  }

  @Override
  public void onNewResult(Object result, boolean isLast) {
    consumer.onNewResult(result, isLast);
    if (isLast) {
      onRequestFinished();
    }
  }

  @Override
  public void onFailure(Throwable failure) {
    consumer.onFailure(failure);
    onRequestFinished();
  }

  private void onRequestFinished() {
    Pair<ImageConsumer, ProducerRequestContext> next;
    // Locks the producer itself, the same monitor produceResults uses, so pending and running
    // always change together.
    synchronized (producer) {
      next = producer.pending.poll();
      if (next == null) {
        producer.running--;
      }
    }
    if (next != null) {
      // The slot passes straight to the dequeued request, which is why running is left unchanged
      // when a request was waiting.
      producer.executor.execute(new DispatchTask(next, 25, this));
    }
  }
}
