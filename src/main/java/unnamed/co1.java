package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** A loaded result. */
public class co1 {
    public final Object a;

    public co1(Object a) {
        this.a = a;
    }

    /** The result with each transformation applied to the value in list order. */
    public Object a(List transformations) {
        Object value = a;
        for (Object t : transformations) {
            value = ((Function1) t).invoke(value);
        }
        return new co1(value);
    }
}
