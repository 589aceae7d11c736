package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** A value computed on first use by its initializer. */
public class ul5 implements Lazy<Object> {
    private Function0 init;
    private Object value;

    public ul5(Function0 init) {
        this.init = init;
    }

    @Override
    public synchronized Object getValue() {
        if (init != null) {
            value = init.invoke();
            init = null;
        }
        return value;
    }

    @Override
    public synchronized boolean isInitialized() {
        return init == null;
    }
}
