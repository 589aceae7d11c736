/*
 * Runs init once, under the instance lock, on the first getValue and then drops it. Later calls
 * return the stored value, even a null one.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** A value computed on first use by its initializer. */
public class LazyValue {
    private Function0 init;
    private Object value;

    public LazyValue(Function0 init) {
        this.init = init;
    }

    public synchronized Object getValue() {
        if (init != null) {
            value = init.invoke();
            init = null;
        }
        return value;
    }
}
