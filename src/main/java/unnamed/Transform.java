/*
 * Implementations read the target and an ordered argument list and return a single Value.
 */
package unnamed;

import java.util.List;

/**
 * A transform: run on a target with its arguments, it gives a result value.
 */
public interface Transform {
    Value apply(ValueTarget target, List<Value> args);
}
