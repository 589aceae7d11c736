/*
 * Pairs an event with the subscriber that receives it, and links to the next event to form the
 * singly linked chain PostQueue keeps.
 */
package unnamed;

/** An event waiting to be handed to its subscriber. */
public final class PendingEvent {
  public final Object event;
  public final ValueConsumer subscriber;
  PendingEvent next;

  public PendingEvent(Object event, ValueConsumer subscriber) {
    this.event = event;
    this.subscriber = subscriber;
  }
}
