/*
 * A value holder for one Context; it does no work itself.
 */
package unnamed;

import android.content.Context;

/** A request to clear an image target of the request manager of a context. */
public class ImageClearRequest {
  public final Context context;

  public ImageClearRequest(Context context) {
    this.context = context;
  }
}
