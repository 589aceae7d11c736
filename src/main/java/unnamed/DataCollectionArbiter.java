/*
 * Exposes a settable task that completes when data collection is granted.
 */
package unnamed;

/** Decides data collection; collectionGranted completes once collection is granted. */
public class DataCollectionArbiter {
    public final SettableTask collectionGranted = new SettableTask();
}
