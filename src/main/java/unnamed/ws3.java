package unnamed;

import android.net.Uri;

/** A model loader: loads the data for a uri with the given options. */
public interface ws3 {
    Object s(Uri key, os0 options) throws java.io.IOException;
}
