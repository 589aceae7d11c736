/*
 * A callback that receives the Typeface once loading completes.
 */
package unnamed;

import android.graphics.Typeface;

/** Receives a typeface once it is loaded. */
public interface TypefaceTarget {
  void onTypefaceLoaded(Typeface typeface);
}
