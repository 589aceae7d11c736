package unnamed;

import android.os.IInterface;

/**
 * A client of a Google Play services remote service.
 */
public abstract class GmsClient {
    /** The connected service. */
    public abstract IInterface getService();
}
