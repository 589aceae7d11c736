/*
 * On any Gservices change, clears the cached values and bumps the change counter together under
 * the values lock, so a read that began before the change stores nothing.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/** Kind 1: when Gservices change, the values read so far are dropped. */
public class GservicesObserver extends ContentObserver {
    public final int kind;

    public GservicesObserver(Handler handler, int kind) {
        super(handler);
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        synchronized (GservicesCache.values) {
            GservicesCache.values.clear();
            GservicesCache.changeCount++;
        }
    }
}
