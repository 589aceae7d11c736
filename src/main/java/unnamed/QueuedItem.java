package unnamed;

/** An item waiting in a processing queue. */
public class QueuedItem {
  public final Object value;

  public QueuedItem(Object value) {
    this.value = value;
  }
}
