package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/** Kind 1: when Gservices change, the values read so far are dropped. */
public class mu6 extends ContentObserver {
    public final int a;

    public mu6(Handler handler, int kind) {
        super(handler);
        this.a = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        synchronized (ou6.b) {
            ou6.b.clear();
            ou6.c++;
        }
    }
}
