/*
 * Holds only the RequestHost it belongs to, which is fixed at construction.
 */
package unnamed;

/** A target of an image request that belongs to a host. */
public class ImageRequestTarget {
  public final RequestHost host;

  public ImageRequestTarget(RequestHost host) {
    this.host = host;
  }
}
