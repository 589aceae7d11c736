/*
 * load may throw IOException; each implementation decides the type of the data it returns.
 */
package unnamed;

import android.net.Uri;

/** A model loader: loads the data for a uri with the given options. */
public interface ModelLoader {
    Object load(Uri key, LoadOptions options) throws java.io.IOException;
}
