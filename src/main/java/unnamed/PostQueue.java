/*
 * Links events through their next fields; both methods are synchronized, so threads can enqueue
 * and poll concurrently.
 */
package unnamed;

/** First-in first-out queue of pending events. */
public final class PostQueue {
  private PendingEvent head;
  private PendingEvent tail;

  public PostQueue(int i) {
  }

  public synchronized void enqueue(PendingEvent event) {
    if (tail != null) {
      tail.next = event;
    } else {
      head = event;
    }
    tail = event;
  }

  public synchronized PendingEvent poll() {
    PendingEvent event = head;
    if (event != null) {
      head = event.next;
      // The polled event's link is cleared, so it no longer holds the rest of the chain if it is
      // queued again.
      event.next = null;
      if (head == null) {
        tail = null;
      }
    }
    return event;
  }
}
