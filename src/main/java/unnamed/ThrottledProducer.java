/*
 * Limits how many requests reach the input producer at once. produceResults counts admitted
 * requests in running and parks the rest in pending, both guarded by this object's monitor. Each
 * admitted request gets a ThrottledConsumer, which on completion hands its slot to the next queued
 * request or frees it.
 */
package unnamed;

import android.util.Pair;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Lets at most maxSimultaneous requests through to the input producer; the rest wait in order. */
public class ThrottledProducer implements ImageProducer {
  public final ImageProducer inputProducer;
  public final int maxSimultaneous;
  public final Executor executor;
  public final ArrayDeque<Pair<ImageConsumer, ProducerRequestContext>> pending = new ArrayDeque<>();
  public int running;

  public ThrottledProducer(ImageProducer inputProducer, int maxSimultaneous, Executor executor) {
    this.inputProducer = inputProducer;
    this.maxSimultaneous = maxSimultaneous;
    this.executor = executor;
  }

  @Override
  public void produceResults(ImageConsumer consumer, ProducerRequestContext context) {
    synchronized (this) {
      // With maxSimultaneous 2 and two requests running, a third is queued in arrival order; a
      // limit of zero or less queues every request.
      if (running >= maxSimultaneous) {
        pending.add(Pair.create(consumer, context));
        return;
      }
      running++;
    }
    // These calls run outside the lock, so the input producer can call back into
    // ThrottledConsumer, which takes the same lock, without contention from this method.
    context.listener.onProducerFinish(context, "ThrottlingProducer", null);
    inputProducer.produceResults(new ThrottledConsumer(this, consumer), context);
  }
}
