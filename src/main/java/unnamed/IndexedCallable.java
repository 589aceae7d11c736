/*
 * A Callable that chooses its work by kind. Only kind 10 is handled: it casts arg to a
 * CallbackHolder and asks that holder's second element, a SettingsLoader, for the settings JSON.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * A Callable whose kind picks the work it does on its argument.
 */
public final class IndexedCallable implements Callable<Object> {
    private final int kind;
    private final Object arg;

    public IndexedCallable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 10:
                // The settings JSON of the holder's controller, or null.
                return ((SettingsLoader) ((CallbackHolder) arg).second).fetchSettingsJson();
            default:
                // An unknown kind fails when call runs, not when the object is built.
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
