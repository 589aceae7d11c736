/*
 * Delivers a pending event by passing it to its subscriber's accept.
 */
package unnamed;

/** Event bus side of an asynchronous post: hands each event to its subscriber. */
public class EventDispatcher {
  public void invokeSubscriber(PendingEvent pending) {
    pending.subscriber.accept(pending.event);
  }
}
