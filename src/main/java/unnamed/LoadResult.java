/*
 * Wraps one loaded value. transform chains functions over it and returns a new result, leaving
 * this one unchanged.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** A loaded result. */
public class LoadResult {
    public final Object value;

    public LoadResult(Object value) {
        this.value = value;
    }

    /** The result with each transformation applied to the value in list order. */
    public Object transform(List transformations) {
        Object value = this.value;
        // Each function gets the output of the one before it; an empty list gives a new result
        // with the same value.
        for (Object t : transformations) {
            value = ((Function1) t).invoke(value);
        }
        return new LoadResult(value);
    }
}
