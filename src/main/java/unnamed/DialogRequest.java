/*
 * Keeps a request's pending value in an atomic reference; subclasses carry it on in proceed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A request waiting on a dialog: pending is its pending value, proceed() carries it on.
 */
public abstract class DialogRequest {
    public final AtomicReference<Object> pending = new AtomicReference<>();

    public abstract void proceed();
}
