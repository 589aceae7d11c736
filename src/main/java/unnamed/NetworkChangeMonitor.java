/*
 * Stores the ObjectHolder given at construction and has no other state.
 */
package unnamed;

/** Watches the device's networks for a network change notifier, held in notifierRef. */
public class NetworkChangeMonitor {
  public final ObjectHolder notifierRef;

  public NetworkChangeMonitor(ObjectHolder notifierRef) {
    this.notifierRef = notifierRef;
  }
}
