/*
 * Holds one public, replaceable RequestClearer field and nothing else.
 */
package unnamed;

/** Owner of image request targets, holding what clears their requests (null once released). */
public class RequestHost {
  public RequestClearer requestClearer;
}
