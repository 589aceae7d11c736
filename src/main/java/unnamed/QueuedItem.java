package unnamed;

/** An item waiting in a processing queue. */
public class QueuedItem {
}
