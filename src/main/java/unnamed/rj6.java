package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A request waiting on a dialog: B is its pending value, i() carries it on.
 */
public abstract class rj6 {
    public final AtomicReference<Object> B = new AtomicReference<>();

    public abstract void i();
}
