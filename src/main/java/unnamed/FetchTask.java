/*
 * Holds one fetch's status in a volatile field, so every thread sees updates. It starts at 1.
 */
package unnamed;

/** A flag fetch; status 3 means finished. */
public class FetchTask {
  public volatile int status = 1;
}
