package unnamed;

import android.os.IBinder;

/**
 * The registration service's client, connected to the service's binder.
 */
public final class g67 extends wv {
    private final f67 a;

    public g67(IBinder service) {
        this.a = new f67(service);
    }

    @Override
    public f67 m() {
        return a;
    }
}
